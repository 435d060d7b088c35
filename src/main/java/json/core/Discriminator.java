/*
 * Annotation kept at runtime, placed on types, that carries one discriminator string for
 * reflection to read.
 */
package json.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Discriminator {
    String discriminator();
}
