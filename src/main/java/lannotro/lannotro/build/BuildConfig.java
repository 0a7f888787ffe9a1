package lannotro.lannotro.build;

/**
 * Build constants.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = -1;
  public static final String FLAVOR = "";
  public static final String VERSION_NAME = "";
  public static final String SESSION_ENABLED = "com.facebook.lannotro";
}
