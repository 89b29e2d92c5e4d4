package app.fingerprint.auth;

import a.a.a.w.request.LoginRequest;
import a.a.a.w.request.RegisterRequest;

import com.prirarix.servicebao.network.weixin.response.WeiXinUserInfoResponse;

/**
 * Tag of a login request: its name tells the responses apart, and it carries the credentials the
 * request was sent with (a member login's contact, a customer login's account).
 */
public final class LoginRequestTag {
    /**
     * Responses are told apart by comparing this name.
     */
    public final String name;
    public RegisterRequest memberRequest;
    public LoginRequest customerRequest;
    /** The WeChat user a WeChat login was sent for. */
    public WeiXinUserInfoResponse weChatUser;

    /**
     * Only the name is set here; the credential fields stay null until the sender fills them.
     */
    public LoginRequestTag(String name) {
        this.name = name;
    }
}
