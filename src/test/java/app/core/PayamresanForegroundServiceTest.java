/*
 * Tests PayamresanForegroundService under Robolectric. A start intent puts it in the foreground
 * with a notification on its channel, whose first action carries the stop intent, and delivering
 * that intent stops both the foreground state and the service. The second test points the REST
 * client at a local ApiServer through a system property and sends a connectivity broadcast. It
 * then waits for the fetched config in AppPrefs.configPrefs and for MqttConnectionService to be
 * started.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowService;

import stubs.ApiServer;

/** The foreground notification service, its stop action and the config fetch it registers for. */
@RunWith(RobolectricTestRunner.class)
public class PayamresanForegroundServiceTest {

    @Test
    public void startActionGoesForegroundAndItsStopActionEndsTheService() {
        // create() followed by startCommand(0, 1) delivers the start action with start id 1.
        ServiceController<PayamresanForegroundService> controller = Robolectric
                .buildService(PayamresanForegroundService.class, new Intent("payamresan.action.start")).create().startCommand(0, 1);
        ShadowService service = shadowOf(controller.get());
        Notification notification = service.getLastForegroundNotification();
        assertEquals(PayamresanForegroundService.NOTIFICATION_ID, service.getLastForegroundNotificationId());
        assertEquals("payamresan_foreground_channel", notification.getChannelId());

        // The stop intent is read back from the PendingIntent of the notification's first action,
        // then delivered as a second start command.
        Intent stop = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        assertEquals("payamresan.action.stop", stop.getAction());
        controller.withIntent(stop).startCommand(0, 2);
        assertTrue(service.isForegroundStopped());
        assertTrue(service.isStoppedBySelf());
    }

    @Test
    public void connectivityChangeStoresTheServerConfigAndStartsMqtt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Port 0 takes a free port, and the base URL is set before AppComponent and the service
        // are created.
        ApiServer server = ApiServer.start(0);
        System.setProperty(ApiClientProvider.BASE_URL_PROPERTY, server.baseUrl());
        AppComponent.instance = new AppComponent(app);
        try {
            // The service is only created, with no start command, yet the connectivity broadcast
            // below still reaches it.
            Robolectric.buildService(PayamresanForegroundService.class).create();
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            MqttPushTest.waitFor(() -> AppPrefs.configPrefs.contains("mqtt_ServerUri"));
            assertEquals("tcp://127.0.0.1", AppPrefs.configPrefs.getString("mqtt_ServerUri", ""));
            assertEquals(1, AppPrefs.configPrefs.getInt("smsbm_PayamresanConfigId", 0));
            MqttPushTest.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
            assertEquals(MqttConnectionService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        } finally {
            // The finally block clears the property, the instance and the server even when an
            // assertion fails.
            System.clearProperty(ApiClientProvider.BASE_URL_PROPERTY);
            AppComponent.instance = null;
            server.stop();
        }
    }
}
