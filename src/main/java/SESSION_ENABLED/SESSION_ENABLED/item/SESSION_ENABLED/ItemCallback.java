/*
 * Declares a callback that receives two separate notifications, primary and secondary.
 */
package SESSION_ENABLED.SESSION_ENABLED.item.SESSION_ENABLED;

public interface ItemCallback {

    void onPrimary();

    void onSecondary();
}
