/*
 * Provides the common base for the app's Fragmentation fragments: it inflates the subclass layout,
 * wires lifecycle hooks and opens other fragments. onCreateView inflates getLayoutId and sets
 * adjust-resize soft input, then onViewCreated calls setupViews followed by
 * onStatusDependentEvent. Between onStart and onStop the fragment is registered on the
 * activity-scoped EventBus for ReloadEvent and LocaleConfig. Navigation helpers post a
 * transaction, with animations chosen by createTransaction, to a Handler. Web helpers resolve
 * their options through Kotlin-style default bitmasks, build a WebViewFragment and its arguments
 * bundle in Companion.newInstance, and then either push it or post it to the activity as a
 * TransitionState, while onFragmentResult passes results to callbacks registered in
 * ErrorCodeRegistry.
 */
package app.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.ui.bottombar.TransitionState;
import app.locale.LocaleConfig;
import app.login.ui.ErrorCodeRegistry;
import app.login.ui.ReloadEvent;

import com.prirarix.servicebao.R;
import com.prirarix.servicebao.web.WebRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;
import me.yokeyword.fragmentation.ExtraTransaction;
import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses supply getLayoutId and setupViews. They may override onStatusDependentEvent,
 * onLanguageChangeEvent, onVisible, onInvisible and clearCachedViews.
 */
public abstract class BaseFragment extends SupportFragment {
    /**
     * The single Companion, passed as the first argument of Companion.newInstance.
     */
    public static final Companion companion = new Companion(null);

    /**
     * Bit 4 of mask replaces flag with 1 before navigateFragment is called, and marker is ignored.
     * pushFragment passes flag 0 with mask 4, so start receives 1.
     */
    public static void navigateFragmentDefault(BaseFragment fragment, ISupportFragment target, AnimDirection direction,
                                               int flag, int mask, Object marker) {
        if ((mask & 4) != 0) {
            flag = 1;
        }

        fragment.navigateFragment(target, direction, flag);
    }


    /**
     * Bits 2, 4 and 8 of flag reset mode to NO_TITLE, title to null and extraLinkList to an empty
     * list. marker is ignored.
     */
    public static void openWebPageDefault(BaseFragment fragment, WebRequest request,
                                          WebViewFragment.TitleMode mode, String title,
                                          List extraLinkList, int flag, Object marker) {
        if ((flag & 2) != 0) {
            mode = WebViewFragment.TitleMode.NO_TITLE;
        }

        if ((flag & 4) != 0) {
            title = null;
        }

        if ((flag & 8) != 0) {
            extraLinkList = CollectionsKt.emptyList();
        }

        Objects.requireNonNull(fragment);
        if (request == null) {
            Intrinsics.checkNotNullParameter(request, "webLinkRequest");
            throw null;
        } else if (mode == null) {
            Intrinsics.checkNotNullParameter(mode, "titleType");
            throw null;
        } else if (extraLinkList == null) {
            Intrinsics.checkNotNullParameter(extraLinkList, "extraLinkList");
            throw null;
        } else {
            // Mask 104 is 8 + 32 + 64: back is forced to true, help to false and post to true,
            // while close keeps the true passed here. The page therefore opens with back and close
            // buttons and DIRECT_BACK_FRAGMENT handling, posted to the activity as a
            // TransitionState.
            openWebFragment(fragment, request, mode,
                    title, false, true, false,
                    false, WebViewFragment.BackHandling.DIRECT_BACK_FRAGMENT,
                    extraLinkList, 104, null);
        }
    }

