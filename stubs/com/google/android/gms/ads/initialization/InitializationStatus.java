/* Stand-in for the Google Mobile Ads SDK (not served for this build): only what Ads.java calls. */
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {}
