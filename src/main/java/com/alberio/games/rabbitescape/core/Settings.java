/*
 * Compile-time switches for debug and logging output, plus fixed identifiers for ad units,
 * analytics and the store page, shared as static constants so any class can read them without an
 * instance.
 */
package com.alberio.games.rabbitescape.core;

public class Settings {

  /**
   * Being static final, these flags let the compiler drop code guarded by a false value.
   */
  public static final boolean DEBUG_WORLD = false;
  public static final boolean DEBUG_GAME = false;
  public static final boolean ENABLE_LOG = true;
  public static final boolean LOG_FPS = false;

  public static final String ADMOB_BANNER = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
  public static final String ADMOB_INTERSTITIAL = "";
  public static final boolean ADMOB_FIRST = true;
  public static final String ADBUDDIZ = "";
  public static final String ANALYTIC_ID = "";

  public static final String MARKET_URL = "https://play.google.com/store/apps/details?id=xxxxxx";

}
