package com.valdetra.media;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.valdetra.media.entities.MediaSource;
import com.valdetra.media.entities.RadioSource;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the player service of the media app (package com.valdetra.media), which is not part
 * of this project. It plays nothing: it keeps the state that its calls give it (the songs played by
 * path, the current one, playing or paused, mode, progress) and tells the registered callbacks of
 * each change, and the online callbacks when a stream URL starts or stops playing. Built for the
 * start and the tests only, not into the app.
 */
public class StandInPlayerService extends Service {

    private final List<MediaSource> songs = new ArrayList<>();
    private final List<ICallback> callbacks = new ArrayList<>();
    private final List<IOnlineCallback> onlineCallbacks = new ArrayList<>();
    private int current = -1;
    private boolean playing;
    private int mode = PlayMode.LIST.getValue();
    private int progress;
    private RadioSource stream;

    private final IPlayer.Stub binder = new IPlayer.Stub() {
        @Override
        public void playLast() throws RemoteException {
            step(songs.size() - 1);
        }

        @Override
        public void playNext() throws RemoteException {
            step(1);
        }

        @Override
        public void play() throws RemoteException {
            setPlaying(true);
        }

        @Override
        public void pause() throws RemoteException {
            setPlaying(false);
        }

        @Override
        public void seekTo(int progress) {
            StandInPlayerService.this.progress = progress;
        }

        @Override
        public void playWithPath(String path) throws RemoteException {
            current = -1;
            for (int i = 0; i < songs.size(); i++) {
                if (songs.get(i).getPath().equals(path)) {
                    current = i;
                }
            }
            if (current < 0) {
                MediaSource song = new MediaSource();
                song.setPath(path);
                song.setTitle(path.substring(path.lastIndexOf('/') + 1));
                songs.add(song);
                current = songs.size() - 1;
            }
            songChanged();
            setPlaying(true);
        }

        @Override
        public void setPlayMode(int mode) throws RemoteException {
            StandInPlayerService.this.mode = mode;
            for (ICallback callback : callbacks) {
                callback.onPlayModeChanged(mode);
            }
        }

        @Override
        public int getPlayMode() {
            return mode;
        }

        @Override
        public void registerCallback(ICallback callback) {
            callbacks.add(callback);
        }

        @Override
        public void unregisterCallback(ICallback callback) {
            callbacks.removeIf(c -> c.asBinder() == callback.asBinder());
        }

        @Override
        public void registerOnlineCallback(IOnlineCallback callback) {
            onlineCallbacks.add(callback);
        }

        @Override
        public MediaSource getPlayingSong() {
            return current < 0 ? null : songs.get(current);
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public int getProgress() {
            return progress;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private void step(int by) throws RemoteException {
        if (current >= 0) {
            current = (current + by) % songs.size();
            songChanged();
            online();
        }
    }

    private void songChanged() throws RemoteException {
        progress = 0;
        for (ICallback callback : callbacks) {
            callback.onSongChanged(songs.get(current));
        }
    }

    private void setPlaying(boolean playing) throws RemoteException {
        if (current < 0) {
            return;
        }
        this.playing = playing;
        for (ICallback callback : callbacks) {
            callback.onPlayStatusChanged(playing);
        }
        online();
    }

    /** Reports a stream URL that starts playing with state 1, and one that stops with state 0. */
    private void online() throws RemoteException {
        MediaSource song = songs.get(current);
        String url = playing && song.getPath().contains("://") ? song.getPath() : null;
        if (stream != null && !stream.getPath().equals(url)) {
            onlineChanged(0);
            stream = null;
        }
        if (url != null && stream == null) {
            stream = new RadioSource();
            stream.setPath(url);
            stream.setTitle(song.getTitle());
            onlineChanged(1);
        }
    }

    private void onlineChanged(int state) throws RemoteException {
        for (IOnlineCallback callback : onlineCallbacks) {
            callback.onlineChanged(stream, state);
        }
    }
}
