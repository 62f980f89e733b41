package com.android.launcher36;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.belvetra.flow.Triffic;
import com.valdetra.media.MediaPresenterJava;

/**
 * Launcher screen: the analog clock, the player controls and the data-usage line.
 */
public class Launcher extends Activity {

    /** Action of the player service in the media package. */
    public static final String PLAYER_ACTION = "com.valdetra.media.action.PLAYER";

    /** Takes the Triffic messages of TrifficReceiver while the screen is open. */
    public static Handler sTrifficHandler;

    private MediaPresenterJava mMediaPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher);
        mMediaPresenter = new MediaPresenterJava(this, PLAYER_ACTION,
                findViewById(R.id.play), findViewById(R.id.prev), findViewById(R.id.next));

        final TextView usage = findViewById(R.id.data_usage);
        // Bound to the main looper, so handleMessage runs on the UI thread and may set the text;
        // the anonymous handler also holds this activity while the static field refers to it.
        sTrifficHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // msg.obj must be a Triffic; any other object throws ClassCastException.
                Triffic triffic = (Triffic) msg.obj;
                usage.setText(getString(R.string.data_usage, triffic.getSurplusUsage(),
                        triffic.getTotal_usage(), triffic.getPercentage()));
            }
        };
    }

    @Override
    protected void onDestroy() {
        // Cleared so the static field no longer keeps this destroyed activity reachable.
        sTrifficHandler = null;
        mMediaPresenter.unbind();
        super.onDestroy();
    }
}
