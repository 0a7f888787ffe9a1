/*
 * Declares a contract keyed by a Category: a boolean test, plus two calls that take a string, one
 * with extra arguments.
 */
package SESSION_ENABLED.SESSION_ENABLED.support.SESSION_ENABLED;

import SESSION_ENABLED.SESSION_ENABLED.support.model.model.Category;

public interface ButtonItem {
    boolean matches(Category DOLLAR_DELIMITER);

    void report(Category DOLLAR_DELIMITER, final String ERROR_FISCAL_CODE_CHECK);

    void format(Category DOLLAR_DELIMITER, final String ERROR_FISCAL_CODE_CHECK, final Object... args);
}
