package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;

/**
 * Stand-in for RxPermissions (not served): request emits true when every permission is granted.
 * Missing ones are asked of the user through the fragment's Activity, by a headless
 * RxPermissionsFragment, a child of the fragment, that emits the answer.
 */
public class RxPermissions {

    static final String TAG = "RxPermissions";

    private final Fragment fragment;

    public RxPermissions(Fragment fragment) {
        this.fragment = fragment;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            FragmentActivity activity = fragment.requireActivity();
            boolean granted = true;
            for (String permission : permissions) {
                granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                return Observable.just(true);
            }
            // The fragment's own manager: the Activity's may still be adding the fragment.
            FragmentManager fragmentManager = fragment.getChildFragmentManager();
            RxPermissionsFragment requester = (RxPermissionsFragment) fragmentManager.findFragmentByTag(TAG);
            if (requester == null) {
                requester = new RxPermissionsFragment();
                fragmentManager.beginTransaction().add(requester, TAG).commitNow();
            }
            return requester.request(permissions);
        });
    }
}