    public static void openWebFragment(BaseFragment fragment, WebRequest request,
                                       WebViewFragment.TitleMode titleType, String title,
                                       boolean showBack, boolean showClose, boolean showHelp,
                                       boolean postToActivity, WebViewFragment.BackHandling backType,
                                       List extraLinkList, int mask, Object marker) {
        // Each set mask bit replaces its argument with a default: 2 gives NO_TITLE, 4 a null
        // title, 8 back true, 0x10 close false, 0x20 help false, 0x40 post true, 0x80
        // BACK_BY_URL_HANDLE and 0x100 a new empty list. Unset bits keep the caller's arguments,
        // and those must then pass the null checks below.
        WebViewFragment.TitleMode mode = (mask & 2) != 0 ? WebViewFragment.TitleMode.NO_TITLE : titleType;
        String customTitle = (mask & 4) != 0 ? null : title;
        boolean back = (mask & 8) != 0 ? true : showBack;
        boolean close = (mask & 0x10) != 0 ? false : showClose;
        boolean help = (mask & 0x20) != 0 ? false : showHelp;
        boolean post = (mask & 0x40) != 0 ? true : postToActivity;
        WebViewFragment.BackHandling backHandling = (mask & 0x80) != 0 ? WebViewFragment.BackHandling.BACK_BY_URL_HANDLE : backType;
        List links = (mask & 0x100) != 0 ? new ArrayList<>() : extraLinkList;
        // Objects.requireNonNull throws NullPointerException for a null fragment before any
        // argument is checked.
        Objects.requireNonNull(fragment);
        if (request == null) {
            Intrinsics.checkNotNullParameter(request, "weblinkRequest");
            throw null;
        } else if (mode == null) {
            Intrinsics.checkNotNullParameter(mode, "titleType");
            throw null;
        } else if (backHandling == null) {
            Intrinsics.checkNotNullParameter(backHandling, "backType");
            throw null;
        } else if (links == null) {
            Intrinsics.checkNotNullParameter(links, "extraLinkList");
            throw null;
        }
        // Mask 64 makes newInstance set reloadOnLanguageChange to true, so the false passed beside
        // it is never used. The other values go in exactly as resolved above.
        WebViewFragment webFragment = Companion.newInstance(companion, request, mode, customTitle, back, close, help,
                false, backHandling, links, 64);
        // With post set, the new fragment goes to the activity-scoped bus wrapped in
        // TransitionState, for whatever handles that event. Otherwise this fragment pushes it
        // itself.
        if (post) {
            EventBusActivityScope.getDefault(fragment.getActivity()).post(new TransitionState(webFragment));
        } else {
            fragment.pushFragment(webFragment);
        }
    }

    public final void openWebWithTitleKey(WebRequest request, String titleKey) {
        if (request == null) {
            Intrinsics.checkNotNullParameter(request, "webLinkRequest");
            throw null;
        }
        // Mask 504 is 8 + 16 + 32 + 64 + 128 + 256: back true, close false, help false, post true,
        // BACK_BY_URL_HANDLE and a new empty link list. That is why a null backType and a null
        // link list are accepted here. Only the title mode and the title key come from the caller.
        openWebFragment(this, request, WebViewFragment.TitleMode.SHOW_CUSTOM_TILE_WITH_KEY, titleKey,
                false, false, false, false, null, null, 504, null);
    }

    public final void openWebWithTitleType(WebRequest request, WebViewFragment.TitleMode titleType, String title) {
        if (request == null) {
            Intrinsics.checkNotNullParameter(request, "webLinkRequest");
            throw null;
        }
        if (titleType == null) {
            Intrinsics.checkNotNullParameter(titleType, "titleType");
            throw null;
        }
        // Uses the same mask 504 as openWebWithTitleKey, but with the caller's title mode instead
        // of the custom-key mode.
        openWebFragment(this, request, titleType, title, false, false, false, false, null, null, 504, null);
    }

    public static void openWebWithTitleTypeDefault(BaseFragment fragment,
                                                   WebRequest weblinkRequest,
                                                   WebViewFragment.TitleMode titleType,
                                                   String title, int mask, Object marker) {
        // Bits 2 and 4 of mask reset titleType to NO_TITLE and title to null. marker is ignored.
        if ((mask & 2) != 0) {
            titleType = WebViewFragment.TitleMode.NO_TITLE;
        }

        if ((mask & 4) != 0) {
            title = null;
        }

        fragment.openWebWithTitleType(weblinkRequest, titleType, title);
    }


    /**
     * The transaction is posted with zero delay to a Handler on the calling thread's looper, so it
     * starts only after the current message, such as a click or a lifecycle callback, has
     * finished. target is passed through without a check.
     */
    public final void navigateFragment(final ISupportFragment target, final AnimDirection move, final int options) {
        if (move == null) {
            Intrinsics.checkNotNullParameter(move, "move");
            throw null;
        }
        Handler handler = new Handler();
        Runnable run = new Runnable() {
            @Override
            public final void run() {
                ExtraTransaction transaction = BaseFragment.createTransaction(BaseFragment.this, move);
                transaction.start(target, options);
            }
        };
        handler.postDelayed(run, 0L);
    }

