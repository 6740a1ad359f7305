/*
 * Tests the visualizer module in Robolectric with native graphics, so drawings produce real
 * pixels. Each view's Visualizer capture is fed synthetic waveform and FFT data through its
 * shadow. The view is then laid out at 200x100 and drawn into a bitmap, and the test checks the
 * picture is neither blank nor the same for different data. Coverage includes single renderers on
 * a VisualizerView, refusal to link without record permission, each style VisualizerFactory
 * builds, and the full-screen page.
 */
package com.ixvoro.music.visualizer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ixvoro.music.visualizer.core.VisualizerCore;
import com.ixvoro.music.visualizer.render.BarGraphRenderer;
import com.ixvoro.music.visualizer.render.BestVisualizerRenderActivity;
import com.ixvoro.music.visualizer.render.CircleBarRenderer;
import com.ixvoro.music.visualizer.render.LineRenderer;
import com.ixvoro.music.visualizer.render.Renderer;
import com.ixvoro.music.visualizer.render.TwoToneRenderer;
import com.ixvoro.music.visualizer.render.view.VisualizerView;
import com.ixvoro.music.visualizer.ui.VisualizerConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisualizerModuleTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Set by the shadow source's release callback, which tells the factory test that the capture
     * was freed.
     */
    private boolean released;

    @Before
    public void setUp() {
        // Each test starts with record permission and freshly initialised core and config; the
        // refusal test revokes the permission itself.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        VisualizerCore.init();
        VisualizerConfig.init(app, activity);
        VisualizerConfig.prepare();
    }

    /** Feeds a capture (a square wave of that height, FFT parts all that size) and draws the view. */
    private Bitmap draw(View view, int level) {
        // capture is a private Visualizer field read by reflection, so the view must already be
        // linked or the factory started.
        ShadowVisualizer capture = shadowOf((android.media.audiofx.Visualizer) ReflectionHelpers.getField(view, "capture"));
        capture.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getWaveForm(byte[] data) {
                for (int i = 0; i < data.length; i++) {
                    // Waveform bytes are unsigned around 128, so each run of 16 samples alternates
                    // between 128 + level and 128 - level; level 20 gives 148, then 108.
                    data[i] = (byte) (128 + (i / 16 % 2 == 0 ? level : -level));
                }
                return 0;
            }

            @Override
            public int getFft(byte[] data) {
                Arrays.fill(data, (byte) level);
                return 0;
            }

            @Override
            public void release() {
                released = true;
            }
        });
        capture.triggerDataCapture();
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // Layout gives the view its 200x100 size before drawing.
        view.layout(0, 0, 200, 100);
        view.draw(new Canvas(picture));
        return picture;
    }

    private void assertFollowsData(View view) {
        // Level 20 must draw something, and level 100 must draw something else, which shows the
        // picture depends on the data.
        Bitmap quiet = draw(view, 20);
        assertFalse(quiet.sameAs(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        assertFalse(quiet.sameAs(draw(view, 100)));
    }

    @Test
    public void eachRendererDrawsTheCapturedData() {
        Paint paint = new Paint();
        paint.setStrokeWidth(3f);
        paint.setColor(Color.BLUE);
        Renderer[] renderers = {new LineRenderer(3, paint, true, true), new BarGraphRenderer(paint, 32, true),
                new CircleBarRenderer(paint, true), new TwoToneRenderer(new Paint(paint), paint, false)};
        for (Renderer renderer : renderers) {
            VisualizerView view = new VisualizerView(app, null);
            // Each renderer gets its own view linked to session 0, and that view is released
            // before the next renderer.
            assertTrue(view.link(0));
            view.addRenderer(renderer);
            assertFollowsData(view);
            view.release();
        }
    }

    @Test
    public void linkIsRefusedWithoutRecordAudio() {
        // Without record permission link fails and nothing is drawn, so the bitmap stays blank.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        VisualizerView view = new VisualizerView(app, null);
        view.addRenderer(new LineRenderer(1, new Paint(), false, true));
        assertFalse(view.link(0));
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        view.layout(0, 0, 200, 100);
        view.draw(new Canvas(picture));
        assertTrue(picture.sameAs(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        view.release();
    }

    @Test
    public void factoryViewsDrawTheDataAndReleaseTheCapture() {
        // Each listed style id gets a new factory for a 200x100 area; its view becomes the
        // content, and the looper is idled after the factory starts.
        for (int id : new int[]{1, 2, 3, 4, 6, 8}) {
            VisualizerFactory factory = new VisualizerFactory(activity, 0, 200, 100);
            View view = factory.create(id).getView();
            activity.setContentView(view);
            factory.start();
            shadowOf(Looper.getMainLooper()).idle();
            assertFollowsData(view);
            // The flag is reset before each release, so every style proves its own capture is
            // released.
            released = false;
            factory.release();
            assertTrue(released);
        }
    }

    @Test
    public void fullScreenShowsTheChosenVisualizer() {
        // Style 6 is set in the config and INDEX -1 is passed, as the equalizer screen does; the
        // page's first content child must be a VisualizerView that follows the data.
        VisualizerConfig.viewIndex = 6;
        Intent intent = new Intent(app, BestVisualizerRenderActivity.class)
                .putExtra("AUDIOSESSION_ID", 0).putExtra("INDEX", -1);
        Activity screen = Robolectric.buildActivity(BestVisualizerRenderActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View view = ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(view instanceof VisualizerView);
        assertFollowsData(view);
    }
}
