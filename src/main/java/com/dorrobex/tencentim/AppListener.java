/*
 * Installs a default offline-push handler for the IM SDK at app startup and creates an Android
 * notification channel from the module's "UIEaseChat" feature settings. On application create, it
 * registers a listener that posts each offline push notification, then notificationSet reads the
 * channel id, name, description, light and vibration flags and registers a high-importance channel
 * on Android O and later. The public static chanleId holds the channel id read there, or "113"
 * when the setting is missing or empty. The activity hooks only forward to the superclass.
 */
package com.dorrobex.tencentim;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushListener;
import com.tencent.imsdk.TIMOfflinePushNotification;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;

public class AppListener extends ApplicationDelegate {
    @Override
    public void onApplicationCreate(final Context con, AppInfo appinfo) {
        super.onApplicationCreate(con, appinfo);

        //添加默认通知处理
        TIMManager.getInstance().setOfflinePushListener(new TIMOfflinePushListener() {
            @Override
            public void handleNotification(TIMOfflinePushNotification notification) {
                // The application's own launcher icon is passed as the icon for the posted
                // notification.
                notification.doNotify(con,con.getApplicationInfo().icon);
            }
        });


        notificationSet(con,appinfo);
    }

    @Override
    public void onActivityResume(Activity ctx, AppInfo appinfo) {
        super.onActivityResume(ctx, appinfo);

    }

    @Override
    public void onActivityPause(Activity ctx, AppInfo appinfo) {
        super.onActivityPause(ctx, appinfo);
    }

    @Override
    public void onActivityFinish(Activity ctx, AppInfo appinfo) {
        super.onActivityFinish(ctx, appinfo);

    }

    /**
     * Starts as "113" but is overwritten on application create with the configured id, or reset to
     * "113" if that value is null or empty.
     */
    public static String chanleId="113";

    private void notificationSet(Context context, AppInfo appinfo) {
        chanleId = appinfo.getFeatureValue("UIEaseChat", "androidChannelId");
        String androidChannel = appinfo.getFeatureValue("UIEaseChat", "androidChannel");
        String androidChannelDes = appinfo.getFeatureValue("UIEaseChat", "androidChannelDes");
        String androidChannelLight = appinfo.getFeatureValue("UIEaseChat", "androidChannelLight");
        String androidChannelVibration = appinfo.getFeatureValue("UIEaseChat", "androidChannelVibration");

        // A channel needs both an id and a name, so without either setting, or below Android O, no
        // channel is created; chanleId still keeps the configured value or the fallback below.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O&&chanleId!=null&&androidChannel!=null) {

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationChannel notificationChannel = new NotificationChannel(chanleId,
                    androidChannel, NotificationManager.IMPORTANCE_HIGH);
            if(androidChannelDes!=null) {
                notificationChannel.setDescription(androidChannelDes);
            }


            // Only the exact string "1" turns lights on; a null or any other value leaves the
            // channel's default.
            if (TextUtils.equals(androidChannelLight,"1")) {
                notificationChannel.enableLights(true);

            }
            // The pattern alternates off and on durations in milliseconds, starting with a 100 ms
            // delay.
            if (TextUtils.equals(androidChannelVibration,"1")) {
                //震动
                notificationChannel.enableVibration(true);
                long[] vibrate =  {100,200,300,400,500,400,300,200,400};
                notificationChannel.setVibrationPattern(vibrate);
            }

            notificationManager.createNotificationChannel(notificationChannel);

        }

        // This runs after channel creation, so the channel is built with the configured id and the
        // "113" fallback only affects the static field; a null id with a name set creates no
        // channel and ends with chanleId "113".
        if(TextUtils.isEmpty(chanleId)){
             chanleId="113";
        }
    }

}
