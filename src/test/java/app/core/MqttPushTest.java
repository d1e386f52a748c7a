package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.gallaren.messenger.data.local.database.AppDatabase;
import com.gallaren.messenger.data.local.database.model.File;
import com.gallaren.messenger.data.local.database.model.Push;
import com.gallaren.messenger.data.local.database.model.PushSurvey;
import com.gallaren.messenger.data.local.database.model.UserInfo;
import com.gallaren.messenger.listener.PayamresanGetConfig;
import com.gallaren.messenger.mqtt.MqttEventCallback;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.ApiServer;

/**
 * The push pipeline against the real broker (mosquitto on 127.0.0.1:1883): the test plays the
 * server's side, publishing JSON on the device's topic and reading the ACKs on Main/ACK.
 */
@RunWith(RobolectricTestRunner.class)
public class MqttPushTest {
    private static final String PHONE = "09120000000";

    private Application app;
    private String clientId;
    private String key;
    private AppDatabase database;
    private MqttClient server;
    /**
     * The paho callback thread appends while the test thread streams over the list, hence a
     * copy-on-write list.
     */
    private final List<JsonObject> acks = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        startBrokerIfDown();
        // Points the app's MQTT URI property at the loopback broker.
        System.setProperty("messenger.mqtt.uri", "tcp://127.0.0.1");
        app = RuntimeEnvironment.getApplication();
        // nanoTime makes the id, and so the topic, unique per run, keeping retained messages and
        // ACKs of other runs from matching.
        clientId = "device-" + System.nanoTime();
        // commit() writes synchronously, so the id is in place before the service starts and
        // subscribes.
        AppPrefs.clientPrefs.edit().putString("Client", clientId).commit();
        // The registered user, in a store that no earlier test's closed database is left in.
        SurveyFragmentTest.resetStore();
        // The database behind NotificationStore is the one the push pipeline writes to, so the
        // assertions read what the service stored.
        database = NotificationStore.getInstance(app).settings.database;
        UserInfo user = new UserInfo();
        user.setPhonenumber(PHONE);
        user.setPassword("");
        // The message key the server handed at registration, kept encrypted with the user hash.
        key = "message-key-" + clientId;
        user.setKeyEnDe(StringCipher.encrypt(key, HashUtil.digest(PHONE)));
        database.userInfoDao().insert(user);

        server = new MqttClient("tcp://127.0.0.1:1883", "server-" + System.nanoTime(), new MemoryPersistence());
        server.connect();
        // Every ACK from any device on the broker is parsed and kept; isAck filters them later.
        server.subscribe("Main/ACK", 1, (topic, message) -> acks.add(JsonParser.parseString(message.toString()).getAsJsonObject()));

