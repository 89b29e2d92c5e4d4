package com.prirarix.servicebao.web

import com.prirarix.servicebao.R
import app.adapter.BaseActivity
import app.adapter.BaseFragment
import app.adapter.WebViewFragment
import me.yokeyword.fragmentation.SupportHelper

class WebViewActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_webview

    /**
     * Builds the web fragment from the launching intent's extras; the title-type cast fails if
     * that extra is missing.
     */
    override fun initData() {
        intent?.let {
            val request = it.getParcelableExtra<WebRequest>("BUNDLE_KEY_WEBVIEW_URL_OBJECT")
            val titleMode = it.getSerializableExtra("BUNDLE_KEY_WEBVIEW_SHOW_CUSTOM_TITLE_TYPE") as WebViewFragment.TitleMode
            val title = it.getStringExtra("BUNDLE_KEY_WEBVIEW_SHOW_CUSTOM_TITLE")

            // Mask 0x1F8: back arrow, no close or help, reload on a language change, URL back
            // handling, no extra links.
            val fragment = BaseFragment.Companion.newInstance(
                BaseFragment.companion,
                request,
                titleMode,
                title,
                false, false, false, false, null, ArrayList<String>(), 0x1F8
            )

            // The web fragment is only added when none was restored with the activity
            SupportHelper.findFragment(supportFragmentManager, WebViewFragment::class.java)
                ?: addFragment(R.id.web_container, fragment)
        }
    }
}
