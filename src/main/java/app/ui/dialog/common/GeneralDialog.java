/*
 * Builds a message dialog with one or two buttons. DialogFactory wraps a throwable's message, an
 * API error code, a plain message or a coming-soon title into a GeneralDialog with a single OK
 * action. onCreateView fixes behaviour, animations and layout. setUiBeforShow then sets the
 * message and picks the button layout from which ActionItems are present. bindButton labels each
 * button either literally or from a language key, and runs the item's action before dismissing.
 */
package app.ui.dialog.common;

import android.content.Context;
import android.view.View;

import com.prirarix.servicebao.R;
import com.prirarix.servicebao.network.base.BaseAPIResponse;
import com.prirarix.servicebao.widget.TextView;

import java.util.Arrays;

import app.preference.PreferenceHelper;
import app.util.ViewUtils;
import com.flyco.animation.FadeEnter.FadeEnter;
import com.flyco.animation.FadeExit.FadeExit;
import com.flyco.dialog.widget.base.BaseDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class GeneralDialog extends BaseDialog<GeneralDialog> {

    /**
     * True shows message as given; false treats it as a key for TextView.setTextFromKey.
     */
    public final boolean directString;
    public final ActionItem positiveAction;
    public final ActionItem negativeAction;
    public final String message;

    /**
     * Label and click callback for one button; directString picks literal text over key lookup,
     * and equality covers all three fields.
     */
    public static final class ActionItem {
        public final boolean directString;
        public final Function0<Unit> action;
        public final String keyString;

        public ActionItem(String keyString, Function0<Unit> action, boolean directString) {
            if (keyString == null) {
                Intrinsics.checkNotNullParameter(keyString, "keyString");
                throw null;
            }
            if (action == null) {
                Intrinsics.checkNotNullParameter(action, "action");
                throw null;
            }
            this.keyString = keyString;
            this.action = action;
            this.directString = directString;
        }

        /**
         * Mask bit 2 replaces the action with DefaultAction. Bit 4 forces a key lookup.
         */
        public ActionItem(String keyString, Function0 action, boolean directString, int mask) {
            // Example: mask 6 yields DefaultAction and a key lookup, whatever action and
            // directString were passed.
            this(keyString, (mask & 2) != 0 ? DefaultAction.INSTANCE : action, (mask & 4) != 0 ? false : directString);
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof ActionItem) {
                    ActionItem other = (ActionItem) o;
                    if (Intrinsics.areEqual(keyString, other.keyString) && Intrinsics.areEqual(action, other.action) && directString == other.directString) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Combines the same three fields that equals compares, so equal items hash alike.
            int result = (keyString != null ? keyString.hashCode() : 0) * 31;
            result = (result + (action != null ? action.hashCode() : 0)) * 31;
            return result + (directString ? 1 : 0);
        }

        @Override
        public String toString() {
            return "ActionItem(keyString=" + keyString + ", action=" + action
                    + ", directString=" + directString + ")";
        }


        public static final class DefaultAction extends Lambda<Unit> implements Function0<Unit> {
            public static final DefaultAction INSTANCE = new DefaultAction();

            public DefaultAction() {
                super(0);
            }

            @Override public Unit invoke() {
                return Unit.INSTANCE;
            }
        }
    }

    public static final class DialogFactory {

        public final GeneralDialog fromThrowable(Context context, Throwable error) {
            String errorMessage = error.getMessage();
            // Mask 16 drops the negative action, leaving only the OK button; a throwable with no
            // message gives empty text.
            return new GeneralDialog(
                    context, errorMessage != null ? errorMessage : "", true,
                    createAction(DismissAction.INSTANCE),
                    null, 16);
        }

        public final GeneralDialog fromResponse(Context context, BaseAPIResponse response) {
            // If the response code is null, the message is null and no text is set in setUiBeforShow().
            String responseCode = response.getResponseCode();
            // ViewUtils.getErrorMessage turns the code into display text before it reaches the
            // dialog, and directString true shows that text as is.
            return new GeneralDialog(context,
                    responseCode != null ? ViewUtils.INSTANCE.getErrorMessage(responseCode) : null,
                    true, createAction(DismissAction.INSTANCE), null, 16);
        }

        public final GeneralDialog fromMessage(Context context, String message) {
            return new GeneralDialog(context, message,
                    true, createAction(DismissAction.INSTANCE), null, 16);
        }

        /**
         * Wraps any callback as a button labelled through the OK key; the dialog still dismisses
         * after the callback runs.
         */
        public final ActionItem createAction(final Function0<Unit> action) {
            if (action == null) {
                Intrinsics.checkNotNullParameter(action, "action");
                throw null;
            }
            // The label is looked up from the "prirarix_ok" key, not used as literal text.
            return new ActionItem("prirarix_ok", action, false);
        }

        public final GeneralDialog fromComingSoon(Context context, String title) {
            // Both parts go through the language lookup, so title must be a key; the result reads
            // as the translated title followed by the coming-soon text in parentheses.
            String format = String.format("%s(%s)", Arrays.copyOf(new Object[]{PreferenceHelper.getInstance().getLanguageString(title), PreferenceHelper.getInstance().getLanguageString("prirarix_more_coming_soon")}, 2));
            Intrinsics.checkExpressionValueIsNotNull(format, "java.lang.String.format(format, *args)");
            // directString true stops the already translated text from being looked up again.
            return new GeneralDialog(context, format, true,
                    createAction(DismissAction.INSTANCE), null, 16);
        }

        public DialogFactory(DefaultConstructorMarker marker) {
        }

    }

    /**
     * Shared factory instance; callers reach fromMessage and the others through
     * GeneralDialog.Companion.
     */
    public static final DialogFactory Companion = new DialogFactory((DefaultConstructorMarker) null);

    public GeneralDialog(Context context, String message, boolean directString, ActionItem positiveAction, ActionItem negativeAction) {
        super(context);

        this.message = message;
        this.directString = directString;
        this.positiveAction = positiveAction;
        this.negativeAction = negativeAction;
    }

    /**
     * Mask bit 4 forces literal text, bit 8 drops the positive action and bit 16 the negative one.
     */
    public GeneralDialog(Context context, String message, boolean directString, ActionItem positiveAction, ActionItem negativeAction, int mask) {
        // Example: mask 16 nulls a passed negative action. Mask 24 leaves no actions, and
        // setUiBeforShow then binds a default OK that only dismisses.
        this(context, message, (mask & 4) != 0 ? true : directString, (mask & 8) != 0 ? null : positiveAction, (mask & 16) != 0 ? null : negativeAction);
    }

    @Override
    public View onCreateView() {
        // Taps outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        widthScale(0.84F);
        showAnim(new FadeEnter());
        dismissAnim(new FadeExit());
        View inflate = View.inflate(getContext(), R.layout.layout_general_dialog, null);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "View.inflate(context, R.\u2026out_general_dialog, null)");
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // A null message leaves the layout's own text in place.
        if (this.message != null) {
            if (this.directString) {
                TextView textView = (TextView) findViewById(R.id.message_text);
                if (textView != null) {
                    textView.setText(this.message);
                }
            } else {
                TextView textView2 = (TextView) findViewById(R.id.message_text);
                if (textView2 != null) {
                    textView2.setTextFromKey(this.message);
                }
            }
        }

        ActionItem actionItem = this.negativeAction;
        // Two-button case, which needs both actions: the negative goes on neg_button and the
        // positive on pos_button, with ly_padding made visible.
        if (actionItem != null) {
            View view = findViewById(R.id.ly_padding);
            Intrinsics.checkExpressionValueIsNotNull(view, "ly_padding");
            ViewUtils.INSTANCE.makeVisible(view);
            TextView textView3 = (TextView) findViewById(R.id.pos_button);
            Intrinsics.checkExpressionValueIsNotNull(textView3, "pos_button");
            ViewUtils.INSTANCE.makeVisible(textView3);
            TextView textView4 = (TextView) findViewById(R.id.neg_button);
            Intrinsics.checkExpressionValueIsNotNull(textView4, "neg_button");
            ViewUtils.INSTANCE.makeVisible(textView4);
            TextView textView5 = (TextView) findViewById(R.id.neg_button);
            Intrinsics.checkExpressionValueIsNotNull(textView5, "neg_button");
            bindButton(textView5, actionItem);
            if (this.positiveAction != null) {
                TextView textView6 = (TextView) findViewById(R.id.pos_button);
                Intrinsics.checkExpressionValueIsNotNull(textView6, "pos_button");
                bindButton(textView6, this.positiveAction);
                // Returning here skips the single-button setup below.
                return;
            }
        }

        // Reached with no negative action, or with a negative action but no positive one. In the
        // latter case neg_button, already bound above, is bound again below to the same negative
        // action.
        View view2 = findViewById(R.id.ly_padding);
        Intrinsics.checkExpressionValueIsNotNull(view2, "ly_padding");
        ViewUtils.INSTANCE.makeGone(view2);

        TextView textView7 = (TextView) findViewById(R.id.pos_button);
        Intrinsics.checkExpressionValueIsNotNull(textView7, "pos_button");
        ViewUtils.INSTANCE.makeGone(textView7);

        TextView textView8 = (TextView) findViewById(R.id.neg_button);
        Intrinsics.checkExpressionValueIsNotNull(textView8, "neg_button");
        ViewUtils.INSTANCE.makeVisible(textView8);

        // With one button, neg_button is reused for the positive action, else the negative one, or
        // for a default OK that dismisses.
        if (this.positiveAction != null) {
            TextView textView9 = (TextView) findViewById(R.id.neg_button);
            Intrinsics.checkExpressionValueIsNotNull(textView9, "neg_button");
            bindButton(textView9, this.positiveAction);
        } else {
            TextView textView10 = (TextView) findViewById(R.id.neg_button);
            Intrinsics.checkExpressionValueIsNotNull(textView10, "neg_button");
            bindButton(textView10, this.negativeAction != null ? this.negativeAction : new ActionItem("prirarix_ok", DismissAction.INSTANCE, false));
        }
    }

    /**
     * The label comes from keyString, literal or by key. A click runs the action and then
     * dismisses, so every button closes the dialog after its callback.
     */
    public final void bindButton(final TextView textView, final ActionItem actionItem) {
        if (!actionItem.directString) {
            textView.setTextFromKey(actionItem.keyString);
        } else {
            textView.setTextWithString(actionItem.keyString);
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                actionItem.action.invoke();
                GeneralDialog.this.dismiss();
            }
        });
    }
}
