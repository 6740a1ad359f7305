/*
 * Callback that NotificationOpener hands a named event string to.
 */
package com.melvirex.notification.opener;

public interface EventListener {
    void onEvent(String event);
}
