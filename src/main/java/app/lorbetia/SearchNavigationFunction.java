package app.lorbetia;

/**
 * Zero-argument callback that opens the meeting history screen without the flag set.
 */
public final class SearchNavigationFunction extends r.k.c.h implements r.k.b.a_2 {

    @Override
    public final Object a() {
        this.fragment.navigateTo(MeetingHistoryFragment.class, false);
        return r.i.a;
    }

    public SearchNavigationFunction(LorbeTiaFragment fragment) {
        super(0);
        this.fragment = fragment;
    }
    public final LorbeTiaFragment fragment;
}
