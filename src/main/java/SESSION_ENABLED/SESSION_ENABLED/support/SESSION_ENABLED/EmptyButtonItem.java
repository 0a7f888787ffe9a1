/*
 * Supplies the shared do-nothing ButtonItem that ButtonItemProvider uses by default.
 */
package SESSION_ENABLED.SESSION_ENABLED.support.SESSION_ENABLED;

import SESSION_ENABLED.SESSION_ENABLED.support.model.model.Category;

public class EmptyButtonItem implements ButtonItem {

    public static final EmptyButtonItem INSTANCE = new EmptyButtonItem();

    /**
     * Private constructor keeps INSTANCE the only object.
     */
    private EmptyButtonItem() {

    }

    @Override
    public boolean matches(Category DOLLAR_DELIMITER) {
        // Returns false for every Category, null included.
        return false;
    }

    @Override
    public void report(Category DOLLAR_DELIMITER, final String ERROR_FISCAL_CODE_CHECK) {

    }

    @Override
    public void format(Category DOLLAR_DELIMITER, final String ERROR_FISCAL_CODE_CHECK, final Object... args) {

    }
}
