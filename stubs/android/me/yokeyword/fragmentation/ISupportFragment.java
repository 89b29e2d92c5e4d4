/*
 * Stand-in for Fragmentation (me.yokeyword:fragmentation), interface ISupportFragment.
 * The library is not served here; this is own code covering only what the app calls.
 * Every ISupportFragment handed to the stand-in must be a SupportFragment.
 */
package me.yokeyword.fragmentation;

import android.os.Bundle;

/**
 * Has no SINGLETASK launch mode, which the library also offers.
 */
public interface ISupportFragment {
    /** Launch modes for start(fragment, launchMode). */
    int STANDARD = 0;
    /** Does not start a second fragment of the same class over the shown one; that one gets onNewBundle. */
    int SINGLETOP = 1;

    /** Result codes for setFragmentResult (same values as Activity.RESULT_*). */
    int RESULT_CANCELED = 0;
    int RESULT_OK = -1;

    ExtraTransaction extraTransaction();

    /** Called once per view, just before the first onSupportVisible. */
    void onLazyInitView(Bundle savedInstanceState);

    /** Called when the fragment becomes the one the user sees (resumed, shown, parent visible). */
    void onSupportVisible();

    /** Called when it stops being seen (paused, hidden, covered by a started fragment). */
    void onSupportInvisible();

    boolean isSupportVisible();

    /** SINGLETOP: receives the arguments of the fragment that was not started. */
    void onNewBundle(Bundle args);

    /** Sets the result handed to the starter's onFragmentResult when this fragment is popped. */
    void setFragmentResult(int resultCode, Bundle bundle);

    void onFragmentResult(int requestCode, int resultCode, Bundle data);

    /** Back key: return true when consumed. */
    boolean onBackPressedSupport();
}
