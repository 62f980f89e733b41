package com.valdetra.media;

import com.valdetra.media.ICallback;
import com.valdetra.media.IOnlineCallback;
import com.valdetra.media.entities.MediaSource;

interface IPlayer {
    void playLast();
    void playNext();
    void play();
    void pause();
    void seekTo(int progress);
    void playWithPath(String path);
    void setPlayMode(int mode);
    int getPlayMode();
    void registerCallback(ICallback callback);
    void unregisterCallback(ICallback callback);
    void registerOnlineCallback(IOnlineCallback callback);
    MediaSource getPlayingSong();
    boolean isPlaying();
    int getProgress();
}
