package com.veldeza.game.common.sdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in of the SDK server, which can't be had here: a small HTTP server on loopback, on a free
 * port, that the tests and the example start. Requests POST JSON to /config, /login, /order, /role
 * or /ad; replies are {"code", "message", "data"}, with "200" for success. Game configs come from
 * stubs/sdk_server_config.json by game id.
 */
public class SdkServer {

    private final HttpServer server;
    private final JSONObject configs;
    // channel user id -> uuid
    private final Map<String, String> uuids = new ConcurrentHashMap<>();
    private final AtomicInteger orderCount = new AtomicInteger();
    public final List<JSONObject> roles = new CopyOnWriteArrayList<>();
    public final List<JSONObject> ads = new CopyOnWriteArrayList<>();

    public SdkServer() throws IOException, JSONException {
        configs = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs", "sdk_server_config.json")), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] reply;
                try (InputStream in = exchange.getRequestBody()) {
                    String path = exchange.getRequestURI().getPath().substring(1);
                    reply = answer(path, new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))).toString().getBytes(StandardCharsets.UTF_8);
                } catch (JSONException e) {
                    reply = new byte[0];
                }
                exchange.sendResponseHeaders(200, reply.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply);
                }
            }
        });
        server.start();
    }

    public String getUrl() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private JSONObject answer(String path, JSONObject request) throws JSONException {
        String uuid = request.optString("uuid");
        switch (path) {
            case "config":
                String gameId = request.optString("game_id");
                JSONObject config = configs.optJSONObject(gameId);
                return config == null ? reply("1001", "游戏不存在", null) : reply("200", "ok", config.put("game_id", gameId));
            case "login":
                if (request.optString("token").isEmpty()) {
                    return reply("1002", "登录凭证无效", null);
                }
                String channelUserId = request.getString("channel_user_id");
                uuids.putIfAbsent(channelUserId, UUID.randomUUID().toString());
                return reply("200", "ok", new JSONObject().put("user_id", channelUserId).put("uuid", uuids.get(channelUserId)));
            case "order":
                if (!uuids.containsValue(uuid)) {
                    return reply("2001", "登录已失效，请重新登录", null);
                }
                return reply("200", "ok", new JSONObject().put("order_id", "order-" + orderCount.incrementAndGet())
                        .put("product_name", request.getString("product_name")).put("amount", request.getInt("amount")));
            case "role":
            case "ad":
                if (!uuids.containsValue(uuid)) {
                    return reply("1003", "用户不存在", null);
                }
                ("role".equals(path) ? roles : ads).add(request);
                return reply("200", "ok", new JSONObject());
            default:
                return reply("404", "接口不存在", null);
        }
    }

    private static JSONObject reply(String code, String message, JSONObject data) throws JSONException {
        return new JSONObject().put("code", code).put("message", message).put("data", data);
    }
}
