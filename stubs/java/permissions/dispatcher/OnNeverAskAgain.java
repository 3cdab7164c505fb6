/*
 * Stand-in for PermissionsDispatcher's @OnNeverAskAgain annotation (library not served).
 * It marks the method run when the listed permissions are denied with "never ask again". No annotation processor reads it here: the app's dispatchers are hand-written.
 */
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface OnNeverAskAgain {
    String[] value();
}
