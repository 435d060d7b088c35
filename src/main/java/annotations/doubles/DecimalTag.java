/*
 * Declares a second annotation of the same shape: a double value, visible at runtime, that can sit
 * on fields or types.
 */
package annotations.doubles;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE})
public @interface DecimalTag {
    double value();
}