        // The host's part: binding MqttAndroidClient to paho's MqttService.
        MqttService mqttService = Robolectric.buildService(MqttService.class).create().get();
        // Robolectric performs no real service binding, so the shadow is told to hand
        // MqttService's binder to any bindService call for that component.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
                mqttService.onBind(new Intent()));
    }

    @After
    public void tearDown() throws Exception {
        if (MqttConnectionService.client != null && MqttConnectionService.client.isConnected()) {
            MqttConnectionService.client.disconnect();
        }
        MqttConnectionService.client = null;
        // Retained messages of this run's topic are cleared.
        server.publish(clientId, new byte[0], 1, true);
        server.disconnect();
        server.close();
    }

    @Test
    public void typedMessageIsStoredBroadcastNotifiedAndAcked() throws Exception {
        startService();
        // The text carries an amount and a date, which the pipeline extracts into the price and
        // date fields checked below.
        String text = "برداشت 1,250,000 ریال 1402/05/12";
        publish("{\"smsNo\":\"501\",\"messagetype\":\"1\",\"description\":\"" + StringCipher.encrypt(text, key)
                + "\",\"data\":\"ch\",\"site\":\"bank\",\"image\":\"\"}");

        waitFor(() -> database.pushDao().getPushesBySmsNo("501").size() == 1);
        Push push = database.pushDao().getPushesBySmsNo("501").get(0);
        assertEquals("1", push.getMessagetype());
        assertEquals("bank", push.getSiteurl());
        // "1,250,000" is stored without its commas as the number 1250000.
        assertEquals(1250000L, push.getMessage_price());
        // The date 1402/05/12 is stored as its digits joined, 14020512.
        assertEquals(14020512L, push.getMessage_date());
        assertEquals(text, StringCipher.decrypt(push.getMessage(), key));
        // The broadcast carries the decrypted text and is limited to the app's own package.
        assertBroadcast("com.gallaren.messenger.DISPLAY_MESSAGE", text);
        assertNotNull(notifications().getNotification("payamresan_message", 0));
        assertEquals(1, AppPrefs.clientPrefs.getInt("UNREADMESSAGEBADGE", 0));

        // The ACK echoes the smsNo and sends this device's clientId as "imei".
        JsonObject ack = waitForAck("501");
        assertEquals(clientId, ack.get("imei").getAsString());

        // The same smsNo again: broadcast once more, but neither stored nor notified twice.
        acks.clear();
        // Not retained, because the service is already subscribed and receives it live.
        server.publish(clientId, ("{\"smsNo\":\"501\",\"messagetype\":\"1\",\"description\":\""
                + StringCipher.encrypt(text, key) + "\"}").getBytes(), 1, false);
        waitForAck("501");
        // A second DISPLAY_MESSAGE intent shows the duplicate was still broadcast.
        waitFor(() -> shadowOf(app).getBroadcastIntents().stream()
                .filter(intent -> "com.gallaren.messenger.DISPLAY_MESSAGE".equals(intent.getAction())).count() == 2);
        // Still one row and an unread badge of 1: the repeated smsNo is neither stored nor counted
        // again.
        assertEquals(1, database.pushDao().getPushesBySmsNo("501").size());
        assertEquals(1, AppPrefs.clientPrefs.getInt("UNREADMESSAGEBADGE", 0));
    }

    @Test
    public void otherMediaAndSurveyMessagesGoToTheirTables() throws Exception {
        startService();
        publish("{\"smsNo\":\"601\",\"messagetype\":\"0\",\"description\":\"" + StringCipher.encrypt("news", key) + "\"}");
        // Once the first message is in, the device is subscribed and the others come as they are sent.
        waitFor(() -> database.pushDao().getPushesBySmsNo("601").size() == 1);
        // Type 202 comes encrypted with the server's public key and is kept as an other message.
        AppPrefs.configPrefs.edit().putString("smsbm_PublicKey", "server-key").commit();
        // Type 202 is decrypted with the stored public key, then kept re-encrypted with the user's
        // key as a type "0" push.
        publish("{\"smsNo\":\"604\",\"messagetype\":\"202\",\"description\":\"" + StringCipher.encrypt("from server", "server-key") + "\"}");
        waitFor(() -> database.pushDao().getPushesBySmsNo("604").size() == 1);
        Push fromServer = database.pushDao().getPushesBySmsNo("604").get(0);
        assertEquals("0", fromServer.getMessagetype());
        assertEquals("from server", StringCipher.decrypt(fromServer.getMessage(), key));
        // A non-empty image URL ending in mp3 makes this a media file row rather than a push row.
        publish("{\"smsNo\":\"602\",\"messagetype\":\"0\",\"image\":\"http://127.0.0.1/a/song.mp3\",\"description\":\""
                + StringCipher.encrypt("a song", key) + "\"}");
        // Message type 12 with a questionType is a survey, stored whole in the survey table.
        publish("{\"questionType\":\"2\",\"description\":\"" + StringCipher.encrypt("question?", key)
                + "\",\"choices\":[\"" + StringCipher.encrypt("yes", key) + "\"],\"messagetype\":\"12\",\"smsNo\":\"603\"}");

        waitFor(() -> database.pushSurveyDao().getBySmsno("603").size() == 1);
        waitFor(() -> database.fileDao().getFilesBySmsNo("602").size() == 1);
        assertEquals("0", database.pushDao().getPushesBySmsNo("601").get(0).getMessagetype());
        assertBroadcast("com.gallaren.messenger.DISPLAY_OTHERMESSAGE", "news");
        assertNotNull(notifications().getNotification("payamresan_othermessage", 0));

        File file = database.fileDao().getFilesBySmsNo("602").get(0);
        assertEquals("mp3", file.getExtension());
        assertEquals("http://127.0.0.1/a/song.mp3", file.getUrl());
        assertBroadcast("com.gallaren.messenger.DISPLAY_IMAGE", "a song");
        assertNotNull(notifications().getNotification("payamresan_media", 0));

        // An image is fetched at once and kept in the app's files.
        HttpServer images = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        images.createContext("/", exchange -> {
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        images.start();
        publish("{\"smsNo\":\"605\",\"messagetype\":\"0\",\"image\":\"http://127.0.0.1:" + images.getAddress().getPort()
                + "/a/photo.png\",\"description\":\"" + StringCipher.encrypt("a photo", key) + "\"}");
        waitFor(() -> database.fileDao().getFilesBySmsNo("605").size() == 1);
        images.stop(0);
        // The stored path points at a file that exists, so the image was downloaded on arrival.
        assertTrue(new java.io.File(database.fileDao().getFilesBySmsNo("605").get(0).getPath()).exists());

        PushSurvey survey = database.pushSurveyDao().getBySmsno("603").get(0);
        // The survey row keeps the full JSON encrypted with the user key, not only the question
        // text.
        assertTrue(StringCipher.decrypt(survey.getMessage(), key).contains("\"questionType\":\"2\""));
        // The survey notification can come after the row is stored, hence a separate wait.
        waitFor(() -> notifications().getNotification("payamresan_survey", 0) != null);
        assertBroadcast("com.gallaren.messenger.DISPLAY_SURVEYMESSAGE", "question?");
        // A survey leaves no row in the push table.
        assertTrue(database.pushDao().getPushesBySmsNo("603").isEmpty());
    }

    @Test
    public void a3gpVideoIsKeptAsAVideoToDownloadOnRequest() throws Exception {
        // Records every path requested from the media server; staying empty proves nothing was
        // downloaded.
        List<String> fetched = new CopyOnWriteArrayList<>();
        HttpServer media = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        media.createContext("/", exchange -> {
            fetched.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write("3gp!".getBytes());
            exchange.close();
        });
        media.start();
        startService();
        publish("{\"smsNo\":\"606\",\"messagetype\":\"0\",\"image\":\"http://127.0.0.1:" + media.getAddress().getPort()
                + "/a/clip.3gp\",\"description\":\"" + StringCipher.encrypt("a clip", key) + "\"}");
        waitFor(() -> database.fileDao().getFilesBySmsNo("606").size() == 1);
        media.stop(0);
        assertEquals("3gp", database.fileDao().getFilesBySmsNo("606").get(0).getExtension());
        assertBroadcast("com.gallaren.messenger.DISPLAY_IMAGE", "a clip");
        // Not fetched and decoded as a picture on arrival.
        assertTrue(fetched.isEmpty());
    }

    @Test
    public void failedAckIsKeptAndResentOnTheNextConnectionAfterAConfigFetch() throws Exception {
        // Simulates an ACK publish failing with client-not-connected; the callback stores the
        // smsNo in the ack-miss table.
        new MqttActionCallback(app, ActionType.SendAck, clientId, "701").onFailure(null, new MqttException(MqttException.REASON_CODE_CLIENT_NOT_CONNECTED));
        waitFor(() -> database.ackMissDao().findBySmsNo("701").size() == 1);

        // Connectivity returns: the server's config is fetched from the API stand-in and stored.
        ApiServer api = ApiServer.start(0);
        System.setProperty(ApiClientProvider.BASE_URL_PROPERTY, api.baseUrl());
        AppComponent component = AppComponent.instance;
        // The receiver builds its API client through AppComponent.instance, so a fresh component
        // picks up the base-URL property; the earlier one is restored in finally.
        AppComponent.instance = new AppComponent(app);
        try {
            // A connectivity broadcast triggers the config fetch, whose success is seen as
            // mqtt_ServerUri appearing in configPrefs.
            new PayamresanGetConfig().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            waitFor(() -> AppPrefs.configPrefs.contains("mqtt_ServerUri"));
        } finally {
            // Restored even if the wait fails, so later tests see the original component and no
            // leftover base URL.
            System.clearProperty(ApiClientProvider.BASE_URL_PROPERTY);
            AppComponent.instance = component;
            api.stop();
        }
        startService();
        assertEquals(clientId, waitForAck("701").get("imei").getAsString());
        // Once the missed ACK is resent, its record is removed and the ack-miss table is empty
        // again.
        waitFor(() -> database.ackMissDao().findAll().isEmpty());
    }

    @Test
    public void rawMessageIsRebroadcastForItsAction() throws Exception {
        // Wires MqttEventCallback straight to the test's own async client under the device's
        // clientId, without the service.
        MqttAsyncClient client = new MqttAsyncClient("tcp://127.0.0.1:1883", clientId, new MemoryPersistence());
        client.setCallback(new MqttEventCallback(app, client));
        client.connect().waitForCompletion();
        client.subscribe(clientId, 1).waitForCompletion();
        // The value of "action" becomes the suffix of the rebroadcast action name.
        String json = "{\"smsNo\":\"801\",\"messagetype\":\"1\",\"action\":\"wallet\"}";
        publish(json);

        waitFor(() -> findBroadcast("com.bmc.mqtt.mmc.new.message.for.wallet") != null);
        // The raw JSON is passed on unchanged as the "message" extra.
        assertEquals(json, findBroadcast("com.bmc.mqtt.mmc.new.message.for.wallet").getStringExtra("message"));
        // kept inside the app: no other installed app receives the payload
        assertEquals(app.getPackageName(), findBroadcast("com.bmc.mqtt.mmc.new.message.for.wallet").getPackage());
        assertEquals(clientId, waitForAck("801").get("imei").getAsString());
        client.disconnect().waitForCompletion();
        client.close();
    }

    private void startService() {
        // create() followed by startCommand(0, 1) runs onStartCommand, which is where the service
        // connects and subscribes.
        Robolectric.buildService(MqttConnectionService.class).create().startCommand(0, 1);
    }

    // Retained, so a message sent before the device has subscribed waits on the broker (the last
    // one sent on the topic).
    private void publish(String json) throws MqttException {
        // QoS 1 and retained.
        server.publish(clientId, json.getBytes(), 1, true);
    }

    // The ACK of this device (other runs may share the broker).
    private JsonObject waitForAck(String smsNo) {
        waitFor(() -> acks.stream().anyMatch(ack -> isAck(ack, smsNo)));
        // waitFor has already shown that a match exists, so get() finds one.
        return acks.stream().filter(ack -> isAck(ack, smsNo)).findFirst().get();
    }

    private boolean isAck(JsonObject ack, String smsNo) {
        // Both smsNo and imei must match, so ACKs from other devices on the same broker are
        // ignored.
        return smsNo.equals(ack.get("smsNo").getAsString()) && clientId.equals(ack.get("imei").getAsString());
    }

    private Intent findBroadcast(String action) {
        // Returns the first broadcast with this action sent during the test, or null.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    private void assertBroadcast(String action, String message) {
        waitFor(() -> findBroadcast(action) != null);
        assertEquals(message, findBroadcast(action).getStringExtra("message"));
        // The package check shows each broadcast is delivered only inside the app.
        assertEquals(app.getPackageName(), findBroadcast(action).getPackage());
    }

    private org.robolectric.shadows.ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE));
    }

    // Idles the main looper, where paho's service delivers its callbacks, until the condition holds.
    static void waitFor(BooleanSupplier condition) {
        // Up to a 15-second deadline, the condition is checked after each idle of the main looper,
        // with a 20 ms sleep between tries.
        long end = System.currentTimeMillis() + 15000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes an AssertionError, so the test fails instead of carrying
                // on.
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        fail("timed out");
    }

    static void startBrokerIfDown() throws Exception {
        // A successful connect means a broker already listens; try-with-resources closes the probe
        // socket.
        try (Socket socket = new Socket("127.0.0.1", 1883)) {
            return;
        } catch (java.io.IOException down) {
            // Starts the broker in the background, then waits 500 ms for it to start listening
            // before clients connect.
            new ProcessBuilder("mosquitto", "-d").inheritIO().start().waitFor();
            Thread.sleep(500);
        }
    }
}
