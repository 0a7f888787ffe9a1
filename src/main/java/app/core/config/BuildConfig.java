package app.core.config;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final int UNSET_INT = -1;
  public static final String FLAVOR = "";
  public static final String FLAVOR_TYPE = "";
  public static final String SESSION_ENABLED = "com.facebook.nativeimagetranscoder";
}
