/*
 * Keeps a list of spends in shared preferences as one newline-joined string and builds its whole
 * screen in code. onCreate sets up a fixed header, a scrolling body and a banner slot. home then
 * rebuilds the body from storage on each call: the current month's total and per-category sums, a
 * share button, the entry form, and up to 15 recent spends. onActivityResult re-encodes a picked
 * receipt image into app storage and holds its path in pendingPhoto until the next save writes it
 * into the new record. Saving puts the record first, writes the list back and rebuilds the screen.
 */
package dev.pages.receipt_pocket.twa;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Receipt Pocket - expense log with month-in-review.
 * Every spend kept, with a plain-language month-in-review summary (total and
 * spend per category). Attach a receipt photo. Ads: banner.
 *
 * You key in each spend.
 */
public class MainActivity extends Activity {
  /**
   * Request code that onActivityResult checks to recognise the photo picker's result.
   */
  private static final int REQ_PHOTO = 5;

  private static final int NAVY = 0xFF12204A;
  private static final int GOLD = 0xFFC9A227;
  private static final int CREAM = 0xFFFFF8EC;
  private static final int INK = 0xFF1A1A2E;

  private SharedPreferences prefs;
  private LinearLayout body;
  /**
   * Points at the preview of the latest home build, so a photo picked after a rebuild shows in the
   * current form.
   */
  private ImageView pendingPreview;
  /**
   * Absolute path of the copied photo for the spend being entered; an empty value means no photo
   * and is stored as an empty fifth field.
   */
  private String pendingPhoto = "";

  // Storage: spends. format "time|name|amount|category|photoPath"
  private List<String[]> load() {
    List<String[]> list = new ArrayList<>();
    String raw = prefs.getString("spends", "");
    if (raw.isEmpty()) return list;
    for (String line : raw.split("\n")) {
      // Limit 5 keeps trailing empty fields: "1000|Tea|500.0|Food|" gives five parts with an empty
      // photo path, where no limit would give four and the record would be dropped. Lines with
      // fewer than five fields are skipped silently.
      String[] p = line.split("\\|", 5);
      if (p.length == 5) list.add(p);
    }
    return list;
  }

  private void save(List<String[]> list) {
    StringBuilder sb = new StringBuilder();
    for (String[] p : list) {
      // The newline goes only between records, so the stored string has no trailing separator and
      // splits back into the same lines.
      if (sb.length() > 0) sb.append("\n");
      sb.append(String.join("|", p));
    }
    prefs.edit().putString("spends", sb.toString()).apply();
  }

  private double amt(String[] s) {
    // An unparsable amount counts as zero, so one bad record does not break the totals.
    try { return Double.parseDouble(s[2]); } catch (Exception e) { return 0; }
  }

  /**
   * %,.0f rounds to whole units with UK comma grouping: 1234.5 becomes "NGN 1,235".
   */
  private String money(double v) { return "NGN " + String.format(Locale.UK, "%,.0f", v); }

