/*
 * Receives the result of a call sent by ApiClient.sendRequest and turns it into a listener
 * callback or an EventBus event. A 200 body and a parsed non-200 error body are both routed by
 * response code. R0103 posts TokenExpiredEvent with the tag and R0108 posts PasswordExpiredEvent.
 * R0000 on a 200 goes to onSuccess, and all other codes go to onError. A missing or unparsable
 * body becomes the empty BaseAPIResponse(null, null, 3) for onError. Transport failures follow the
 * retry policy as in RawResponseCallback, and the loading dialog is dismissed unless the listener
 * marked the result handled.
 */
package app.network;

import app.form.mode.LoadingType;
import app.form.mode.NoNetworkDialogHolder;
import a.a.a.w.util.PasswordExpiredEvent;
import a.a.a.w.util.TokenExpiredEvent;
import app.log.AppLogger;

import com.prirarix.servicebao.network.base.BaseAPIResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.Objects;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ResponseCallback implements Callback {
  public final ApiClient apiClient;
  public final ResponseListener listener;
  public final Object tag;
  public final LoadingType state;
  public final RetryPolicy retryPolicy;
  /**
   * Original call kept unexecuted for RetryRequestAction to resend.
   */
  public final Call call;

  public ResponseCallback(ApiClient apiClient, ResponseListener responseListener, Object tag, LoadingType loadingType, RetryPolicy retryPolicy, Call call) {
    this.apiClient = apiClient;
    this.listener = responseListener;
    this.tag = tag;
    this.state = loadingType;
    this.retryPolicy = retryPolicy;
    this.call = call;
  }

  @Override
  public void onFailure(Call call, Throwable th) {
    AppLogger.log("response failure " + new Gson().toJson(th.getLocalizedMessage()));
    HandledFlag handledFlag = new HandledFlag(false, 1);
    if (retryPolicy == RetryPolicy.AUTO_RETRY_WITH_DIALOG) {
      // With the retry dialog the listener gets no onFailure, but the loading dialog is still
      // dismissed below because handled stays false.
      NoNetworkDialogHolder.Companion.getInstance().show(new RetryRequestAction(this));
    } else {
      listener.onFailure(th, tag, handledFlag);
    }
    if (state == LoadingType.MASK_LOADING && !handledFlag.handled) {
      ApiClient.dismissLoading(apiClient);
    }
  }

  @Override
  public void onResponse(Call call, Response response) {
    // Shared by every branch below, so whichever listener callback runs decides whether the dialog
    // is dismissed.
    HandledFlag handledFlag = new HandledFlag(false, 1);
    try {
      try {
        if (response.code() == 200) {
          AppLogger.log("response success" + new Gson().toJson(response.body()));
          if (response.body() != null) {
            BaseAPIResponse baseAPIResponse = (BaseAPIResponse) response.body();
            if (baseAPIResponse != null) {
              if (Objects.equals(baseAPIResponse.getResponseCode(), "R0103")) {
                // Event branches call no listener, so handled stays false and a masked dialog is
                // dismissed.
                EventBus.getDefault().post(new TokenExpiredEvent<>(tag));
              } else if (Objects.equals(baseAPIResponse.getResponseCode(), "R0108")) {
                EventBus.getDefault().post(new PasswordExpiredEvent());
              } else if (Objects.equals(baseAPIResponse.getResponseCode(), "R0000")) {
                listener.onSuccess(baseAPIResponse, tag, handledFlag);
              } else {
                listener.onError(baseAPIResponse, tag, handledFlag);
              }
            }
          } else {
            listener.onError(new BaseAPIResponse(null, null, 3), tag, handledFlag);
          }
        } else {
          AppLogger.log("response error" + new Gson().toJson(response.errorBody()));
          if (response.errorBody() != null) {
            String errorJson;
            try {
              errorJson = response.errorBody().string();
            } catch (IOException e) {
              // Rewrapped so that a read failure reaches the same catch as a parse failure and
              // yields the empty response.
              throw new JsonSyntaxException(e);
            }
            BaseAPIResponse errorResponse = new Gson().fromJson(errorJson, BaseAPIResponse.class);
            if (errorResponse == null) {
              // Gson returns null for an empty body; throwing sends this case to the same
              // fallback.
              throw new JsonSyntaxException("empty error body");
            }
            if (Objects.equals(errorResponse.getResponseCode(), "R0103")) {
              EventBus.getDefault().post(new TokenExpiredEvent<>(tag));
            } else if (Objects.equals(errorResponse.getResponseCode(), "R0108")) {
              EventBus.getDefault().post(new PasswordExpiredEvent());
            } else {
              listener.onError(errorResponse, tag, handledFlag);
            }
          } else {
            listener.onError(new BaseAPIResponse(null, null, 3), tag, handledFlag);
          }
        }
      } catch (JsonSyntaxException unused) {
        // Only JsonSyntaxException is caught here. The two throws above raise it, and so does Gson
        // on malformed JSON.
        listener.onError(new BaseAPIResponse(null, null, 3), tag, handledFlag);
      }
      if (state == LoadingType.MASK_LOADING && !handledFlag.handled) {
        ApiClient.dismissLoading(apiClient);
      }
    } finally {
      // Closes the error body on every path, including a listener throwing.
      if (response.errorBody() != null) {
        ResponseBody errorBody = response.errorBody();
        errorBody.close();
      }
    }
  }
}
