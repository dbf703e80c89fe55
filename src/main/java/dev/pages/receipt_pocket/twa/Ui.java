/*
 * Builds views in code with fixed styling, converting dp to pixels through the display density so
 * sizes scale across screens. column, tv and btn create configured widgets, and wrap and wrapM
 * give full-width layout params for adding them to vertical LinearLayouts.
 */
package dev.pages.receipt_pocket.twa;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Small programmatic-UI helpers. */
public final class Ui {

  public static float dp(Activity a, float v) {
    // For example, 16 dp at density 2.0 gives 32.0 px; callers cast to int, which truncates.
    return v * a.getResources().getDisplayMetrics().density;
  }

  public static LinearLayout column(Activity a) {
    LinearLayout l = new LinearLayout(a);
    l.setOrientation(LinearLayout.VERTICAL);
    return l;
  }

  public static LinearLayout.LayoutParams wrap() {
    return new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  public static LinearLayout.LayoutParams wrapM(Activity a, int dpMargin) {
    LinearLayout.LayoutParams p = wrap();
    int m = (int) dp(a, dpMargin);
    // The full margin goes left and right and half goes top and bottom: wrapM(a, 4) at density 2.0
    // gives 8 px at the sides and 4 px above and below.
    p.setMargins(m, m / 2, m, m / 2);
    return p;
  }

  public static TextView tv(Activity a, String s, float sp, int color, boolean bold) {
    TextView t = new TextView(a);
    t.setText(s);
    // The size is taken in sp, the default unit of setTextSize.
    t.setTextSize(sp);
    t.setTextColor(color);
    if (bold) t.setTypeface(Typeface.DEFAULT_BOLD);
    return t;
  }

  public static Button btn(Activity a, String label, int bg, int fg) {
    Button b = new Button(a);
    b.setText(label);
    b.setTextColor(fg);
    b.setTextSize(15);
    // Turns off the default uppercase so labels show exactly as written.
    b.setAllCaps(false);
    // A solid rounded background replaces the default button background.
    android.graphics.drawable.GradientDrawable d = new android.graphics.drawable.GradientDrawable();
    d.setColor(bg);
    d.setCornerRadius(dp(a, 10));
    b.setBackground(d);
    b.setPadding((int) dp(a, 14), (int) dp(a, 10), (int) dp(a, 14), (int) dp(a, 10));
    return b;
  }

  public static View gap(Activity a, int dpHeight) {
    View v = new View(a);
    // One pixel wide, so the view adds only vertical space.
    v.setLayoutParams(new LinearLayout.LayoutParams(1, (int) dp(a, dpHeight)));
    return v;
  }

  public static void center(TextView t) { t.setGravity(Gravity.CENTER); }

  /**
   * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
   */
  public static int col(String hex) { return Color.parseColor(hex); }

  private Ui() {}
}
