/*
 * Supplies the base URL that ApiClient's constructor reads once for Retrofit.
 */
package app.network;

public interface BaseUrlProvider {
    String getBaseUrl();
}
