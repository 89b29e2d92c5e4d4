/*
 * Stand-in for RxPermissions (com.github.tbruyelle:rxpermissions, package rxpermissions2), not
 * served here. Own code on the real RxJava 2: permissions already granted (or API < 23) answer at
 * once; the others are asked through a headless support fragment and answered from its
 * onRequestPermissionsResult.
 */
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

public class RxPermissions {
    static final String TAG = "RxPermissions";

    private final FragmentActivity mActivity;
    private final Fragment mFragment;
    private RxPermissionsFragment mHeadless;

    public RxPermissions(FragmentActivity activity) {
        mActivity = activity;
        mFragment = null;
    }

    public RxPermissions(Fragment fragment) {
        mActivity = null;
        mFragment = fragment;
    }

    /** Emits one value, true when every permission is granted, then completes. */
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).toList().map(new Function<List<Permission>, Boolean>() {
            @Override
            public Boolean apply(List<Permission> answers) {
                for (Permission p : answers) {
                    if (!p.granted) {
                        return false;
                    }
                }
                return true;
            }
        }).toObservable();
    }

    /** Emits one Permission per name, in the order asked, then completes. */
    public Observable<Permission> requestEach(final String... permissions) {
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("RxPermissions.request needs at least one permission");
        }
        return Observable.create(new ObservableOnSubscribe<Permission>() {
            @Override
            public void subscribe(final ObservableEmitter<Permission> emitter) {
                Context context = mActivity != null ? mActivity : mFragment.getContext();
                final boolean[] granted = new boolean[permissions.length];
                List<String> missing = new ArrayList<>();
                for (int i = 0; i < permissions.length; i++) {
                    // Unlike the library, which reports a permission revoked by device policy as
                    // denied without asking, this stub checks only whether it is granted, so a
                    // revoked permission is asked for like any other missing one.
                    granted[i] = Build.VERSION.SDK_INT < 23 || (context != null
                            && ContextCompat.checkSelfPermission(context, permissions[i]) == PackageManager.PERMISSION_GRANTED);
                    if (!granted[i]) {
                        missing.add(permissions[i]);
                    }
                }
                if (missing.isEmpty()) {
                    emit(emitter, permissions, granted);
                    return;
                }
                RxPermissionsFragment.Callback answer = new RxPermissionsFragment.Callback() {
                    @Override
                    public void onResult(String[] asked, int[] results) {
                        for (int a = 0; a < asked.length && a < results.length; a++) {
                            for (int i = 0; i < permissions.length; i++) {
                                if (permissions[i].equals(asked[a])) {
                                    granted[i] = results[a] == PackageManager.PERMISSION_GRANTED;
                                }
                            }
                        }
                        emit(emitter, permissions, granted);
                    }
                };
                try {
                    headless().request(missing.toArray(new String[0]), answer);
                } catch (RuntimeException e) {
                    emitter.tryOnError(e);
                }
            }
        });
    }

    private static void emit(ObservableEmitter<Permission> emitter, String[] permissions, boolean[] granted) {
        for (int i = 0; i < permissions.length && !emitter.isDisposed(); i++) {
            // Each Permission here carries only the name and the grant. The library's Permission
            // also says whether a rationale should be shown, and this stub never works that out.
            emitter.onNext(new Permission(permissions[i], granted[i]));
        }
        emitter.onComplete();
    }

    private RxPermissionsFragment headless() {
        if (mHeadless != null) {
            return mHeadless;
        }
        FragmentManager fm = mActivity != null ? mActivity.getSupportFragmentManager() : mFragment.getChildFragmentManager();
        mHeadless = (RxPermissionsFragment) fm.findFragmentByTag(TAG);
        if (mHeadless == null) {
            mHeadless = new RxPermissionsFragment();
            fm.beginTransaction().add(mHeadless, TAG).commitAllowingStateLoss();
            try {
                fm.executePendingTransactions();
            } catch (IllegalStateException e) {
                // inside another transaction: the add runs after it, and the fragment asks once attached
                if (!String.valueOf(e.getMessage()).contains("already executing")) {
                    throw e;
                }
            }
        }
        return mHeadless;
    }
}
