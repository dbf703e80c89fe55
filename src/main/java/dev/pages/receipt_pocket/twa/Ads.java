/*
 * Holds one preloaded interstitial and one preloaded rewarded ad in static fields shared across
 * the app, and builds banner views on demand. init starts the ads SDK and begins the first load of
 * each full-screen ad. Load callbacks fill or clear the fields. The show methods use the loaded
 * ad, and its dismissal callback clears the field and starts the next load, so at most one ad of
 * each kind is held at a time. With no ad held, showInterstitial only starts a load, while
 * showRewarded grants the reward at once.
 */
package dev.pages.receipt_pocket.twa;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/** Loads and shows banner, interstitial, rewarded. */
public final class Ads {

  /**
   * Null until a load succeeds, and null again after a failed load or after the shown ad is
   * dismissed.
   */
  private static InterstitialAd interstitial;
  private static RewardedAd rewarded;
  /**
   * Static, so init does its work once per process, even when the activity is recreated.
   */
  private static boolean inited = false;

  public static void init(Activity a) {
    if (inited) return;
    inited = true;
    // The initialization status is ignored, and the loads below start without waiting for it.
    MobileAds.initialize(a, initializationStatus -> {});
    loadInterstitial(a);
    loadRewarded(a);
  }

  /** Build and load a banner ad into the container. */
  public static AdView banner(Activity a, ViewGroup container) {
    AdView av = new AdView(a);
    av.setAdSize(AdSize.BANNER);
    av.setAdUnitId(AdsConfig.bannerId());
    // Added to the container before loading, full width and its own height.
    container.addView(av, new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    av.loadAd(new AdRequest.Builder().build());
    return av;
  }

  private static void loadInterstitial(Activity a) {
    // Loading is asynchronous, and the field keeps its old value until a callback fires, so a show
    // call made straight after init may still find null.
    InterstitialAd.load(a, AdsConfig.interstitialId(), new AdRequest.Builder().build(),
        new InterstitialAdLoadCallback() {
          @Override public void onAdLoaded(InterstitialAd ad) { interstitial = ad; }
          @Override public void onAdFailedToLoad(LoadAdError e) { interstitial = null; }
        });
  }

  /** Show interstitial if loaded; otherwise start loading one and return false. */
  public static boolean showInterstitial(Activity a) {
    if (interstitial == null) { loadInterstitial(a); return false; }
    // The callback is set on every show, so dismissal drops this ad and preloads a fresh one.
    interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
      @Override public void onAdDismissedFullScreenContent() {
        interstitial = null; loadInterstitial(a);
      }
    });
    interstitial.show(a);
    return true;
  }

  private static void loadRewarded(Activity a) {
    RewardedAd.load(a, AdsConfig.rewardedId(), new AdRequest.Builder().build(),
        new RewardedAdLoadCallback() {
          @Override public void onAdLoaded(RewardedAd ad) { rewarded = ad; }
          @Override public void onAdFailedToLoad(LoadAdError e) { rewarded = null; }
        });
  }

  /**
   * Show the rewarded watch-gate. onReward runs when the user earns it.
   * If no ad loaded yet, grant immediately so the user is never blocked by ad load.
   */
  public static void showRewarded(Activity a, Runnable onReward) {
    // With no ad loaded, a load is started for next time and onReward runs synchronously now,
    // before this method returns.
    if (rewarded == null) { loadRewarded(a); onReward.run(); return; }
    rewarded.setFullScreenContentCallback(new FullScreenContentCallback() {
      @Override public void onAdDismissedFullScreenContent() {
        rewarded = null; loadRewarded(a);
      }
    });
    // onReward runs only from the earned-reward listener, so the user gets nothing if they close
    // the ad without earning the reward.
    rewarded.show(a, (RewardItem item) -> onReward.run());
  }

  private Ads() {}
}
