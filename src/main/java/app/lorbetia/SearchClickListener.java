/*
 * Routes a click by the view's tag. A tag equal to the fragment's searchHint focuses etSearch; one
 * equal to closeHint empties etSearch and then refreshes the clear icon; any other tag, null
 * included, does nothing. SearchFocusListener sets the closeHint tag on ivClear when the field
 * gains focus.
 */
package app.lorbetia;

import android.view.View;
import android.widget.EditText;

import com.prirarix.servicebao.R;

import kotlin.jvm.internal.Intrinsics;

public final class SearchClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View it) {
        Intrinsics.checkExpressionValueIsNotNull(it, "it");
        if (Intrinsics.areEqual(it.getTag(), this.fragment.searchHint)) {
            EditText etSearch = (com.prirarix.servicebao.widget.EditText) this.fragment.findCachedView(R.id.etSearch);
            if (etSearch != null) {
                etSearch.requestFocus();
            }
        } else if (Intrinsics.areEqual(it.getTag(), this.fragment.closeHint)) {
            EditText etSearch = (com.prirarix.servicebao.widget.EditText) this.fragment.findCachedView(R.id.etSearch);
            if (etSearch != null) {
                etSearch.setText("");
            }
            this.fragment.updateSearchClearIcon();
        }
    }

    public SearchClickListener(LorbeTiaFragment fragment) {
        this.fragment = fragment;
    }
    public final LorbeTiaFragment fragment;
}
