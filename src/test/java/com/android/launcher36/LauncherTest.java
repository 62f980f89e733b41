/*
 * Robolectric tests of the Launcher activity. One binds the player through
 * LauncherStart.bindPlayer, opens the screen, presses play and checks that destroying the activity
 * leaves no bound service connection. The other sends data-usage broadcasts and checks the text
 * that the launcher's handler writes.
 */
package com.android.launcher36;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.valdetra.media.IPlayer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void opensConnectsThePlayerAndUnbindsOnClose() throws Exception {
        IPlayer player = LauncherStart.bindPlayer();
        player.playWithPath("/sdcard/Music/a.mp3");
        player.pause();
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        // Gives the presenter's bind time to complete on the paused main looper, and puts the
        // later click past the press debounce.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // LauncherApplication.onCreate must already have run, setting sApp to the application
        // Robolectric built from the manifest.
        assertSame(RuntimeEnvironment.getApplication(), LauncherApplication.sApp);

        controller.get().findViewById(R.id.play).performClick();
        assertTrue(player.isPlaying());

        controller.destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void showsTheSurplusPercentageOfABroadcast() {
        Launcher launcher = Robolectric.setupActivity(Launcher.class);
        TextView usage = launcher.findViewById(R.id.data_usage);

        send(200, 25);
        // Worked example: a surplus of 25 out of a total of 200 is 25 / 200 × 100 = 12.5 percent.
        assertEquals("Data: 25.0 of 200.0 left (12.5%)", usage.getText().toString());
        send(200, 0);
        assertEquals("Data: 0.0 of 200.0 left (0.0%)", usage.getText().toString());
    }

    private static void send(double total, double surplus) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.belvetra.flow.TRIFFIC")
                .putExtra("total_usage", total).putExtra("surplusUsage", surplus));
        // The broadcast and the handler message run only when the paused main looper idles, so the
        // text is set once this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
