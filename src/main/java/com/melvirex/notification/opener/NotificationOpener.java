/*
 * Fans callbacks from the com.onesignal au class out to a chain of NotificationHandler objects
 * through one process-wide instance. init, given an Application context, hands receivedListener
 * and openedListener to the au.b(...) call chain and marks the instance initialized. When either
 * listener's a method fires, it offers the object to each non-null handler in list order, stops at
 * the first that returns true and otherwise falls back to defaultHandler. The default open
 * handling starts an ACTION_VIEW activity for a non-empty launch URL and reports that through the
 * optional EventListener. Dispatch and setEventListener lock the same monitor, so swapping the
 * listener never interleaves with a dispatch.
 */
package com.melvirex.notification.opener;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.onesignal.ah;
import com.onesignal.aj;
import com.onesignal.au;

import java.util.ArrayList;
import java.util.List;

public class NotificationOpener {
    private static final String TAG = NotificationOpener.class.getSimpleName();
    /**
     * Created lazily by getInstance and never cleared.
     */
    private static NotificationOpener instance;
    private List<NotificationHandler> handlers = new ArrayList<NotificationHandler>();
    private NotificationHandler defaultHandler = new NotificationHandler() {
        @Override
        public boolean handleReceived(ah notification) {
            return super.handleReceived(notification);
        }

        @Override
        public boolean handleOpened(aj notification) {
            // context stays null until init succeeds, so opens arriving before then are not
            // handled here.
            if (notification != null && context != null) {
                String launchUrl = notification.a.d.k;
                if (!TextUtils.isEmpty(launchUrl)) {
                    // Trimming removes surrounding whitespace before parsing, so a padded URL
                    // still resolves.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(launchUrl.trim()));
                    // NEW_TASK is required because context is an Application, not an Activity;
                    // NO_HISTORY keeps the opened page off the back stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    context.startActivity(intent);
                    if (eventListener != null) {
                        eventListener.onEvent("onesignal_click_launch_url");
                    }
                    // True only after a launch; a null or empty URL falls through to false.
                    return true;
                }
            }
            return false;
        }
    };
    private Context context;
    private boolean initialized = false;
    private EventListener eventListener;
    private au.k openedListener = new au.k() {
        @Override
        public void a(aj notification) {
            // Same monitor as setEventListener, so eventListener cannot change while
            // defaultHandler reads it.
            synchronized (NotificationOpener.this) {
                // Registered handlers go first; the default handler runs only if none consumed the event.
                for (NotificationHandler handler : handlers) {
                    if (handler == null) {
                        continue;
                    }
                    if (handler.handleOpened(notification)) {
                        return;
                    }
                }
                if (defaultHandler != null) {
                    defaultHandler.handleOpened(notification);
                }
            }
        }
    };
    private au.l receivedListener = new au.l() {
        @Override
        public void a(ah notification) {
            synchronized (NotificationOpener.this) {
                for (NotificationHandler handler : handlers) {
                    if (handler == null) {
                        continue;
                    }
                    if (handler.handleReceived(notification)) {
                        return;
                    }
                }
                // Same first-true-wins order as openedListener; the default received handling
                // returns false and does nothing else.
                if (defaultHandler != null) {
                    defaultHandler.handleReceived(notification);
                }
            }
        }
    };

    private NotificationOpener() {
    }

    public static NotificationOpener getInstance() {
        if (instance == null) {
            instance = new NotificationOpener();
        }
        return instance;
    }

    public void init(Context context) {
        // A repeated call only logs; the first successful context stays in place.
        if (initialized) {
            Log.i(TAG, "has been initialized!");
        } else if (context == null) {
            Log.e(TAG, "init failed, context is null.");
        } else if (!(context instanceof Application)) {
            Log.e(TAG, "init failed, context must be application context.");
        } else {
            this.context = context;
            au.b(this.context)
                    .a(au.m.Notification)
                    .a(true)
                    .a(receivedListener)
                    .a(openedListener)
                    .a();
            // Set only after the au chain returns, so an exception there leaves init retryable.
            initialized = true;
        }
    }

    public void setEventListener(EventListener eventListener) {
        synchronized (this) {
            this.eventListener = eventListener;
        }
    }
}
