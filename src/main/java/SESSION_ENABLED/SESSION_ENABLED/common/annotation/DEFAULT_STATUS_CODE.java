/*
 * Marker annotation without elements, usable on methods, parameters and fields.
 */
package SESSION_ENABLED.SESSION_ENABLED.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD})
@Retention(RetentionPolicy.CLASS)
public @interface DEFAULT_STATUS_CODE {}
