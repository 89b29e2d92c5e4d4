/*
 * Shows a tabbed login screen whose pages and header controls depend on the DashboardStep passed
 * under LOGIN_SOURCE in the arguments. setupViews reads that source and the force-login flag, sets
 * up the close button and icon, fills a LoginPagerAdapter with customer and/or member login pages
 * that carry the same source, and binds the tabs. Event-bus subscribers handle the login result,
 * open a web view fragment and retitle the tabs on a language change; onStop then removes the
 * sticky login result. The loginSource and adapter fields set in setupViews are shared by these
 * handlers, and onLanguageChangeEvent throws if adapter is still unset.
 */
package app.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.ImageView;

import com.prirarix.servicebao.R;
import com.prirarix.servicebao.dashboard.HomeActivity;
import com.prirarix.servicebao.widget.TextView;
import com.prirarix.servicebao.widget.WrapContentHeightViewPager;

import app.adapter.BaseFragment;
import app.dashboard.state.DashboardStep;
import app.form.mode.DialogManager;
import app.locale.LocaleConfig;
import app.preference.LoginType;
import app.preference.PreferenceHelper;
import app.preference.SessionStore;
import app.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class LoginFragment extends BaseFragment {
    public static final Companion Companion = new Companion(null);

    /**
     * Argument key for the DashboardStep saying where the login was opened from; the child page
     * bundles use the same literal.
     */
    private static final String LOGIN_SOURCE = "LOGIN_SOURCE";
    /**
     * Argument flag; when true the close button is hidden and onBackPressedSupport returns true.
     */
    private static final String BUNDLE_KEY_FORCE_LOGIN = "BUNDLE_KEY_FORCE_LOGIN";

    public LoginPagerAdapter adapter;
    /**
     * setupViews overwrites this with the argument value, which is null when the arguments or the
     * key are missing, so the handlers must cope with null.
     */
    public DashboardStep loginSource = DashboardStep.ON_BOARDING;
    /**
     * Id-to-View cache for findCachedViewById, created on first use and emptied when the view is
     * destroyed.
     */
    public HashMap viewCache;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    public void setupViews() {
        Bundle arguments = getArguments();
        // This replaces the ON_BOARDING default even with null, so a missing key leaves
        // loginSource null rather than ON_BOARDING.
        this.loginSource = (DashboardStep) (arguments != null ? arguments.getSerializable(LOGIN_SOURCE) : null);
        DashboardStep source = this.loginSource;
        // a missing source is treated like the first step
        switch (source != null ? source.ordinal() : 0) {
            // First step: show the app icon and hide the close button, so the header offers no way
            // to close.
            case 0: {
                ImageView iconView = (ImageView) findCachedViewById(R.id.iv_icon);
                if (iconView != null) {
                    ViewUtils.INSTANCE.makeVisible(iconView);
                }
                ImageView closeView = (ImageView) findCachedViewById(R.id.iv_close);
                if (closeView != null) {
                    ViewUtils.INSTANCE.makeGone(closeView);
                }
                break;
            }
            // Every other known source shows a close button that cancels the login through
            // BackClickListener; ordinals above 5 leave both views untouched.
            case 1:
            case 2:
            case 3:
            case 4:
            case 5: {
                ImageView imageView = (ImageView) findCachedViewById(R.id.iv_close);
                if (imageView != null) {
                    ViewUtils.INSTANCE.makeVisible(imageView);
                }
                ImageView imageView2 = (ImageView) findCachedViewById(R.id.iv_close);
                if (imageView2 != null) {
                    imageView2.setOnClickListener(new BackClickListener(this));
                }
                ImageView imageView3 = (ImageView) findCachedViewById(R.id.iv_icon);
                if (imageView3 != null) {
                    ViewUtils.INSTANCE.makeGone(imageView3);
                }
                break;
            }
        }
        boolean forceLogin = false;
        Bundle arguments2 = getArguments();
        if (arguments2 != null) {
            forceLogin = arguments2.getBoolean(BUNDLE_KEY_FORCE_LOGIN, false);
        }
        // Runs after the switch so it overrides the close button made visible for sources 1 to 5.
        if (forceLogin) {
            ImageView closeView = (ImageView) findCachedViewById(R.id.iv_close);
            if (closeView != null) {
                ViewUtils.INSTANCE.makeGone(closeView);
            }
        }
        // checkExpressionValueIsNotNull throws if the pager is missing from the inflated layout.
        WrapContentHeightViewPager viewpager = (WrapContentHeightViewPager) findCachedViewById(R.id.viewpager);
        Intrinsics.checkExpressionValueIsNotNull(viewpager, "viewpager");
        FragmentManager childFragmentManager = getChildFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(childFragmentManager, "childFragmentManager");
        // Each run of setupViews gets a fresh adapter, so pages from an earlier run are not added
        // twice.
        this.adapter = new LoginPagerAdapter(childFragmentManager);
        switch (this.loginSource != null ? this.loginSource.ordinal() : 0) {
            // The first step gets two tabs, customer at position 0 and member at position 1, and
            // each page gets the source in a bundle of its own.
            case 0: {
                LoginPagerAdapter pagerAdapter = this.adapter;
                if (pagerAdapter != null) {
                    DashboardStep step = this.loginSource;
                    CustomerLoginFragment customerLoginFragment = new CustomerLoginFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("LOGIN_SOURCE", step);
                    customerLoginFragment.setArguments(bundle);
                    String customerTitle = PreferenceHelper.getInstance().getLanguageString("prirarix_login_tab_customer");
                    Intrinsics.checkExpressionValueIsNotNull(customerTitle, "AppPreference.getInstanc\u2026ocom_login_tab_customer\")");
                    pagerAdapter.addPage(customerLoginFragment, customerTitle);
                    LoginPagerAdapter pagerAdapter2 = this.adapter;
                    if (pagerAdapter2 != null) {
                        DashboardStep step2 = this.loginSource;
                        MemberLoginFragment memberLoginFragment = new MemberLoginFragment();
                        Bundle bundle2 = new Bundle();
                        bundle2.putSerializable("LOGIN_SOURCE", step2);
                        memberLoginFragment.setArguments(bundle2);
                        String memberTitle = PreferenceHelper.getInstance().getLanguageString("prirarix_login_tab_member");
                        Intrinsics.checkExpressionValueIsNotNull(memberTitle, "AppPreference.getInstanc\u2026\"prirarix_login_tab_member\")");
                        pagerAdapter2.addPage(memberLoginFragment, memberTitle);
                        break;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
            }
            // Sources 1 and 2 get a single member tab.
            case 1:
            case 2: {
                LoginPagerAdapter pagerAdapter = this.adapter;
                if (pagerAdapter != null) {
                    DashboardStep step = this.loginSource;
                    MemberLoginFragment memberLoginFragment = new MemberLoginFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("LOGIN_SOURCE", step);
                    memberLoginFragment.setArguments(bundle);
                    String memberTitle = PreferenceHelper.getInstance().getLanguageString("prirarix_login_tab_member");
                    Intrinsics.checkExpressionValueIsNotNull(memberTitle, "AppPreference.getInstanc\u2026\"prirarix_login_tab_member\")");
                    pagerAdapter.addPage(memberLoginFragment, memberTitle);
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
            }
            // Sources 3 to 5 get a single customer tab; for source 4 this leaves fragments =
            // [CustomerLoginFragment] and titles = [customer title].
            case 3:
            case 4:
            case 5: {
                LoginPagerAdapter pagerAdapter = this.adapter;
                if (pagerAdapter != null) {
                    DashboardStep step = this.loginSource;
                    CustomerLoginFragment customerLoginFragment = new CustomerLoginFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("LOGIN_SOURCE", step);
                    customerLoginFragment.setArguments(bundle);
                    String customerTitle = PreferenceHelper.getInstance().getLanguageString("prirarix_login_tab_customer");
                    Intrinsics.checkExpressionValueIsNotNull(customerTitle, "AppPreference.getInstanc\u2026ocom_login_tab_customer\")");
                    pagerAdapter.addPage(customerLoginFragment, customerTitle);
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
            }
        }
        // The customer message is shown only for REQUEST_CUSTOMER_LOGIN_ONLY and hidden for every
        // other source, null included.
        if (this.loginSource == DashboardStep.REQUEST_CUSTOMER_LOGIN_ONLY) {
            TextView textView = (TextView) findCachedViewById(R.id.customer_login_message);
            if (textView != null) {
                ViewUtils.INSTANCE.makeVisible(textView);
            }
        } else {
            TextView textView2 = (TextView) findCachedViewById(R.id.customer_login_message);
            if (textView2 != null) {
                ViewUtils.INSTANCE.makeGone(textView2);
            }
        }
        LoginPagerAdapter pagerAdapter = this.adapter;
        if (pagerAdapter != null) {
            // The adapter is attached before the TabLayout is bound, because setupWithViewPager
            // builds its tabs from the adapter's page titles.
            viewpager.setAdapter(pagerAdapter);
            // A guest arriving from DASHBOARD_MEMBER_LOGIN starts on position 1, the second page.
            if (this.loginSource == DashboardStep.DASHBOARD_MEMBER_LOGIN) {
                SessionStore session = SessionStore.getInstance();
                Intrinsics.checkExpressionValueIsNotNull(session, "Sessions.getInstance()");
                if (session.getLoginType() == LoginType.GUEST) {
                    viewpager.setCurrentItem(1);
                }
            }
            ((TabLayout) findCachedViewById(R.id.sliding_tabs)).setupWithViewPager((WrapContentHeightViewPager) findCachedViewById(R.id.viewpager));
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("adapter");
        throw null;
    }

    @Override
    public boolean onBackPressedSupport() {
        Bundle arguments = getArguments();
        // With force login the method returns true and skips the base handling; otherwise it runs
        // the base handling and returns false whatever that did.
        if (arguments != null ? arguments.getBoolean(BUNDLE_KEY_FORCE_LOGIN, false) : false) {
            return true;
        }
        super.onBackPressedSupport();
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views cached from the destroyed hierarchy would be stale, so the cache is emptied before
        // the view can be rebuilt.
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onLanguageChangeEvent(LocaleConfig localeConfig) {
        if (localeConfig == null) {
            Intrinsics.checkNotNullParameter(localeConfig, "event");
            throw null;
        }
        super.onLanguageChangeEvent(localeConfig);
        LoginPagerAdapter pagerAdapter = this.adapter;
        if (pagerAdapter != null) {
            // Titles are rebuilt in page order, so titles stays the same length as fragments.
            ArrayList arrayList = new ArrayList();
            String customerTitle = PreferenceHelper.getInstance().getLanguageString("prirarix_login_tab_customer");
            Intrinsics.checkExpressionValueIsNotNull(customerTitle, "AppPreference.getInstanc\u2026ocom_login_tab_customer\")");
            String memberTitle = PreferenceHelper.getInstance().getLanguageString("prirarix_login_tab_member");
            Intrinsics.checkExpressionValueIsNotNull(memberTitle, "AppPreference.getInstanc\u2026\"prirarix_login_tab_member\")");
            // Each tab keeps the title of its own page, so a single member tab stays the member tab.
            for (Fragment page : pagerAdapter.fragments) {
                arrayList.add(page instanceof MemberLoginFragment ? memberTitle : customerTitle);
            }
            // Clearing and refilling the same list keeps the adapter's reference, and
            // notifyDataSetChanged then makes the pager and the bound tabs read getPageTitle
            // again.
            pagerAdapter.titles.clear();
            pagerAdapter.titles.addAll(arrayList);
            pagerAdapter.notifyDataSetChanged();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("adapter");
        throw null;
    }

    /**
     * Runs on the main thread and passes the web view fragment carried by the event to
     * pushFragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onViewEvent(LogEvent logEvent) {
        if (logEvent == null) {
            Intrinsics.checkNotNullParameter(logEvent, "logEvent");
            throw null;
        }
        pushFragment(logEvent.fragment);
    }

    /**
     * The subscription is sticky, so a result posted before this fragment registered is still
     * delivered; onStop removes it afterwards.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public final void onLoginEventSuccess(LoginResultEvent loginResultEvent) {
        if (loginResultEvent == null) {
            Intrinsics.checkNotNullParameter(loginResultEvent, "event");
            throw null;
        }
        DashboardStep dashboardStep = this.loginSource;
        if (dashboardStep != null) {
            int ordinal = dashboardStep.ordinal();
            // Sources 1-5 return to the caller: success posts a reload and answers RESULT_OK,
            // failure RESULT_CANCELED; both pass back the original arguments, then close the
            // screen and dismiss any dialog.
            if (ordinal != 0) {
                // Ordinals above 5 are ignored, with no result set and no navigation.
                if (ordinal != 1 && ordinal != 2 && ordinal != 3 && ordinal != 4 && ordinal != 5) {
                    return;
                }
                int resultCode;
                // The ReloadEvent is posted sticky on the activity-scoped bus, so a subscriber
                // that registers later still receives it.
                if (loginResultEvent.success) {
                    EventBusActivityScope.getDefault(getActivity()).postSticky(new ReloadEvent());
                    resultCode = Activity.RESULT_OK;
                } else {
                    resultCode = Activity.RESULT_CANCELED;
                }
                // The caller gets back its untouched arguments along with the result code, then
                // pop() removes this screen.
                setFragmentResult(resultCode, getArguments());
                pop();
                DialogManager.INSTANCE.dismiss();
                return;
            }
        }
        // without a source (or on the first step) a successful login opens the home screen
        if (loginResultEvent.success) {
            // Starts HomeActivity and then finishes the hosting activity; a failed login on this
            // path changes nothing.
            Activity activity = getActivity();
            if (activity != null) {
                activity.startActivity(new Intent(getActivity(), HomeActivity.class));
            }
            Activity activity1 = getActivity();
            if (activity1 != null) {
                activity1.finish();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // drop the sticky login result so it is not delivered again
        EventBus bus = EventBusActivityScope.getDefault(getActivity());
        Object stickyEvent;
        stickyEvent = bus.getStickyEvent(LoginResultEvent.class);
        LoginResultEvent event = (LoginResultEvent) stickyEvent;
        if (event != null) {
            EventBus bus2 = EventBusActivityScope.getDefault(getActivity());
            bus2.removeStickyEvent(event);
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }

    /**
     * Looks the id up in the cache first, then in the fragment's view, and stores what it finds.
     * It returns null before the view exists or after it is gone. A null find is stored too, but
     * it reads as a miss, so later calls search again.
     */
    public View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    /**
     * Does the same clearing as onDestroyView, for callers that go through the base class.
     */
    @Override
    public void clearCachedViews() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Keeps fragments and titles as parallel lists; addPage() adds to both so a position always has a
     * matching title.
     */
    public static final class LoginPagerAdapter extends FragmentPagerAdapter {

        /**
         * Public and mutable: onLanguageChangeEvent reads fragments and rewrites titles in place.
         */
        public final ArrayList<Fragment> fragments = new ArrayList<>();
        public final ArrayList<String> titles = new ArrayList<>();

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            // Positions must be below getCount(); otherwise ArrayList.get throws
            // IndexOutOfBoundsException.
            Fragment fragment = this.fragments.get(i);
            Intrinsics.checkExpressionValueIsNotNull(fragment, "mFragments[position]");
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return this.titles.get(i);
        }

        public LoginPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * setupViews adds every page before attaching the adapter; a page added later would need
         * notifyDataSetChanged to show.
         */
        public final void addPage(Fragment fragment, String title) {
            this.fragments.add(fragment);
            this.titles.add(title);
        }
    }
}
