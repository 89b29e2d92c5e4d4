/*
 * Stand-in for Fragmentation (me.yokeyword:fragmentation), class SupportActivity.
 * The library is not served here; this is own code covering only what the app calls.
 */
package me.yokeyword.fragmentation;

import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity {

    /** Adds the root fragment of the activity's stack into the container. */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        TransactionDelegate.loadRoot(getSupportFragmentManager(), containerId, toFragment);
    }

    public ISupportFragment getTopFragment() {
        return SupportHelper.getTopFragment(getSupportFragmentManager());
    }

    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return SupportHelper.findFragment(getSupportFragmentManager(), fragmentClass);
    }

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    /**
     * The shown fragment (its children first) may consume the back key; otherwise the top started
     * fragment is popped, and with only the root left the activity finishes.
     */
    public void onBackPressedSupport() {
        FragmentManager fm = getSupportFragmentManager();
        if (TransactionDelegate.dispatchBackPressed(fm)) {
            return;
        }
        SupportFragment top = TransactionDelegate.visibleTop(fm, 0);
        if (top != null && top.mStarted) {
            TransactionDelegate.popFragment(top, true);
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }
}
