/*
 * Part of the Fragmentation stand-in (me.yokeyword:fragmentation): the transaction machinery.
 * Own code. Stacks live in the support FragmentManager itself (added order, show/hide), without the
 * back stack, so every change commits with commitAllowingStateLoss and runs at once.
 */
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Each operation runs on the main thread: at once when already there, otherwise posted to it. Each
 * commit is followed by executePendingTransactions, so a main-thread caller sees the change
 * applied when the call returns. The exception is a commit made while another transaction is
 * executing, which runs right after that one.
 */
final class TransactionDelegate {
    static final int NO_REQUEST = Integer.MIN_VALUE;
    private static final String TAG = "Fragmentation";
    private static final String STATE = "fragmentation_state";

    private TransactionDelegate() {
    }

    // ---- saved state ----

    static void save(SupportFragment f, Bundle out) {
        Bundle b = new Bundle();
        b.putString("key", f.key());
        b.putString("below", f.mBelowKey);
        b.putString("starter", f.mStarterKey);
        b.putInt("requestCode", f.mRequestCode);
        b.putInt("resultCode", f.mResultCode);
        b.putBundle("resultData", f.mResultData);
        b.putInt("popEnter", f.mPopEnter);
        b.putInt("popExit", f.mPopExit);
        b.putBoolean("started", f.mStarted);
        out.putBundle(STATE, b);
    }

    static void restore(SupportFragment f, Bundle in) {
        Bundle b = in.getBundle(STATE);
        if (b == null) {
            return;
        }
        f.mKey = b.getString("key");
        f.mBelowKey = b.getString("below");
        f.mStarterKey = b.getString("starter");
        f.mRequestCode = b.getInt("requestCode", NO_REQUEST);
        f.mResultCode = b.getInt("resultCode");
        f.mResultData = b.getBundle("resultData");
        f.mPopEnter = b.getInt("popEnter");
        f.mPopExit = b.getInt("popExit");
        f.mStarted = b.getBoolean("started");
    }

    // ---- operations ----

    static void loadRoot(final FragmentManager fm, final int containerId, final ISupportFragment root) {
        loadMultipleRoot(fm, containerId, 0, root);
    }

    static void loadMultipleRoot(final FragmentManager fm, final int containerId, final int showPosition,
                                 final ISupportFragment... roots) {
        onMain(new Runnable() {
            @Override
            public void run() {
                FragmentTransaction ft = fm.beginTransaction();
                for (int i = 0; i < roots.length; i++) {
                    SupportFragment f = cast(roots[i]);
                    if (f.isAdded()) {
                        continue;
                    }
                    f.mStarted = false;
                    ft.add(containerId, f, f.getClass().getName());
                    if (i != showPosition) {
                        ft.hide(f);
                    }
                }
                commit(fm, ft);
            }
        });
    }

    static void showHide(final FragmentManager fm, final ISupportFragment show, final ISupportFragment hide) {
        onMain(new Runnable() {
            @Override
            public void run() {
                FragmentTransaction ft = fm.beginTransaction().show(cast(show));
                if (hide != null && hide != show) {
                    ft.hide(cast(hide));
                }
                commit(fm, ft);
            }
        });
    }

    /** Adds target over the shown top of from's container; requestCode NO_REQUEST = no result wanted. */
    static void start(final SupportFragment from, final ISupportFragment target, final int launchMode,
                      final int requestCode, final boolean withPop,
                      final int enter, final int exit, final int popEnter, final int popExit) {
        onMain(new Runnable() {
            @Override
            public void run() {
                FragmentManager fm = from.getFragmentManager();
                SupportFragment to = cast(target);
                if (fm == null || to.isAdded()) {
                    Log.w(TAG, "start ignored: " + from + " is not added or " + to + " already is");
                    return;
                }
                int containerId = from.getId();
                SupportFragment top = visibleTop(fm, containerId);
                if (top == null) {
                    top = from;
                }
                if (launchMode == ISupportFragment.SINGLETOP && !withPop && top.getClass() == to.getClass()) {
                    if (to.getArguments() != null) {
                        top.onNewBundle(to.getArguments());
                    }
                    return;
                }
                to.mStarted = true;
                to.mStarterKey = from.key();
                to.mRequestCode = requestCode;
                to.mResultCode = ISupportFragment.RESULT_CANCELED;
                to.mResultData = null;
                to.mPopEnter = popEnter;
                to.mPopExit = popExit;
                FragmentTransaction ft = fm.beginTransaction().setCustomAnimations(enter, exit);
                ft.add(containerId, to, to.getClass().getName());
                if (withPop) {
                    to.mRequestCode = NO_REQUEST;
                    to.mStarted = from.mStarted;
                    to.mBelowKey = top == from ? from.mBelowKey : top.key();
                    ft.remove(from);
                    if (top != from) {
                        ft.hide(top);
                    }
                } else {
                    to.mBelowKey = top.key();
                    ft.hide(top);
                }
                commit(fm, ft);
            }
        });
    }

    /** Pops the shown top of the manager unless it is a root. */
    static void pop(final FragmentManager fm) {
        onMain(new Runnable() {
            @Override
            public void run() {
                SupportFragment top = visibleTop(fm, 0);
                if (top == null || !top.mStarted) {
                    Log.w(TAG, "pop ignored: nothing started to pop");
                    return;
                }
                remove(fm, Collections.singletonList(top), true);
            }
        });
    }

    /** Pops one fragment; animate false when it already left the screen (swipe back). */
    static void popFragment(final SupportFragment f, final boolean animate) {
        onMain(new Runnable() {
            @Override
            public void run() {
                FragmentManager fm = f.getFragmentManager();
                if (fm != null && f.isAdded()) {
                    remove(fm, Collections.singletonList(f), animate);
                }
            }
        });
    }

