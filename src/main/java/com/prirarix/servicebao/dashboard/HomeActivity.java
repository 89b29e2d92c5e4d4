/*
 * Activity that shows the dashboard layout and, in initData, puts a BottomBarFragment with an
 * empty argument bundle into the home container.
 */
package com.prirarix.servicebao.dashboard;

import app.adapter.BaseActivity;
import app.ui.bottombar.BottomBarFragment;

import android.os.Bundle;

import com.prirarix.servicebao.R;

import me.yokeyword.fragmentation.SupportHelper;

public final class HomeActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_dashboard_main;
    }

    @Override
    public void initData() {
        // The lookup stops a second bottom bar from being stacked over one the fragment manager
        // already holds, as after the activity is recreated.
        if (SupportHelper.findFragment(getSupportFragmentManager(), BottomBarFragment.class) == null) {
            Bundle args = new Bundle();
            BottomBarFragment fragment = new BottomBarFragment();
            fragment.setArguments(args);
            addFragment(R.id.home_container, fragment);
        }
    }

}
