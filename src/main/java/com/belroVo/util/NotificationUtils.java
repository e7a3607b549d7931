/*
 * Builds and posts one Android notification from a push payload map. Tapping it opens the splash
 * screen by default, or the inbox details screen with the user and idea ids when the payload
 * carries one of four idea-related tags. The builder and manager are public fields that every call
 * replaces. On Android O and later each call also creates a channel named after the same random
 * number used as the notification id.
 */
package com.belroVo.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.belroVo.R;
import com.belroVo.activity.InboxDetailsActivity;
import com.belroVo.activity.NewSplashActivity;

import java.util.Map;
import java.util.Random;

public class NotificationUtils {
    
    public NotificationManager mNotificationManager = null;
    
    public NotificationCompat.Builder mBuilder = null;
    
    public void createNotification(Context context, String title, String messageText, Map<String, String> data) {
        
        // The current time, truncated to int, is the PendingIntent request code, so each
        // notification usually gets its own PendingIntent and FLAG_UPDATE_CURRENT does not rewrite
        // the extras of earlier ones.
        int requestID = (int) System.currentTimeMillis();
        
        Intent intent = new Intent(context, NewSplashActivity.class);
        
        // Both keys must be present and non-empty, otherwise the splash intent stays. A null map
        // throws here.
        if(data.containsKey("idea_id") && data.containsKey("tag") && !TextUtils.isEmpty(data.get("idea_id")) && !TextUtils.isEmpty(data.get("tag"))) {
            
            // Tags compare case-insensitively, so "Submit_Idea" also matches.
            if(data.get("tag").equalsIgnoreCase("submit_idea") || data.get("tag").equalsIgnoreCase("forward_idea") || data.get("tag").equalsIgnoreCase("forward_cool_innovation") || data.get("tag").equalsIgnoreCase("submit_cool_innovation")) {
                
                intent = new Intent(context, InboxDetailsActivity.class);
                // user_id is not checked, so it may be passed as a null extra.
                intent.putExtra("user_id", data.get("user_id"));
                intent.putExtra("idea_id", data.get("idea_id"));
                intent.putExtra("backHome", true);
                
                
            }
        }
        
        // With CLEAR_TOP plus SINGLE_TOP, an instance already in the task is reused and receives
        // the intent instead of a duplicate being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    
        // A random id serves as both the channel id and the notification id
        Random random = new Random();
        // The value is 0 to 999, so two calls that draw the same number share an id and the later
        // notification replaces the earlier.
        int randomNumber = random.nextInt(1000);
        mBuilder = new NotificationCompat.Builder(context, String.valueOf(randomNumber));
        mBuilder.setSmallIcon(getNotificationIcon());
        

        mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(messageText));
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        mBuilder.setContentTitle(title)
                .setContentText(messageText)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(true)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setContentIntent(pendingIntent);

        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26, so older devices skip this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(randomNumber),String.valueOf(randomNumber),NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mBuilder.setChannelId(String.valueOf(randomNumber));
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        mNotificationManager.notify(randomNumber, mBuilder.build());
    }
    

    /**
     * Returns the launcher icon, which is also the large icon.
     */
    public final int getNotificationIcon() {
        return R.mipmap.ic_launcher;
    }
}
