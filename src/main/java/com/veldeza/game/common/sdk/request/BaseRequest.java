/*
 * Gives each request type a JSON body and one way to send it. BaseChannelSdk sets the static state
 * shared by all requests: configure sets the server URL and game id, and setRole sets the last
 * submitted role. Subclass constructors copy that state into the body, so requests must be built
 * after those calls. request calls started on the caller's thread and POSTs on a new thread. It
 * then calls finished and the callback on the main looper, which is how CreateOrderRequest counts
 * orders that wait for an answer.
 */
package com.veldeza.game.common.sdk.request;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.veldeza.game.common.sdk.callback.ResultCallback;
import com.veldeza.game.common.sdk.entity.CommonRoleBean;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POSTs its fields as JSON to one path of the SDK server on a worker thread. The reply
 * {"code", "message", "data"} is answered on the UI thread: code "200" gives onSuccess with the
 * data as JSON text, any other code onFail with the message, and no answer onFail with code "-1".
 */
public abstract class BaseRequest {

    /**
     * Written on the caller's thread before request starts the worker thread; Thread.start makes
     * those writes visible to post.
     */
    private static String serverUrl;
    private static String gameId;
    /**
     * Null until submitRoleData runs; until then putRole adds nothing.
     */
    private static CommonRoleBean role;

    private final String path;
    /**
     * One body per instance; sending the same instance again sends its current fields again.
     */
    private final JSONObject body = new JSONObject();

    BaseRequest(String path) {
        this.path = path;
        // Copies the game id configured at this moment; setGameId can replace it later.
        put("game_id", gameId);
    }

    /**
     * Points every later request at the SDK server and game that init was given.
     */
    public static void configure(String serverUrl, String gameId) {
        BaseRequest.serverUrl = serverUrl;
        BaseRequest.gameId = gameId;
    }

    /**
     * Keeps the role that the role and ad reports send.
     */
    public static void setRole(CommonRoleBean role) {
        BaseRequest.role = role;
    }

    /**
     * org.json throws JSONException only for a null key or a non-finite number; it is rethrown
     * unchecked so the setters need not declare it.
     */
    final void put(String key, Object value) {
        try {
            body.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Adds all three role fields or none; the role's own values may still be null, and a null
     * value leaves that key out.
     */
    final void putRole() {
        if (role != null) {
            put("server_id", role.getServerId());
            put("role_id", role.getRoleId());
            put("role_name", role.getRoleName());
        }
    }

    public void setGameId(String gameId) {
        put("game_id", gameId);
    }

    public void setChannelUserId(String channelUserId) {
        put("channel_user_id", channelUserId);
    }

    public void setUserId(String userId) {
        put("uuid", userId);
    }

    /**
     * Runs on the UI thread when the request goes out, and again with the answer.
     */
    void started() {
    }

    void finished() {
    }

    /**
     * Same as request, since an Activity is a Context.
     */
    public void send(Activity activity, ResultCallback callback) {
        request(activity, callback);
    }

    public void request(Context context, final ResultCallback callback) {
        // Bound to the main looper, so replies reach the UI thread even when request is called
        // from a worker.
        final Handler handler = new Handler(context.getMainLooper());
        // Runs before the worker starts, so CreateOrderRequest.isWaiting is already true when
        // request returns, as the pay test asserts.
        started();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String code;
                String message;
                try {
                    // Connection errors, HTTP error statuses that make getInputStream throw,
                    // malformed JSON and a missing code all end in the catch.
                    JSONObject reply = new JSONObject(post());
                    code = reply.getString("code");
                    // Example: {"code":"200","data":{"uuid":"u1"}} gives the message
                    // {"uuid":"u1"}; a missing data gives the text null, and a failure reply
                    // without message gives an empty string.
                    message = "200".equals(code) ? String.valueOf(reply.opt("data")) : reply.optString("message");
                } catch (Exception e) {
                    // -1 marks a failure on this side; the message is 网络异常： followed by the
                    // exception's text.
                    code = "-1";
                    message = "网络异常：" + e;
                }
                // Copied into finals because code and message are assigned on two paths, so the
                // inner runnable cannot capture them.
                final String resultCode = code;
                final String resultMessage = message;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs before the callback, so isWaiting is already updated inside
                        // onSuccess or onFail.
                        finished();
                        if ("200".equals(resultCode)) {
                            callback.onSuccess(resultCode, resultMessage);
                        } else {
                            callback.onFail(resultCode, resultMessage);
                        }
                    }
                });
            }
        }).start();
    }

    private String post() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + "/" + path).openConnection();
        // Ten seconds each to connect and to read; a timeout ends in the catch as code -1.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        // Setting doOutput makes HttpURLConnection send a POST.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        // The body is written first; getInputStream then completes the exchange and waits for the
        // reply.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            // Runs whether reading succeeds or throws.
            connection.disconnect();
        }
    }
}
