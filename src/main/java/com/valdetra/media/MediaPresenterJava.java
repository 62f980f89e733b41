/*
 * Connects to a playback service in the media package by binding with the caller's action, then
 * mirrors its state (current song, playing flag, play mode, progress, online radio source and
 * state) in fields. Service events arrive through the ICallback and IOnlineCallback stubs and are
 * passed to the listener lists on the main-thread handler. Optional play, previous and next views
 * send commands through one shared click debounce. Binding is retried every two seconds after a
 * disconnect or after a package event for the media package, until onServiceConnected finishes.
 * unbind stops the retries, the polling and the package callback.
 */
package com.valdetra.media;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.LauncherApps;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.UserHandle;
import android.util.Log;
import android.view.View;

import com.valdetra.media.entities.MediaSource;
import com.valdetra.media.entities.RadioSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Acts as the service's callback binder, the connection callback for bindService and the death
 * recipient linked to the service binder, so one instance holds all connection state.
 */
public class MediaPresenterJava extends ICallback.Stub implements ServiceConnection, IBinder.DeathRecipient {

    private static final String TAG = "MediaPresenterJava";
    /**
     * Used both as the bind target package and as the filter for package events.
     */
    private static final String MEDIA_PACKAGE = "com.valdetra.media";

    /**
     * Click debounce window in milliseconds: 1000 while the online state is 1, otherwise 300; only
     * the main-thread online handler changes it.
     */
    private Long clickInterval = 300L;
    /**
     * Shared by all three control views, so a click on one button also opens the debounce window
     * for the others.
     */
    private Long lastClickTime = 0L;
    private Context mContext;
    private String mAction;
    private boolean isBound = false;
    /**
     * Set by every bind() and cleared by unbind(); onServiceDisconnected schedules a rebind only
     * while it is true.
     */
    private boolean needInit = true;
    /**
     * Null whenever no connection is set up; most commands check it and do nothing while it is
     * null.
     */
    private IPlayer mPlayback;
    private MediaSource mPlayingSong;
    private boolean mIsPlaying = false;
    private boolean mProgressNotifyEnable = false;
    /**
     * Written by the progress poll and zeroed by reset(); the service never pushes it.
     */
    private int mProgress = 0;
    private PlayMode mPlayMode = PlayMode.LIST;
    private RadioSource mOnlineSource;
    private int mOnlineState = 0;
    /**
     * Runs the bind retries, the progress poll and every listener dispatch from service events on
     * the main thread.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper());
    private View mPlayCtrView;
    private View mPrevCtrView;
    private View mNextCtrView;
    private LauncherApps mLauncherApps;


    /**
     * Registering the same listener twice has no effect; dispatch walks each list by index on the
     * main thread.
     */
    private final List<OnPlayModeChangedListener> mPlayModeChangedListeners = new ArrayList<>();
    private final List<OnPlayStateChangedListener> mPlayStateChangedListeners = new ArrayList<>();
    private final List<OnPlayProgressChangedListener> mPlayProgressChangedListeners = new ArrayList<>();
    private final List<OnConnectionStateChangeListener> mConnectionStateChangeListeners = new ArrayList<>();
    private final List<OnlineCallback> mOnlineStateChangedListeners = new ArrayList<>();


    /**
     * Binds, then schedules itself again in 2000 ms until setBound(true) marks the connection
     * complete.
     */
    private final Runnable mBindService = new Runnable() {
        @Override
        public void run() {
            // Removing pending copies first means that several posts collapse into a single retry
            // chain.
            mUiHandler.removeCallbacks(this);
            if (!isBound) {
                bind();
                mUiHandler.postDelayed(this, 2000L);
            }
        }
    };

