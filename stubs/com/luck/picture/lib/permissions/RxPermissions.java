/*
 * Stands in for the picture selector library's RxPermissions: asks for runtime permissions from an activity and
 * answers with one Boolean (true only when every permission asked for is granted). The request goes through a
 * headless framework fragment so any Activity can ask.
 */
package com.luck.picture.lib.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.Callable;

public class RxPermissions {
    static final String TAG = "RxPermissions";

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** True when the permission is held (always before Android 6). */
    public boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < 23
                || activity.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for the permissions not yet held and emits true when all are granted, false otherwise. */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(new Callable<ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> call() {
                if (permissions == null || permissions.length == 0) {
                    return Observable.just(true);
                }
                boolean all = true;
                for (String p : permissions) {
                    all &= isGranted(p);
                }
                if (all) {
                    return Observable.just(true);
                }
                if (activity.isFinishing()) {
                    return Observable.just(false);
                }
                PublishSubject<Boolean> subject = PublishSubject.create();
                requestFragment().request(permissions, subject);
                return subject.take(1);
            }
        });
    }

    private RequestFragment requestFragment() {
        FragmentManager fm = activity.getFragmentManager();
        Fragment existing = fm.findFragmentByTag(TAG);
        if (existing instanceof RequestFragment) {
            return (RequestFragment) existing;
        }
        RequestFragment fragment = new RequestFragment();
        fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        fm.executePendingTransactions();
        return fragment;
    }

    /** Headless fragment that runs the system permission dialog and reports the outcome. */
    public static class RequestFragment extends Fragment {
        private final Map<Integer, PublishSubject<Boolean>> pending = new HashMap<>();
        private int nextCode = 42;

        public RequestFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }

        void request(String[] permissions, PublishSubject<Boolean> subject) {
            int code = nextCode++ & 0xff;
            pending.put(code, subject);
            requestPermissions(permissions, code);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            PublishSubject<Boolean> subject = pending.remove(requestCode);
            if (subject == null) {
                return;
            }
            boolean granted = grantResults != null && grantResults.length > 0;
            if (grantResults != null) {
                for (int r : grantResults) {
                    granted &= r == PackageManager.PERMISSION_GRANTED;
                }
            }
            subject.onNext(granted);
            subject.onComplete();
        }
    }
}
