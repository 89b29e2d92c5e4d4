package com.prirarix.servicebao.web

import app.common.util.ArrayUtils
import com.prirarix.servicebao.R
import app.adapter.BaseActivity
import app.adapter.BaseFragment
import com.prirarix.servicebao.base.BaseWebViewFragment
import com.prirarix.servicebao.bottombar.BottomBarFragment

class WebViewActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_webview

    /**
     * Builds the web fragment from the launching intent's extras; the title-type cast fails if
     * that extra is missing.
     */
    override fun initData() {
        intent?.let {
            val request = it.getParcelableExtra<WebRequest>("BUNDLE_KEY_WEBVIEW_URL_OBJECT")
            val titleMode = it.getSerializableExtra("BUNDLE_KEY_WEBVIEW_SHOW_CUSTOM_TITLE_TYPE") as BaseWebViewFragment.TitleType
            val title = it.getStringExtra("BUNDLE_KEY_WEBVIEW_SHOW_CUSTOM_TITLE")

            val fragment = BaseFragment.newInstance(
                request,
                titleMode,
                title
            )

            // The web fragment is only added when no bottom bar fragment is attached
            ArrayUtils.findFragment(supportFragmentManager, BottomBarFragment::class.java)
                ?: addFragment(R.id.web_container, fragment)
        }
    }
}
