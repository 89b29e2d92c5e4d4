/*
 * Receives the result of a call sent by ApiClient.sendRawRequest and passes it to the listener
 * with the caller's tag, then hides the loading dialog unless the listener marked the result
 * handled. On a transport failure, the retry policy decides the path: either the no-network dialog
 * opens with a RetryRawRequestAction, or the failure goes to onFailure. A non-200 response has its
 * error body parsed into a BaseAPIResponse for onError, and any error body is closed in a finally
 * block.
 */
package app.network;

import android.util.Log;

import app.form.mode.LoadingType;
import app.form.mode.NoNetworkDialogHolder;

import com.prirarix.servicebao.network.base.BaseAPIResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Like ResponseCallback, but it skips the response-code checks: every 200 with a body goes
 * straight to onSuccess.
 */
public final class RawResponseCallback implements Callback {
  public final ApiClient apiClient;
  public final ResponseListener listener;
  public final Object tag;
  /**
   * Loading type from the send; MASK_LOADING means this callback must dismiss the dialog.
   */
  public final LoadingType state;
  public final RetryPolicy retryPolicy;
  /**
   * The original, never-enqueued call, resent by RetryRawRequestAction.
   */
  public final Call call;

  public RawResponseCallback(ApiClient apiClient, ResponseListener responseListener, Object tag, LoadingType loadingType, RetryPolicy retryPolicy, Call call) {
    this.apiClient = apiClient;
    this.listener = responseListener;
    this.tag = tag;
    this.state = loadingType;
    this.retryPolicy = retryPolicy;
    this.call = call;
  }

  // **********************************************************************************************************************
  // onFailure
  // **********************************************************************************************************************
  @Override
  public void onFailure(Call call, Throwable th) {
    // Mask 1 forces handled to false; a listener sets it to true to keep the loading dialog up.
    HandledFlag handledFlag = new HandledFlag(false, 1);
    if (retryPolicy == RetryPolicy.AUTO_RETRY_WITH_DIALOG) {
      // The listener hears nothing here and handled stays false, so the dialog is dismissed. If
      // the retry is taken, it shows the dialog again.
      NoNetworkDialogHolder.Companion.getInstance().show(new RetryRawRequestAction(this));
    } else {
      listener.onFailure(th, tag, handledFlag);
    }
    if (state == LoadingType.MASK_LOADING && !handledFlag.handled) {
      ApiClient.dismissLoading(apiClient);
    }
  }
  // **********************************************************************************************************************
  // onResponse
  // **********************************************************************************************************************
  @Override
  public void onResponse(Call call, Response response) {
    // Runs for every code; for a non-200 the body is null and Gson writes the text null.
    Log.d("response", new Gson().toJson(response.body()));
    try {
      HandledFlag handledFlag = new HandledFlag(false, 1);
      if (response.code() == 200) {
        ResponseListener responseListener = listener;
        Object body = response.body();
        // A 200 with no body is reported as an empty response, as ResponseCallback does.
        if (body != null) {
          responseListener.onSuccess((BaseAPIResponse) body, tag, handledFlag);
        } else {
          responseListener.onError(new BaseAPIResponse(null, null, 3), tag, handledFlag);
        }
      } else {
        BaseAPIResponse baseAPIResponse = new BaseAPIResponse(null, null, 3);
        try {
          Gson gson = new Gson();
          ResponseBody errorBody = response.errorBody();
          // An unreadable, unparsable, empty or null error body leaves the empty response in place.
          BaseAPIResponse parsed = errorBody != null ? gson.fromJson(errorBody.string(), BaseAPIResponse.class) : null;
          // Gson's fromJson gives null for an empty body, so this check keeps the default.
          if (parsed != null) {
            baseAPIResponse = parsed;
          }
          Log.d("error", new Gson().toJson(baseAPIResponse));
        } catch (IOException | JsonSyntaxException e) {
          e.printStackTrace();
        } finally {
          // Reported once, with the empty response when the error body could not be read
          listener.onError(baseAPIResponse, tag, handledFlag);
        }
      }
      if (state == LoadingType.MASK_LOADING && !handledFlag.handled) {
        ApiClient.dismissLoading(apiClient);
      }
    } finally {
      // Runs even if a listener throws, so the error body's resources are always released.
      if (response.errorBody() != null) {
        ResponseBody errorBody = response.errorBody();
        errorBody.close();
      }
    }
  }
}
