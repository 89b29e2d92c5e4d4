/*
 * Zero-argument Kotlin function that, when invoked, asks the fragment to pop back to
 * MeetingHistoryFragment, passing false, and returns Unit.
 */
package app.lorbetia;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ReturnToMeetingHistoryAction extends Lambda<Unit> implements Function0<Unit> {

    @Override
    public final Unit invoke() {
        this.fragment.popTo(MeetingHistoryFragment.class, false);
        return Unit.INSTANCE;
    }

    public ReturnToMeetingHistoryAction(LorbeTiaFragment fragment) {
        super(0);
        this.fragment = fragment;
    }
    public final LorbeTiaFragment fragment;
}
