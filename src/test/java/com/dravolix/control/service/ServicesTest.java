/*
 * Exercises the push intent service, the boot, network and Bluetooth receivers, the foreground
 * services, the reconnect alarm and two activities inside Robolectric, judging each by its side
 * effects as read from shadows: started activities and services, sent broadcasts, scheduled alarms
 * and values stored through Prefs. The helpers broadcast, push and reconnectDelay each run one
 * piece of app code on the test thread and hand back what it produced. Shadow queues such as the
 * next started activity are consumed as they are read. The reconnect counter lives on a shared
 * ReconnectAlarmScheduler instance, so each alarm test sets its attempt count before triggering
 * the receiver.
 */
package com.dravolix.control.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.dravolix.control.R;
import com.dravolix.control.activity.ShowCallingActivity;
import com.dravolix.control.activity.VersionUpdateDetailActivity;
import com.dravolix.control.config.AppConfig;
import com.dravolix.control.service.alarm.ReconnectAlarmScheduler;
import com.dravolix.control.util.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

/** Push, receivers, services, alarms and the two screens. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // In Robolectric's paused looper mode a broadcast is only queued on the main looper, so
        // idling it makes the matching receivers run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent push(String msgType) {
        Intent intent = new Intent(app, MyMessageIntentService.class).putExtra("type", "notification")
                .putExtra("title", "Door 3").putExtra("summary", "visitor").putExtra("extraMap", "{\"msg_type\":\"" + msgType + "\"}");
        // handleIntent calls onHandleIntent directly, so the push is fully processed before this
        // returns.
        Robolectric.buildIntentService(MyMessageIntentService.class, intent).create().handleIntent();
        // Pops the next started activity, or gives null when the push started none, which is what
        // the null checks on other message types rely on.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void pushNotificationIsStoredBroadcastAndRingsTheCallScreen() {
        Intent call = push("103");
        assertEquals(ShowCallingActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("Door 3", call.getStringExtra("content"));
        assertEquals("visitor", Prefs.read(app, "haveNewMessage"));
        // Index 0 is the only broadcast this test's single push should produce.
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.vcom.rnmessage", sent.getAction());
        assertEquals("visitor", sent.getStringExtra("value"));
        assertEquals("{\"msg_type\":\"103\"}", sent.getStringExtra("extra"));
    }

    @Test
    public void onlyMessageTypes103And5OpenTheCallScreen() {
        assertTrue(push("5") != null);
        assertNull(push("7"));
        assertNull(push("x"));
        // Three broadcasts for three pushes show that every notification is stored and broadcast,
        // whatever its type, even though only type 5 opened the call screen.
        assertEquals(3, shadowOf(app).getBroadcastIntents().size());
    }

    @Test
    public void bootStartsPushServiceAndSchedulesTheReconnectAlarm() {
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(MsgPushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        assertEquals(MsgPushService.JianLiLianJieRTCReceiver.class.getName(),
                shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
        // The stub CloudPushService only creates an id inside register, so a non-empty id shows
        // that registration ran.
        assertTrue(PushServiceFactory.getCloudPushService().getDeviceId().length() > 0);
    }

    @Test
    public void networkAndBluetoothBroadcastsAreStoredForReadMessage() {
        broadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        assertEquals("1", Prefs.read(app, "netState"));
        broadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED));
        assertEquals("1", Prefs.read(app, "bleState"));
        // a second connect within 5 s is ignored
        Prefs.save(app, "bleState", "0");
        // With bleState reset to "0", an ignored connect leaves "0" in place, while a handled one
        // would write "1" again.
        broadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED));
        assertEquals("0", Prefs.read(app, "bleState"));
    }

    @Test
    public void pushServiceGoesForegroundAndStartsBackgroundService() {
        // startCommand(0, 1) calls onStartCommand with no flags and start id 1, which is where the
        // service goes foreground.
        MsgPushService service = Robolectric.buildService(MsgPushService.class).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isLastForegroundNotificationAttached());
        assertShowable(service);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BackgroundService.class.getName(), started.getComponent().getClassName());
        // The background service is built from the very intent MsgPushService started, so it sees
        // the same extras.
        assertShowable(Robolectric.buildService(BackgroundService.class, started).create().startCommand(0, 1).get());
    }

    /** Android 8+ refuses a foreground notification without a small icon or an existing channel. */
    private void assertShowable(Service service) {
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification.getSmallIcon());
        // A channel id that was never created gives null here, so each service must create its
        // channel before calling startForeground.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(notification.getChannelId()));
    }

    private long reconnectDelay() {
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Calls the receiver directly with an empty intent, as the alarm would, which reschedules
        // the next alarm.
        new MsgPushService.JianLiLianJieRTCReceiver().onReceive(app, new Intent());
        // The trigger time is on the elapsed-realtime clock, and Robolectric's clock does not move
        // between scheduling and this read, so the difference is exactly the delay that was
        // chosen.
        return alarms.getNextScheduledAlarm().triggerAtTime - SystemClock.elapsedRealtime();
    }

    @Test
    public void reconnectAlarmReschedulesRestartsAndCounts() {
        ReconnectAlarmScheduler.getInstance().setAttempts(0);
        // With no prior attempts the first delay is 8000 ms, and the receiver raises the count to
        // 1.
        assertEquals(8000, reconnectDelay());
        assertEquals(1, ReconnectAlarmScheduler.getInstance().getAttempts());
        assertEquals(MsgPushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void reconnectBackOff() {
        ReconnectAlarmScheduler.getInstance().setAttempts(9);
        assertEquals(8000, reconnectDelay());
        // Each receive adds one attempt, so starting at 9 gives 8000 ms and the following call, at
        // 10, gives 12000 ms.
        assertEquals(12000, reconnectDelay());
        ReconnectAlarmScheduler.getInstance().setAttempts(20);
        // At 20 attempts the delay has grown to 30000 ms; at 30 it equals
        // AppConfig.connectTimeout.
        assertEquals(30000, reconnectDelay());
        ReconnectAlarmScheduler.getInstance().setAttempts(30);
        assertEquals(AppConfig.connectTimeout, reconnectDelay());
    }

    @Test
    public void intentServiceSubOpensTheCallScreenWithItsExtras() {
        Intent start = new Intent(app, IntentServiceSub.class).putExtra("content", "Gate");
        // IntentServiceSub copies its content extra onto the call screen intent.
        Robolectric.buildIntentService(IntentServiceSub.class, start).create().handleIntent();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowCallingActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("Gate", call.getStringExtra("content"));
    }

    @Test
    public void callScreenShowsContentAndCloses() {
        ActivityController<ShowCallingActivity> controller = Robolectric.buildActivity(ShowCallingActivity.class,
                new Intent(app, ShowCallingActivity.class).putExtra("content", "Door 3")).setup();
        ShowCallingActivity activity = controller.get();
        assertEquals("Door 3", ((TextView) activity.findViewById(R.id.tvContent)).getText().toString());
        activity.findViewById(R.id.btnClose).performClick();
        // Clicking close must call finish, which is what isFinishing reports.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void versionUpdateScreenShowsInfo() {
        VersionUpdateDetailActivity activity = Robolectric.buildActivity(VersionUpdateDetailActivity.class,
                new Intent(app, VersionUpdateDetailActivity.class).putExtra("info", "1.2: fixes")).setup().get();
        assertEquals("1.2: fixes", ((TextView) activity.findViewById(R.id.tvInfo)).getText().toString());
    }
}
