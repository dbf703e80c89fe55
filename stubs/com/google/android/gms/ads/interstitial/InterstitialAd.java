/* Stand-in for the Google Mobile Ads SDK (not served for this build): only what Ads.java calls. */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class InterstitialAd {
  private FullScreenContentCallback callback;

  /** Answers later on the main thread with a loaded ad. */
  public static void load(Context context, String adUnitId, AdRequest request,
      InterstitialAdLoadCallback loadCallback) {
    new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new InterstitialAd()));
  }

  public void setFullScreenContentCallback(FullScreenContentCallback callback) {
    this.callback = callback;
  }

  /** Shown and closed at once. */
  public void show(Activity activity) {
    if (callback != null) callback.onAdDismissedFullScreenContent();
  }

  private InterstitialAd() {}
}
