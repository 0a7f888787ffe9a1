/*
 * Element-free marker annotation that compiles only on methods.
 */
package SESSION_ENABLED.SESSION_ENABLED.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface MethodFlag {}
