/**
 * Build constants, in the form the Android build writes them. This build is the "online"
 * flavour with the "offline" build type (README.md, "Build").
 */
package cc.elrotia;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cc.elrotia";
  public static final String BUILD_TYPE = "offline";
  public static final String FLAVOR = "online";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  // Fields from build type: offline
  public static final String CHANNEL_NAME = "offline";
}
