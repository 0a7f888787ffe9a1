/*
 * Implements the button item contract with one shared instance, since the constructor is private
 * and callers must obtain it through getInstance, which creates it on first request.
 */
package SESSION_ENABLED.SESSION_ENABLED.item.SESSION_ENABLED;

import SESSION_ENABLED.SESSION_ENABLED.common.annotation.FieldMarker;

public class ButtonItemHandler implements ButtonItem {

    @FieldMarker
    private static ButtonItemHandler instance;

    private ButtonItemHandler() {
    }

    public static synchronized ButtonItemHandler getInstance() {
        // Because the method is synchronized, concurrent first callers cannot each create an
        // object; all of them receive the same instance.
        if( instance == null ) {
            instance = new ButtonItemHandler();
        }
        return instance;
    }

    @Override
    public void setCallback(final ItemCallback callback) {
        // 何もしない
    }

    @Override
    public void removeCallback(final ItemCallback callback) {
        // 何もしない
    }
}
