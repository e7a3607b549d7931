/*
 * Receives Firebase Cloud Messaging messages and turns any message that carries a notification
 * payload into a local notification through NotificationUtils. A message with only a data payload
 * is logged but produces nothing visible.
 */
package com.belroVo.fcmservice;

import com.belroVo.util.NotificationUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        // The refreshed token is not stored or sent anywhere.
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        System.out.println("@@@ notificationStr...."+remoteMessage.getData());
        try {

            // check if is notification
            if (remoteMessage.getNotification() != null) {
                // The data map goes along with the title and body, so its extra key-value pairs
                // reach NotificationUtils.createNotification.
                sendNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), remoteMessage.getData());
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * A new NotificationUtils is created on each call and is given the application context rather
     * than the service itself.
     */
    public final void sendNotification(String messageTitle, String messageBody, Map<String,String> link) {
        NotificationUtils notificationUtils= new NotificationUtils();
        notificationUtils.createNotification(getApplicationContext(),messageTitle,messageBody,link);
    }

}
