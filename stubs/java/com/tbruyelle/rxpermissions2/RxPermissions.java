// Stand-in for RxPermissions 2 com.tbruyelle.rxpermissions2.RxPermissions (not served here). Permissions
// the app already holds are granted at once; for the others the activity asks the user through the
// system's permission request (from a small fragment of its own that receives the answer), and the
// answer is read back from the system's permission check once the request returns.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private static final int REQUEST_CODE = 42;

    private final FragmentActivity mActivity;

    public RxPermissions(FragmentActivity activity) {
        mActivity = activity;
    }

    /**
     * One Permission for all the given permissions together: granted when all are granted; the
     * rationale flag is set when any refused one would still be asked again.
     */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        return Observable.create(emitter -> {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (!isGranted(permission)) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                emitter.onNext(combined(permissions));
                emitter.onComplete();
                return;
            }
            requestFragment().request(missing.toArray(new String[0]), () -> {
                emitter.onNext(combined(permissions));
                emitter.onComplete();
            });
        });
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private Permission combined(String[] permissions) {
        boolean granted = true;
        boolean rationale = false;
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                granted = false;
                rationale |= ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission);
            }
        }
        return new Permission(granted, rationale);
    }

    private RequestFragment requestFragment() {
        FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    /** A fragment without a view that sends the request and receives its answer. */
    public static class RequestFragment extends Fragment {
        private Runnable mOnAnswer;

        void request(String[] permissions, Runnable onAnswer) {
            mOnAnswer = onAnswer;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode == REQUEST_CODE && mOnAnswer != null) {
                Runnable onAnswer = mOnAnswer;
                mOnAnswer = null;
                onAnswer.run();
            }
        }
    }
}
