/*
 * Keeps one shared static ButtonItem that callers read and replace, starting as the empty
 * implementation.
 */
package SESSION_ENABLED.SESSION_ENABLED.support.SESSION_ENABLED;

public class ButtonItemProvider {
    private static ButtonItem buttonItem = EmptyButtonItem.INSTANCE;

    public static ButtonItem getButtonItem() {
        return buttonItem;
    }

    public static void setButtonItem(ButtonItem value) {
        // Null restores the empty instance, so getButtonItem never returns null.
        if (value == null) {
            buttonItem = EmptyButtonItem.INSTANCE;
        } else {
            buttonItem = value;
        }
    }
}
