/*
 * Checks each permission against the app's own pid and uid. At the first missing one, it hands the
 * whole set to a PermissionFragment: its onCreate asks Android, and its result handler removes the
 * fragment and splits the answer into granted and refused.
 */
package com.dalralor.open.main;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permission request. A headless Fragment added to the Activity asks Android and receives
 * the answer itself. One callback per request: onSuccess when every permission is granted, else
 * onFail with the refused ones.
 */
public class OpenPermissionUtils {

    public interface OpenPermissionCallback {
        void onSuccess(List<String> successPermissions);

        void onFail(List<String> failedPermissions);
    }

    public static void requestPermission(Context context, OpenPermissionCallback callback, String... permissions) {
        for (String permission : permissions) {
            // One missing permission means the whole list is requested again, already granted ones
            // included.
            if (context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                PermissionFragment fragment = new PermissionFragment();
                fragment.permissions = permissions;
                fragment.callback = callback;
                ((Activity) context).getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
                return;
            }
        }
        // When everything is granted, or the list is empty, onSuccess is called at once on the
        // caller's thread and no fragment is added.
        callback.onSuccess(new ArrayList<>(Arrays.asList(permissions)));
    }

    public static class PermissionFragment extends Fragment {
        String[] permissions;
        OpenPermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The request code is not checked when the result arrives.
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            // The fragment removes itself first, so each fragment answers only one request.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            List<String> granted = new ArrayList<>();
            List<String> refused = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {
                if (results[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(names[i]);
                }
            }
            // An interrupted request answers empty arrays: whatever was not granted counts as refused.
            for (String permission : permissions) {
                // Example: CAMERA and RECORD_AUDIO requested with only CAMERA granted gives onFail
                // with RECORD_AUDIO alone. onSuccess receives the granted list built from
                // Android's answer.
                if (!granted.contains(permission)) {
                    refused.add(permission);
                }
            }
            if (refused.isEmpty()) {
                callback.onSuccess(granted);
            } else {
                callback.onFail(refused);
            }
        }
    }
}
