// Stand-in for the OneSignal SDK: no push service; openNotification hands the opened-handler a tapped notification.
package com.onesignal;

/** The open result: the notification and the action taken on it. */
public class OSNotificationOpenResult {

    public OSNotification notification;
    public OSNotificationAction action;
}
