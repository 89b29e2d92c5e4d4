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
import links.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Login screen whose tabs, close button and result handling depend on the DashboardStep passed
 * under LOGIN_SOURCE; a missing source behaves like ordinal 0.
 */
public final class LoginFragment extends BaseFragment {
    public static final Companion Companion = new Companion(null);

    private static final String LOGIN_SOURCE = "LOGIN_SOURCE";
    private static final String BUNDLE_KEY_FORCE_LOGIN = "BUNDLE_KEY_FORCE_LOGIN";

    public LoginPagerAdapter adapter;
    public DashboardStep loginSource = DashboardStep.ON_BOARDING;
    public HashMap viewCache;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    public void setupViews() {
        Bundle arguments = getArguments();
        // getSerializable returns null when the key is absent, so loginSource can become null here
        // even though the field starts as ON_BOARDING.
        this.loginSource = (DashboardStep) (arguments != null ? arguments.getSerializable(LOGIN_SOURCE) : null);
        DashboardStep source = this.loginSource;
        // a missing source is treated like the first step
        switch (source != null ? source.ordinal() : 0) {
            // First step: show the app icon and hide close, so the user cannot leave without
            // logging in.
            case 0: {
                ImageView iconView = (ImageView) findCachedViewById(R.id.iv_icon);
                if (iconView != null) {
                    ViewUtils.show(iconView);
                }
                ImageView closeView = (ImageView) findCachedViewById(R.id.iv_close);
                if (closeView != null) {
                    ViewUtils.hide(closeView);
                }
                break;
            }
            case 1:
            case 2:
            case 3:
            case 4:
            // Any later source shows a close button that returns a cancelled result, and hides the
            // icon.
            case 5: {
                ImageView imageView = (ImageView) findCachedViewById(R.id.iv_close);
                if (imageView != null) {
                    ViewUtils.show(imageView);
                }
                ImageView imageView2 = (ImageView) findCachedViewById(R.id.iv_close);
                if (imageView2 != null) {
                    imageView2.setOnClickListener(new BackClickListener(this));
                }
                ImageView imageView3 = (ImageView) findCachedViewById(R.id.iv_icon);
                if (imageView3 != null) {
                    ViewUtils.hide(imageView3);
                }
                break;
            }
        }
        boolean forceLogin = false;
        Bundle arguments2 = getArguments();
        if (arguments2 != null) {
            forceLogin = arguments2.getBoolean(BUNDLE_KEY_FORCE_LOGIN, false);
        }
        // A forced login hides close again after the switch above may have shown it; this must
        // stay after that switch.
        if (forceLogin) {
            ImageView imageView4 = (ImageView) findCachedViewById(R.id.iv_close);
            if (imageView4 != null) {
                ViewUtils.hide(imageView4);
            }
        }
        WrapContentHeightViewPager viewpager = (WrapContentHeightViewPager) findCachedViewById(R.id.viewpager);
        r.k.c.g.b(viewpager, "viewpager");
        FragmentManager childFragmentManager = getChildFragmentManager();
        r.k.c.g.b(childFragmentManager, "childFragmentManager");
        this.adapter = new LoginPagerAdapter(childFragmentManager);
        // Tab set by source: 0 gets customer then member, 1-2 member only, 3-5 customer only. Tab
        // order matters because page 1 is selected below.
        switch (this.loginSource != null ? this.loginSource.ordinal() : 0) {
            case 0: {
                LoginPagerAdapter pagerAdapter = this.adapter;
                if (pagerAdapter != null) {
                    DashboardStep step = this.loginSource;
                    CustomerLoginFragment customerLoginFragment = new CustomerLoginFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("LOGIN_SOURCE", step);
                    customerLoginFragment.setArguments(bundle);
                    String customerTitle = PreferenceHelper.c().g("prirarix_login_tab_customer");
                    r.k.c.g.b(customerTitle, "AppPreference.getInstanc\u2026ocom_login_tab_customer\")");
                    pagerAdapter.a(customerLoginFragment, customerTitle);
                    LoginPagerAdapter pagerAdapter2 = this.adapter;
                    if (pagerAdapter2 != null) {
                        DashboardStep step2 = this.loginSource;
                        MemberLoginFragment memberLoginFragment = new MemberLoginFragment();
                        Bundle bundle2 = new Bundle();
                        bundle2.putSerializable("LOGIN_SOURCE", step2);
                        memberLoginFragment.setArguments(bundle2);
                        String memberTitle = PreferenceHelper.c().g("prirarix_login_tab_member");
                        r.k.c.g.b(memberTitle, "AppPreference.getInstanc\u2026\"prirarix_login_tab_member\")");
                        pagerAdapter2.a(memberLoginFragment, memberTitle);
                        break;
                    } else {
                        r.k.c.g.f("adapter");
                        throw null;
                    }
                } else {
                    r.k.c.g.f("adapter");
                    throw null;
                }
            }
            case 1:
            case 2: {
                LoginPagerAdapter pagerAdapter4 = this.adapter;
                if (pagerAdapter4 != null) {
                    DashboardStep step4 = this.loginSource;
                    MemberLoginFragment memberLoginFragment2 = new MemberLoginFragment();
                    Bundle bundle4 = new Bundle();
                    bundle4.putSerializable("LOGIN_SOURCE", step4);
                    memberLoginFragment2.setArguments(bundle4);
                    String memberTitle2 = PreferenceHelper.c().g("prirarix_login_tab_member");
                    r.k.c.g.b(memberTitle2, "AppPreference.getInstanc\u2026\"prirarix_login_tab_member\")");
                    pagerAdapter4.a(memberLoginFragment2, memberTitle2);
                    break;
                } else {
                    r.k.c.g.f("adapter");
                    throw null;
                }
            }
            case 3:
            case 4:
            case 5: {
                LoginPagerAdapter pagerAdapter3 = this.adapter;
                if (pagerAdapter3 != null) {
                    DashboardStep step3 = this.loginSource;
                    CustomerLoginFragment customerLoginFragment2 = new CustomerLoginFragment();
                    Bundle bundle3 = new Bundle();
                    bundle3.putSerializable("LOGIN_SOURCE", step3);
                    customerLoginFragment2.setArguments(bundle3);
                    String customerTitle2 = PreferenceHelper.c().g("prirarix_login_tab_customer");
                    r.k.c.g.b(customerTitle2, "AppPreference.getInstanc\u2026ocom_login_tab_customer\")");
                    pagerAdapter3.a(customerLoginFragment2, customerTitle2);
                    break;
                } else {
                    r.k.c.g.f("adapter");
                    throw null;
                }
            }
        }
        // The customer-only message is shown just for REQUEST_CUSTOMER_LOGIN_ONLY and hidden
        // otherwise, so reuse never leaves it visible.
        if (this.loginSource == DashboardStep.REQUEST_CUSTOMER_LOGIN_ONLY) {
            TextView textView = (TextView) findCachedViewById(R.id.customer_login_message);
            if (textView != null) {
                ViewUtils.show(textView);
            }
        } else {
            TextView textView2 = (TextView) findCachedViewById(R.id.customer_login_message);
            if (textView2 != null) {
                ViewUtils.hide(textView2);
            }
        }
        LoginPagerAdapter pagerAdapter5 = this.adapter;
        if (pagerAdapter5 != null) {
            viewpager.setAdapter(pagerAdapter5);
            // Page 1 exists only when two tabs were added, which happens for ordinal 0; for other
            // sources this index has no page.
            if (this.loginSource == DashboardStep.DASHBOARD_MEMBER_LOGIN) {
                SessionStore session = SessionStore.g();
                r.k.c.g.b(session, "Sessions.getInstance()");
                if (session.j() == LoginType.GUEST) {
                    viewpager.setCurrentItem(1);
                }
            }
            ((TabLayout) findCachedViewById(R.id.sliding_tabs)).setupWithViewPager((WrapContentHeightViewPager) findCachedViewById(R.id.viewpager));
            return;
        }
        r.k.c.g.f("adapter");
        throw null;
    }

