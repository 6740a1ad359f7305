/*
 * Stand-in for OneSignal's push service under its short obfuscated name (au = OneSignal): b(context) starts the
 * init builder (startInit), whose a() (init) keeps it in {@link #started}. Nothing is received or sent; a test
 * delivers a notification through the handlers kept there, as the service would.
 */
package com.onesignal;

import android.content.Context;

public class au {
    /** The builder whose init ran last. */
    public static Builder started;

    public static Builder b(Context context) {
        return new Builder(context);
    }

    /** In-focus display option (OSInFocusDisplayOption). */
    public enum m {
        Notification
    }

    /** Notification-opened handler. */
    public interface k {
        void a(aj result);
    }

    /** Notification-received handler. */
    public interface l {
        void a(ah notification);
    }

    public static class Builder {
        public final Context context;
        public m inFocusDisplaying;
        public boolean unsubscribeWhenNotificationsAreDisabled;
        public l receivedHandler;
        public k openedHandler;

        Builder(Context context) {
            this.context = context;
        }

        public Builder a(m option) {
            inFocusDisplaying = option;
            return this;
        }

        public Builder a(boolean unsubscribe) {
            unsubscribeWhenNotificationsAreDisabled = unsubscribe;
            return this;
        }

        public Builder a(l handler) {
            receivedHandler = handler;
            return this;
        }

        public Builder a(k handler) {
            openedHandler = handler;
            return this;
        }

        public void a() {
            started = this;
        }
    }
}
