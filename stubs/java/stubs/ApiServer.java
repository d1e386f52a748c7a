package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's API server (the REST gateway behind ApiService, PayamResanApi and
 * SurveyApi). A small HTTP server on 127.0.0.1 that answers the POST paths named after the
 * interface methods from the state it keeps: the OTP codes it issued per mobile number, the
 * registered devices, their delivery settings, the survey answers and the server config. Every
 * answer is the envelope {"error": null or a code, "result": ...}. The SMS that would carry an OTP
 * code is printed and kept for {@link #issuedCode}.
 */
public final class ApiServer {

    // More requests than this for one number, or this many wrong codes, block the number.
    static final int MAX_OTP_REQUESTS = 5;
    static final int MAX_WRONG_CODES = 3;

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Otp> otps = new HashMap<>();
    public final Map<String, JsonObject> devices = new HashMap<>();
    public final Map<String, JsonObject> settings = new HashMap<>();
    public final Map<String, String> surveyAnswers = new HashMap<>();
    // Days on which survey answers are not taken (the operator closes them for security).
    public final Set<LocalDate> surveyClosedDays = new HashSet<>();
    private static final Pattern INVALID_ANSWER = Pattern.compile("[<>\"'\\\\%&=]");
    public final JsonObject config = new JsonObject();
    /** Files the server hands out under /media/<name> (the URLs that file messages carry). */
    public final Map<String, byte[]> media = new HashMap<>();

    private static final class Otp {
        Integer pendingCode;
        Integer verifiedCode;
        int requests;
        int wrongCodes;
        boolean blocked;
    }

    private ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/gateway/", this::handle);
        server.createContext("/media/", this::serveMedia);
        server.start();
        config.addProperty("id", 1);
        config.addProperty("registrationUrl", baseUrl() + "registerUser");
        config.addProperty("registrationRequestUrl", baseUrl() + "sendRequest");
        config.addProperty("surveyAnswerUrl", baseUrl() + "submitSurvey");
        config.addProperty("configUrl", baseUrl() + "getLastConfig");
        config.addProperty("timeout", 60000);
        config.addProperty("mqttServerUri", System.getProperty("messenger.mqtt.uri", "tcp://127.0.0.1"));
        config.addProperty("mqttDefaultPort", Integer.getInteger("messenger.mqtt.port", 1883));
        config.addProperty("mqttDefaultQos", 1);
        config.addProperty("mqttDefaultTimeOut", 30);
        config.addProperty("mqttDefaultKeepAlive", 60);
        config.addProperty("mqttSubscribeTimeout", 30);
        config.addProperty("mqttSendAck", 1);
        config.addProperty("autoReconnect", 1);
        config.addProperty("splashTimeout", 2000);
        // The rest of what the app stores from a fetch, at the values it uses without one: missed
        // ACKs re-sent, ACKs retained, a kept session, no forced disconnect or update, no job.
        config.addProperty("mqttSendAckMiss", 1);
        config.addProperty("mqttDefaultRetained", 1);
        config.addProperty("mqttDefaultCleanSession", 0);
        config.addProperty("mqttWaitDisconnect", 0);
        config.addProperty("mqttDisconnectFlag", 0);
        config.addProperty("mqttDisconnectInterval", 60000);
        config.addProperty("realtimeJobServiceInterval", 0);
        config.addProperty("updateMandatory", 0);
        config.addProperty("retriveMessageMinCount", 0);
        config.addProperty("retriveMessageMaxCount", 0);
        config.addProperty("publicKey", "");
        for (String unused : new String[] {"syncAppVersionUrl", "checkAppVersionUrl", "retrieveMessageRequestUrl",
                "requestManagementUrl", "responseUrl", "lastVersionUrl", "mqttSubscriptionUri", "dateConfigUrl"}) {
            config.addProperty(unused, "");
        }
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free one. */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    /** The value for the app's base URL setting (system property messenger.api.url). */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/gateway/";
    }

    /** The URL of a file served from {@link #media}. */
    public String mediaUrl(String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/media/" + name;
    }

    private synchronized void serveMedia(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] bytes = media.get(path.substring(path.lastIndexOf('/') + 1));
        exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (bytes != null) {
                out.write(bytes);
            }
        }
    }

    public void stop() {
        server.stop(0);
    }

    /** The OTP code last sent to the number, as its SMS would show it; null when none is pending. */
    public synchronized String issuedCode(String mobileNo) {
        Otp otp = otps.get(mobileNo);
        return otp == null || otp.pendingCode == null ? null : String.valueOf(otp.pendingCode);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = path.substring(path.lastIndexOf('/') + 1);
        JsonObject answer;
        try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement body = JsonParser.parseReader(reader);
            answer = answer(method, body.isJsonObject() ? body.getAsJsonObject() : new JsonObject());
        } catch (RuntimeException e) {
            answer = null;
        }
        byte[] bytes = answer == null ? new byte[0] : new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 400 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(String method, JsonObject body) {
        String imei = text(body, "imei");
        switch (method) {
            case "sendRequest":
            case "requestOtpCode":
                return issueOtp(text(body, "mobileNo"));
            case "checkOtpCode":
                return checkOtp(text(body, "mobileNo"), body.get("otpCode").getAsInt());
            case "registerUser": {
                Otp otp = otps.get(text(body, "mobileNo"));
                if (otp == null || otp.verifiedCode == null || otp.verifiedCode != body.get("otpCode").getAsInt()) {
                    return envelope("otp not verified", "false");
                }
                devices.put(imei, body);
                return envelope(null, "true");
            }
            case "updateSettings":
                if (!devices.containsKey(imei)) {
                    return envelope("device not registered", "false");
                }
                settings.put(imei, body);
                return envelope(null, "true");
            case "submitSurvey":
                if (!devices.containsKey(imei)) {
                    return envelope("device not registered", "-1");
                }
                // Closed days and markup or quoting characters in an answer are refused with their codes.
                if (surveyClosedDays.contains(LocalDate.now())) {
                    return envelope("1028", "false");
                }
                if (INVALID_ANSWER.matcher(String.valueOf(text(body, "answer"))).find()) {
                    return envelope("1016", "false");
                }
                surveyAnswers.put(imei + "/" + text(body, "smsNo"), text(body, "answer"));
                return envelope(null, "1");
            case "getLastConfig":
                return envelope(null, config);
            default:
                return null;
        }
    }

    // A blocked number gets "1017"; the request that goes past the limit blocks it.
    private JsonObject issueOtp(String mobileNo) {
        Otp otp = otps.computeIfAbsent(mobileNo, number -> new Otp());
        otp.requests++;
        if (otp.requests > MAX_OTP_REQUESTS) {
            otp.blocked = true;
        }
        if (otp.blocked) {
            otp.pendingCode = null;
            return envelope("1017", "false");
        }
        otp.pendingCode = 100000 + random.nextInt(900000);
        System.out.println("ApiServer: OTP for " + mobileNo + " is " + otp.pendingCode);
        return envelope(null, "1");
    }

    // A right code is used up; the third wrong code blocks the number.
    private JsonObject checkOtp(String mobileNo, int code) {
        Otp otp = otps.get(mobileNo);
        if (otp == null || otp.blocked) {
            return envelope(otp == null ? null : "1017", "false");
        }
        if (otp.pendingCode != null && otp.pendingCode == code) {
            otp.verifiedCode = code;
            otp.pendingCode = null;
            otp.wrongCodes = 0;
            return envelope(null, "true");
        }
        if (++otp.wrongCodes >= MAX_WRONG_CODES) {
            otp.blocked = true;
            otp.pendingCode = null;
        }
        return envelope(null, "false");
    }

    private static String text(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject envelope(String error, Object result) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("error", error);
        if (result instanceof JsonElement) {
            envelope.add("result", (JsonElement) result);
        } else {
            envelope.addProperty("result", (String) result);
        }
        return envelope;
    }

    /** Runs the server on the port given (default 8080) until the process ends. */
    public static void main(String[] args) throws IOException {
        ApiServer apiServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("ApiServer: listening; run the app with -Dmessenger.api.url=" + apiServer.baseUrl());
    }
}
