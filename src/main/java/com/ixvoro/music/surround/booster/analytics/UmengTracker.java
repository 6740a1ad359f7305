/*
 * Passes initialisation, events and lifecycle calls straight through to static methods of
 * com.d.a.b. Its own logic is limited to setting up a key and a channel. initialize reads the key
 * from manifest meta-data and derives the channel from the device locale, then passes both on.
 */
package com.ixvoro.music.surround.booster.analytics;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;

import com.ixvoro.music.surround.booster.log.Logger;
import com.ixvoro.music.surround.booster.util.AppUtils;

import java.util.Locale;

/**
 * Used to log information to Umeng tracker
 */

public class UmengTracker {

    public static void initialize(Context context) {
        Logger.logDebug("bass", "umeng init");

        // Key and channel are resolved first, so a missing key stops initialisation before any
        // library call is made.
        String appKey = getAppKey(context);
        String channel = getChannel(context);

        Logger.logDebug("bass", "appkey : " + appKey + " , channel : " + channel);
        // 初始化统计
        com.d.a.b.b_2 option = new com.d.a.b.b_2(context, appKey, channel);
        com.d.a.b.a(option);
        // 设置运行行为分析平台类型为默认友盟原生接口
        com.d.a.b.a(context, com.d.a.b.a.E_UM_NORMAL);
        com.d.a.b.a(true);
    }

    public static void onEvent(Context context, String eventId) {
        com.d.a.b.a(context, eventId);
    }

    public static void onEventWithLabel(Context context, String eventId, String entry) {
        com.d.a.b.a(context, eventId, entry);
    }

    public static void onResume(Context context) {
        com.d.a.b.b(context);
    }

    public static void onPause(Context context) {
        com.d.a.b.a(context);
    }

    private static String getAppKey(Context context) {
        // Read from manifest meta-data named UMENG_APPKEY; a null or empty value throws.
        String res = AppUtils.getMetaData(context, "UMENG_APPKEY");
        if (TextUtils.isEmpty(res)) {
            throw new AndroidRuntimeException("UMENG_APPKEY is empty");
        }
        return res;
    }

    private static String getChannel(Context context) {
        String channel;

        try {
            Locale locale;
            // API 24 (N) and later expose a locale list, whose first entry is the primary locale;
            // older versions have only the single locale field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = context.getResources().getConfiguration().getLocales().get(0);
            } else {
                locale = context.getResources().getConfiguration().locale;
            }

            // The channel is the lower-cased country code, so a locale of en_US gives "us". A
            // locale with no country gives an empty string, not the meta-data value.
            channel = locale.getCountry().toLowerCase(Locale.getDefault());
        } catch (Exception e) {
            // The UMENG_CHANNEL meta-data is used only when reading the locale throws.
            channel = AppUtils.getMetaData(context, "UMENG_CHANNEL");
        }
        return channel;
    }
}
