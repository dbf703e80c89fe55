/* Stand-in for the Google Mobile Ads SDK (not served for this build): only what Ads.java calls. */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public final class RewardedAd {
  private FullScreenContentCallback callback;

  /** Answers later on the main thread with a loaded ad. */
  public static void load(Context context, String adUnitId, AdRequest request,
      RewardedAdLoadCallback loadCallback) {
    new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new RewardedAd()));
  }

  public void setFullScreenContentCallback(FullScreenContentCallback callback) {
    this.callback = callback;
  }

  /** Watched to the end, so the reward is earned, then closed. */
  public void show(Activity activity, OnUserEarnedRewardListener listener) {
    listener.onUserEarnedReward(new RewardItem());
    if (callback != null) callback.onAdDismissedFullScreenContent();
  }

  private RewardedAd() {}
}
