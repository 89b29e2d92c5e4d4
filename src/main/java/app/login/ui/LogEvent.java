/*
 * Event carrying a WebViewFragment that LoginFragment.onViewEvent pushes on the main thread.
 */
package app.login.ui;

import app.adapter.WebViewFragment;

public final class LogEvent {

    public final WebViewFragment fragment;

    public LogEvent(WebViewFragment webViewFragment) {
        this.fragment = webViewFragment;
    }
}
