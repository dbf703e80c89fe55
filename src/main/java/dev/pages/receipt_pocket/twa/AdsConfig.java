/*
 * Maps each ad format to an ad-unit id, choosing between two fixed sets through one compile-time
 * flag, so callers never pick a set themselves.
 */
package dev.pages.receipt_pocket.twa;

/**
 * AdMob ad-unit ids. USE_TEST_ADS selects the TEST ids over the LIVE ones.
 */
public final class AdsConfig {

  /** AdMob app id. */
  public static final String APP_ID = "ca-app-pub-0000000000000000~0000000000";

  // ===== TEST ids =====
  private static final String TEST_BANNER = "ca-app-pub-3940256099942544/6300978111";
  private static final String TEST_INTERSTITIAL = "ca-app-pub-3940256099942544/1033173712";
  private static final String TEST_REWARDED = "ca-app-pub-3940256099942544/5224354917";

  // ===== LIVE ids =====
  private static final String LIVE_BANNER = "ca-app-pub-0000000000000000/BANNER_UNIT_ID";
  private static final String LIVE_INTERSTITIAL = "ca-app-pub-0000000000000000/INTERSTITIAL_UNIT_ID";
  private static final String LIVE_REWARDED = "ca-app-pub-0000000000000000/REWARDED_UNIT_ID";

  /** true selects the test ids */
  public static final boolean USE_TEST_ADS = true;

  /**
   * While USE_TEST_ADS is true, every getter returns its test id, and setting it to false switches
   * all three getters to the live set.
   */
  private static String pick(String live, String test) {
    return USE_TEST_ADS ? test : live;
  }

  /**
   * Ads reads these at each load, so the flag applies to every banner, interstitial and rewarded
   * request.
   */
  public static String bannerId() { return pick(LIVE_BANNER, TEST_BANNER); }
  public static String interstitialId() { return pick(LIVE_INTERSTITIAL, TEST_INTERSTITIAL); }
  public static String rewardedId() { return pick(LIVE_REWARDED, TEST_REWARDED); }

  private AdsConfig() {}
}
