package com.hjq.permissions;

import java.util.List;

/**
 * Stand-in for XXPermissions' OnPermissionCallback (com.hjq.permissions, not served).
 */
public interface OnPermissionCallback {

    /** all: every asked permission is granted. */
    void onGranted(List<String> permissions, boolean all);

    /** never: the user chose not to be asked again, so only the settings screen can grant them. */
    void onDenied(List<String> permissions, boolean never);
}
