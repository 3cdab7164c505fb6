/*
 * Stand-in for PermissionsDispatcher's PermissionRequest (library not served).
 * A pending permission request handed to a rationale method: proceed() asks the system, cancel() gives up.
 */
package permissions.dispatcher;

public interface PermissionRequest {
    void proceed();

    void cancel();
}
