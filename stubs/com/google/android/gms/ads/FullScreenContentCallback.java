/* Stand-in for the Google Mobile Ads SDK (not served for this build): only what Ads.java calls. */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
  public void onAdDismissedFullScreenContent() {}
}
