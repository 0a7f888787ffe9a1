/*
 * Ties an ActivityListener to the lifecycle of the activity behind a Context. register finds a
 * LifecycleHost through findHost and, if one exists, adds a ListenerAdapter to it as a callback.
 * The adapter holds the listener only weakly and forwards each lifecycle event while the listener
 * is still reachable.
 */
package SESSION_ENABLED.SESSION_ENABLED.common.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.ref.WeakReference;

import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.Preconditions;

public class ButtonItem {
  @Nullable
  public static LifecycleHost findHost(Context context) {
    // Only one wrapper layer is peeled, so a ContextWrapper around another ContextWrapper around
    // the activity yields null.
    if (!(context instanceof LifecycleHost) && context instanceof ContextWrapper) {
      context = ((ContextWrapper) context).getBaseContext();
    }
    return context instanceof LifecycleHost ? (LifecycleHost) context : null;
  }

  public static void register(ActivityListener listener, Context context) {
    LifecycleHost host = findHost(context);
    // Without a host the listener is dropped silently, and the caller gets no signal.
    if (host != null) {
      host.addCallback(new ListenerAdapter(listener));
    }
  }

  private static class ListenerAdapter extends LifecycleCallbacks {
    /**
     * Being weak, this reference does not keep the listener alive; once it is collected, events
     * stop reaching it.
     */
    private final WeakReference<ActivityListener> listenerRef;

    public ListenerAdapter(ActivityListener listener) {
      listenerRef = new WeakReference<>(listener);
    }

    @Nullable
    private ActivityListener getListener(Activity activity) {
      ActivityListener listener = listenerRef.get();
      // Here activity must be a LifecycleHost, or checkState throws IllegalStateException.
      if (listener == null) {
        // The listener has been collected; hand this adapter back to the host.
        Preconditions.checkState(activity instanceof LifecycleHost);
        ((LifecycleHost) activity).attachCallback(this);
      }
      return listener;
    }

    @Override
    public void onActivityStarted(Activity activity) {
      // Every event calls getListener first, so a collected listener is noticed on whichever event
      // comes next, and that forward is skipped.
      ActivityListener listener = getListener(activity);
      if (listener != null) {
        listener.onActivityStarted(activity);
      }
    }

    @Override
    public void onActivityResumed(Activity activity) {
      ActivityListener listener = getListener(activity);
      if (listener != null) {
        listener.onActivityResumed(activity);
      }
    }

    @Override
    public void onActivityPaused(Activity activity) {
      ActivityListener listener = getListener(activity);
      if (listener != null) {
        listener.onActivityPaused(activity);
      }
    }

    @Override
    public void onActivityStopped(Activity activity) {
      ActivityListener listener = getListener(activity);
      if (listener != null) {
        listener.onActivityStopped(activity);
      }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity) {
      ActivityListener listener = getListener(activity);
      if (listener != null) {
        listener.onActivitySaveInstanceState(activity);
      }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
      ActivityListener listener = getListener(activity);
      if (listener != null) {
        listener.onActivityDestroyed(activity);
      }
    }
  }
}
