/*
 * Fetches the data the home screen reads for the session's login type and stores it in
 * SessionStore before handing control back. refreshHome keeps the callback in onDone, picks the
 * request by login type and sends it through ApiClient with this object as listener. The answer
 * comes back to onSuccess, onError or onFailure, told apart by its string tag.
 */
package app.dashboard;

import android.app.Activity;

import a.a.a.w.request.RequestBuilder;
import a.a.a.w.request.RequestHolder;
import app.form.mode.LoadingType;
import app.network.ApiClient;
import app.network.HandledFlag;
import app.network.ResponseListener;
import app.network.servicebao.PostLoginApi;
import app.preference.SessionStore;
import app.ui.dialog.common.GeneralDialog;

import com.prirarix.servicebao.network.base.BaseAPIResponse;
import com.prirarix.servicebao.network.response.GetCustomerAccountResponse;
import com.prirarix.servicebao.network.response.GetMemberProfileResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import retrofit2.Call;

/**
 * Loads what the home screen reads for the logged-in user before it opens: a customer's accounts,
 * a member's profile, nothing for a guest. onDone runs once that is stored.
 */
public final class HomeWrapper implements ResponseListener<BaseAPIResponse, String> {
    public final Activity activity;
    public final PostLoginApi postLoginApi = new PostLoginApi();
    /**
     * Set by refreshHome before its request is sent, so onSuccess runs the callback of the most
     * recent refreshHome call.
     */
    public Function0<Unit> onDone;

    public HomeWrapper(Activity activity) {
        this.activity = activity;
    }

    public void refreshHome(Function0<Unit> onDone) {
        this.onDone = onDone;
        switch (SessionStore.getInstance().getLoginType()) {
            case CUSTOMER: {
                RequestHolder requestHolder = new RequestBuilder().addAuthHeader().build();
                Call<GetCustomerAccountResponse> call = postLoginApi.serviceHolder.service.getCustomerAccount(
                        requestHolder.headerMap, requestHolder.params);
                // The tag string is what onSuccess matches to decide where the response is stored,
                // and MASK_LOADING covers the screen while the call runs.
                ApiClient.sendRequestWithDefaults(postLoginApi.serviceHolder, call, this,
                        "TAG_GET_CUSTOMER_ACCOUNT", LoadingType.MASK_LOADING, null, 16);
                break;
            }
            case MEMBER_EMAIL:
            case MEMBER_PHONE:
            case MEMBER_WECHAT: {
                RequestHolder requestHolder = new RequestBuilder().addAuthHeader().build();
                Call<GetMemberProfileResponse> call = postLoginApi.serviceHolder.service.getMemberProfile(
                        requestHolder.headerMap, requestHolder.params);
                ApiClient.sendRequestWithDefaults(postLoginApi.serviceHolder, call, this,
                        "TAG_GET_MEMBER_PROFILE", LoadingType.MASK_LOADING, null, 16);
                break;
            }
            // Guest or any other login type: nothing to fetch, so the callback runs at once,
            // synchronously inside refreshHome.
            default:
                onDone.invoke();
                break;
        }
    }

    @Override
    public void onSuccess(BaseAPIResponse item, String tag, HandledFlag feedBack) {
        // A tag matching neither name stores nothing but still runs onDone.
        if ("TAG_GET_CUSTOMER_ACCOUNT".equals(tag)) {
            SessionStore.getInstance().saveCustomerAccount(((GetCustomerAccountResponse) item).getResponseData());
        } else if ("TAG_GET_MEMBER_PROFILE".equals(tag)) {
            SessionStore.getInstance().saveMemberProfile(((GetMemberProfileResponse) item).getResponseData());
        }
        onDone.invoke();
    }

    @Override
    public void onError(BaseAPIResponse item, String tag, HandledFlag feedBack) {
        // Neither this path nor onFailure calls onDone, so after an error answer or a failed call
        // the caller's callback is not reached.
        GeneralDialog.Companion.fromResponse(activity, item).show();
    }

    @Override
    public void onFailure(Throwable t, String tag, HandledFlag feedBack) {
        GeneralDialog.Companion.fromThrowable(activity, t).show();
    }
}
