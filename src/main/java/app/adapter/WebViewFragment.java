/*
 * Shows one web page described by a WebRequest in the fragment arguments, and handles the toolbar,
 * SMS one-time-code capture, file uploads and PDF viewing around it. setupViews reads the argument
 * flags to set the title and toolbar icons, starts the SMS retriever, configures the WebView and
 * its clients, and then loads the request through reloadUrl. While the fragment is visible, an SMS
 * receiver built once per fragment is registered, so OtpListener can push codes into the page.
 * onPageStarted records lastUrl, which back handling compares with the starting URL.
 * onActivityResult answers the upload callback held in the shared FileChooserSession. Views are
 * looked up through a per-fragment cache, which is emptied when the view is destroyed.
 */
package app.adapter;

import app.web.WebUrls;
import a.a.a.w.util.RedirectCustomerEvent;
import a.a.a.w.util.TokenExpiredEvent;
import app.util.ViewUtils;
import app.locale.LocaleConfig;
import app.pdf.download.PdfViewerFragment;
import app.preference.PreferenceHelper;
import app.register.SmsBroadcastReceiver;
import app.webview.AnalyticsBridge;
import app.webview.BottomBarDefaults;
import app.webview.FileChooserCallback;
import app.webview.FileChooserSession;
import app.log.AppLogger;
import me.yokeyword.eventbusactivityscope.EventBusActivityScope;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirarix.servicebao.R;
import com.prirarix.servicebao.web.WebRequest;
import com.prirarix.servicebao.widget.AppToolbar;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;

public class WebViewFragment extends BaseFragment {

	public static final Companion Companion = new Companion();

	/**
	 * Set in setupViews. The chooser and onActivityResult read it without a null check, so they
	 * assume setupViews has already run.
	 */
	public FileChooserSession cameraKit;

	/**
	 * Created on first use by findCachedViewById. It maps a view id to the view found under
	 * getView() and is emptied by clearCachedViews.
	 */
	public HashMap<Integer, View> viewCache;

	/**
	 * Holds the URL of the latest page start, except for the token-expired and login URLs. It is
	 * empty until the first page starts, and a null URL is stored as empty. DIRECT_BACK_FRAGMENT
	 * back handling compares it with getUrl().
	 */
	public String lastUrl = "";

	/**
	 * Built on the first getValue() and wired to an OtpListener for this fragment. The same
	 * instance is registered in onVisible and unregistered in onInvisible, which unregistering
	 * requires.
	 */
	public final Lazy<SmsBroadcastReceiver> smsReceiver;

	public WebViewFragment() {
		smsReceiver = LazyKt.lazy(() -> {
			SmsBroadcastReceiver receiver = new SmsBroadcastReceiver();
			receiver.listener = new OtpListener(this);
			return receiver;
		});
	}

	public static final class Companion {
	}

	/**
	 * Codes 0 to 3 stored under BUNDLE_KEY_WEBVIEW_SHOW_CUSTOM_TITLE_TYPE; getTitleMode maps the
	 * stored int back through getType.
	 */
	public enum TitleMode {
		SHOW_CUSTOM_TILE_WITH_KEY(0),
		SHOW_CUSTOM_TILE_DIRECT(1),
		SHOW_URL_TITLE(2),
		NO_TITLE(3);

		public static final Companion Companion = new Companion();
		private final int type;

		TitleMode(int type) {
			this.type = type;
		}

		public final int getType() {
			return type;
		}

		public static final class Companion {
		}
	}

	/**
	 * Codes 0 and 1 stored under BUNDLE_KEY_WEBVIEW_BACK_HANDLING; onBackPressedSupport maps the
	 * stored int back through getType.
	 */
	public enum BackHandling {
		DIRECT_BACK_FRAGMENT(0),
		BACK_BY_URL_HANDLE(1);

		public static final Companion Companion = new Companion();
		private final int type;

		BackHandling(int type) {
			this.type = type;
		}

		public final int getType() {
			return type;
		}

		public static final class Companion {
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_base_webview;
	}

	/**
	 * Returns the URL the fragment was opened with. GET requests are built by WebUrls.buildUrl and
	 * POST requests use the bare link. No request, any other method, or a POST with a null link
	 * gives an empty string.
	 */
	public final String getUrl() {
		Bundle arguments = getArguments();
		WebRequest webRequest = arguments != null
				? (WebRequest) arguments.getParcelable("BUNDLE_KEY_WEBVIEW_URL_OBJECT") : null;
		if (webRequest != null) {
			if (webRequest.getMethod() == WebUrls.HttpMethod.GET) {
				return WebUrls.INSTANCE.buildUrl(webRequest);
			}
			if (webRequest.getMethod() == WebUrls.HttpMethod.POST) {
				String link = webRequest.getLink();
				if (link != null) {
					return link;
				}
			}
		}
		return "";
	}

