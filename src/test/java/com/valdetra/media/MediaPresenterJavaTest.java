/*
 * Drives MediaPresenterJava on the paused main looper against the player that
 * LauncherStart.bindPlayer maps to the launcher's action, with bare views as the play, previous
 * and next buttons. Every time asserted is measured by idling that looper, so the tests pin the
 * presenter's delays: the rebind after a disconnect, the bind after the media package is added,
 * the press debounce and the progress poll. All listener calls go into one list, and the type of
 * each entry shows which listener fired.
 */
package com.valdetra.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.LauncherApps;
import android.os.Looper;
import android.view.View;

import com.android.launcher36.Launcher;
import com.android.launcher36.LauncherStart;
import com.valdetra.media.entities.MediaSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaPresenterJavaTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final View play = new View(context);
    private final View prev = new View(context);
    private final View next = new View(context);
    /**
     * Booleans come from the connection listener, PlayMode values from the mode listener and
     * strings from the others, so one list keeps the order of all calls.
     */
    private final List<Object> heard = new ArrayList<>();
    private IPlayer player;

    @Before
    public void setUp() {
        // Past the debounce interval of the first press.
        idle(1000);
    }

    /** Binds the stand-in as the start does; it holds a.mp3 and b.mp3, plays b.mp3, shuffles. */
    private void bindPlayer() throws Exception {
        player = LauncherStart.bindPlayer();
        player.playWithPath("/music/a.mp3");
        player.playWithPath("/music/b.mp3");
        player.setPlayMode(PlayMode.SHUFFLE.getValue());
    }

    private MediaPresenterJava connect() throws Exception {
        bindPlayer();
        MediaPresenterJava presenter = new MediaPresenterJava(context, Launcher.PLAYER_ACTION, play, prev, next);
        // Runs the queued bind, so the presenter is connected when this returns.
        idle(0);
        return presenter;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String title(MediaSource source) {
        return source == null ? null : source.getTitle();
    }

    @Test
    public void connectsReadsThePlayerAndLetsGo() throws Exception {
        bindPlayer();
        MediaPresenterJava presenter = new MediaPresenterJava(context, Launcher.PLAYER_ACTION, play, prev, next);
        // Registered before the bind runs, so it first hears the current false and then true on
        // connection.
        presenter.registerOnConnectionStateChangeListener(heard::add);
        idle(0);
        presenter.registerOnPlayStateChangedListener((playing, song) -> heard.add(playing + " " + title(song)));
        presenter.registerOnPlayModeChangedListener(heard::add);
        // Listeners registered once connected are called at once with what was read from the
        // player: b.mp3 playing, shuffle mode.
        assertEquals(List.of(false, true, "true b.mp3", PlayMode.SHUFFLE), heard);

        presenter.unbind();
        // 3000 ms is past the 1500 ms rebind delay, so a rebind after unbind would show up here.
        idle(3000);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
        player.pause();
        idle(0);
        // The one added entry is the connection listener's false; the pause adds no play-state
        // entry, so the presenter no longer hears the player.
        assertEquals(List.of(false, true, "true b.mp3", PlayMode.SHUFFLE, false), heard);
    }

    @Test
    public void rebindsOneAndAHalfSecondsAfterADisconnect() throws Exception {
        MediaPresenterJava presenter = connect();
        presenter.registerOnConnectionStateChangeListener(heard::add);
        // Called directly, as the system does when the bound service goes away.
        presenter.onServiceDisconnected(null);
        idle(1499);
        // At 1499 ms only the disconnect has been heard; the rebind lands at exactly 1500 ms.
        assertEquals(List.of(true, false), heard);
        idle(1);
        assertEquals(List.of(true, false, true), heard);
    }

    @Test
    public void bindsWhenTheMediaPackageIsAdded() throws Exception {
        // Built before bindPlayer maps the service, so this first bind cannot connect and the
        // listener hears only false.
        MediaPresenterJava presenter = new MediaPresenterJava(context, Launcher.PLAYER_ACTION, play, prev, next);
        presenter.registerOnConnectionStateChangeListener(heard::add);
        idle(0);
        bindPlayer();
        LauncherApps launcherApps = context.getSystemService(LauncherApps.class);
        shadowOf(launcherApps).notifyPackageAdded("com.other.app");
        // Another package's arrival starts no bind, even after 1000 ms.
        idle(1000);
        shadowOf(launcherApps).notifyPackageAdded("com.valdetra.media");
        idle(199);
        // The bind after the media package arrives waits 200 ms: nothing at 199 ms, connected at
        // 200 ms.
        assertEquals(List.of(false), heard);
        idle(1);
        assertEquals(List.of(false, true), heard);
    }

    @Test
    public void unbindDropsAPendingBindAndTheProgressPoll() throws Exception {
        MediaPresenterJava presenter = new MediaPresenterJava(context, Launcher.PLAYER_ACTION, play, prev, next);
        presenter.registerOnConnectionStateChangeListener(heard::add);
        presenter.enablePlayProgress(true);
        idle(0);
        bindPlayer();
        shadowOf(context.getSystemService(LauncherApps.class)).notifyPackageAdded("com.valdetra.media");
        idle(100);
        // Unbind at 100 ms, inside the 200 ms wait of the package-added bind.
        presenter.unbind();
        idle(3000);
        assertEquals(List.of(false), heard);
        // Neither the pending bind nor the progress poll is left on the main looper after unbind.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void controlsReachThePlayerOutsideTheDebounce() throws Exception {
        MediaPresenterJava presenter = connect();
        // Accepted because setUp idled past the debounce; it toggles b.mp3 from playing to paused.
        play.performClick();
        assertFalse(player.isPlaying());
        idle(300);
        play.performClick();
        // A press 300 ms after the accepted one is ignored, so the player stays paused.
        assertFalse(player.isPlaying());
        idle(301);
        play.performClick();
        // 601 ms after the accepted press, the toggle goes through again.
        assertTrue(player.isPlaying());
        idle(301);
        prev.performClick();
        // Previous, 301 ms after an accepted press, goes through, so 301 ms clears the debounce
        // between presses; from b.mp3 it gives a.mp3.
        assertEquals("a.mp3", player.getPlayingSong().getTitle());
        idle(301);
        next.performClick();
        assertEquals("b.mp3", player.getPlayingSong().getTitle());

        // seekTo and playWithPath are not debounced: they reach the player with no idle after the
        // last press.
        presenter.seekTo(42);
        assertEquals(42, player.getProgress());
        presenter.playWithPath("/music/c.mp3");
        assertEquals("c.mp3", player.getPlayingSong().getTitle());
    }

    @Test
    public void onlineStreamReachesListenersAndLengthensTheDebounce() throws Exception {
        MediaPresenterJava presenter = connect();
        presenter.registerOnlineCallback((source, state) -> heard.add(state + " " + (source == null ? null : source.getPath())));
        play.performClick();
        presenter.playWithPath("http://radio.example/live");
        // The online listener's first entry, state 0 with no source, comes without idling; the
        // player's report that the stream started arrives only when the main looper runs.
        assertEquals(List.of("0 null"), heard);
        idle(0);
        assertEquals(List.of("0 null", "1 http://radio.example/live"), heard);

        idle(500);
        next.performClick();
        // Next, 500 ms after the accepted play press while a stream plays, is ignored, so the
        // debounce is longer than the 301 ms that sufficed above.
        assertEquals("live", player.getPlayingSong().getTitle());
        idle(1001);
        next.performClick();
        assertEquals("a.mp3", player.getPlayingSong().getTitle());
        idle(0);
        // At 1501 ms the press goes through; next wraps from the stream to a.mp3, and the stream's
        // stop arrives as state 0 with its URL.
        assertEquals(List.of("0 null", "1 http://radio.example/live", "0 http://radio.example/live"), heard);
    }

    @Test
    public void resetClearsTheCachedPlaybackAndKeepsTheBinding() throws Exception {
        MediaPresenterJava presenter = connect();
        player.seekTo(5);
        presenter.enablePlayProgress(true);
        idle(0);
        presenter.enablePlayProgress(false);

        // Clears what the presenter cached, after the poll has read progress 5 and the song was
        // b.mp3.
        presenter.reset();
        presenter.registerOnPlayStateChangedListener((playing, song) -> heard.add(playing + " " + title(song)));
        presenter.registerOnConnectionStateChangeListener(heard::add);
        // No idle follows, so any callbacks this causes are still queued when the list is checked.
        presenter.playNext();
        presenter.registerOnPlayProgressChangedListener((progress, total) -> heard.add(progress + "/" + total));
        // Listeners registered after reset get the cleared values, no song and 0/0, while the
        // connection listener still hears true, so the binding stays.
        assertEquals(List.of("false null", true, "0/0"), heard);
    }

    @Test
    public void playModeChangesComeBackThroughThePlayer() throws Exception {
        MediaPresenterJava presenter = connect();
        presenter.registerOnPlayModeChangedListener(heard::add);
        // The new mode goes to the player, and the listener hears it only when the player's
        // callback is delivered on the main looper.
        presenter.nextPlayMode();
        idle(0);
        presenter.nextPlayMode();
        idle(0);
        presenter.postPlayMode(PlayMode.SINGLE);
        idle(0);
        // SHUFFLE is the value heard at registration; LIST, LOOP and SINGLE follow from the
        // player's callbacks.
        assertEquals(List.of(PlayMode.SHUFFLE, PlayMode.LIST, PlayMode.LOOP, PlayMode.SINGLE), heard);
        assertEquals(PlayMode.SINGLE.getValue(), player.getPlayMode());

        presenter.unbind();
        presenter.nextPlayMode();
        presenter.postPlayMode(PlayMode.LIST);
        // After unbind neither call reaches the player, which keeps SINGLE.
        assertEquals(PlayMode.SINGLE.getValue(), player.getPlayMode());
    }

    @Test
    public void songStateAndProgressReachListenersOnTheMainLooper() throws Exception {
        MediaPresenterJava presenter = connect();
        presenter.registerOnPlayStateChangedListener((playing, song) -> heard.add(playing + " " + title(song)));
        // These calls hit the player directly, so its three callbacks (pause, song change, play)
        // wait in the queue until the main looper runs.
        player.pause();
        player.playWithPath("/music/a.mp3");
        assertEquals(List.of("true b.mp3"), heard);
        idle(0);
        // The first entry, from the pause, already names a.mp3, so the song in each entry is read
        // when it is delivered, not when the player called back.
        assertEquals(List.of("true b.mp3", "false a.mp3", "true a.mp3", "true a.mp3"), heard);

        heard.clear();
        player.getPlayingSong().setDuration(240000);
        presenter.registerOnPlayProgressChangedListener((progress, total) -> heard.add(progress + "/" + total));
        presenter.enablePlayProgress(true);
        idle(0);
        player.seekTo(1200);
        idle(499);
        // The two 0/240000 entries come before the seek is seen; at 499 ms the next poll has not
        // run, and the total is the song's duration.
        assertEquals(List.of("0/240000", "0/240000"), heard);
        idle(1);
        presenter.enablePlayProgress(false);
        player.seekTo(2400);
        idle(2000);
        // The poll runs every 500 ms and reads 1200 here; once it is disabled, the seek to 2400 is
        // never reported.
        assertEquals(List.of("0/240000", "0/240000", "1200/240000"), heard);
    }
}
