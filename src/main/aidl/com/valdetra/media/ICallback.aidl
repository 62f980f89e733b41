package com.valdetra.media;

import com.valdetra.media.entities.MediaSource;

interface ICallback {
    void onSongChanged(in MediaSource song);
    void onPlayStatusChanged(boolean isPlaying);
    void onPlayModeChanged(int mode);
}
