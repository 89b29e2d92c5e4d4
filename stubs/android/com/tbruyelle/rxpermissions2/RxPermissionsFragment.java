/*
 * Part of the RxPermissions stand-in (com.github.tbruyelle:rxpermissions). Own code.
 * Headless fragment that asks for permissions and hands the answers back.
 */
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class RxPermissionsFragment extends Fragment {

    interface Callback {
        void onResult(String[] permissions, int[] grantResults);
    }

    private final SparseArray<Callback> mWaiting = new SparseArray<>();
    private final List<Object[]> mQueued = new ArrayList<>();
    private int mNextCode = 1;

    public RxPermissionsFragment() {
        setRetainInstance(true);
    }

    /** Asks now when attached, otherwise as soon as the fragment is attached. */
    void request(String[] permissions, Callback callback) {
        if (getHost() == null) {
            mQueued.add(new Object[]{permissions, callback});
            return;
        }
        int code = mNextCode;
        mNextCode = mNextCode % 0xFFFF + 1; // fragment request codes use 16 bits
        mWaiting.put(code, callback);
        requestPermissions(permissions, code);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        List<Object[]> queued = new ArrayList<>(mQueued);
        mQueued.clear();
        for (Object[] q : queued) {
            request((String[]) q[0], (Callback) q[1]);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Callback callback = mWaiting.get(requestCode);
        if (callback != null) {
            mWaiting.remove(requestCode);
            callback.onResult(permissions, grantResults);
        }
    }
}
