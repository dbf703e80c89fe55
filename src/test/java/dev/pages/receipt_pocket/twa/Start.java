/*
 * Prints MainActivity's title and then its screen in tree order: each form field as its hint in
 * brackets, other text as is, and each banner as its ad unit id.
 */
package dev.pages.receipt_pocket.twa;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: launches MainActivity under Robolectric and prints its screen, top to bottom. */
@RunWith(RobolectricTestRunner.class)
public class Start {

  @Test public void start() {
    MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
    System.out.println("== " + a.getTitle() + " ==");
    print(a.findViewById(android.R.id.content));
  }

  private static void print(View v) {
    // EditText is tested before TextView because it is one. Views of other types that are not
    // groups, such as images, print nothing.
    if (v instanceof EditText) System.out.println("[" + ((EditText) v).getHint() + "]");
    else if (v instanceof TextView) System.out.println(((TextView) v).getText());
    else if (v instanceof AdView) System.out.println("(Ad: " + ((AdView) v).getAdUnitId() + ")");
    else if (v instanceof ViewGroup)
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
  }
}
