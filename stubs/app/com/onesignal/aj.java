/* Stand-in for OneSignal's opened-notification result (aj = OSNotificationOpenResult): a is the notification. */
package com.onesignal;

public class aj {
    public final ah a;

    public aj(ah notification) {
        this.a = notification;
    }
}
