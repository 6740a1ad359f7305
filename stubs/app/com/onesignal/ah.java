/* Stand-in for OneSignal's notification (ah = OSNotification): d is its payload, whose k is the launch URL. */
package com.onesignal;

public class ah {
    public final Payload d;

    public ah(Payload payload) {
        this.d = payload;
    }

    /** The notification's payload (OSNotificationPayload). */
    public static class Payload {
        public final String k;

        public Payload(String launchUrl) {
            this.k = launchUrl;
        }
    }
}
