/*
 * Hands out one shared, lazily created instance whose public fields hold the clock face and hand
 * drawable ids, so a change to a field is seen by every reader.
 */
package share;

import com.android.launcher36.R;

/**
 * Drawable ids of the current skin.
 */
public class ResValue {

    private static ResValue sInstance;

    public int clock_hour = R.drawable.clock_hour;
    public int clock_minute = R.drawable.clock_minute;
    public int clock_second = R.drawable.clock_second;
    public int clock_bg = R.drawable.clock_bg;

    public static ResValue getInstance() {
        if (sInstance == null) {
            sInstance = new ResValue();
        }
        return sInstance;
    }
}
