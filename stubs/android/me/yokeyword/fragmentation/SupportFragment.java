/*
 * Stand-in for Fragmentation (me.yokeyword:fragmentation), class SupportFragment.
 * The library is not served here; this is own code covering only what the app calls.
 * Navigation runs real transactions on the support FragmentManager (see TransactionDelegate).
 */
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class SupportFragment extends Fragment implements ISupportFragment {

    protected FragmentActivity _mActivity;

    // Stack record, kept in the saved state (TransactionDelegate.save / restore).
    String mKey;                 // identifies this fragment inside its FragmentManager
    String mBelowKey;            // fragment hidden when this one was started; shown again on pop
    String mStarterKey;          // fragment that gets onFragmentResult
    int mRequestCode = TransactionDelegate.NO_REQUEST;
    int mResultCode = RESULT_CANCELED;
    Bundle mResultData;
    int mPopEnter;
    int mPopExit;
    boolean mStarted;            // added by start(): may be popped; roots may not

    private boolean mSupportVisible;
    private boolean mLazyInitDone;
    private Bundle mSavedState;

    String key() {
        if (mKey == null) {
            mKey = java.util.UUID.randomUUID().toString();
        }
        return mKey;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedState = savedInstanceState;
        if (savedInstanceState != null) {
            TransactionDelegate.restore(this, savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        TransactionDelegate.save(this, outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSupportVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateSupportVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateSupportVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isAdded()) {
            updateSupportVisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mLazyInitDone = false;
    }

    /** Recomputes visibility, fires the hooks on a change and passes it on to the children. */
    private void updateSupportVisible() {
        boolean visible = isResumed() && !isHidden() && getUserVisibleHint() && isParentVisible();
        if (visible == mSupportVisible) {
            return;
        }
        mSupportVisible = visible;
        if (visible) {
            if (!mLazyInitDone) {
                mLazyInitDone = true;
                onLazyInitView(mSavedState);
            }
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof SupportFragment) {
                    ((SupportFragment) child).updateSupportVisible();
                }
            }
        }
    }

    private boolean isParentVisible() {
        Fragment parent = getParentFragment();
        if (parent == null) {
            return true;
        }
        if (parent instanceof SupportFragment) {
            return ((SupportFragment) parent).isSupportVisible();
        }
        return parent.isResumed() && !parent.isHidden() && parent.getUserVisibleHint();
    }

    // ---- hooks ----

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
    }

    @Override
    public void onSupportVisible() {
    }

    @Override
    public void onSupportInvisible() {
    }

    @Override
    public final boolean isSupportVisible() {
        return mSupportVisible;
    }

    @Override
    public void onNewBundle(Bundle args) {
    }

    @Override
    public void setFragmentResult(int resultCode, Bundle bundle) {
        mResultCode = resultCode;
        mResultData = bundle;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    // ---- navigation ----

    @Override
    public ExtraTransaction extraTransaction() {
        return new ExtraTransaction(this);
    }

    /** Adds the first fragment of a child stack. */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        TransactionDelegate.loadRoot(getChildFragmentManager(), containerId, toFragment);
    }

    /** Adds several child roots (e.g. bottom-bar tabs); only the one at showPosition stays shown. */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        TransactionDelegate.loadMultipleRoot(getChildFragmentManager(), containerId, showPosition, toFragments);
    }

    /** Shows one child and hides another (tab switch). */
    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        TransactionDelegate.showHide(getChildFragmentManager(), showFragment, hideFragment);
    }

    public void start(ISupportFragment toFragment) {
        start(toFragment, STANDARD);
    }

    public void start(ISupportFragment toFragment, int launchMode) {
        TransactionDelegate.start(this, toFragment, launchMode, TransactionDelegate.NO_REQUEST, false, 0, 0, 0, 0);
    }

    /** The started fragment's setFragmentResult reaches onFragmentResult here when it is popped. */
    public void startForResult(ISupportFragment toFragment, int requestCode) {
        TransactionDelegate.start(this, toFragment, STANDARD, requestCode, false, 0, 0, 0, 0);
    }

    /** Starts toFragment and removes this one. */
    public void startWithPop(ISupportFragment toFragment) {
        TransactionDelegate.start(this, toFragment, STANDARD, TransactionDelegate.NO_REQUEST, true, 0, 0, 0, 0);
    }

    /** Pops the shown top of this fragment's stack (roots stay). */
    public void pop() {
        TransactionDelegate.pop(getFragmentManager());
    }

    /** Pops everything above the last fragment of the class (and that one too when inclusive). */
    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        TransactionDelegate.popTo(getFragmentManager(), targetFragmentClass, includeTargetFragment);
    }

    public ISupportFragment getTopFragment() {
        return SupportHelper.getTopFragment(getFragmentManager());
    }

    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return SupportHelper.findFragment(getFragmentManager(), fragmentClass);
    }
}
