/*
 * WebView screen fragment. It exposes a TokenBridge to page scripts under the name Authenticate
 * and caches view lookups by id. newInstance packs the request, the custom title and the back,
 * close and language-reload flags into the fragment's arguments. findCachedView returns null while
 * getView is null, so setupViews only finds the web view once the view exists. The cache is
 * emptied in onDestroyView, so lookups on a recreated view search the new hierarchy.
 */
package app.webview;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import app.adapter.WebViewFragment;
import app.webview.auth.TokenBridge;

import com.prirarix.servicebao.R;
import com.prirarix.servicebao.web.WebRequest;

import java.util.HashMap;

/**
 * WebView 容器
 */
public final class WebFragment extends WebViewFragment {

	public HashMap viewCache2;

	@Override
	public void setupViews() {
		super.setupViews();

		WebView webView = (WebView) findCachedView(R.id.wvBase);

		// The bridge posts token results on the event bus scoped to this activity.
		if (webView != null)
			webView.addJavascriptInterface(new TokenBridge(_mActivity), "Authenticate");
	}


	public static final WebFragment newInstance(WebRequest webReq, String customTitle) {
		WebFragment webFragment = new WebFragment();

		// set the arguments
		Bundle bundle = new Bundle();
		bundle.putParcelable("BUNDLE_KEY_WEBVIEW_URL_OBJECT", webReq);
		bundle.putInt("BUNDLE_KEY_WEBVIEW_SHOW_CUSTOM_TITLE_TYPE",
				WebViewFragment.TitleMode.SHOW_CUSTOM_TILE_DIRECT.getType());
		bundle.putString("BUNDLE_KEY_WEBVIEW_SHOW_CUSTOM_TITLE", customTitle);
		bundle.putBoolean("WEBVIEW_BACK_BUTTON", true);
		bundle.putBoolean("WEBVIEW_CLOSE_BUTTON", true);
		bundle.putInt("BUNDLE_KEY_WEBVIEW_BACK_HANDLING", BackHandling.BACK_BY_URL_HANDLE.getType());
		bundle.putBoolean("BUNDLE_KEY_WEBVIEW_RELOAD_CHANGE_LANGUAGE", false);

		webFragment.setArguments(bundle);

		return webFragment;
	}


	public View findCachedView(int i) {
		if (this.viewCache2 == null)
			this.viewCache2 = new HashMap();

		// The int id is boxed as the key. A null stored for an id missing from the layout is
		// treated as a miss, so that id is searched again on every call.
		View view = (View) this.viewCache2.get(i);
		if (view == null) {
			View view2 = getView();
			if (view2 == null) {
				return null;
			}
			view = view2.findViewById(i);
			this.viewCache2.put(i, view);
		}
		return view;
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dropping cached views after the base call releases references to the destroyed view
		// tree.
		clearCachedViews();
	}

	@Override
	public void clearCachedViews() {
		if (viewCache2 != null) {
			viewCache2.clear();
		}
	}
}
