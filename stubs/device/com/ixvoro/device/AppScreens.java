/*
 * Starts the app under Robolectric as Android would (MyApp, the launcher activity, BestEQService bound by
 * AndroidHost, the phone's audio effects from the device stand-ins) and writes a picture of each tab to
 * target/screen-*.png. Run it with: mvn -B test -Dtest=AppScreens
 */
package com.ixvoro.device;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ixvoro.music.surround.booster.BestEqualizerActivity;
import com.ixvoro.music.surround.booster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppScreens {

    @Test
    public void writeEachTab() throws Exception {
        BestEqualizerActivity activity = AndroidHost.start().activity.get();
        write(activity, "equalizer");
        int[] tabs = {R.id.volumeRB, R.id.settingRB};
        String[] names = {"volume", "settings"};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            AndroidHost.idle();
            write(activity, names[i]);
        }
    }

    private static void write(BestEqualizerActivity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/screen-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote target/screen-" + name + ".png");
    }
}
