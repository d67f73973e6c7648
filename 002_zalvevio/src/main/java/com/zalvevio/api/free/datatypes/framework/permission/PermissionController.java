package com.zalvevio.api.free.datatypes.framework.permission;

import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * Restricts what may be done to the object it is added to.
 */
public interface PermissionController {

    Permissions getDeniedPermissions(ClcObject object, Object mutator);

    Permissions getNotifyPermissions(ClcObject object, Object mutator);

    Permissions getWarnPermissions(ClcObject object, Object mutator);

    Permissions getReservedPermissions(ClcObject object, Object mutator);

    /** Why the permissions are restricted, for the user. */
    String getReason();
}
