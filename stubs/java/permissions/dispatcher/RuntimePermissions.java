/*
 * Stand-in for PermissionsDispatcher's @RuntimePermissions annotation (library not served).
 * Marks a class whose methods carry permission annotations. No annotation processor reads it here.
 */
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface RuntimePermissions {
}
