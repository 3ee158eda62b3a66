// Stand-in for the OneSignal SDK: no push service; openNotification hands the opened-handler a tapped notification.
package com.onesignal;

/** The action taken on a notification. */
public class OSNotificationAction {

    public enum ActionType {
        Opened
    }

    public ActionType type;
}
