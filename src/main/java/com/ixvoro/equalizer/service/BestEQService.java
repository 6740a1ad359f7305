/*
 * Runs as a foreground service that hosts one AudioEffectsManager, hands it to clients through
 * EqualizerBinder, and listens to its state callbacks to build, refresh or remove an ongoing
 * notification. onCreate enters the foreground, creates and starts the manager, and then starts a
 * monitor thread. That thread samples AudioManager.isMusicActive every 200 ms and sends a
 * broadcast when the smoothed playback state changes. The monitor thread and the main thread share
 * musicActive and the monitor object. The manager's enable callbacks stop and restart the polling,
 * and every start command is passed to the manager.
 */
package com.ixvoro.equalizer.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import com.ixvoro.equalizer.AppResources;
import com.ixvoro.equalizer.audio.AudioEffectsManager;

public class BestEQService extends Service implements AudioEffectsManager.StateListener {
    private AudioEffectsManager equalizer = null;
    private NotificationManager notificationManager;
    private Notification notification;
    private EqualizerBinder binder;
    /**
     * Created with the service and started in onCreate; onEnabledChanged replaces both once the
     * thread has ended, because a finished Thread cannot be started again.
     */
    private MusicMonitor monitor = new MusicMonitor();
    private Thread monitorThread = new Thread(monitor);
    /**
     * Counts the 200 ms polls; only the monitor thread writes it.
     */
    private int tickCount = 0;
    /**
     * Holds the last four isMusicActive samples, one slot per tick.
     */
    private boolean[] sampleHistory = new boolean[4];
    private AudioManager audioManager;
    /**
     * The last playback state reported; the monitor thread reads and writes it, and onCreate and
     * onEnabledChanged reset it on the main thread.
     */
    private boolean musicActive;

    public class MusicMonitor implements Runnable {
        /**
         * Volatile so that a false written on the main thread ends the loop within one sleep.
         */
        public volatile boolean running = true;

        @Override
        public void run() {
            while (running) {
                try {
                    Thread.sleep(200L);
                    // Slot in the four-sample history (tickCount modulo 4)
                    int index = tickCount - ((tickCount >> 2) << 2);
                    sampleHistory[index] = audioManager != null && audioManager.isMusicActive();
                    if (index >= 3) {
                        sampleHistory[index] = audioManager != null && audioManager.isMusicActive();
                        // Music counts as active only when all four samples from the last 800 ms
                        // were true; true, true, false, true gives false, so a short gap reports
                        // inactive.
                        boolean currentState = sampleHistory[0] && sampleHistory[1] && sampleHistory[2] && sampleHistory[3];
                        // A broadcast is also sent when the state disagrees with the saved
                        // virtualizer_view_play flag, so it repeats every 800 ms until that flag
                        // matches.
                        if (musicActive != currentState || musicActive != getSharedPreferences("booster", 0).getBoolean("virtualizer_view_play", false)) {
                            musicActive = currentState;
                            sendBroadcast(new Intent("com.ixvoro.booster.action.sound_state_change"));
                        }
                    }
                    tickCount++;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * On API 26 and later this creates the low-importance channel and enters the foreground at
     * once with a bare notification, which onParamsChanged later replaces under the same id. Below
     * API 26 it does nothing.
     */
    private void promoteToForeground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel("channel", "equalizer", NotificationManager.IMPORTANCE_LOW));
            startForeground(1193046, new Notification.Builder(this, "channel").setSmallIcon(AppResources.DrawableRes.state_notify).build());
        }
    }

    @Override
    public void onReleased() {
        // The effects manager has been released, so the service has nothing left to host.
        stopSelf();
    }

    @Override
    public void onEnabledChanged(boolean enabled) {
        // Disabling lets the current loop exit. If the service is enabled again before that thread
        // ends, isAlive is still true, and setting running back to true keeps the same loop going.
        // Otherwise a fresh monitor and thread start, with musicActive read again from current
        // playback.
        monitor.running = enabled;
        if (monitorThread != null && enabled && !monitorThread.isAlive()) {
            monitor = new MusicMonitor();
            monitorThread = new Thread(monitor);
            musicActive = audioManager != null && audioManager.isMusicActive();
            monitorThread.start();
        }
    }

