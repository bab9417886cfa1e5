/*
 * Turns each incoming GCM message into a system notification that opens a screen chosen by the
 * payload. onMessageReceived hands the data bundle to showNotification. showNotification reads the
 * title and body with fallback text, maps click_action to a target activity named by a class
 * string, and builds a back stack with MainActivity at the bottom. The stack becomes the
 * notification's content PendingIntent, and the notification is posted under an id taken from the
 * current time.
 */
package com.fendaza.vindheshwaritravels.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;

import com.fendaza.vindheshwaritravels.R;
import com.fendaza.vindheshwaritravels.activity.MainActivity;
import com.forbinarylib.baselib.util.LogUtils;
import com.google.android.gms.gcm.GcmListenerService;

public class MyGcmListenerService extends GcmListenerService {

    @SuppressWarnings("unused")
    private static final String tag = LogUtils.makeTag(GcmListenerService.class);

    /**
     * Reads title, body and click_action, plus the ids each action needs. A missing title or body
     * falls back to "Message" and "Detail message".
     */
    private void showNotification(Bundle data) {
        String title = "Message";
        String message = "Detail message";

        if (data.getString("title") != null) {
            title = data.getString("title");
        }
        if (data.getString("body") != null) {
            message = data.getString("body");
        }

        // Building Notification
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // MainActivity is always the first intent in the stack, so pressing back from the opened
        // screen returns to it. With no click_action it is the only intent.
        Intent mainActivity = new Intent(this, MainActivity.class);
        String activity = null;

        if (data.getString("click_action") != null) {
            activity = data.getString("click_action");
        }

        if (activity != null) {

            Intent gcmNotificationIntent = null;
            int index = -1;
            // click_action is first mapped to a number. An unknown value leaves index at -1, which
            // the second switch's default turns into a plain MainActivity stack.
            switch (activity) {
                case "OPEN_BROADCAST_DETAIL_ACTIVITY":
                    index = 0;
                    break;
                case "OPEN_BROADCAST_LIST_ACTIVITY":
                    index = 1;
                    break;
                case "OPEN_REPORT_LIST_ACTIVITY":
                    index = 2;
                    break;
                case "OPEN_REPORT_DETAIL_ACTIVITY":
                    index = 3;
                    break;
                case "OPEN_FORM_RENDER_ACTIVITY":
                    index = 4;
                    break;
                case "OPEN_FORM_LIST_ACTIVITY":
                    index = 5;
                    break;
                case "OPEN_FORM_SUBMISSION_DETAIL_ACTIVITY":
                    index = 6;
                    break;
                case "OPEN_PAYMENT_LINK_LIST_ACTIVITY":
                    index = 7;
                    break;
                case "OPEN_PAYMENT_LINK_DETAIL":
                    index = 8;
                    break;
                case "OPEN_PRODUCT_CATEGORY_LIST":
                    index = 9;
                    break;
                case "OPEN_BUSINESS_CENTER_HISTORY_DETAIL":
                    index = 10;
                    break;
                case "OPEN_BUCKET_LIST_ACTIVITY":
                    index = 11;
                    break;
                case "OPEN_PAGE_LIST_ACTIVITY":
                    index = 12;
                    break;
                case "OPEN_PAGE_L_ACTIVITY":
                    index = 13;
                    break;
                case "OPEN_PAGE_D_ACTIVITY":
                    index = 14;
                    break;
                case "OPEN_PROFILE_ACTIVITY":
                    index = 15;
                    break;
                default:
                    break;
            }

            switch (index) {

                case 0:
                    gcmNotificationIntent = new Intent();

                    // Every target intent gets NEW_TASK with CLEAR_TOP, so an existing instance of
                    // the screen is reused and the activities above it are cleared.
                    gcmNotificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    // Targets are named by class string rather than class reference. setClassName
                    // resolves the name in this app's package, so it must match a declared
                    // activity exactly.
                    gcmNotificationIntent.setClassName(this, "com.forbinarylib.broadcastlib.activity.BroadcastDetailsActivity");

                    // broadcast_id must be present and numeric. Otherwise Integer.parseInt throws
                    // and no notification is posted. The same holds for every other parsed id
                    // below.
                    gcmNotificationIntent.putExtra("id", Integer.parseInt(data.getString("broadcast_id")));
                    stackBuilder.addNextIntent(mainActivity);
                    // addNextIntentWithParentStack also inserts any parent activities declared for
                    // the target in the manifest ahead of it.
                    stackBuilder.addNextIntentWithParentStack(gcmNotificationIntent);
                    break;
                case 1:
                    gcmNotificationIntent = new Intent();
                    gcmNotificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    gcmNotificationIntent.setClassName(this, "com.forbinarylib.broadcastlib.activity.BroadcastsListActivity");
                    stackBuilder.addNextIntent(mainActivity);
                    // Unlike the other cases, the broadcast list is added without its declared
                    // parent stack, so only MainActivity sits beneath it.
                    stackBuilder.addNextIntent(gcmNotificationIntent);
                    break;
                case 2:
                    gcmNotificationIntent = new Intent();
                    gcmNotificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    gcmNotificationIntent.setClassName(this, "com.forbinarylib.reportlib.activity.ReportActivity");
                    stackBuilder.addNextIntent(mainActivity);
                    stackBuilder.addNextIntentWithParentStack(gcmNotificationIntent);
                    break;
                case 3:
                    gcmNotificationIntent = new Intent();
                    gcmNotificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    gcmNotificationIntent.setClassName(this, "com.forbinarylib.reportlib.activity.ReportDetailActivity");
                    // report_id is forwarded as a string, unlike the integer ids in other cases.
                    gcmNotificationIntent.putExtra("report_id", data.getString("report_id"));
                    stackBuilder.addNextIntent(mainActivity);
                    stackBuilder.addNextIntentWithParentStack(gcmNotificationIntent);
                    break;
                case 4:
                    gcmNotificationIntent = new Intent();
                    gcmNotificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    gcmNotificationIntent.setClassName(this, "com.forbinarylib.formbuilderlib.activity.NewFormRenderActivity");
                    // The payload's name key is forwarded as form_name.
                    gcmNotificationIntent.putExtra("prapatra_id", data.getString("prapatra_id"));
                    gcmNotificationIntent.putExtra("form_name", data.getString("name"));
                    stackBuilder.addNextIntent(mainActivity);
                    stackBuilder.addNextIntentWithParentStack(gcmNotificationIntent);
                    break;
                case 5:
                    gcmNotificationIntent = new Intent();
                    gcmNotificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    gcmNotificationIntent.setClassName(this, "com.forbinarylib.formbuilderlib.activity.FetchFormsActivity");
                    stackBuilder.addNextIntent(mainActivity);
                    stackBuilder.addNextIntentWithParentStack(gcmNotificationIntent);
                    break;
                case 6:
                    gcmNotificationIntent = new Intent();
                    gcmNotificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    gcmNotificationIntent.setClassName(this, "com.forbinarylib.formbuilderlib.activity.SubmissionDetailActivity");

                    // Submission ids are forwarded under gcm_-prefixed extra names, as strings.
                    gcmNotificationIntent.putExtra("gcm_prapatra_id", data.getString("prapatra_id"));
                    gcmNotificationIntent.putExtra("gcm_prapatra_data_id", data.getString("prapatra_data_id"));

                    stackBuilder.addNextIntent(mainActivity);
                    stackBuilder.addNextIntentWithParentStack(gcmNotificationIntent);
                    break;
                case 7:
                    gcmNotificationIntent = new Intent();
                    gcmNotificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    gcmNotificationIntent.setClassName(this, "com.forbinarylib.businesscenterlib.activity.PaymentLinkListActivity");
                    stackBuilder.addNextIntent(mainActivity);
                    stackBuilder.addNextIntentWithParentStack(gcmNotificationIntent);
                    break;
                case 8:
                    gcmNotificationIntent = new Intent();
                    gcmNotificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    gcmNotificationIntent.setClassName(this, "com.forbinarylib.businesscenterlib.activity.PaymentLinksDetailAcivity");
                    // Payment link details and product categories both take the payload id parsed
                    // to an int.
                    gcmNotificationIntent.putExtra("id", Integer.parseInt(data.getString("id")));
                    stackBuilder.addNextIntent(mainActivity);
                    stackBuilder.addNextIntentWithParentStack(gcmNotificationIntent);
                    break;
                case 9:
                    gcmNotificationIntent = new Intent();
                    gcmNotificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    gcmNotificationIntent.setClassName(this, "com.forbinarylib.businesscenterlib.activity.CategoriesListPaymentActivity");
                    gcmNotificationIntent.putExtra("id", Integer.parseInt(data.getString("id")));
                    stackBuilder.addNextIntent(mainActivity);
                    stackBuilder.addNextIntentWithParentStack(gcmNotificationIntent);
                    break;
                case 10:
                    gcmNotificationIntent = new Intent();
                    gcmNotificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    gcmNotificationIntent.setClassName(this, "com.forbinarylib.businesscenterlib.activity.ProductHistoryDetailActivity");
                    // Payload keys are renamed here: display_id becomes ORDER_ID as a string,
                    // order_id is parsed into PRODUCT_ID, and payment_link_id is parsed into
                    // PAYMENT_LINK_ID.
                    gcmNotificationIntent.putExtra("SCREEN_TYPE",data.getString("screen_type"));
                    gcmNotificationIntent.putExtra("ORDER_ID",data.getString("display_id"));
                    gcmNotificationIntent.putExtra("PRODUCT_ID",Integer.parseInt(data.getString("order_id")));
                    gcmNotificationIntent.putExtra("PAYMENT_LINK_ID",Integer.parseInt(data.getString("payment_link_id")));
                    gcmNotificationIntent.putExtra("order_type", data.getString("order_type"));
                    stackBuilder.addNextIntent(mainActivity);
                    stackBuilder.addNextIntentWithParentStack(gcmNotificationIntent);
                    break;
                case 11:
                    gcmNotificationIntent = new Intent();
                    gcmNotificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    gcmNotificationIntent.setClassName(this, "com.forbinarylib.infocenterlib.activity.BucketsListActivity");
                    stackBuilder.addNextIntent(mainActivity);
                    stackBuilder.addNextIntentWithParentStack(gcmNotificationIntent);
                    break;
                case 12:
                    gcmNotificationIntent = new Intent();
                    gcmNotificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    gcmNotificationIntent.setClassName(this, "com.forbinarylib.infocenterlib.activity.PageListActivity");
                    // All page screens need an integer bucket_id. The two single-page views below
                    // also need an integer id.
                    gcmNotificationIntent.putExtra("bucket_id", Integer.parseInt(data.getString("bucket_id")));
                    stackBuilder.addNextIntent(mainActivity);
                    stackBuilder.addNextIntentWithParentStack(gcmNotificationIntent);
                    break;
                case 13:
                    gcmNotificationIntent = new Intent();
                    gcmNotificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    gcmNotificationIntent.setClassName(this, "com.forbinarylib.infocenterlib.activity.PageLActivity");
                    gcmNotificationIntent.putExtra("id", Integer.parseInt(data.getString("id")));
                    gcmNotificationIntent.putExtra("bucket_id", Integer.parseInt(data.getString("bucket_id")));
                    stackBuilder.addNextIntent(mainActivity);
                    stackBuilder.addNextIntentWithParentStack(gcmNotificationIntent);
                    break;
                case 14:
                    gcmNotificationIntent = new Intent();
                    gcmNotificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    gcmNotificationIntent.setClassName(this, "com.forbinarylib.infocenterlib.activity.PageDActivity");
                    gcmNotificationIntent.putExtra("id", Integer.parseInt(data.getString("id")));
                    gcmNotificationIntent.putExtra("bucket_id", Integer.parseInt(data.getString("bucket_id")));
                    stackBuilder.addNextIntent(mainActivity);
                    stackBuilder.addNextIntentWithParentStack(gcmNotificationIntent);
                    break;
                case 15:
                    gcmNotificationIntent = new Intent();
                    gcmNotificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    gcmNotificationIntent.setClassName(this, "com.forbinarylib.profilelib.activity.ProfileActivity");
                    stackBuilder.addNextIntent(mainActivity);
                    stackBuilder.addNextIntentWithParentStack(gcmNotificationIntent);
                    break;
                // Reached only for index -1, because every known action is handled above.
                default:
                    stackBuilder.addNextIntent(mainActivity);
                    break;

            }

        } else {
            stackBuilder.addNextIntent(mainActivity);
        }

        // Casting the millisecond clock to int keeps its low 32 bits. Each notification therefore
        // gets a fresh id and does not replace an earlier one.
        int notificationId = (int) System.currentTimeMillis();

        // The same value is the request code, so FLAG_UPDATE_CURRENT refreshes only this
        // notification's PendingIntent instead of overwriting the extras of another one.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.company_logo);
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The two-argument builder attaches the notification to the "forbinary-channel" channel.
        // This constructor needs API 26 or later.
        Notification.Builder notification = new Notification.Builder(this, "forbinary-channel")
                .setLargeIcon(largeIcon)
                .setSmallIcon(R.drawable.notification_small)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(notificationSound)
                .setPriority(Notification.PRIORITY_HIGH)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(resultPendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Each message adds its own notification. None is cancelled here, and auto-cancel removes
        // each one when it is tapped.
        notificationManager.notify(notificationId, notification.build());

    }

    /**
     * Every message produces a notification, whatever its sender.
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        showNotification(data);
    }
}
