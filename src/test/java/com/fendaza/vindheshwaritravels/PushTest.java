/*
 * Tests push handling by calling MyGcmListenerService and MyInstanceIDListenerService directly,
 * without real GCM delivery. Notifications are read from the shadow NotificationManager. What a
 * tap opens is read from the intents saved in each notification's content PendingIntent. The token
 * test uses the signed-in session from AppTest and the server's device list: the first refresh
 * registers the token, and the second gets the server's "already registered" reply.
 */
package com.fendaza.vindheshwaritravels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.fendaza.vindheshwaritravels.activity.MainActivity;
import com.fendaza.vindheshwaritravels.service.MyGcmListenerService;
import com.fendaza.vindheshwaritravels.service.MyInstanceIDListenerService;
import com.google.android.gms.iid.InstanceID;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

public class PushTest extends AppTest {
    /**
     * Every click action the service is fed, ending with one it does not know.
     */
    private static final String[] CLICK_ACTIONS = {"OPEN_BROADCAST_DETAIL_ACTIVITY", "OPEN_BROADCAST_LIST_ACTIVITY",
            "OPEN_REPORT_LIST_ACTIVITY", "OPEN_REPORT_DETAIL_ACTIVITY", "OPEN_FORM_RENDER_ACTIVITY", "OPEN_FORM_LIST_ACTIVITY",
            "OPEN_FORM_SUBMISSION_DETAIL_ACTIVITY", "OPEN_PAYMENT_LINK_LIST_ACTIVITY", "OPEN_PAYMENT_LINK_DETAIL",
            "OPEN_PRODUCT_CATEGORY_LIST", "OPEN_BUSINESS_CENTER_HISTORY_DETAIL", "OPEN_BUCKET_LIST_ACTIVITY",
            "OPEN_PAGE_LIST_ACTIVITY", "OPEN_PAGE_L_ACTIVITY", "OPEN_PAGE_D_ACTIVITY", "OPEN_PROFILE_ACTIVITY", "UNKNOWN"};

    @Test
    public void pushMessagePostsANotificationThatOpensTheNamedScreen() {
        MyGcmListenerService service = Robolectric.setupService(MyGcmListenerService.class);
        // An empty bundle shows the default title and text, and a tap opens MainActivity.
        service.onMessageReceived("sender", new Bundle());
        assertEquals("Message", shadowOf(latestNotification()).getContentTitle());
        assertEquals("Detail message", shadowOf(latestNotification()).getContentText());
        assertEquals(R.drawable.notification_small, latestNotification().getSmallIcon().getResId());
        assertNotNull(latestNotification().getLargeIcon());
        assertEquals(MainActivity.class.getName(), tapIntents().get(0).getComponent().getClassName());

        Bundle data = new Bundle();
        data.putString("title", "Trip");
        data.putString("body", "Your bus leaves at 9");
        // Each id key is set, so whichever key an action reads, it finds "7".
        for (String key : new String[]{"broadcast_id", "id", "order_id", "payment_link_id", "bucket_id", "report_id"}) {
            data.putString(key, "7");
        }
        // This loop only checks that no action throws while its notification is posted. Nothing
        // about these notifications is checked.
        for (String action : CLICK_ACTIONS) {
            data.putString("click_action", action);
            service.onMessageReceived("sender", data);
        }
        // Clearing earlier notifications makes the next one the only one, and so the latest.
        app.getSystemService(NotificationManager.class).cancelAll();
        data.putString("click_action", "OPEN_REPORT_DETAIL_ACTIVITY");
        service.onMessageReceived("sender", data);
        assertEquals("Trip", shadowOf(latestNotification()).getContentTitle());
        List<Intent> tap = tapIntents();
        // Two intents: index 0 sits under the report screen in the back stack, and the report
        // screen comes last, carrying the id.
        assertEquals(2, tap.size());
        assertEquals("com.forbinarylib.reportlib.activity.ReportDetailActivity", tap.get(1).getComponent().getClassName());
        assertEquals("7", tap.get(1).getStringExtra("report_id"));
    }

    @Test
    public void eachNotificationKeepsItsOwnItem() throws Exception {
        MyGcmListenerService service = Robolectric.setupService(MyGcmListenerService.class);
        Bundle data = new Bundle();
        data.putString("click_action", "OPEN_BROADCAST_DETAIL_ACTIVITY");
        data.putString("broadcast_id", "1");
        service.onMessageReceived("sender", data);
        Notification first = latestNotification();
        // The 2 ms pause makes the two messages arrive in different milliseconds.
        Thread.sleep(2);
        data.putString("broadcast_id", "2");
        service.onMessageReceived("sender", data);
        // The first notification's tap intent still carries id 1, read as an int, after the second
        // notification was posted with id 2.
        assertEquals(1, shadowOf(first.contentIntent).getSavedIntents()[1].getIntExtra("id", 0));
    }

    @Test
    public void tokenRefreshRegistersTheDeviceWithTheServer() throws Exception {
        signIn();
        String token = InstanceID.getInstance(app).getToken();
        Robolectric.setupService(MyInstanceIDListenerService.class).onTokenRefresh();
        runStartedService();
        // The first refresh ends with the server storing this token.
        await(() -> server.hasDevice(token));

        // A second refresh sends the same token. The server replies 422, and the job logs that the
        // device is probably already registered.
        Robolectric.setupService(MyInstanceIDListenerService.class).onTokenRefresh();
        runStartedService();
        await(() -> ShadowLog.getLogsForTag("RegisterDeviceJob").stream().anyMatch(log -> log.msg.equals("Probably already registered")));
    }

    private Notification latestNotification() {
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // The notifications are taken in the order they were posted, so the last one is the
        // newest. This throws if none was posted.
        return posted.get(posted.size() - 1);
    }

    private List<Intent> tapIntents() {
        // The shadow PendingIntent gives every intent it wraps, with the target screen last.
        return List.of(shadowOf(latestNotification().contentIntent).getSavedIntents());
    }
}
