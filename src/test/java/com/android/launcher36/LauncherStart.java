package com.android.launcher36;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valdetra.media.IPlayer;
import com.valdetra.media.PlayMode;
import com.valdetra.media.StandInPlayerService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: Robolectric, the host, creates the application from the manifest, binds the stand-in
 * player for the launcher's action, opens the Launcher and prints what it shows, then sends it a
 * data-usage broadcast. Run with {@code mvn -q test -Dtest=LauncherStart}; the tests use its
 * binding too.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherStart {

    /** Binds the stand-in player service for the intent that the launcher's presenter binds. */
    public static IPlayer bindPlayer() {
        Intent intent = new Intent(Launcher.PLAYER_ACTION).setPackage("com.valdetra.media");
        IBinder binder = Robolectric.setupService(StandInPlayerService.class).onBind(intent);
        // Without this registration, a bindService for the intent in Robolectric connects to no
        // service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName("com.valdetra.media", StandInPlayerService.class.getName()), binder);
        // For a local binder asInterface returns the stub itself, so the caller's player calls run
        // synchronously on this thread.
        return IPlayer.Stub.asInterface(binder);
    }

    @Test
    public void start() throws Exception {
        IPlayer player = bindPlayer();
        // Loads a song and leaves it paused, so the click below must start playback.
        player.playWithPath("/sdcard/Music/first.mp3");
        player.pause();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // Lets the bind connect, and moves past the debounce interval so the first click is taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View clock = launcher.findViewById(R.id.clock);
        System.out.println("Launcher: clock " + clock.getWidth() + "x" + clock.getHeight() + ", buttons "
                + text(launcher, R.id.prev) + " / " + text(launcher, R.id.play) + " / " + text(launcher, R.id.next));
        print("Player connected", player);
        launcher.findViewById(R.id.play).performClick();
        print("Player after a click on " + text(launcher, R.id.play), player);

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.belvetra.flow.TRIFFIC")
                .putExtra("total_usage", 200d).putExtra("surplusUsage", 25d));
        // Delivers the broadcast and then the handler message that sets the usage text.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("After a data-usage broadcast: "
                + ((TextView) launcher.findViewById(R.id.data_usage)).getText());
    }

    private static CharSequence text(Launcher launcher, int id) {
        return ((Button) launcher.findViewById(id)).getText();
    }

    private static void print(String what, IPlayer player) throws Exception {
        // getPlayingSong is null until a path has been played; here it is set.
        System.out.println(what + ": song " + player.getPlayingSong().getTitle() + ", playing "
                + player.isPlaying() + ", mode " + PlayMode.modeOfValue(player.getPlayMode()));
    }
}
