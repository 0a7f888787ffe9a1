package SESSION_ENABLED.SESSION_ENABLED.common.lifecycle;

import android.app.Activity;

/**
 * Told of the lifecycle events of the activity it was registered with (ButtonItem.register).
 */
public interface ActivityListener {

  void onActivityStarted(Activity activity);

  void onActivityResumed(Activity activity);

  void onActivityPaused(Activity activity);

  void onActivityStopped(Activity activity);

  void onActivitySaveInstanceState(Activity activity);

  void onActivityDestroyed(Activity activity);
}
