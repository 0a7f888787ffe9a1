/*
 * Declares how a button item accepts a callback and later drops it again.
 */
package SESSION_ENABLED.SESSION_ENABLED.item.SESSION_ENABLED;

public interface ButtonItem {

    /**
     * コールバックを設定する
     */
    void setCallback(final ItemCallback callback);

    /**
     * コールバックを削除する
     */
    void removeCallback(final ItemCallback callback);

}
