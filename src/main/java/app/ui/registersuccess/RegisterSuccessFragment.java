/*
 * Success screen that fills its toolbar title, thank text, success text and start button label
 * from text keys. These come from a SuccessImpl parcelable stored under SUCCESS_IMPL_KEY. Tapping
 * the start button runs onContinueClick, which does nothing unless the caller replaces it. Views
 * are looked up through findCachedView and kept in a map that is cleared when the view is
 * destroyed.
 */
package app.ui.registersuccess;

import app.adapter.BaseFragment;
import app.util.ViewUtils;

import android.os.Bundle;
import android.support.design.button.MaterialButton;
import android.view.View;
import android.widget.Button;

import com.prirarix.servicebao.R;
import com.prirarix.servicebao.common.SuccessImpl;
import com.prirarix.servicebao.widget.AppToolbar;
import com.prirarix.servicebao.widget.TextView;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RegisterSuccessFragment extends BaseFragment {
    public HashMap viewCache;
    /**
     * Read when the button is clicked, not when the listener is set, so a replacement assigned
     * after setupViews still takes effect.
     */
    public Function0<Unit> onContinueClick = EmptyContinueAction.INSTANCE;

    @Override
    public boolean onBackPressedSupport() {
        // Returning true consumes the back press, so the back key does not leave this screen.
        return true;
    }

    @Override
    public void setupViews() {
        Bundle arguments = getArguments();
        // Without arguments or the parcelable, the texts stay as the layout sets them, but the
        // click listener below is still attached.
        SuccessImpl success = arguments != null ? (SuccessImpl) arguments.getParcelable("SUCCESS_IMPL_KEY") : null;
        if (success != null) {
            AppToolbar toolbar = (AppToolbar) findCachedView(R.id.toolbar);
            if (toolbar != null) {
                toolbar.setTitleKey(success.getToolbarTitle());
            }
            TextView tvThank = (TextView) findCachedView(R.id.tvThank);
            if (tvThank != null) {
                tvThank.setTextFromKey(success.getThankText());
            }
            TextView tvSuccess = (TextView) findCachedView(R.id.tvSuccess);
            if (tvSuccess != null) {
                tvSuccess.setTextFromKey(success.getSuccessText());
            }
            MaterialButton startButton = (MaterialButton) findCachedView(R.id.btnStart);
            if (startButton != null) {
                ViewUtils.INSTANCE.setButtonTextFromKey(startButton, success.getButtonText());
            }
        }
        Button btnStart = (MaterialButton) findCachedView(R.id.btnStart);
        if (btnStart != null) {
            btnStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    RegisterSuccessFragment.this.onContinueClick.invoke();
                }
            });
        }
    }

    public static final class EmptyContinueAction extends Lambda implements Function0 {
        public static final EmptyContinueAction INSTANCE = new EmptyContinueAction();

        @Override
        public Object invoke() {
            return Unit.INSTANCE;
        }

        public EmptyContinueAction() {
            super(0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_register_success;
    }

    /**
     * Caches each lookup by id. A cached null is looked up again on the next call. Returns null
     * without caching when the fragment has no view.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after the view is destroyed keeps later lookups from returning views of the old
        // hierarchy.
        clearCachedViews();
    }

    @Override
    public void clearCachedViews() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
