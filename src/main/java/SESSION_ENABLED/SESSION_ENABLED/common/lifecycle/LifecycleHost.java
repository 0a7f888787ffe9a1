package SESSION_ENABLED.SESSION_ENABLED.common.lifecycle;

/**
 * An activity (or its context) that hands its lifecycle events to the callbacks added to it.
 */
public interface LifecycleHost {

  void addCallback(LifecycleCallbacks callback);

  /** Takes back a callback whose listener is gone (see ButtonItem). */
  void attachCallback(LifecycleCallbacks callback);
}
