/*
 * Renders the launcher's clock into an instrumented bitmap canvas that records every rotate and
 * scale call. The tests check that the view loads its face and hands and redraws once a second
 * only while attached. They also check that it turns each hand to the current time and scales down
 * when given less room than its face. Time advances by idling the paused main looper.
 */
package com.belvetra.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.ViewGroup;

import com.android.launcher36.Launcher;
import com.android.launcher36.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyAnalogViewTest {

    /**
     * 200×200 matches the face size the view reports, so the clock draws unscaled with its centre
     * at (100, 100).
     */
    private final Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
    private final List<Float> rotations = new ArrayList<>();
    private final List<Float> scales = new ArrayList<>();
    /**
     * Records each rotate and scale argument before passing the call on, so the bitmap still
     * receives the real drawing.
     */
    private final Canvas canvas = new Canvas(bitmap) {
        @Override
        public void rotate(float degrees) {
            rotations.add(degrees);
            super.rotate(degrees);
        }

        @Override
        public void scale(float sx, float sy) {
            scales.add(sx);
            super.scale(sx, sy);
        }
    };

    /**
     * The launcher layout holds the clock view as the first child of the R.id.clock group.
     */
    private static MyAnalogView clock() {
        Launcher launcher = Robolectric.setupActivity(Launcher.class);
        return (MyAnalogView) ((ViewGroup) launcher.findViewById(R.id.clock)).getChildAt(0);
    }

    @Test
    public void loadsFaceAndHandsAndRedrawsEverySecondWhileShown() {
        MyAnalogView clock = clock();
        assertEquals(200, clock.mWidth);
        assertEquals(200, clock.mHourHeight);
        assertEquals(200, clock.mSecondWidth);

        ShadowView shadow = shadowOf(clock);
        // Each one-second step must bring an invalidate, which shows the view schedules its next
        // tick after each one.
        for (int i = 0; i < 3; i++) {
            shadow.clearWasInvalidated();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(shadow.wasInvalidated());
        }

        ViewGroup frame = (ViewGroup) clock.getParent();
        frame.removeView(clock);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // ZERO means nothing is queued on the main looper, so detaching the view dropped its
        // pending tick.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        frame.addView(clock);
        // The first second after reattaching restarts the tick; the flag is cleared only after it,
        // so the next second proves the loop runs again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadow.clearWasInvalidated();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shadow.wasInvalidated());
    }

    @Test
    public void turnsTheHandsToTheTime() {
        MyAnalogView clock = clock();
        Calendar before;
        Calendar after;
        // Retries until the second did not change during draw, so the expected angles match the
        // time the view read.
        do {
            rotations.clear();
            before = Calendar.getInstance();
            clock.draw(canvas);
            after = Calendar.getInstance();
        } while (before.get(Calendar.SECOND) != after.get(Calendar.SECOND));

        int minute = before.get(Calendar.MINUTE);
        // Worked example at 3:30:15: hour hand 3 × 30 + 30 / 60 × 30 = 105 degrees, minute hand
        // 180, second hand 90.
        List<Float> expected = new ArrayList<>(Arrays.asList(
                before.get(Calendar.HOUR) * 30f + minute / 60f * 30f, minute * 6f, before.get(Calendar.SECOND) * 6f));
        // Canvas skips a rotation by 0 degrees.
        expected.removeIf(degrees -> degrees == 0f);
        assertEquals(expected, rotations);

        double second = Math.toRadians(before.get(Calendar.SECOND) * 6);
        // A point 80 px from the centre along the second hand, measured clockwise from twelve: sin
        // gives the x offset and cos the upward y offset.
        int tip = bitmap.getPixel((int) (100 + 80 * Math.sin(second)), (int) (100 - 80 * Math.cos(second)));
        assertEquals(0xFFFDD835, tip);
        // No scale call is made when the available area equals the face size.
        assertTrue(scales.isEmpty());
    }

    @Test
    public void shrinksToFitASmallerArea() {
        MyAnalogView clock = clock();
        // Half of the 200 px face, so the expected scale is 100 / 200 = 0.5.
        clock.availableWidth = 100;
        clock.draw(canvas);
        assertEquals(Arrays.asList(0.5f), scales);
    }
}
