/*
 * Stand-in for PermissionsDispatcher's @OnShowRationale annotation (library not served).
 * It marks the method that explains why the listed permissions are needed (it gets a PermissionRequest). No annotation processor reads it here: the app's dispatchers are hand-written.
 */
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface OnShowRationale {
    String[] value();
}
