package push.config.settings;

/**
 * Push settings handed to PushCallbacks.onPushSettings. No file reads any member of it, so it
 * has none.
 */
public class PushSettings {
}
