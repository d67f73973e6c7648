package com.zalvevio.api.free.datatypes.framework.permission;

import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * Restricts what may be done to the object it is added to: by default nothing beyond what it
 * denies, with no reason given.
 */
public interface PermissionController {

    /**
     * This is the only kind of permission that isAllowedIfWillNotify checks.
     */
    Permissions getDeniedPermissions(ClcObject object, Object mutator);

    default Permissions getNotifyPermissions(ClcObject object, Object mutator) {
        // The defaults restrict nothing.
        return Permissions.NO_PERMISSIONS;
    }

    default Permissions getWarnPermissions(ClcObject object, Object mutator) {
        return Permissions.NO_PERMISSIONS;
    }

    default Permissions getReservedPermissions(ClcObject object, Object mutator) {
        return Permissions.NO_PERMISSIONS;
    }

    /** Why the permissions are restricted, for the user. */
    default String getReason() {
        // Null means no reason is given.
        return null;
    }
}
