// Stand-in for the OneSignal SDK: no push service; openNotification hands the opened-handler a tapped notification.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {

    /** The additional data sent with the notification. */
    public JSONObject additionalData;
}