  @Override protected void onCreate(Bundle b) {
    super.onCreate(b);
    // Must be set before home runs, because home reads storage through load.
    prefs = getSharedPreferences("receiptpocket", MODE_PRIVATE);
    Ads.init(this);

    LinearLayout root = Ui.column(this);
    root.setBackgroundColor(CREAM);

    LinearLayout header = Ui.column(this);
    header.setBackgroundColor(NAVY);
    header.setPadding((int) Ui.dp(this, 16), (int) Ui.dp(this, 14), (int) Ui.dp(this, 16), (int) Ui.dp(this, 10));
    TextView title = Ui.tv(this, "Receipt Pocket", 21, 0xFFFFFFFF, true);
    header.addView(title);
    TextView sub = Ui.tv(this, "Every spend kept, every month explained.", 13, GOLD, false);
    header.addView(sub);
    root.addView(header);

    ScrollView sc = new ScrollView(this);
    body = Ui.column(this);
    body.setPadding((int) Ui.dp(this, 14), (int) Ui.dp(this, 12), (int) Ui.dp(this, 14), (int) Ui.dp(this, 12));
    sc.addView(body);
    // Zero height with weight 1 lets the scroll area take all the space left between the header
    // and the banner.
    root.addView(sc, new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

    LinearLayout adWrap = Ui.column(this);
    root.addView(adWrap);
    Ads.banner(this, adWrap);

    setContentView(root);
    // Called last, after body exists and the content view is set.
    home();
  }

  private void home() {
    // Clears the previous build so repeated calls, such as the one after each save, do not stack
    // views.
    body.removeAllViews();
    // month in review
    java.util.Calendar now = java.util.Calendar.getInstance();
    int curY = now.get(java.util.Calendar.YEAR), curM = now.get(java.util.Calendar.MONTH);
    double monTotal = 0;
    Map<String, Double> byCat = new LinkedHashMap<>();
    List<String[]> all = load();
    for (String[] s : all) {
      // A bad time stays 0 and so falls in the epoch month, which keeps it out of this month's
      // sums.
      long t = 0; try { t = Long.parseLong(s[0]); } catch (Exception e) {}
      java.util.Calendar c = java.util.Calendar.getInstance(); c.setTimeInMillis(t);
      // Year and month are compared in the device's default time zone.
      if (c.get(java.util.Calendar.YEAR) == curY && c.get(java.util.Calendar.MONTH) == curM) {
        monTotal += amt(s);
        // The LinkedHashMap keeps categories in first-seen order, which is newest first. Category
        // keys are case-sensitive, and merge adds repeats: Food 500 then Food 250 gives Food 750.
        byCat.merge(s[3], amt(s), Double::sum);
      }
    }
    body.addView(Ui.tv(this, "This month: " + money(monTotal), 18, NAVY, true), Ui.wrapM(this, 4));
    StringBuilder mir = new StringBuilder();
    if (byCat.isEmpty()) mir.append("No spends recorded this month yet.");
    else {
      mir.append("Where the money went: ");
      boolean first = true;
      for (Map.Entry<String, Double> e : byCat.entrySet()) {
        if (!first) mir.append(", ");
        mir.append(e.getKey()).append(" ").append(money(e.getValue()));
        first = false;
      }
      mir.append(".");
    }
    body.addView(Ui.tv(this, mir.toString(), 14, INK, false), Ui.wrapM(this, 4));

    Button share = Ui.btn(this, "Share this month's summary", GOLD, NAVY);
    // Built once per home call, so the shared text shows the data as it was at the last rebuild.
    final String summaryText = "Receipt Pocket, " + new java.text.SimpleDateFormat("MMMM yyyy", Locale.UK).format(new java.util.Date()) + ": I spent " + money(monTotal) + ". " + mir;
    share.setOnClickListener(v -> {
      Intent i = new Intent(Intent.ACTION_SEND);
      i.setType("text/plain");
      i.putExtra(Intent.EXTRA_TEXT, summaryText);
      startActivity(Intent.createChooser(i, "Share summary"));
    });
    body.addView(share, Ui.wrapM(this, 4));

    body.addView(Ui.tv(this, "Add a spend", 17, NAVY, true), Ui.wrapM(this, 8));
    final EditText name = new EditText(this); name.setHint("What was it? e.g. Groceries at the market");
    body.addView(name, Ui.wrapM(this, 3));
    final EditText amount = new EditText(this); amount.setHint("Amount (NGN)");
    amount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    body.addView(amount, Ui.wrapM(this, 3));
    final EditText cat = new EditText(this); cat.setHint("Category, e.g. Food, Transport, Home");
    body.addView(cat, Ui.wrapM(this, 3));
    ImageView preview = new ImageView(this);
    preview.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) Ui.dp(this, 120)));
    body.addView(preview);
    Button photo = Ui.btn(this, "Attach a photo of the receipt", NAVY, 0xFFFFFFFF);
    photo.setOnClickListener(v -> {
      Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT);
      i.addCategory(Intent.CATEGORY_OPENABLE); i.setType("image/*"); startActivityForResult(i, REQ_PHOTO);
    });
    body.addView(photo, Ui.wrapM(this, 3));
    pendingPreview = preview;
    Button save = Ui.btn(this, "Keep this spend", GOLD, NAVY);
    save.setOnClickListener(v -> {
      String n = name.getText().toString().trim();
      // Any parse failure leaves a at 0, which the next check rejects along with negative amounts.
      double a = 0; try { a = Double.parseDouble(amount.getText().toString().trim()); } catch (Exception e) {}
      if (n.isEmpty() || a <= 0) { toast("A name and an amount are needed"); return; }
      List<String[]> list = load();
      // Pipes in the name and category become spaces so they cannot add fields, and a blank
      // category is stored as General. Putting the record at index 0 keeps the list newest first.
      list.add(0, new String[]{ Long.toString(System.currentTimeMillis()), n.replace("|", " "), Double.toString(a), cat.getText().toString().trim().isEmpty() ? "General" : cat.getText().toString().trim().replace("|", " "), pendingPhoto });
      save(list);
      // Cleared before the rebuild so the next spend starts with no photo attached.
      pendingPhoto = "";
      home();
      toast("Spend kept");
    });
    body.addView(save, Ui.wrapM(this, 4));

    body.addView(Ui.tv(this, "Recent spends", 17, NAVY, true), Ui.wrapM(this, 8));
    int count = 0;
    for (String[] s : all) {
      // Lists only the 15 newest spends, because count++ is checked before each row is built.
      if (count++ >= 15) break;
      String date = new java.text.SimpleDateFormat("d MMM", Locale.UK).format(new java.util.Date(Long.parseLong(s[0])));
      LinearLayout row = new LinearLayout(this);
      TextView r = Ui.tv(this, date + "  ·  " + s[1] + "  ·  " + money(amt(s)) + "  ·  " + s[3], 14, INK, false);
      row.addView(r, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
      // A thumbnail is shown only when a path is stored and that file still exists.
      if (!s[4].isEmpty() && new File(s[4]).exists()) {
        ImageView th = new ImageView(this);
        th.setLayoutParams(new LinearLayout.LayoutParams((int) Ui.dp(this, 44), (int) Ui.dp(this, 44)));
        th.setImageBitmap(BitmapFactory.decodeFile(s[4]));
        row.addView(th);
      }
      body.addView(row, Ui.wrapM(this, 2));
    }
  }

  @Override protected void onActivityResult(int req, int res, Intent data) {
    super.onActivityResult(req, res, data);
    if (req == REQ_PHOTO && res == RESULT_OK && data != null && data.getData() != null) {
      android.net.Uri uri = data.getData();
      try {
        // The timestamped name gives each picked photo its own file in internal storage.
        File out = new File(getFilesDir(), "receipt-" + System.currentTimeMillis() + ".jpg");
        java.io.InputStream in = getContentResolver().openInputStream(uri);
        Bitmap bmp = BitmapFactory.decodeStream(in); in.close();
        // decodeStream returns null for data it cannot decode, and throwing here sends that case
        // to the same failure toast.
        if (bmp == null) throw new java.io.IOException("unreadable image");
        FileOutputStream fos = new FileOutputStream(out);
        // Re-encoded as JPEG at quality 82, whatever the source format was.
        bmp.compress(Bitmap.CompressFormat.JPEG, 82, fos); fos.close();
        // The path is only held here; it becomes part of a record when the spend is kept.
        pendingPhoto = out.getAbsolutePath();
        if (pendingPreview != null) pendingPreview.setImageBitmap(bmp);
        toast("Receipt photo attached");
      } catch (Exception e) { toast("That photo could not be attached"); }
    }
  }

  private void toast(String s) { Toast.makeText(this, s, Toast.LENGTH_SHORT).show(); }
}