    static void popTo(final FragmentManager fm, final Class<?> targetClass, final boolean inclusive) {
        onMain(new Runnable() {
            @Override
            public void run() {
                List<SupportFragment> stack = stack(fm);
                int index = -1;
                for (int i = stack.size() - 1; i >= 0; i--) {
                    if (stack.get(i).getClass() == targetClass) {
                        index = i;
                        break;
                    }
                }
                if (index < 0) {
                    Log.w(TAG, "popTo ignored: no " + targetClass.getName() + " in the stack");
                    return;
                }
                int containerId = stack.get(index).getId();
                List<SupportFragment> leaving = new ArrayList<>();
                for (int i = inclusive ? index : index + 1; i < stack.size(); i++) {
                    if (stack.get(i).getId() == containerId) {
                        leaving.add(stack.get(i));
                    }
                }
                remove(fm, leaving, true);
            }
        });
    }

    /** Removes the fragments (bottom to top), shows the one below, then hands out the results. */
    private static void remove(FragmentManager fm, List<SupportFragment> leaving, boolean animate) {
        if (leaving.isEmpty()) {
            return;
        }
        SupportFragment top = leaving.get(leaving.size() - 1);
        SupportFragment below = below(top, leaving);
        FragmentTransaction ft = fm.beginTransaction();
        if (animate) {
            ft.setCustomAnimations(top.mPopEnter, top.mPopExit);
        }
        for (SupportFragment f : leaving) {
            ft.remove(f);
        }
        if (below != null) {
            ft.show(below);
        }
        commit(fm, ft);
        for (int i = leaving.size() - 1; i >= 0; i--) {
            SupportFragment f = leaving.get(i);
            if (f.mRequestCode == NO_REQUEST) {
                continue;
            }
            SupportFragment starter = byKey(fm, f.mStarterKey);
            int requestCode = f.mRequestCode;
            f.mRequestCode = NO_REQUEST;
            if (starter != null && !leaving.contains(starter)) {
                starter.onFragmentResult(requestCode, f.mResultCode, f.mResultData);
            }
        }
    }

    /**
     * Back key: the shown fragment's children first, then the fragment itself; a started fragment
     * in a child stack that does not consume it is popped. False = nobody handled it.
     */
    static boolean dispatchBackPressed(FragmentManager fm) {
        SupportFragment active = null;
        List<SupportFragment> stack = stack(fm);
        for (int i = stack.size() - 1; i >= 0 && active == null; i--) {
            if (stack.get(i).isSupportVisible()) {
                active = stack.get(i);
            }
        }
        if (active == null) {
            active = visibleTop(fm, 0);
        }
        if (active == null) {
            return false;
        }
        if (dispatchBackPressed(active.getChildFragmentManager()) || active.onBackPressedSupport()) {
            return true;
        }
        if (active.mStarted && active.getParentFragment() != null) {
            remove(fm, Collections.singletonList(active), true);
            return true;
        }
        return false;
    }

    // ---- stack queries ----

    /** Added stand-in fragments of the manager, bottom to top. */
    static List<SupportFragment> stack(FragmentManager fm) {
        List<SupportFragment> list = new ArrayList<>();
        if (fm != null) {
            for (Fragment f : fm.getFragments()) {
                if (f instanceof SupportFragment && f.isAdded() && !f.isRemoving()) {
                    list.add((SupportFragment) f);
                }
            }
        }
        return list;
    }

    /** The topmost shown fragment (in the container, or anywhere when containerId is 0). */
    static SupportFragment visibleTop(FragmentManager fm, int containerId) {
        List<SupportFragment> stack = stack(fm);
        for (int i = stack.size() - 1; i >= 0; i--) {
            SupportFragment f = stack.get(i);
            if ((containerId == 0 || f.getId() == containerId) && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    /** The fragment shown again when f leaves: the one it was started over, else the previous one in its container. */
    static SupportFragment below(SupportFragment f, Collection<SupportFragment> leaving) {
        FragmentManager fm = f.getFragmentManager();
        SupportFragment b = byKey(fm, f.mBelowKey);
        while (b != null && leaving.contains(b)) {
            b = byKey(fm, b.mBelowKey);
        }
        if (b != null) {
            return b;
        }
        List<SupportFragment> stack = stack(fm);
        for (int i = stack.indexOf(f) - 1; i >= 0; i--) {
            SupportFragment c = stack.get(i);
            if (c.getId() == f.getId() && !leaving.contains(c)) {
                return c;
            }
        }
        return null;
    }

    static boolean canSwipeBack(SupportFragment f) {
        return f.mStarted && f.isAdded() && below(f, Collections.<SupportFragment>emptyList()) != null;
    }

    private static SupportFragment byKey(FragmentManager fm, String key) {
        if (key == null) {
            return null;
        }
        for (SupportFragment f : stack(fm)) {
            if (key.equals(f.mKey)) {
                return f;
            }
        }
        return null;
    }

    // ---- helpers ----

    private static SupportFragment cast(ISupportFragment f) {
        if (!(f instanceof SupportFragment)) {
            throw new IllegalArgumentException("Not a SupportFragment: " + f);
        }
        return (SupportFragment) f;
    }

    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    /** Commits now; inside a running transaction it runs right after that one instead. */
    private static void commit(FragmentManager fm, FragmentTransaction ft) {
        ft.commitAllowingStateLoss();
        try {
            fm.executePendingTransactions();
        } catch (IllegalStateException e) {
            String m = String.valueOf(e.getMessage());
            if (!m.contains("already executing") && !m.contains("has been destroyed")) {
                throw e;
            }
        }
    }
}
