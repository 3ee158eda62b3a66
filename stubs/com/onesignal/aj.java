// Stand-in for the OneSignal SDK: no push service; openNotification hands the opened-handler a tapped notification.
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

/** OneSignal's entry point. */
public class aj {

    private static j notificationOpenedHandler;

    /** The notification-opened handler. */
    public interface j {
        void a(ac result);
    }

    public static Builder b(Context context) {
        return new Builder();
    }

    /**
     * What the push service does when the user taps a notification: hands the handler set by the
     * init chain an open result whose payload carries the notification's additional data.
     */
    public static void openNotification(JSONObject additionalData) {
        ac result = new ac();
        result.a = new OSNotification();
        result.a.d = new OSNotificationPayload();
        result.a.d.f = additionalData;
        result.b = new ab();
        result.b.a = ab.a_2.Opened;
        if (notificationOpenedHandler != null) {
            notificationOpenedHandler.a(result);
        }
    }

    public static class Builder {

        private j handler;

        public Builder a(j handler) {
            this.handler = handler;
            return this;
        }

        public Builder a(boolean unsubscribeWhenNotificationsAreDisabled) {
            return this;
        }

        public void a() {
            notificationOpenedHandler = handler;
        }
    }
}
