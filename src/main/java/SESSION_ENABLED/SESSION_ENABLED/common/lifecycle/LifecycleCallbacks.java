package SESSION_ENABLED.SESSION_ENABLED.common.lifecycle;

import android.app.Activity;

/**
 * The lifecycle events a LifecycleHost hands to its callbacks; each does nothing unless overridden.
 */
public abstract class LifecycleCallbacks {

  public void onActivityStarted(Activity activity) {
  }

  public void onActivityResumed(Activity activity) {
  }

  public void onActivityPaused(Activity activity) {
  }

  public void onActivityStopped(Activity activity) {
  }

  public void onActivitySaveInstanceState(Activity activity) {
  }

  public void onActivityDestroyed(Activity activity) {
  }
}
