package com.zalvevio.api.free.datatypes.framework.permission;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;

/**
 * Permission helpers.
 */
public class PermissionToolsBasic {

    /**
     * Read locks held on a set of objects while they are used (e.g. saved); each is released once.
     */
    public static class ReaderLock {

        private final List<ClcObject> locked;

        public ReaderLock(Collection<? extends ClcObject> objects) {
            // Copied, so later changes to the caller's collection do not affect which objects are
            // held.
            this.locked = new ArrayList<ClcObject>(objects);
        }

        public synchronized void release(ClcObject object) {
            // List.remove drops only the first equal entry, so an object listed twice must be
            // released twice.
            locked.remove(object);
        }
    }

    /**
     * Whether the mutator may make the changes to the object: no permission controller of the
     * object denies any of them. Changes a controller only wants to be notified of are allowed.
     */
    public static boolean isAllowedIfWillNotify(ClcObject object, Permissions permissions, Object mutator) {
        // Objects that are not AbstractClcObject have no controllers to consult and are always
        // allowed.
        if (object instanceof AbstractClcObject) {
            for (PermissionController controller : ((AbstractClcObject) object).getPermissionControllers()) {
                // Only denied permissions block a change; notify, warn and reserved permissions
                // are not looked at. An empty set is always allowed, because nothing intersects
                // it.
                if (controller.getDeniedPermissions(object, mutator).intersects(permissions)) {
                    return false;
                }
            }
        }
        return true;
    }
}
