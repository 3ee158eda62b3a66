// Stand-in for the OneSignal SDK: no push service; openNotification hands the opened-handler a tapped notification.
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

/** OneSignal's entry point. */
public class OneSignal {

    private static NotificationOpenedHandler notificationOpenedHandler;

    /** The notification-opened handler. */
    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    /**
     * What the push service does when the user taps a notification: hands the handler set by the
     * init chain an open result whose payload carries the notification's additional data.
     */
    public static void openNotification(JSONObject additionalData) {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        result.notification.payload.additionalData = additionalData;
        result.action = new OSNotificationAction();
        result.action.type = OSNotificationAction.ActionType.Opened;
        if (notificationOpenedHandler != null) {
            notificationOpenedHandler.notificationOpened(result);
        }
    }

    public static class Builder {

        private NotificationOpenedHandler handler;

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribeWhenNotificationsAreDisabled) {
            return this;
        }

        public void init() {
            notificationOpenedHandler = handler;
        }
    }
}
