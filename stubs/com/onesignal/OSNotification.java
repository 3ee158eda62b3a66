// Stand-in for the OneSignal SDK: no push service; openNotification hands the opened-handler a tapped notification.
package com.onesignal;

public class OSNotification {

    public OSNotificationPayload payload;
}
