/*
 * Stand-in for Fragmentation (me.yokeyword:fragmentation), class ExtraTransaction.
 * The library is not served here; this is own code covering only what the app calls.
 */
package me.yokeyword.fragmentation;

/** A start with custom animations, made by SupportFragment.extraTransaction(). */
public final class ExtraTransaction {
    private final SupportFragment mFrom;
    private int mEnter;
    private int mExit;
    private int mPopEnter;
    private int mPopExit;

    ExtraTransaction(SupportFragment from) {
        mFrom = from;
    }

    /**
     * Animation resources (0 = none): enter = started fragment comes in, exit = current one leaves,
     * popEnter = current one comes back on pop, popExit = started fragment leaves on pop.
     */
    public ExtraTransaction setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
        mEnter = enter;
        mExit = exit;
        mPopEnter = popEnter;
        mPopExit = popExit;
        return this;
    }

    public void start(ISupportFragment toFragment) {
        start(toFragment, ISupportFragment.STANDARD);
    }

    public void start(ISupportFragment toFragment, int launchMode) {
        TransactionDelegate.start(mFrom, toFragment, launchMode, TransactionDelegate.NO_REQUEST, false,
                mEnter, mExit, mPopEnter, mPopExit);
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        TransactionDelegate.start(mFrom, toFragment, ISupportFragment.STANDARD, requestCode, false,
                mEnter, mExit, mPopEnter, mPopExit);
    }

    public void startWithPop(ISupportFragment toFragment) {
        TransactionDelegate.start(mFrom, toFragment, ISupportFragment.STANDARD, TransactionDelegate.NO_REQUEST, true,
                mEnter, mExit, mPopEnter, mPopExit);
    }
}
