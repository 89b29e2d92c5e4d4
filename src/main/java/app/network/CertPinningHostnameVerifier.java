package app.network;

import app.web.NetworkConfig;

import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import kotlin.text.StringsKt;

/**
 * Used as the OkHttp hostname verifier; it checks the host name against the trusted links, and the
 * certificate against the host name with the platform's default verifier.
 */
public final class CertPinningHostnameVerifier implements HostnameVerifier {
    public final ApiClient apiClient;

    public CertPinningHostnameVerifier(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        // Accepts the host only if it matches the host of one of the configured links and the
        // session's certificate is valid for it
        for (String urlLink : NetworkConfig.trustedHosts) {
            String host;
            try {
                host = new URL(urlLink).getHost();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                host = "";
            }
            // Comparison ignores case. With no matching link, or no links at all, the host is
            // refused.
            if (StringsKt.equals(hostname, host, true)) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }
    return false;
  }
}