    public final void navigateFragmentAt(final ISupportFragment target, final int anchorId, final AnimDirection move) {
        if (move == null) {
            Intrinsics.checkNotNullParameter(move, "move");
            throw null;
        } else {
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // Fragmentation hands anchorId to the started fragment as the request code,
                    // and it comes back in onFragmentResult.
                    ExtraTransaction transaction = BaseFragment.createTransaction(BaseFragment.this, move);
                    transaction.startForResult(target, anchorId);
                }
            }, 0L);
        }
    }

    public void pushFragment(ISupportFragment target) {
        navigateFragmentDefault(this, target,
                AnimDirection.HORIZONTAL_FROM_RIGHT,
                0, 4, null);
    }

    /**
     * Behaves like navigateFragmentAt with the direction fixed to HORIZONTAL_FROM_RIGHT.
     */
    public void showFragmentAt(final ISupportFragment target, final int anchorId) {
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                BaseFragment.createTransaction(BaseFragment.this, AnimDirection.HORIZONTAL_FROM_RIGHT).startForResult(target, anchorId);
            }
        }, 0L);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflater == null) {
            Intrinsics.checkNotNullParameter(inflater, "inflater");
            throw null;
        } else {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            View view = inflater.inflate(this.getLayoutId(), container, false);
            // SOFT_INPUT_ADJUST_RESIZE makes the layout shrink when the keyboard shows.
            this.adjustSoftInput();
            return view;
        }
    }

    public abstract int getLayoutId();

    /**
     * Does nothing when the fragment is detached or the activity has no window.
     */
    public void adjustSoftInput() {
        Activity activity = this.getActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(view, "view");
            throw null;
        } else {
            super.onViewCreated(view, savedInstanceState);
            // setupViews runs first, and then the reload handler is called directly with a fresh
            // ReloadEvent. Subclass reload logic therefore runs once on every view creation as
            // well as for posted events.
            this.setupViews();
            onStatusDependentEvent(new ReloadEvent());
        }
    }

    public abstract void setupViews();

    /**
     * The base handlers only reject null. Subclasses override them and receive events while
     * registered between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStatusDependentEvent(ReloadEvent event) {
        if (event == null) {
            Intrinsics.checkNotNullParameter(event, "event");
            throw null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLanguageChangeEvent(LocaleConfig event) {
        if (event == null) {
            Intrinsics.checkNotNullParameter(event, "event");
            throw null;
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        onVisible();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        onInvisible();
    }

    /**
     * Runs each time the fragment becomes visible to the user.
     */
    public void onVisible() {
    }

    /**
     * Runs each time the fragment stops being visible to the user.
     */
    public void onInvisible() {
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Hands the result to the callback registered for this request code
        Iterator<Integer> iterator = ErrorCodeRegistry.errorCodes.iterator();

        // Every matching registered code invokes the callback. If the registry lists a code twice,
        // the callback runs twice.
        while (iterator.hasNext()) {
            int code = iterator.next();
            if (code == requestCode) {
                // The callback is looked up in ErrorCodeRegistry.callbacks by request code. It
                // receives true only for RESULT_OK; any other result code, RESULT_CANCELED
                // included, gives false.
                Function1<Boolean, Unit> callback = ErrorCodeRegistry.callbacks.get(requestCode);
                if (callback != null) {
                    callback.invoke(resultCode == Activity.RESULT_OK);
                }
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // getActivity must be non-null here. This is the same scoped bus on which BaseActivity
        // posts LocaleConfig.
        EventBusActivityScope.getDefault(this.getActivity()).register(this);
    }

    @Override
    public void onStop() {
        // Unregistering before super.onStop mirrors onStart and keeps events from reaching a
        // fragment that is stopping.
        EventBusActivityScope.getDefault(this.getActivity()).unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hook called once the view is gone, so subclasses can drop their view references. The
        // base version does nothing.
        this.clearCachedViews();
    }

    public void clearCachedViews() {
    }

    /**
     * Picks the four custom animations for the transaction by direction. A null move throws
     * NullPointerException at the switch. The message strings only label the not-null check.
     */
    public static final ExtraTransaction createTransaction(BaseFragment fragment, AnimDirection move) {
        Objects.requireNonNull(fragment);
        ExtraTransaction transaction;
        String message;
        switch (move) {
            case VERTICAL_FROM_DOWN: {
                transaction = fragment.extraTransaction();
                transaction.setCustomAnimations(
                        R.anim.slide_in_up,
                        R.anim.no_change,
                        R.anim.no_change,
                        R.anim.slide_in_down);
                message = "extraTransaction().setCu\u2026ge, R.anim.slide_in_down)";
                break;
            }
            case HORIZONTAL_FROM_RIGHT: {
                transaction = fragment.extraTransaction();
                transaction.setCustomAnimations(
                        R.anim.h_fragment_enter,
                        R.anim.h_fragment_pop_exit,
                        R.anim.h_fragment_pop_enter,
                        R.anim.h_fragment_exit);
                message = "extraTransaction().setCu\u2026, R.anim.h_fragment_exit)";
                break;
            }
            default:
                // No AnimDirection constant reaches this branch.
                throw new NoWhenBranchMatchedException();
        }

        Intrinsics.checkExpressionValueIsNotNull(transaction, message);
        return transaction;
    }


    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }


        /**
         * Uses the same bit meanings as openWebFragment, except that bit 64 sets
         * reloadOnLanguageChange to true; companion is unused. The resolved values go into the
         * arguments bundle under fixed keys, with the title mode and the back handling stored as
         * their getType codes.
         */
        public static WebViewFragment newInstance(BaseFragment.Companion companion, WebRequest request,
                                                  WebViewFragment.TitleMode titleType, String title,
                                                  boolean showBack, boolean showClose, boolean showHelp,
                                                  boolean reloadOnLanguageChange, WebViewFragment.BackHandling backType,
                                                  List extraLinkList, int mask) {
            if ((mask & 2) != 0) {
                titleType = WebViewFragment.TitleMode.NO_TITLE;
            }

            if ((mask & 4) != 0) {
                title = null;
            }

            if ((mask & 8) != 0) {
                showBack = true;
            }

            if ((mask & 16) != 0) {
                showClose = false;
            }

            if ((mask & 32) != 0) {
                showHelp = false;
            }

            if ((mask & 64) != 0) {
                reloadOnLanguageChange = true;
            }

            if ((mask & 128) != 0) {
                backType = WebViewFragment.BackHandling.BACK_BY_URL_HANDLE;
            }

            if ((mask & 256) != 0) {
                extraLinkList = new ArrayList();
            }

            if (request == null) {
                Intrinsics.checkNotNullParameter(request, "weblinkRequest");
                throw null;
            } else if (titleType == null) {
                Intrinsics.checkNotNullParameter(titleType, "titleType");
                throw null;
            } else if (backType == null) {
                Intrinsics.checkNotNullParameter(backType, "backType");
                throw null;
            } else if (extraLinkList == null) {
                Intrinsics.checkNotNullParameter(extraLinkList, "extraLinkList");
                throw null;
            } else {
                WebViewFragment.Companion webViewCompanion = WebViewFragment.Companion;
                Bundle bundle = new Bundle();
                bundle.putParcelable("BUNDLE_KEY_WEBVIEW_URL_OBJECT", request);
                bundle.putInt("BUNDLE_KEY_WEBVIEW_SHOW_CUSTOM_TITLE_TYPE", titleType.getType());
                bundle.putBoolean("WEBVIEW_BACK_BUTTON", showBack);
                bundle.putBoolean("WEBVIEW_CLOSE_BUTTON", showClose);
                bundle.putBoolean("WEBVIEW_HELP_BUTTON", showHelp);
                bundle.putString("BUNDLE_KEY_WEBVIEW_SHOW_CUSTOM_TITLE", title);
                bundle.putBoolean("BUNDLE_KEY_WEBVIEW_RELOAD_CHANGE_LANGUAGE", reloadOnLanguageChange);
                bundle.putInt("BUNDLE_KEY_WEBVIEW_BACK_HANDLING", backType.getType());
                // putStringArrayList needs an ArrayList, so the links are copied into a new one.
                // The raw List is not checked to hold only Strings.
                ArrayList links = new ArrayList<>();
                links.addAll(extraLinkList);
                bundle.putStringArrayList("BUNDLE_KEY_WEBVIEW_EXTRA_LINK", links);
                Objects.requireNonNull(webViewCompanion);
                WebViewFragment fragment = new WebViewFragment();
                fragment.setArguments(bundle);
                return fragment;
            }
        }
    }

    public enum AnimDirection {
        VERTICAL_FROM_DOWN, HORIZONTAL_FROM_RIGHT
    }
}