    @Override
    public void onParamsChanged() {
        // Rebuilds the whole notification from the manager's current settings and posts it with
        // startForeground under the shared id.
        int icon = getApplicationInfo().icon;
        RemoteViews remoteViews = new RemoteViews(getPackageName(), AppResources.LayoutRes.notification);
        remoteViews.setImageViewResource(AppResources.IdRes.icon, icon);

        int switchDrawable = equalizer.isEnabled() ? AppResources.DrawableRes.desktop_1and1_button01_on : AppResources.DrawableRes.desktop_1and1_button01_off;
        remoteViews.setImageViewResource(AppResources.IdRes.eq_switch, switchDrawable);

        // Strengths are divided by 10 for display, so a bass strength of 550 shows as 55%.
        String notificationText = "EQ:" + equalizer.getPresetSceneName()
                + "\nBass:" + (equalizer.getBassStrength() / 10) + "%"
                + " - 3D:" + (equalizer.getVirtualizerStrength() / 10) + "%";
        remoteViews.setTextViewText(AppResources.IdRes.notification_context, notificationText);

        Intent closeIntent = new Intent(this, BestEQService.class);
        Intent switchIntent = new Intent(this, BestEQService.class);
        closeIntent.setAction("com.ixvoro.booster.action.colse");
        switchIntent.setAction("com.ixvoro.booster.action.eq_switch1");

        // Both use request code 0, and their different actions keep them separate PendingIntents.
        // A tap starts this service, and onStartCommand passes the intent to the manager.
        PendingIntent closePendingIntent = PendingIntent.getService(this, 0, closeIntent, 0);
        PendingIntent switchPendingIntent = PendingIntent.getService(this, 0, switchIntent, 0);

        // Below API 11 the two buttons are hidden.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            remoteViews.setViewVisibility(AppResources.IdRes.close, View.GONE);
            remoteViews.setViewVisibility(AppResources.IdRes.eq_switch, View.GONE);
        }

        remoteViews.setOnClickPendingIntent(AppResources.IdRes.close, closePendingIntent);
        remoteViews.setOnClickPendingIntent(AppResources.IdRes.eq_switch, switchPendingIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("channel", "equalizer", NotificationManager.IMPORTANCE_LOW);
            notification = new Notification.Builder(getApplication(), "channel").build();
            notificationManager.createNotificationChannel(channel);
        } else {
            notification = new Notification();
        }

        notification.contentView = remoteViews;
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.icon = AppResources.DrawableRes.state_notify;
        // A tap on the notification body opens the activity registered for this action inside this
        // package.
        notification.contentIntent = PendingIntent.getActivity(this, 0, new Intent("com.ixvoro.booster.action.ui.EQACTIVITY").setPackage(getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_IMMUTABLE);

        startForeground(1193046, notification);
    }

    @Override
    public void onStateUpdated() {
        // Null before the first onParamsChanged and after onDisabled, when there is nothing to
        // refresh.
        if (notification != null) {
            // Only the switch image changes on the existing views; the text stays as the last
            // onParamsChanged built it.
            RemoteViews remoteViews = notification.contentView;
            int switchDrawable = equalizer.isEnabled() ? AppResources.DrawableRes.desktop_1and1_button01_on : AppResources.DrawableRes.desktop_1and1_button01_off;
            remoteViews.setImageViewResource(AppResources.IdRes.eq_switch, switchDrawable);
            notificationManager.notify(1193046, notification);
        }
    }

    @Override
    public void onDisabled() {
        notificationManager.cancel(1193046);
        stopForeground(true);
        // Clearing this makes later onStateUpdated calls do nothing until onParamsChanged builds a
        // new notification.
        notification = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets the same binder, which onCreate creates.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The service enters the foreground before the effects manager is set up.
        promoteToForeground();
        // Assigned before the listener is registered, because the callbacks post notifications
        // through it.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        equalizer = new AudioEffectsManager(this);
        equalizer.setStateListener(this);
        equalizer.start();
        binder = new EqualizerBinder(equalizer);
        // audioManager and musicActive are set before the monitor thread starts, so its first
        // samples and comparisons use real values.
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        musicActive = audioManager != null && audioManager.isMusicActive();
        monitorThread.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the polling loop within one sleep; the thread is not joined.
        monitor.running = false;
        if (equalizer != null) {
            equalizer.release();
        }
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (equalizer != null) {
            // Every start intent, including the close and switch taps from the notification, goes
            // to the manager.
            equalizer.handleCommand(intent, flags, startId);
        }
        // START_STICKY asks the system to recreate the service after it is killed; that restart
        // delivers a null intent, which is passed on unchanged.
        return START_STICKY;
    }
}
