/*
 * Stand-in for AndPermission (com.yanzhenjie.permission), which no registry serves: the called
 * chain only, over the platform's permission check and request. Permissions already held are
 * granted at once; otherwise the system is asked through a headless fragment and the answer is
 * handed to onGranted or onDenied.
 */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AndPermission {
    private final FragmentActivity activity;
    private String[] permissions = new String[0];
    private Action<List<String>> granted;
    private Action<List<String>> denied;

    private AndPermission(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * The activity is cast to FragmentActivity so that the request fragment can be added; a plain
     * Activity throws ClassCastException here, whereas AndPermission accepts any Activity.
     */
    public static AndPermission with(Activity activity) {
        return new AndPermission((FragmentActivity) activity);
    }

    public static AndPermission with(Fragment fragment) {
        return new AndPermission(fragment.requireActivity());
    }

    public AndPermission runtime() {
        return this;
    }

    public AndPermission permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public AndPermission onGranted(Action<List<String>> granted) {
        this.granted = granted;
        return this;
    }

    public AndPermission onDenied(Action<List<String>> denied) {
        this.denied = denied;
        return this;
    }

    public void start() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            granted.onAction(Arrays.asList(permissions));
        } else {
            activity.getSupportFragmentManager().beginTransaction()
                    .add(new RequestFragment(this, missing.toArray(new String[0])), "AndPermission")
                    .commitAllowingStateLoss();
        }
    }

    /** Asks the system for the missing permissions and reports the answer. */
    public static class RequestFragment extends Fragment {
        private AndPermission request;
        private String[] missing;

        public RequestFragment() {
        }

        RequestFragment(AndPermission request, String[] missing) {
            this.request = request;
            this.missing = missing;
        }

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (request == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else {
                requestPermissions(missing, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int code, @NonNull String[] asked, @NonNull int[] results) {
            List<String> refused = new ArrayList<>();
            for (int i = 0; i < asked.length; i++) {
                if (results[i] != PackageManager.PERMISSION_GRANTED) {
                    refused.add(asked[i]);
                }
            }
            if (refused.isEmpty()) {
                request.granted.onAction(Arrays.asList(request.permissions));
            } else if (request.denied != null) {
                request.denied.onAction(refused);
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