	/**
	 * Builds a code-to-mode lookup from the enum and maps the stored int through it. getInt reads
	 * an absent key as 0, so a bundle without the key gives SHOW_CUSTOM_TILE_WITH_KEY. No
	 * arguments, or an unknown code such as 7, gives NO_TITLE.
	 */
	public final TitleMode getTitleMode() {
		Bundle arguments = getArguments();
		if (arguments != null) {
			int type = arguments.getInt("BUNDLE_KEY_WEBVIEW_SHOW_CUSTOM_TITLE_TYPE");
			Map<Integer, TitleMode> map = new LinkedHashMap<>();
			for (TitleMode mode : TitleMode.values()) {
				map.put(mode.getType(), mode);
			}
			TitleMode titleMode = map.get(type);
			return titleMode != null ? titleMode : TitleMode.NO_TITLE;
		}
		return TitleMode.NO_TITLE;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void setupViews() {
		// Created first so that the chrome client's file chooser has a session.
		cameraKit = new FileChooserSession(this);
		TitleMode titleMode = getTitleMode();
		// WITH_KEY hands the argument to the toolbar as a key through setTitleKey. DIRECT writes
		// it straight into the title view.
		if (titleMode == TitleMode.SHOW_CUSTOM_TILE_WITH_KEY) {
			Bundle arguments = getArguments();
			String title = arguments != null ? arguments.getString("BUNDLE_KEY_WEBVIEW_SHOW_CUSTOM_TITLE") : null;
			AppToolbar toolbar = (AppToolbar) findCachedViewById(R.id.toolbar);
			if (toolbar != null) {
				toolbar.setTitleKey(title);
			}
		} else if (titleMode == TitleMode.SHOW_CUSTOM_TILE_DIRECT) {
			Bundle arguments = getArguments();
			String title = arguments != null ? arguments.getString("BUNDLE_KEY_WEBVIEW_SHOW_CUSTOM_TITLE") : null;
			setTitle(title);
		}

		// The back, close and help flags are checked on their own. Close and help both set the
		// right icon, so when both flags are set the help icon is the one drawn.
		Bundle arguments = getArguments();
		if (arguments != null && arguments.getBoolean("WEBVIEW_BACK_BUTTON")) {
			AppToolbar toolbar = (AppToolbar) findCachedViewById(R.id.toolbar);
			if (toolbar != null) {
				Context context = getContext();
				Drawable drawable = context != null ? context.getDrawable(R.drawable.white_left_arrow) : null;
				toolbar.setIconDrawable((ImageView) toolbar.getCachedView(R.id.ivLeft), drawable);
			}
			AppToolbar toolbar1 = (AppToolbar) findCachedViewById(R.id.toolbar);
			if (toolbar1 != null) {
				toolbar1.setLeftIconOnClick(new BackPressCallback(this));
			}
		}

		Bundle arguments1 = getArguments();
		if (arguments1 != null && arguments1.getBoolean("WEBVIEW_CLOSE_BUTTON")) {
			AppToolbar toolbar = (AppToolbar) findCachedViewById(R.id.toolbar);
			if (toolbar != null) {
				Context context = getContext();
				Drawable drawable = context != null ? context.getDrawable(R.drawable.white_close_icon) : null;
				toolbar.setIconDrawable((ImageView) toolbar.getCachedView(R.id.ivRight), drawable);
			}
			AppToolbar toolbar1 = (AppToolbar) findCachedViewById(R.id.toolbar);
			if (toolbar1 != null) {
				toolbar1.setRightIconOnClick(new LeaveWebViewDialog(this));
			}
		}

		Bundle arguments2 = getArguments();
		if (arguments2 != null && arguments2.getBoolean("WEBVIEW_HELP_BUTTON")) {
			AppToolbar toolbar = (AppToolbar) findCachedViewById(R.id.toolbar);
			if (toolbar != null) {
				Context context = getContext();
				Drawable drawable = context != null ? context.getDrawable(R.drawable.white_help) : null;
				toolbar.setIconDrawable((ImageView) toolbar.getCachedView(R.id.ivRight), drawable);
			}
			// The no-op listener is attached to the toolbar view as a whole, not to the right
			// icon.
			RelativeLayout layout = (AppToolbar) findCachedViewById(R.id.toolbar);
			if (layout != null) {
				layout.setOnClickListener(NoOpClickListener.INSTANCE);
			}
		}

		// Throws if the fragment is detached. This starts a retriever session whose SMS_RETRIEVED
		// broadcast reaches smsReceiver while the fragment is visible.
		FragmentActivity activity = getActivity();
		if (activity == null) {
			throw new NullPointerException();
		}
		SmsRetriever.getClient(activity).startSmsRetriever()
				.addOnSuccessListener(VoidSuccessListener.INSTANCE)
				.addOnFailureListener(FailureListener.INSTANCE);

		WebView webView = (WebView) findCachedViewById(R.id.wvBase);
		if (webView != null) {
			WebSettings settings = webView.getSettings();
			if (settings != null) {
				settings.setJavaScriptEnabled(true);
				settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
				settings.setAllowFileAccess(true);
				settings.setLoadWithOverviewMode(true);
				settings.setUseWideViewPort(true);
				settings.setDomStorageEnabled(true);
				settings.setDefaultTextEncodingName("UTF-8");
				// Pages bypass the WebView cache and load from the network.
				settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			}
		}

		WebView webView1 = (WebView) findCachedViewById(R.id.wvBase);
		if (webView1 != null) {
			FragmentActivity activity1 = getActivity();
			if (activity1 == null) {
				throw new NullPointerException();
			}
			// Pages can call AnalyticsBridge methods through the JavaScript object named WebAPI.
			webView1.addJavascriptInterface(new AnalyticsBridge(activity1), "WebAPI");
		}

		WebView webView2 = (WebView) findCachedViewById(R.id.wvBase);
		if (webView2 != null) {
			webView2.setLayerType(View.LAYER_TYPE_HARDWARE, null);

			webView2.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onReceivedTitle(WebView view, String title) {
					super.onReceivedTitle(view, title);
					// A title equal to the page URL is ignored, and the current title stays.
					if (Objects.equals(view.getUrl(), title)) {
						return;
					}
					// Known pages get a localized title instead of the page's own
					for (Map.Entry<String, String> entry : BottomBarDefaults.defaultEntries.entrySet()) {
						// The first key contained in the URL wins, in the map's iteration order,
						// whatever the title mode.
						if (view.getUrl().contains(entry.getKey())) {
							WebViewFragment.this.setTitle(PreferenceHelper.getInstance().getLanguageString(entry.getValue()));
							return;
						}
					}
					// Otherwise the page's own title is shown, but only in SHOW_URL_TITLE mode.
					if (title != null && WebViewFragment.this.getTitleMode() == TitleMode.SHOW_URL_TITLE) {
						WebViewFragment.this.setTitle(title);
					}
				}

				@Override
				public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
						WebChromeClient.FileChooserParams fileChooserParams) {
					// Asks for storage and camera permissions, and FileChooserCallback acts on the
					// result with the session and the page's callback. Returning true tells the
					// WebView that the chooser is handled and that filePathCallback will be
					// answered.
					FileChooserSession session = WebViewFragment.this.cameraKit;
					RxPermissions rxPermissions = new RxPermissions(session.host);
					String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};
					rxPermissions.request(permissions)
							.subscribe(new FileChooserCallback<>(session, webView, filePathCallback, fileChooserParams));
					return true;
				}

				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					super.onProgressChanged(view, newProgress);
					// Below 100 the bar is shown and moved forward; at 100 it is hidden. For
					// example, 40 shows the bar at 40, then 100 hides it.
					if (newProgress < 100) {
						ProgressBar pbLoading = (ProgressBar) WebViewFragment.this.findCachedViewById(R.id.pbLoading);
						if (pbLoading != null) {
							ViewUtils.INSTANCE.makeVisible(pbLoading);
						}
						ProgressBar pbLoading1 = (ProgressBar) WebViewFragment.this.findCachedViewById(R.id.pbLoading);
						if (pbLoading1 != null) {
							pbLoading1.setProgress(newProgress);
						}
					} else {
						ProgressBar pbLoading = (ProgressBar) WebViewFragment.this.findCachedViewById(R.id.pbLoading);
						if (pbLoading != null) {
							ViewUtils.INSTANCE.makeGone(pbLoading);
						}
					}
				}
			});

			webView2.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					AppLogger.log("web link" + url);
					// For WebUrls.tokenExpiredUrl and onlineLoginUrl, loading stops and an
					// activity-scoped event is posted. lastUrl is left unchanged and the base
					// method is not called.
					if (Objects.equals(url, WebUrls.tokenExpiredUrl)) {
						if (view != null) {
							view.stopLoading();
						}
						EventBusActivityScope.getDefault(WebViewFragment.this.getActivity()).post(new TokenExpiredEvent<>(null));
					} else if (Objects.equals(url, WebUrls.onlineLoginUrl)) {
						if (view != null) {
							view.stopLoading();
						}
						EventBusActivityScope.getDefault(WebViewFragment.this.getActivity()).post(new RedirectCustomerEvent());
					} else {
						// The signature page is shown in landscape, every other page in portrait
						if (Objects.equals(url, "https://portal.example/CustomerInfo/SignatureConfirmation")) {
							// The orientation is requested only when it differs from the current
							// request, so repeated page starts do not request it again.
							Activity activity = WebViewFragment.this.getActivity();
							if (activity != null
									&& activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
								activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
							}
						} else {
							Activity activity = WebViewFragment.this.getActivity();
							if (activity != null
									&& activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
								activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
							}
						}
						WebViewFragment.this.lastUrl = url != null ? url : "";
						super.onPageStarted(view, url, favicon);
					}
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					AppLogger.log("override url", url);
					// Links ending in .pdf open in PdfViewerFragment instead. Returning true
					// cancels the WebView's own load.
					if (url != null && url.endsWith(".pdf")) {
						BaseFragment.navigateFragmentDefault(WebViewFragment.this, PdfViewerFragment.newInstance(url),
								BaseFragment.AnimDirection.VERTICAL_FROM_DOWN, 0, 4, null);
						return true;
					}
					return super.shouldOverrideUrlLoading(view, url);
				}
			});

			webView2.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
				// The file name may be quoted, or the type given only as the MIME type
				if ("application/pdf".equalsIgnoreCase(mimeType)
						|| (contentDisposition != null && contentDisposition.replace("\"", "").endsWith("pdf"))) {
					// For example, a Content-Disposition of attachment; filename="a.pdf" loses its
					// quotes, ends in pdf and opens even with a generic MIME type. Downloads that
					// are not PDFs are ignored.
					BaseFragment.navigateFragmentDefault(WebViewFragment.this, PdfViewerFragment.newInstance(url),
							BaseFragment.AnimDirection.VERTICAL_FROM_DOWN, 0, 4, null);
				}
			});
		}
		// The request loads only after the clients are set, so the first page start already passes
		// through them.
		reloadUrl();
	}

	@Override
	public void adjustSoftInput() {
		super.adjustSoftInput();
		String url = getUrl();
		int mode;
		if (url.contains(WebUrls.youyuPortal.getLink())) {
			mode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
		} else {
			mode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
		}
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		Window window = activity.getWindow();
		if (window == null) {
			return;
		}
		window.setSoftInputMode(mode);
	}

	@Override
	public void onVisible() {
		// Any exception is printed and swallowed, so a failed registration only leaves OTP
		// autofill off.
		try {
			Activity activity = getActivity();
			if (activity != null) {
				activity.registerReceiver(smsReceiver.getValue(), new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onInvisible() {
		super.onInvisible();
		// Unregistering a receiver that is not registered throws IllegalArgumentException.
		// Catching it keeps a hide without a prior show from crashing.
		try {
			Activity activity = getActivity();
			if (activity != null) {
				activity.unregisterReceiver(smsReceiver.getValue());
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		FileChooserSession session = cameraKit;
		Uri[] uris;
		if (resultCode == Activity.RESULT_OK && requestCode == 1) {
			// With no pending callback there is nothing to answer.
			if (session.uploadCallback == null) {
				return;
			}
			if (data != null && data.getData() != null) {
				String dataString = data.getDataString();
				uris = dataString != null ? new Uri[]{Uri.parse(dataString)} : null;
			} else {
				// No data returned: fall back to the photo taken with the camera
				String photoPath = session.photoPath;
				uris = photoPath != null ? new Uri[]{Uri.parse(photoPath)} : null;
			}
		} else {
			uris = null;
		}
		ValueCallback<Uri[]> callback = session.uploadCallback;
		if (callback != null) {
			callback.onReceiveValue(uris);
		}
		session.uploadCallback = null;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// CookieManager is app-wide, so this removes every cookie, not just this page's. flush
		// persists the removal.
		CookieManager.getInstance().removeAllCookies(null);
		CookieManager.getInstance().flush();
		// Cached views belong to the destroyed hierarchy and must not be returned for a new view.
		clearCachedViews();
	}

	@Override
	public void onLanguageChangeEvent(LocaleConfig event) {
		super.onLanguageChangeEvent(event);
		Bundle arguments = getArguments();
		// Reloads by default when the flag is absent or there are no arguments.
		if (arguments != null ? arguments.getBoolean("BUNDLE_KEY_WEBVIEW_RELOAD_CHANGE_LANGUAGE", true) : true) {
			reloadUrl();
		}
	}

	/**
	 * GET loads the URL built by buildUrl. POST sends buildQuery as a UTF-8 body to the bare link.
	 * Any other method, no request or no web view does nothing. Back handling also calls this to
	 * return to the start page.
	 */
	public void reloadUrl() {
		Bundle arguments = getArguments();
		WebRequest webRequest = arguments != null
				? (WebRequest) arguments.getParcelable("BUNDLE_KEY_WEBVIEW_URL_OBJECT") : null;
		if (webRequest != null) {
			if (webRequest.getMethod() == WebUrls.HttpMethod.GET) {
				WebView wvBase = (WebView) findCachedViewById(R.id.wvBase);
				if (wvBase != null) {
					wvBase.loadUrl(WebUrls.INSTANCE.buildUrl(webRequest));
				}
			} else if (webRequest.getMethod() == WebUrls.HttpMethod.POST) {
				WebView wvBase = (WebView) findCachedViewById(R.id.wvBase);
				if (wvBase != null) {
					wvBase.postUrl(webRequest.getLink(),
							WebUrls.INSTANCE.buildQuery(webRequest).getBytes(StandardCharsets.UTF_8));
				}
			}
		}
	}

	/**
	 * Nothing happens if the toolbar or its tvTitle view is not found.
	 */
	public final void setTitle(String title) {
		AppToolbar toolbar = (AppToolbar) findCachedViewById(R.id.toolbar);
		if (toolbar != null) {
			TextView tvTitle = (com.prirarix.servicebao.widget.TextView) toolbar.getCachedView(R.id.tvTitle);
			if (tvTitle != null) {
				tvTitle.setText(title);
			}
		}
	}

	@Override
	public boolean onBackPressedSupport() {
		Bundle arguments = getArguments();
		BackHandling backHandling;
		if (arguments != null) {
			int type = arguments.getInt("BUNDLE_KEY_WEBVIEW_BACK_HANDLING");
			Map<Integer, BackHandling> map = new LinkedHashMap<>();
			for (BackHandling handling : BackHandling.values()) {
				map.put(handling.getType(), handling);
			}
			backHandling = map.get(type);
			if (backHandling == null) {
				backHandling = BackHandling.BACK_BY_URL_HANDLE;
			}
		} else {
			backHandling = BackHandling.BACK_BY_URL_HANDLE;
		}

		// Direct mode: if lastUrl differs from the start URL and is not listed in
		// BUNDLE_KEY_WEBVIEW_EXTRA_LINK, the start request reloads and the fragment stays.
		// Otherwise the fragment is popped. For example, with start A and extra links [C], being
		// at B reloads A, while being at C pops.
		if (backHandling == BackHandling.DIRECT_BACK_FRAGMENT) {
			if (!Objects.equals(lastUrl, getUrl())) {
				Bundle arguments1 = getArguments();
				ArrayList<String> integrations = arguments1 != null
						? arguments1.getStringArrayList("BUNDLE_KEY_WEBVIEW_EXTRA_LINK") : null;
				List<String> list = null;
				if (integrations != null) {
					list = new ArrayList<>();
					for (String s : integrations) {
						if (Objects.equals(s, lastUrl)) {
							list.add(s);
						}
					}
				}
				boolean isNotSdkCallBack = list == null || list.isEmpty();
				if (isNotSdkCallBack) {
					reloadUrl();
					return true;
				}
			}
			pop();
		} else {
			// URL mode walks back through the WebView history. With no history left, it defers to
			// the base class and returns false.
			WebView wvBase = (WebView) findCachedViewById(R.id.wvBase);
			if (wvBase == null || !wvBase.canGoBack()) {
				super.onBackPressedSupport();
				return false;
			}
			WebView wvBase1 = (WebView) findCachedViewById(R.id.wvBase);
			if (wvBase1 != null) {
				wvBase1.goBack();
			}
		}
		return true;
	}

	/**
	 * Returns null, without caching anything, while there is no root view. A lookup that finds
	 * nothing stores null, which get treats as a miss, so the view is searched for again next
	 * time.
	 */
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
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void clearCachedViews() {
		HashMap<Integer, View> viewCache = this.viewCache;
		if (viewCache != null) {
			viewCache.clear();
		}
	}
}
