/*
 * Marker annotation without elements, allowed only on fields.
 */
package SESSION_ENABLED.SESSION_ENABLED.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.CLASS)
public @interface FieldMarker {}
