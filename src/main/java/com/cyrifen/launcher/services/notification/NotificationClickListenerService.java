package com.cyrifen.launcher.services.notification;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.cyrifen.launcher.services.ServiceHub;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Receives the taps on notification buttons. Each button's intent names an action; the listener
 * registered for that action runs on the main thread with the intent's extras.
 */
public class NotificationClickListenerService extends Service {

    /**
     * Static, so registrations last as long as the process. The concurrent map lets register run
     * on other threads than onStartCommand.
     */
    private static final Map<String, NotificationActionListener> listeners = new ConcurrentHashMap<>();

    /**
     * A later registration for the same action replaces the earlier one.
     */
    public static void register(String action, NotificationActionListener listener) {
        listeners.put(action, listener);
    }

    public static PendingIntent createPendingIntent(Context context, String action) {
        // With FLAG_UPDATE_CURRENT this replaces the action's earlier extras with none.
        return createPendingIntent(context, action, null);
    }

    /**
     * Intents differ by action only, so each action keeps one pending intent and FLAG_UPDATE_CURRENT
     * gives it the latest extras.
     */
    public static PendingIntent createPendingIntent(Context context, String action, Bundle extras) {
        Intent intent = new Intent(context, NotificationClickListenerService.class).setAction(action);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Every call uses request code 0, so only the action tells two pending intents apart.
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // After a process restart the map is empty until the hub's services are built and register
        // their actions again.
        ServiceHub.getInstance();
        // A null intent, a missing action or an action nobody registered is dropped without
        // effect.
        NotificationActionListener listener = intent != null && intent.getAction() != null ? listeners.get(intent.getAction()) : null;
        if (listener != null) {
            listener.onClick(intent.getExtras());
        }
        // Stops only if no later start has arrived. Each tap is handled before this returns.
        stopSelf(startId);
        // Not restarted after the process is killed, so a tap that arrives then is not
        // redelivered.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
