/*
 * Stand-in for PermissionsDispatcher's GrantableRequest (library not served).
 * A PermissionRequest that is kept until the result arrives; grant() runs the guarded action.
 */
package permissions.dispatcher;

public interface GrantableRequest extends PermissionRequest {
    void grant();
}
