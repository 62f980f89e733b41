/*
 * Turns a broadcast that carries total and surplus usage into a Triffic with a computed
 * percentage. It hands that object to the launcher's static handler as a Message.
 */
package com.belvetra.flow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.android.launcher36.Launcher;

public class TrifficReceiver extends BroadcastReceiver{


    /**
     * Builds a Triffic from the extras; missing extras read as 0. The launcher screen shows it
     * while it is open.
     */
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            double total_usage = intent.getDoubleExtra("total_usage", 0);
            double surplusUsage = intent.getDoubleExtra("surplusUsage", 0);

            float percentage;
            // A zero surplus gives 0 directly, without dividing.
            if (surplusUsage == 0) {
                percentage = 0;
            } else {
                // Example: surplus 30 and total 120 give 0.25, times 100 is 25.0.
                percentage = (float) (surplusUsage/total_usage) * 100;
            }
            Message msg = new Message();
            msg.obj = new Triffic(total_usage, surplusUsage, percentage);
            Handler handler = Launcher.sTrifficHandler;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }
    }

}
