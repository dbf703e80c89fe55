/*
 * Checks the banner, interstitial and reward calls of the ad layer under Robolectric. The ad
 * classes in this build answer a load by posting the loaded ad to the main looper, and close a
 * shown ad at once. A test therefore steps from "not loaded" to "loaded" by running idle().
 */
package dev.pages.receipt_pocket.twa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Ads keeps static fields that live on between tests, so each test first brings it to a known state. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
  private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

  private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

  @Test public void theBannerAtTheBottomCarriesTheTestBannerId() {
    ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    AdView banner = (AdView) ((ViewGroup) root.getChildAt(root.getChildCount() - 1)).getChildAt(0);
    assertEquals(AdsConfig.bannerId(), banner.getAdUnitId());
    assertEquals("ca-app-pub-3940256099942544/6300978111", banner.getAdUnitId());
    // Compared as whole pixels: 50 dp times the screen density, cast to int.
    assertEquals((int) Ui.dp(activity, 50), banner.getHeight());
  }

  @Test public void anInterstitialIsShownOnceLoadedAndNeverTwice() {
    Ads.showInterstitial(activity);
    idle();
    // Once idle() has run what the first call queued, a show succeeds. Straight after, none is
    // ready, and another idle() makes one ready again.
    assertTrue(Ads.showInterstitial(activity));
    assertFalse(Ads.showInterstitial(activity));
    idle();
    assertTrue(Ads.showInterstitial(activity));
  }

  @Test public void theRewardIsGrantedOnceEitherWithoutAnAdOrWhenTheAdRewards() {
    int[] rewards = {0};
    Ads.showRewarded(activity, () -> rewards[0]++);
    idle();
    assertEquals(1, rewards[0]);
    Ads.showRewarded(activity, () -> rewards[0]++);
    assertEquals(2, rewards[0]);
    Ads.showRewarded(activity, () -> rewards[0]++);
    assertEquals(3, rewards[0]);
    // The third reward is expected at once, with a new load still waiting on the main looper.
    assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
  }
}
