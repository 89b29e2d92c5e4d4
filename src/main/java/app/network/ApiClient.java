/*
 * Builds a Retrofit proxy for service interface T on an OkHttp client with 60-second timeouts, the
 * CertPinningHostnameVerifier host check and certificate pins from NetworkConfig, and sends that
 * service's calls asynchronously. For MASK_LOADING, each send shows the shared loading dialog. It
 * then enqueues a clone of the call with a ResponseCallback or RawResponseCallback. That callback
 * later dismisses the dialog and, under the dialog retry policy, resends the kept original through
 * the same method. The WithDefaults statics only swap the retry policy before delegating.
 */
package app.network;

import app.web.NetworkConfig;
import app.form.mode.DialogManager;
import app.form.mode.LoadingType;
import app.log.AppLogger;

import com.prirarix.servicebao.network.base.BaseAPIResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiClient<T> {
    public T service = null;
    public Retrofit retrofit;
  // **********************************************************************************************************************
  // init
  // **********************************************************************************************************************
    public ApiClient(Class<T> serviceName, BaseUrlProvider baseUrlProvider){
        // Lenient Gson also accepts loose JSON such as unquoted names. baseUrl throws at once if
        // the provider gives null or an unparsable URL.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrlProvider.getBaseUrl())
              .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()));
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Both timeouts are 60 seconds.
        clientBuilder.connectTimeout(60, TimeUnit.SECONDS);
        clientBuilder.readTimeout(60, TimeUnit.SECONDS);
        // A host missing from NetworkConfig.trustedHosts is refused even with a valid certificate
        // and matching pins.
        clientBuilder.hostnameVerifier(new CertPinningHostnameVerifier(this));

      CertificatePinner.Builder pinnerBuilder;
      Iterator<Map.Entry<String, List<String>>> entries;
      Map.Entry<String, List<String>> entry;
      Iterator<String> iterator;

      pinnerBuilder = new CertificatePinner.Builder();
      // Keys are host patterns and values their pin lists: a pattern with two pins adds two
      // entries, and one with an empty list adds none.
      entries = NetworkConfig.certificatePins.entrySet().iterator();

      while (entries.hasNext()) {
        entry = entries.next();
        iterator = entry.getValue().iterator();
        while (iterator.hasNext()) {
          String pattern = entry.getKey();
          String pin = iterator.next();
          // Checked only when a pin exists, so a null key with an empty list passes. Otherwise the
          // constructor throws NullPointerException with this message.
          Objects.requireNonNull(pattern, "pattern == null");

          pinnerBuilder.add(pattern, pin);
        }
      }

      // The pinner drops repeated pattern and pin pairs and keeps insertion order.
      clientBuilder.certificatePinner(pinnerBuilder.build());

        OkHttpClient client = clientBuilder.build();
        retrofit = builder.client(client).build();
        service = retrofit.create(serviceName);
    }

  // **********************************************************************************************************************
  // sendRequest
  // **********************************************************************************************************************
  public static void sendRequestWithDefaults(ApiClient apiClient, Call call, ResponseListener responseListener, Object tag, LoadingType loadingType, RetryPolicy retryPolicy, int mask) {
    // Bit 16 replaces the retry policy with its default; without it the caller's policy is kept
    if ((mask & 16) != 0) {
      // Mask 16 or 17 selects AUTO_RETRY_WITH_DIALOG, while mask 0 or 1 keeps the caller's policy.
      retryPolicy = RetryPolicy.AUTO_RETRY_WITH_DIALOG;
    }
    apiClient.sendRequest(call, responseListener, tag, loadingType, retryPolicy);
  }

  public static void sendRawRequestWithDefaults(ApiClient apiClient, Call call, ResponseListener responseListener, Object tag, LoadingType loadingType, RetryPolicy retryPolicy, int mask) {
    // Bit 16 replaces the retry policy with its default; without it the caller's policy is kept
    if ((mask & 16) != 0) {
      retryPolicy = RetryPolicy.AUTO_RETRY_WITH_DIALOG;
    }
    apiClient.sendRawRequest(call, responseListener, tag, loadingType, retryPolicy);
  }

  /**
   * The method's T shadows the class's T: it is the tag's type, handed back to each listener
   * callback.
   */
  public final <V extends BaseAPIResponse, T> void sendRequest(Call<V> call, ResponseListener<? super V, T> responseListener, T t, LoadingType loadingType, RetryPolicy retryPolicy) {
    AppLogger.log("request" + call.request().url() + " " + new Gson().toJson(call.request().body()));
    if (loadingType == LoadingType.MASK_LOADING) {
      DialogManager.INSTANCE.show();
    }
    // A Retrofit call runs only once, so a clone is enqueued and the unexecuted original is kept
    // for retries.
    call.clone().enqueue(new ResponseCallback(this, responseListener, t, loadingType, retryPolicy, call));
  }

  public final <V extends BaseAPIResponse, T> void sendRawRequest(Call<V> call, ResponseListener<? super V, T> responseListener, T t, LoadingType loadingType, RetryPolicy retryPolicy) {
    if (loadingType == LoadingType.MASK_LOADING) {
      DialogManager.INSTANCE.show();
    }
    call.clone().enqueue(new RawResponseCallback(this, responseListener, t, loadingType, retryPolicy, call));
  }
  // **********************************************************************************************************************
  // dismissLoading
  // **********************************************************************************************************************
  public static final void dismissLoading(ApiClient apiClient) {
    // Each callback calls this at most once per result, and only for MASK_LOADING when the
    // listener left handled false.
    DialogManager.INSTANCE.dismiss();
  }
}