    /**
     * Receives online source changes from the service and hands them to the main thread.
     */
    private final IOnlineCallback.Stub mOnlineCallback = new IOnlineCallback.Stub() {
        @Override
        public void onlineChanged(final RadioSource source, final int state) throws RemoteException {
            Log.e(TAG, " onlineChanged:" + source);
            // Posted so that the fields, clickInterval and the listeners are all touched on the
            // main thread.
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    mOnlineSource = source;
                    mOnlineState = state;
                    // 状态为 1 时加长按键防抖间隔
                    if(mOnlineState == 1){
                        clickInterval = 1000L;
                    }else{
                        clickInterval = 300L;
                    }
                    for (int i = 0; i < mOnlineStateChangedListeners.size(); i++) {
                        mOnlineStateChangedListeners.get(i).onlineChanged(mOnlineSource, mOnlineState);
                    }
                }
            });
        }
    };

    /**
     * Progress poll: each run reads the position from the service, reports it, and schedules the
     * next run 500 ms later while polling is enabled.
     */
    private final Runnable mOnProgressNotify = new Runnable() {
        @Override
        public void run() {
            mUiHandler.removeCallbacks(this);
            // If the call fails, or there is no connection and mPlayback is null, the exception is
            // swallowed and the last cached progress is reported again.
            try {
                mProgress = mPlayback.getProgress();
            } catch (Exception e) {
            }
            // The total comes from the current song, so nothing is reported until a song is known.
            if (mPlayingSong != null) {
                for (int i = 0; i < mPlayProgressChangedListeners.size(); i++) {
                    mPlayProgressChangedListeners.get(i).onChanged(mProgress, mPlayingSong.getDuration());
                }
            }
            // Disabling clears the flag and the pending post, so the chain stops after the current
            // run.
            if (mProgressNotifyEnable) {
                mUiHandler.postDelayed(this, 500L);
            }
        }
    };

    /**
     * Watches for the media package being installed, changed or made available, and schedules a
     * bind when no connection exists.
     */
    private final LauncherApps.Callback mPackageCallback = new LauncherApps.Callback() {
        @Override
        public void onPackageAdded(String packageName, UserHandle userHandle) {
            // Uses a 200 ms delay and drops any pending retry, so a burst of package events leads
            // to one bind attempt.
            if (packageName.equals(MEDIA_PACKAGE) && mPlayback == null) {
                mUiHandler.removeCallbacks(mBindService);
                mUiHandler.postDelayed(mBindService, 200L);
            }
        }

        @Override
        public void onPackageRemoved(String packageName, UserHandle userHandle) {
        }

        @Override
        public void onPackageChanged(String packageName, UserHandle userHandle) {
            if (packageName.equals(MEDIA_PACKAGE) && mPlayback == null) {
                mUiHandler.removeCallbacks(mBindService);
                mUiHandler.postDelayed(mBindService, 200L);
            }
        }

        @Override
        public void onPackagesAvailable(String[] packageNames, UserHandle userHandle, boolean replacing) {
            // Any matching name in the batch reschedules the bind; repeated matches only replace
            // the pending post.
            for (String packageName : packageNames) {
                if (Objects.equals(packageName, MEDIA_PACKAGE) && mPlayback == null) {
                    mUiHandler.removeCallbacks(mBindService);
                    mUiHandler.postDelayed(mBindService, 200L);
                }
            }
        }

        @Override
        public void onPackagesUnavailable(String[] packageNames, UserHandle userHandle, boolean replacing) {
        }
    };

    /**
     * Variant with no control views, so no click handling is installed.
     */
    public MediaPresenterJava(Context context, String action) {
        this(context, action, null, null, null);
    }

    public MediaPresenterJava(Context context,
                              String action,
                              View playCtr,
                              View prevCtr,
                              View nextCtr) {
        mContext = context;
        mAction = action;
        mPlayCtrView = playCtr;
        mPrevCtrView = prevCtr;
        mNextCtrView = nextCtr;

        mLauncherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);

        // Registered before the first bind so that installing the media package later can still
        // start a connection; unbind() unregisters it.
        mLauncherApps.registerCallback(mPackageCallback);
        initClick();
        // Started once here; the constructor posts no retry, so if this first attempt does not
        // connect, only a package event or a disconnect posts mBindService.
        bind();
    }

    private void initClick(){
        if (mPlayCtrView != null) {
            mPlayCtrView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // elapsedRealtime is monotonic, so changes to the wall clock cannot open or
                    // close the debounce window.
                    Long clickTime = SystemClock.elapsedRealtime();
                    // Example with a 300 ms window: a click at 1000 acts, a click at 1200 is
                    // ignored (200 is not more than 300), and a click at 1550 acts (350 after
                    // 1200).
                    if(clickTime - lastClickTime > clickInterval){
                        // Chooses between play and pause from the cached flag that the service
                        // updates through onPlayStatusChanged.
                        if (mIsPlaying) {
                            pause();
                        } else {
                            play();
                        }
                    }
                    // Updated even when the click was ignored, so taps spaced closer than the
                    // window keep being ignored.
                    lastClickTime = clickTime;
                }
            });
        }

        if (mPrevCtrView != null) {
            mPrevCtrView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Long clickTime = SystemClock.elapsedRealtime();
                    if(clickTime - lastClickTime > clickInterval){
                        playPrev();
                    }
                    lastClickTime = clickTime;
                }
            });
        }

        if (mNextCtrView != null) {
            mNextCtrView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Long clickTime = SystemClock.elapsedRealtime();
                    if(clickTime - lastClickTime > clickInterval){
                        playNext();
                    }
                    lastClickTime = clickTime;
                }
            });
        }
    }

    /**
     * Does nothing once bound; the result of bindService is not checked, and success is seen only
     * through onServiceConnected.
     */
    private void bind() {
        if (!isBound) {
            Intent intent = new Intent(mAction);
            intent.setPackage(MEDIA_PACKAGE);
            // BIND_AUTO_CREATE lets the system start the service for this binding if it is not
            // already running.
            mContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
            needInit = true;
            Log.e(TAG, "bind:" + intent + "," + intent.getAction());
        }
    }

    /**
     * Clearing needInit first stops onServiceDisconnected from scheduling a rebind, and a pending
     * bind retry or progress poll is dropped. Every failure inside is swallowed, and the state
     * reset after unbindService runs only if that call succeeds.
     */
    public void unbind() {
        needInit = false;
        mUiHandler.removeCallbacks(mBindService);
        mUiHandler.removeCallbacks(mOnProgressNotify);
        try {
            if (mLauncherApps != null) {
                mLauncherApps.unregisterCallback(mPackageCallback);
            }
            if (mPlayback != null) {
                mPlayback.unregisterCallback(this);
            }
            mContext.unbindService(this);
            mPlayback = null;
            mPlayingSong = null;
            mIsPlaying = false;
        } catch (Exception ignored) {
        }
    }

    /**
     * Listeners are told only when the value actually changes, so repeated calls with the same
     * value send nothing.
     */
    public void setBound(boolean isBound) {
        if (this.isBound == isBound) return;
        this.isBound = isBound;
        for (int i = 0; i < mConnectionStateChangeListeners.size(); i++) {
            mConnectionStateChangeListeners.get(i).onConnectionStateChanged(this.isBound);
        }
    }

    /**
     * Mapped to the service's playLast call; a failed remote call is dropped without notice.
     */
    public void playPrev() {
        if (mPlayback != null) {
            try {
                mPlayback.playLast();
            } catch (RemoteException ignored) {
            }
        }
    }

    public void playNext() {
        if (mPlayback != null) {
            try {
                mPlayback.playNext();
            } catch (RemoteException ignored) {
            }
        }
    }

    public void play() {
        if (mPlayback != null) {
            try {
                mPlayback.play();
            } catch (RemoteException ignored) {
            }
        }
    }

    public void pause() {
        if (mPlayback != null) {
            try {
                mPlayback.pause();
            } catch (RemoteException ignored) {
            }
        }
    }

    public void seekTo(int progress) {
        if (mPlayback != null) {
            try {
                mPlayback.seekTo(progress);
            } catch (RemoteException ignored) {
            }
        }
    }

    /**
     * Any failure, including a call with no connection, is caught and dropped.
     */
    public void playWithPath(String filePath) {
        try {
            mPlayback.playWithPath(filePath);
        } catch (Exception e) {
        }
    }

    /**
     * Returns the cached playback state to its values before any connection; the binding stays.
     */
    public void reset() {
        mPlayingSong = null;
        mIsPlaying = false;
        mProgress = 0;
    }

    /**
     * The next mode is computed from the cached mPlayMode; the field itself changes only when the
     * service reports back through onPlayModeChanged.
     */
    public void nextPlayMode() {
        if (mPlayback == null) return;
        try {
            mPlayback.setPlayMode(PlayMode.nextMode(mPlayMode).getValue());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like nextPlayMode, this leaves mPlayMode unchanged until the service confirms the new mode.
     */
    public void postPlayMode(PlayMode playMode) {
        if (mPlayback == null) return;
        try {
            mPlayback.setPlayMode(playMode.getValue());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder service) {
        Log.e(TAG, "onServiceConnected:" + componentName + ",service:" + service);
        if (service != null) {
            try {
                service.linkToDeath(this, 0);
                mPlayback = IPlayer.Stub.asInterface(service);
                if (mPlayback != null) {
                    mPlayback.registerCallback(this);
                    mPlayback.registerOnlineCallback(mOnlineCallback);
                    MediaSource song = mPlayback.getPlayingSong();
                    // Read before onSongChanged so that the posted dispatch pairs the song with
                    // the current playing flag.
                    mIsPlaying = mPlayback.isPlaying();
                    Log.e(TAG, "onServiceConnected playingSong:" + song);
                    if (song != null) {
                        onSongChanged(song);
                    }
                    if (mPlayback != null) {
                        // Calls the callback method directly so that the mode is mirrored and
                        // dispatched as if the service had pushed it.
                        onPlayModeChanged(mPlayback.getPlayMode());
                    }
                    setBound(true);
                }
            } catch (RemoteException e) {
                Log.e(TAG, "onServiceConnected:" + e.getLocalizedMessage());
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        setBound(false);
        mPlayback = null;
        mPlayingSong = null;
        mIsPlaying = false;
        if (needInit) {
            mUiHandler.removeCallbacks(mBindService);
            mUiHandler.postDelayed(mBindService, 1500L);
        }
    }

    @Override
    public void binderDied() {
        needInit = false;
        if (mPlayback != null) {
            mPlayback.asBinder().unlinkToDeath(this, 0);
        }
        setBound(false);
        mPlayback = null;
        mPlayingSong = null;
        mIsPlaying = false;
        if (needInit) {
            mUiHandler.removeCallbacks(mBindService);
            mUiHandler.postDelayed(mBindService, 2200L);
        }
    }

    /**
     * Enabling when already enabled posts another run; run() removes pending copies first, so only
     * one poll chain stays alive.
     */
    public void enablePlayProgress(boolean enabled) {
        if (mProgressNotifyEnable != enabled) {
            mProgressNotifyEnable = enabled;
            mUiHandler.removeCallbacks(mOnProgressNotify);
        }
        if (mProgressNotifyEnable) {
            mUiHandler.post(mOnProgressNotify);
        }
    }

    @Override
    public void onSongChanged(MediaSource song) {
        if (mPlayingSong == song) return;
        mPlayingSong = song;

        // The posted runnable passes this song, not mPlayingSong, which may already have changed by
        // the time the runnable runs.
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mPlayStateChangedListeners.size(); i++) {
                    mPlayStateChangedListeners.get(i).onChanged(mIsPlaying, song);
                }
            }
        });

    }

    @Override
    public void onPlayStatusChanged(boolean isPlaying) {
        // The posted runnable uses the captured flag but reads mPlayingSong when it runs, so it
        // sends whatever song is current at that moment.
        mIsPlaying = isPlaying;

        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mPlayStateChangedListeners.size(); i++) {
                    mPlayStateChangedListeners.get(i).onChanged(isPlaying, mPlayingSong);
                }
            }
        });
    }

    @Override
    public void onPlayModeChanged(int mode) throws RemoteException {
        // An unknown code is mirrored as LOOP.
        mPlayMode = PlayMode.modeOfValue(mode);
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                // mPlayMode is read when the runnable runs, so several quick changes can send the
                // latest mode more than once.
                for (int i = 0; i < mPlayModeChangedListeners.size(); i++) {
                    mPlayModeChangedListeners.get(i).onChanged(mPlayMode);
                }
            }
        });
    }

    /**
     * 更新连接状态
     * 连接|未连接
     */
    interface OnConnectionStateChangeListener {
        void onConnectionStateChanged(boolean isConnected);
    }

    /**
     * 更新播放顺序
     * 列表|循环|单曲|随机
     */
    interface OnPlayModeChangedListener {
        void onChanged(PlayMode mode);
    }

    /**
     * 更新播放状态
     * 播放|暂停
     * 更新当前媒体
     */
    interface OnPlayStateChangedListener {
        void onChanged(boolean playing, MediaSource source);
    }

    /**
     * 更新播放进度
     * 当前进度|总进度
     */
    interface OnPlayProgressChangedListener {
        /**
         * total is the current song's duration, in the same units that the poll sends.
         */
        void onChanged(int progress, int total);
    }


    /**
     * 更新在线电台源及其状态
     */
    interface OnlineCallback {
        /**
         * A state of 1 also raises the button debounce window to 1000 ms.
         */
        void onlineChanged(RadioSource source, int state);
    }

    /**
     * 注册连接状态回调，注册后立即回调当前连接状态
     */
    public void registerOnConnectionStateChangeListener(OnConnectionStateChangeListener listener) {
        if (!mConnectionStateChangeListeners.contains(listener)) {
            mConnectionStateChangeListeners.add(listener);
            listener.onConnectionStateChanged(isBound);
        }
    }

    public void unregisterOnConnectionStateChangeListener(OnConnectionStateChangeListener listener) {
        if (mConnectionStateChangeListeners.contains(listener)) {
            mConnectionStateChangeListeners.remove(listener);
        }
    }

    /**
     * 注册播放顺序回调，注册后立即回调当前播放顺序
     */
    public void registerOnPlayModeChangedListener(OnPlayModeChangedListener listener) {
        if (!mPlayModeChangedListeners.contains(listener)) {
            mPlayModeChangedListeners.add(listener);
            listener.onChanged(mPlayMode);
        }
    }

    public void unregisterOnPlayModeChangedListener(OnPlayModeChangedListener listener) {
        if (mPlayModeChangedListeners.contains(listener)) {
            mPlayModeChangedListeners.remove(listener);
        }
    }

    /**
     * 注册播放状态回调，注册后立即回调当前播放状态
     */
    public void registerOnPlayStateChangedListener(OnPlayStateChangedListener listener) {
        if (!mPlayStateChangedListeners.contains(listener)) {
            mPlayStateChangedListeners.add(listener);
            // The song may be null when no connection exists or after reset().
            listener.onChanged(mIsPlaying, mPlayingSong);
        }
    }

    public void unregisterOnPlayStateChangedListener(OnPlayStateChangedListener listener) {
        if (mPlayStateChangedListeners.contains(listener)) {
            mPlayStateChangedListeners.remove(listener);
        }
    }

    /**
     * 注册播放进度回调，有当前媒体时立即回调当前进度
     */
    public void registerOnPlayProgressChangedListener(OnPlayProgressChangedListener listener) {
        if (!mPlayProgressChangedListeners.contains(listener)) {
            mPlayProgressChangedListeners.add(listener);
            if (mPlayingSong != null)
                listener.onChanged(mProgress, mPlayingSong.getDuration());
        }
    }

    public void unregisterOnPlayProgressChangedListener(OnPlayProgressChangedListener listener) {
        if (mPlayProgressChangedListeners.contains(listener)) {
            mPlayProgressChangedListeners.remove(listener);
        }
    }

    public void registerOnlineCallback(OnlineCallback onlineCallback) {
        if (!mOnlineStateChangedListeners.contains(onlineCallback)) {
            mOnlineStateChangedListeners.add(onlineCallback);
            // Before any online event this sends a null source and state 0.
            onlineCallback.onlineChanged(mOnlineSource, mOnlineState);
        }
    }

    public void unregisterOnlineCallback(OnlineCallback onlineCallback) {
        if (mOnlineStateChangedListeners.contains(onlineCallback)) {
            mOnlineStateChangedListeners.remove(onlineCallback);
        }
    }
}
