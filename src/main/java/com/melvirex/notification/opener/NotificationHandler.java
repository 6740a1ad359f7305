/*
 * Base handler whose two hooks return false, so by default NotificationOpener passes the event on.
 */
package com.melvirex.notification.opener;

import com.onesignal.ah;
import com.onesignal.aj;

public abstract class NotificationHandler {

    public NotificationHandler() {
    }

    public boolean handleReceived(ah notification) {
        return false;
    }

    public boolean handleOpened(aj notification) {
        return false;
    }
}
