package app.ui.bottombar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import app.adapter.BaseFragment;
import app.adapter.WebViewFragment;
import app.dashboard.DashboardFragment;
import app.dashboard.state.DashboardStep;
import app.locale.LocaleConfig;
import app.login.ui.ErrorCodeRegistry;
import app.login.ui.LoginFragment;
import app.settings.ProfileFragment;
import app.transactionrecord.TransitionRecordFragment;
import app.ui.tab.TabItemView;
import app.util.ViewUtils;
import app.web.WebUrls;
import app.webview.BottomBarDefaults;

import com.prirarix.servicebao.R;
import com.prirarix.servicebao.widget.bottombar.BottomBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.yokeyword.fragmentation.ISupportFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home screen host: five tab fragments in tab_container (home, records, customer service, about
 * us, profile) switched by the bottom bar, and the place where the pages the tabs ask for on the
 * activity bus are started, full screen above the tabs.
 */
public final class BottomBarFragment extends BaseFragment {
    /**
     * The tab fragments by bar position; BottomBarTabListener shows and hides them.
     */
    public final List<ISupportFragment> tabs = new ArrayList<>();
    public HashMap<Integer, View> viewCache;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bottom_bar;
    }

    @Override
    public void setupViews() {
        // If setupViews runs again on this instance, the tabs already in the list are reused, not
        // added twice.
        if (tabs.isEmpty()) {
            List<Fragment> restored = getChildFragmentManager().getFragments();
            // An empty child manager means a first start. Otherwise the system restored the
            // children, and new tabs would be stacked on top of them.
            if (restored.isEmpty()) {
                tabs.add(new DashboardFragment());
                // The list order is the bar order, because BottomBarTabListener picks tabs by
                // position.
                tabs.add(new TransitionRecordFragment());
                // Customer service and about us are web pages titled like their tabs, without a back arrow.
                tabs.add(BaseFragment.Companion.newInstance(companion, WebUrls.robotH5Page, WebViewFragment.TitleMode.SHOW_CUSTOM_TILE_WITH_KEY,
                        BottomBarDefaults.defaultEntries.get(WebUrls.robotH5Page.getLink()), false, false, false, true,
                        WebViewFragment.BackHandling.BACK_BY_URL_HANDLE, new ArrayList(), 0));
                tabs.add(BaseFragment.Companion.newInstance(companion, WebUrls.introductionPage, WebViewFragment.TitleMode.SHOW_CUSTOM_TILE_WITH_KEY,
                        "bottom_bar_about", false, false, false, true,
                        WebViewFragment.BackHandling.BACK_BY_URL_HANDLE, new ArrayList(), 0));
                tabs.add(new ProfileFragment());
                // Position 0 shows the home tab; the others are loaded hidden.
                loadMultipleRootFragment(R.id.tab_container, 0, tabs.toArray(new ISupportFragment[0]));
            } else {
                // After a restore the five roots come back first, in the order they were loaded.
                for (Fragment fragment : restored) {
                    // Capped at five, so any further child fragments are not taken as tabs.
                    if (fragment instanceof ISupportFragment && tabs.size() < 5) {
                        tabs.add((ISupportFragment) fragment);
                    }
                }
            }
        }

        BottomBar bottomBar = (BottomBar) findCachedViewById(R.id.bottomBar);
        // Items must be added in the same order as tabs, since a selection is matched by position.
        bottomBar.addItem(new TabItemView(getContext(), R.drawable.tab_home, "bottom_bar_home"))
                .addItem(new TabItemView(getContext(), R.drawable.tab_record, "bottom_bar_record"))
                .addItem(new TabItemView(getContext(), R.drawable.tab_cs, "bottom_bar_cs"))
                .addItem(new TabItemView(getContext(), R.drawable.tab_about, "bottom_bar_about"))
                .addItem(new TabItemView(getContext(), R.drawable.tab_profile, "bottom_bar_profile"));
        bottomBar.setOnTabSelectedListener(new BottomBarTabListener(this));
    }

    /**
     * A page asked for by a tab (web pages, details, login from the dashboard) is started above
     * this fragment with the transition it names.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTransitionState(TransitionState state) {
        // Started from this fragment rather than the tab, so the page covers the bottom bar too.
        createTransaction(this, state.transition).start(state.fragment);
    }

    /**
     * ViewUtils.requestCustomerCheck asks for a customer login: the login screen opens for
     * customers only, and its result comes back under the same code to onFragmentResult, which runs
     * the waiting callback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCustomerLoginRequest(ErrorCodeRegistry request) {
        LoginFragment loginFragment = new LoginFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("LOGIN_SOURCE", DashboardStep.REQUEST_CUSTOMER_LOGIN_ONLY);
        bundle.putBoolean("BUNDLE_KEY_FORCE_LOGIN", false);
        loginFragment.setArguments(bundle);
        // The result comes back to onFragmentResult under request.code; the login slides up from
        // below.
        navigateFragmentAt(loginFragment, request.code, AnimDirection.VERTICAL_FROM_DOWN);
    }

    @Override
    public void onLanguageChangeEvent(LocaleConfig event) {
        super.onLanguageChangeEvent(event);
        View bottomBar = findCachedViewById(R.id.bottomBar);
        if (bottomBar != null) {
            // Only the bar's labels are refreshed here; the tab fragments handle the language
            // event themselves.
            ViewUtils.INSTANCE.releaseViews(bottomBar);
        }
    }

    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void clearCachedViews() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}
