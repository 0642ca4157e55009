/*
 * permission() keeps each name once after the Android 13 swap, so storage read and write become
 * one READ_MEDIA_IMAGES entry. request() reports all granted at once when all are held, else
 * attaches a PermissionFragment with the whole list, which asks once, removes itself and reports
 * partial grants via onGranted(false) before onDenied.
 */
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for XXPermissions (com.hjq.permissions, not served): checks runtime permissions and
 * requests the missing ones through the Activity (a headless fragment receives the answer). From
 * Android 13 the external storage permissions grant nothing, so reading pictures is asked as
 * READ_MEDIA_IMAGES instead.
 */
public final class XXPermissions {

    private final Activity mActivity;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
                || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission))) {
            permission = Manifest.permission.READ_MEDIA_IMAGES;
        }
        if (!mPermissions.contains(permission)) {
            mPermissions.add(permission);
        }
        return this;
    }

    public void request(OnPermissionCallback callback) {
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                PermissionFragment fragment = new PermissionFragment();
                fragment.permissions = new ArrayList<>(mPermissions);
                fragment.callback = callback;
                mActivity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
                return;
            }
        }
        callback.onGranted(new ArrayList<>(mPermissions), true);
    }

    /** Opens this app's page in the system settings, where permissions can be granted by hand. */
    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        // The permissions argument is ignored here: this always opens the app details page, while
        // XXPermissions picks a settings page that suits the permissions given.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /** Asks for the permissions once attached, hands the answer on and removes itself. */
    public static final class PermissionFragment extends Fragment {

        private static final int REQUEST_CODE = 0x5050;

        private List<String> permissions;
        private OnPermissionCallback callback;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                // Recreated by the system after the request was lost: nobody waits for it.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            OnPermissionCallback target = callback;
            callback = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();

            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean never = false;
            for (int i = 0; i < names.length; i++) {
                if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(names[i]);
                } else {
                    denied.add(names[i]);
                    never |= !getActivity().shouldShowRequestPermissionRationale(names[i]);
                }
            }
            if (denied.isEmpty() && !granted.isEmpty()) {
                target.onGranted(granted, true);
                return;
            }
            if (!granted.isEmpty()) {
                target.onGranted(granted, false);
            }
            target.onDenied(denied.isEmpty() ? Arrays.asList(names) : denied, never);
        }
    }
}
