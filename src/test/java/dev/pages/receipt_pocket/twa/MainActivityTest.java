/*
 * Drives MainActivity under Robolectric through the texts and hints on its screen. find() walks
 * the view tree for a label, keep() fills the form and taps save, and store()/stored() write and
 * read the "spends" string in the "receiptpocket" preferences. That string holds one spend per
 * line as time|name|amount|category|photo path, newest first. A later launch() stands for a
 * restart.
 */
package dev.pages.receipt_pocket.twa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  /**
   * The form fields are located by these hints, so the constants have to equal the hints
   * MainActivity sets.
   */
  private static final String NAME = "What was it? e.g. Groceries at the market";
  private static final String AMOUNT = "Amount (NGN)";
  private static final String CATEGORY = "Category, e.g. Food, Transport, Home";
  /**
   * Taken once when the class loads, so every seeded record and every day() label in a run use the
   * same instant.
   */
  private static final long NOW = System.currentTimeMillis();

  private MainActivity activity;

  /**
   * Each call builds and starts a new activity and replaces the field, so calling it again
   * rebuilds the screen from the kept spends.
   */
  private MainActivity launch() {
    return activity = Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  /** The text view whose text or hint is s, on the screen as it is now; null if none. */
  private TextView find(String s) { return find(activity.findViewById(android.R.id.content), s); }

  /**
   * Depth-first search in view order, returning the first TextView whose text or hint equals s. A
   * view without a hint compares as the string "null".
   */
  private static TextView find(View v, String s) {
    if (v instanceof TextView && (s.equals(((TextView) v).getText().toString())
        || s.equals(String.valueOf(((TextView) v).getHint())))) return (TextView) v;
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
      TextView t = find(((ViewGroup) v).getChildAt(i), s);
      if (t != null) return t;
    }
    return null;
  }

  /**
   * Needs the form on screen: if a label is not found, find() returns null and the setText call
   * throws.
   */
  private void keep(String name, String amount, String category) {
    find(NAME).setText(name);
    find(AMOUNT).setText(amount);
    find(CATEGORY).setText(category);
    find("Keep this spend").performClick();
  }

  private static String stored() {
    return RuntimeEnvironment.getApplication().getSharedPreferences("receiptpocket", 0).getString("spends", "");
  }

  /**
   * commit() writes synchronously, so the next launch() already sees the seeded spends.
   */
  private static void store(String spends) {
    RuntimeEnvironment.getApplication().getSharedPreferences("receiptpocket", 0).edit().putString("spends", spends).commit();
  }

  private static String day(long t) { return new SimpleDateFormat("d MMM", Locale.UK).format(new Date(t)); }

  @Test public void startShowsHeaderScrollingBodyAndBannerAtTheBottom() {
    launch();
    assertEquals("Receipt Pocket", activity.getTitle().toString());
    ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    // Header, scrolling body and banner, in that order. The last assertion puts the banner's
    // bottom edge on the root's bottom edge.
    assertEquals(3, root.getChildCount());
    assertNotNull(find(root.getChildAt(0), "Receipt Pocket"));
    assertNotNull(find(root.getChildAt(0), "Every spend kept, every month explained."));
    assertTrue(root.getChildAt(1) instanceof ScrollView);
    assertTrue(root.getChildAt(1).getHeight() > 0);
    assertEquals(root.getHeight(), root.getChildAt(2).getBottom());
  }

  /**
   * Worked case: this month's 1000 + 2000 + 500 give NGN 3,500, and the Home spend a month back is
   * left out. Categories follow the order of the stored lines: Transport first, then Food summed
   * to 2,500.
   */
  @Test public void monthInReviewTotalsThisMonthByMostRecentCategory() {
    launch();
    assertNotNull(find("This month: NGN 0"));
    assertNotNull(find("No spends recorded this month yet."));
    Calendar earlier = Calendar.getInstance();
    earlier.add(Calendar.MONTH, -1);
    store(NOW + "|Bus|1000.0|Transport|\n" + NOW + "|Rice|2000.0|Food|\n" + NOW + "|Beans|500.0|Food|\n"
        + earlier.getTimeInMillis() + "|Old|9999.0|Home|");
    launch();
    assertNotNull(find("This month: NGN 3,500"));
    assertNotNull(find("Where the money went: Transport NGN 1,000, Food NGN 2,500."));
  }

  @Test public void shareSendsThisMonthsSummary() {
    store(NOW + "|Bus|1234.0|Transport|");
    launch();
    find("Share this month's summary").performClick();
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    assertEquals("Share summary", chooser.getStringExtra(Intent.EXTRA_TITLE));
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("text/plain", send.getType());
    // The summary names the current month in full, formatted the same way with the UK locale.
    String month = new SimpleDateFormat("MMMM yyyy", Locale.UK).format(new Date());
    assertEquals("Receipt Pocket, " + month + ": I spent NGN 1,234. Where the money went: Transport NGN 1,234.",
        send.getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test public void keptSpendsAreStoredNewestFirstAndSurviveARestart() {
    launch();
    // A pipe in the name becomes a space, since pipes separate the stored fields, and a blank
    // category is kept as General.
    keep("Rice | beans", "2500", " ");
    assertEquals("Spend kept", ShadowToast.getTextOfLatestToast());
    keep("Bus", "350.5", "Transport|Home");
    // Worked total: 2500 + 350.5 = 2850.5, shown rounded as NGN 2,851.
    assertNotNull(find("This month: NGN 2,851"));
    String[] lines = stored().split("\n");
    assertEquals(2, lines.length);
    assertTrue(lines[0].endsWith("|Bus|350.5|Transport Home|"));
    assertTrue(lines[1].endsWith("|Rice   beans|2500.0|General|"));
    launch();
    // The record's time is its first field. split takes a regex, so the pipe is escaped. The row
    // joins day, name, amount and category with spaced dots.
    assertNotNull(find(day(Long.parseLong(lines[1].split("\\|")[0])) + "  ·  Rice   beans  ·  NGN 2,500  ·  General"));
  }

  @Test public void aSpendNeedsANameAndAnAmountAboveZero() {
    launch();
    // An empty name, a non-number amount and a zero amount; each is refused with the same toast.
    String[][] bad = {{"", "100"}, {"Rice", "abc"}, {"Rice", "0"}};
    for (String[] b : bad) {
      keep(b[0], b[1], "Food");
      assertEquals("A name and an amount are needed", ShadowToast.getTextOfLatestToast());
    }
    assertEquals("", stored());
  }

  /**
   * Needs a launched activity. Taps attach and checks the picker request. Serves image as the
   * content behind a made-up uri, then hands that uri back as a successful result.
   */
  private void attach(byte[] image) {
    find("Attach a photo of the receipt").performClick();
    IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
    assertEquals("image/*", pick.intent.getType());
    assertTrue(pick.intent.hasCategory(Intent.CATEGORY_OPENABLE));
    assertEquals(5, pick.requestCode);
    Uri uri = Uri.parse("content://photos/receipt");
    shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(image));
    shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
  }

  @Test public void anAttachedPhotoIsCopiedShownAndKeptWithTheNextSpendOnly() {
    launch();
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
    attach(png.toByteArray());
    assertEquals("Receipt photo attached", ShadowToast.getTextOfLatestToast());
    // The picked image is expected as exactly one copy in the app's files directory, with a .jpg
    // name.
    File[] copies = activity.getFilesDir().listFiles();
    assertEquals(1, copies.length);
    assertTrue(copies[0].getName().endsWith(".jpg"));
    ViewGroup body = (ViewGroup) find(CATEGORY).getParent();
    ImageView preview = (ImageView) body.getChildAt(body.indexOfChild(find(CATEGORY)) + 1);
    assertNotNull(preview.getDrawable());
    keep("Taxi", "1500", "Transport");
    keep("Bread", "800", "Food");
    String[] lines = stored().split("\n");
    assertTrue(lines[0].endsWith("|Bread|800.0|Food|"));
    // The photo path is the last field and goes only with the first spend kept after attaching;
    // Bread's photo field is empty.
    assertTrue(lines[1].endsWith("|Taxi|1500.0|Transport|" + copies[0].getAbsolutePath()));
  }

  /**
   * Native graphics mode, so decoding really parses the bytes and fails on plain text.
   */
  @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void aPhotoThatCannotBeReadIsNotAttached() {
    launch();
    attach("not an image".getBytes());
    assertEquals("That photo could not be attached", ShadowToast.getTextOfLatestToast());
    // A failed attach leaves no copy behind and no photo on the next spend.
    assertEquals(0, activity.getFilesDir().listFiles().length);
    keep("Taxi", "1500", "Transport");
    assertTrue(stored().endsWith("|Taxi|1500.0|Transport|"));
  }

  @Test public void recentSpendsShowTheFifteenNewestWithThumbnailsWhereThePhotoExists() throws Exception {
    // An empty file: the row is expected to get a thumbnail because the file exists.
    File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "receipt-1.jpg");
    photo.createNewFile();
    StringBuilder spends = new StringBuilder(NOW + "|Spend 0|100.0|Food|" + photo + "\n"
        + NOW + "|Spend 1|100.0|Food|" + photo + ".gone");
    // Spends 2 to 15 are each a millisecond older, keeping newest-first order by time; 16 spends
    // in all.
    for (int i = 2; i < 16; i++) spends.append("\n").append(NOW - i).append("|Spend ").append(i).append("|100.0|Food|");
    store(spends.toString());
    launch();
    String row = day(NOW) + "  ·  Spend %d  ·  NGN 100  ·  Food";
    // A row with a thumbnail has two children, and a missing photo file leaves only the text. Only
    // Spend 0 to Spend 14 are listed, so Spend 15 is absent.
    assertEquals(2, ((ViewGroup) find(String.format(row, 0)).getParent()).getChildCount());
    assertEquals(1, ((ViewGroup) find(String.format(row, 1)).getParent()).getChildCount());
    assertNotNull(find(String.format(row, 14)));
    assertNull(find(String.format(row, 15)));
  }
}