    @Override
    public boolean interceptBackPress() {
        Bundle arguments = getArguments();
        // During a forced login back is consumed and does nothing; otherwise the base handling
        // runs and false lets the press continue.
        if (arguments != null ? arguments.getBoolean(BUNDLE_KEY_FORCE_LOGIN, false) : false) {
            return true;
        }
        super.interceptBackPress();
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onLanguageChangeEvent(LocaleConfig localeConfig) {
        if (localeConfig == null) {
            r.k.c.g.e("event");
            throw null;
        }
        super.onLanguageChangeEvent(localeConfig);
        LoginPagerAdapter pagerAdapter = this.adapter;
        if (pagerAdapter != null) {
            ArrayList arrayList = new ArrayList();
            String customerTitle = PreferenceHelper.c().g("prirarix_login_tab_customer");
            r.k.c.g.b(customerTitle, "AppPreference.getInstanc\u2026ocom_login_tab_customer\")");
            arrayList.add(customerTitle);
            String memberTitle = PreferenceHelper.c().g("prirarix_login_tab_member");
            r.k.c.g.b(memberTitle, "AppPreference.getInstanc\u2026\"prirarix_login_tab_member\")");
            arrayList.add(memberTitle);
            pagerAdapter.titles.clear();
            pagerAdapter.titles.addAll(arrayList);
            pagerAdapter.notifyDataSetChanged();
            return;
        }
        r.k.c.g.f("adapter");
        throw null;
    }

    @w.a.a.m(threadMode = ThreadMode.MAIN)
    public final void onViewEvent(LogEvent logEvent) {
        if (logEvent == null) {
            r.k.c.g.e("logEvent");
            throw null;
        }
        pushFragment(logEvent.fragment);
    }

    @w.a.a.m(sticky = true, threadMode = ThreadMode.MAIN)
    public final void onLoginEventSuccess(LoginResultEvent loginResultEvent) {
        if (loginResultEvent == null) {
            r.k.c.g.e("event");
            throw null;
        }
        DashboardStep dashboardStep = this.loginSource;
        if (dashboardStep != null) {
            int ordinal = dashboardStep.ordinal();
            // Sources 1-5 return to the caller: success posts a reload and answers -1, failure
            // answers 0; both pass back the original arguments, then close the screen and dismiss
            // any dialog.
            if (ordinal != 0) {
                if (ordinal != 1 && ordinal != 2 && ordinal != 3 && ordinal != 4 && ordinal != 5) {
                    return;
                }
                int resultCode;
                if (loginResultEvent.success) {
                    s.a.a.b.a(getActivity()).i(new ReloadEvent());
                    resultCode = -1;
                } else {
                    resultCode = 0;
                }
                setResult(resultCode, getArguments());
                finish();
                DialogManager.INSTANCE.dismiss();
                return;
            }
        }
        // without a source (or on the first step) a successful login opens the home screen
        if (loginResultEvent.success) {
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
        w.a.a.c bus = w.a.a.c.b();
        Object stickyEvent;
        synchronized (bus.f) {
            stickyEvent = LoginResultEvent.class.cast(bus.f.get(LoginResultEvent.class));
        }
        LoginResultEvent event = (LoginResultEvent) stickyEvent;
        if (event != null) {
            w.a.a.c bus2 = w.a.a.c.b();
            synchronized (bus2.f) {
                Class<?> cls = event.getClass();
                if (event.equals(bus2.f.get(cls))) {
                    bus2.f.remove(cls);
                }
            }
        }
    }

    public static final class Companion {
        public Companion(r.k.c.f marker) {
        }
    }

    /**
     * Caches lookups per id. A missing root view returns null without caching, but an id absent
     * from the layout caches null and is searched again next time.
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

    @Override
    public void clearCachedViews() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Keeps fragments and titles as parallel lists; a() adds to both so a position always has a
     * matching title.
     */
    public static final class LoginPagerAdapter extends FragmentPagerAdapter {

        public final ArrayList<Fragment> fragments = new ArrayList<>();
        public final ArrayList<String> titles = new ArrayList<>();

        /**
         * The page count follows fragments only; clearing titles alone would leave getPageTitle
         * out of range.
         */
        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            Object obj = this.fragments.get(i);
            r.k.c.g.b(obj, "mFragments[position]");
            return (Fragment) obj;
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return this.titles.get(i);
        }

        public LoginPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public final void a(Fragment fragment, String str) {
            this.fragments.add(fragment);
            this.titles.add(str);
        }
    }
}
