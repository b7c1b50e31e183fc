/*
 * Sends game_id and the token from setToken to the login path; the channel reads user_id and uuid
 * from the reply's data.
 */
package com.veldeza.game.common.sdk.request;

/**
 * Checks the channel's login token; the reply holds user_id and uuid.
 */
public class LoginVerifyRequest extends BaseRequest {

    public LoginVerifyRequest() {
        super("login");
    }

    public void setToken(String token) {
        put("token", token);
    }
}
