/*
 * Identifies the device's ROM by asking getprop for vendor-specific properties, and remembers the
 * answer for the life of the process. isRom runs detection only while romName is null; later calls
 * just compare against the cached name. getSystemProperty starts one getprop process per property
 * and reads the first line of its output.
 */
package com.ixvoro.music.surround.booster.util;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 手机rom或操作系统相关工具类
 */
public class RomUtils {

    private static String romName;
    private static String romValue;


    /**
     * 判断rom系统是否是miui
     *
     * @return true: miui系统  false: 非miui系统
     */
    public static boolean isMiui() {
        return isRom("MIUI");
    }

    /**
     * 判断rom系统是否是指定的rom
     *
     * @param rom rom
     * @return true: 是指定rom  false: 不是指定rom
     */
    private static boolean isRom(String rom) {
        // After the first call no further processes are started.
        if (romName != null) {
            return romName.equals(rom);
        }

        // MIUI
        if (!TextUtils.isEmpty(romValue = getSystemProperty("ro.miui.ui.version.name"))) {
            romName = "MIUI";
        }
        // Huawei
        else if (!TextUtils.isEmpty(romValue = getSystemProperty("ro.build.version.emui"))) {
            romName = "EMUI";
        }
        // Oppo
        else if (!TextUtils.isEmpty(romValue = getSystemProperty("ro.build.version.opporom"))) {
            romName = "OPPO";
        }
        // vivo
        else if (!TextUtils.isEmpty(romValue = getSystemProperty("ro.vivo.os.version"))) {
            romName = "VIVO";
        }
        // smartisan
        else if (!TextUtils.isEmpty(romValue = getSystemProperty("ro.smartisan.version"))) {
            romName = "SMARTISAN";
        } else {
            // With none of those properties set, a build display string containing FLYME in any
            // case gives FLYME; otherwise the upper-cased manufacturer becomes the name.
            romValue = Build.DISPLAY;
            if (romValue.toUpperCase().contains("FLYME")) {
                romName = "FLYME";
            } else {
                romValue = "unknown";
                romName = Build.MANUFACTURER.toUpperCase();
            }
        }
        return romName.equals(rom);
    }

    /**
     * 获取系统属性
     *
     * @param propName 属性名称
     * @return 属性值
     */
    private static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            // Runs the getprop command with the property name as its argument; any I/O failure is
            // logged and returns null, which isRom treats as absent.
            Process process = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            // Only the first line is read; readLine returns null if the command prints nothing.
            line = input.readLine();
            input.close();
            process.destroy();
        } catch (IOException ex) {
            Log.e("Rom", "Unable to read prop " + propName, ex);
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }
}
