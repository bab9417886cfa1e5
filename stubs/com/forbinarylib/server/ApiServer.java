/*
 * Stand-in for the app's server, which can't be had here: a small working HTTP server on this
 * machine's loopback address that implements every ApiService call, with its state in memory.
 * Each OTP is printed on its console in place of the SMS gateway.
 * Start: ApiServer <port> [seconds an OTP stays valid, default 300].
 */
package com.forbinarylib.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ApiServer {
    private static final String API = "/api/v1/";
    private static final String NEW_USER = "{is_first_time: true, is_private: false, custom_fields: ["
            + "{id: 1, name: 'Full name', type: 'input', is_mandatory: true, is_editable: true},"
            + "{id: 2, name: 'City', type: 'select', data: ['Pune', 'Mumbai', 'Delhi'], is_mandatory: true, is_editable: true},"
            + "{id: 3, name: 'Email', type: 'input', is_mandatory: false, is_editable: true}],"
            + "preferences: [{id: 1, name: 'Bus tours'}, {id: 2, name: 'Flights'}, {id: 3, name: 'Hotels'}]}";

    private final HttpServer http;
    private final long codeLifetimeMillis;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, long[]> codes = new HashMap<>();
    private final Set<String> devices = new HashSet<>();

    public ApiServer(int port, long codeLifetimeMillis) throws IOException {
        this.codeLifetimeMillis = codeLifetimeMillis;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext(API, this::handle);
    }

    public static void main(String[] args) throws IOException {
        long lifetimeSeconds = args.length > 1 ? Long.parseLong(args[1]) : 300;
        int port = new ApiServer(Integer.parseInt(args[0]), lifetimeSeconds * 1000).start();
        System.out.println("Server stand-in on http://localhost:" + port + "/");
    }

    /** Starts serving and gives the port (a free one when the port given was 0). */
    public int start() {
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The code last sent to this number, as its SMS would show it. */
    public synchronized String codeFor(String mobileNumber) {
        return String.valueOf(codes.get(mobileNumber)[0]);
    }

    public synchronized JsonObject user(String mobileNumber) {
        return users.get(mobileNumber);
    }

    public synchronized boolean hasDevice(String deviceToken) {
        return devices.contains(deviceToken);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath().substring(API.length());
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject body = text.isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
        JsonObject appuser = body.has("appuser") ? body.getAsJsonObject("appuser") : new JsonObject();
        JsonObject user = signedIn(exchange.getRequestHeaders().getFirst("Authorization"));
        switch (route) {
            case "POST appusers/request_otp": {
                String mobileNumber = appuser.has("mobile_number") ? appuser.get("mobile_number").getAsString() : "";
                if (mobileNumber.isEmpty()) {
                    reply(exchange, 422, "mobile number missing");
                    return;
                }
                long code = 1000 + random.nextInt(9000);
                codes.put(mobileNumber, new long[]{code, System.currentTimeMillis() + codeLifetimeMillis});
                System.out.println("OTP for " + mobileNumber + ": " + code);
                user = users.computeIfAbsent(mobileNumber, this::newUser);
                JsonObject requested = new JsonObject();
                requested.add("mobile_number", user.get("mobile_number"));
                requested.add("is_first_time", user.get("is_first_time"));
                reply(exchange, 201, requested);
                return;
            }
            case "POST appusers/verify_otp": {
                String mobileNumber = appuser.get("mobile_number").getAsString();
                long[] code = codes.get(mobileNumber);
                if (code == null || code[0] != appuser.get("code").getAsLong()) {
                    reply(exchange, 401, "wrong code");
                } else if (System.currentTimeMillis() > code[1]) {
                    codes.remove(mobileNumber);
                    reply(exchange, 412, "code expired");
                } else {
                    codes.remove(mobileNumber);
                    user = users.get(mobileNumber);
                    user.addProperty("auth_token", UUID.randomUUID().toString());
                    reply(exchange, 200, user);
                }
                return;
            }
            case "GET appusers/profile":
            case "PUT appusers/profile":
                if (user == null) {
                    reply(exchange, 401, "not signed in");
                    return;
                }
                if (route.startsWith("PUT")) {
                    copyValues(appuser, user, "custom_fields");
                    copyValues(appuser, user, "preferences");
                    user.addProperty("is_first_time", false);
                }
                reply(exchange, 200, user);
                return;
            case "POST devices":
                if (user == null) {
                    reply(exchange, 401, "not signed in");
                } else if (devices.add(body.get("device_token").getAsString())) {
                    reply(exchange, 201, "registered");
                } else {
                    reply(exchange, 422, "already registered");
                }
                return;
            default:
                reply(exchange, 404, "no such call");
        }
    }

    private JsonObject newUser(String mobileNumber) {
        JsonObject user = new JsonParser().parse(NEW_USER).getAsJsonObject();
        user.addProperty("mobile_number", mobileNumber);
        return user;
    }

    /** The user whose token and number the header "Token token=...,mobile_number=..." names. */
    private JsonObject signedIn(String authorization) {
        if (authorization == null || !authorization.startsWith("Token token=") || !authorization.contains(",mobile_number=")) {
            return null;
        }
        String[] parts = authorization.substring("Token token=".length()).split(",mobile_number=", 2);
        JsonObject user = users.get(parts[1]);
        return user != null && user.has("auth_token") && user.get("auth_token").getAsString().equals(parts[0]) ? user : null;
    }

    /** Keeps the value that the update gives each of the user's items, matched by id. */
    private static void copyValues(JsonObject update, JsonObject user, String list) {
        if (!update.has(list) || !update.get(list).isJsonArray()) {
            return;
        }
        for (JsonElement item : update.getAsJsonArray(list)) {
            for (JsonElement kept : user.getAsJsonArray(list)) {
                JsonObject keptItem = kept.getAsJsonObject();
                JsonObject changed = item.getAsJsonObject();
                if (keptItem.get("id").equals(changed.get("id")) && changed.has("value")) {
                    keptItem.add("value", changed.get("value"));
                }
            }
        }
    }

    private static void reply(HttpExchange exchange, int status, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        send(exchange, status, error);
    }

    private static void reply(HttpExchange exchange, int status, JsonObject appuser) throws IOException {
        JsonObject body = new JsonObject();
        body.add("appuser", appuser);
        send(exchange, status, body);
    }

    private static void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
