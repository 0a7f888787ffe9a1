/*
 * Marker annotation without elements, usable on methods and types.
 */
package SESSION_ENABLED.SESSION_ENABLED.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.CLASS)
public @interface ButtonItem {}
