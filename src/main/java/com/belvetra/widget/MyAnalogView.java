/*
 * Renders analog clock hands from resource bitmaps and redraws them once a second. The timezone
 * constructor decodes the bitmaps, caches their sizes and the pointer point, then starts a Handler
 * tick that calls postInvalidate every 1000 ms. Attaching restarts that tick and detaching cancels
 * it. Each onDraw reads the current time and scales the canvas down if the background exceeds the
 * configured area. It then rotates each hand about a shared pivot and draws it.
 */
package com.belvetra.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.android.launcher36.LauncherApplication;
import com.android.launcher36.R;

import java.util.Calendar;

import share.ResValue;

public class MyAnalogView extends View {

    /**
     * These are read from the application's resources at field initialization, which runs before
     * any constructor body. They set the fit area and the scale pivot.
     */
    int availableWidth = LauncherApplication.sApp.getResources().getInteger(R.integer.analogwidth);
    int availableHeight = LauncherApplication.sApp.getResources().getInteger(R.integer.analogheight);

    /**
     * These offsets are subtracted from the pointer point to give the rotation pivot for every
     * hand.
     */
    float pointerCenterX = LauncherApplication.sApp.getResources().getDimension(R.dimen.analogCenterX);
    float pointerCenterY = LauncherApplication.sApp.getResources().getDimension(R.dimen.analogCenterY);

    Handler tickHandler;

    /**
     * Reposts itself each run, so the tick goes on until the view leaves its window.
     */
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            postInvalidate();
            // Reposting from inside run keeps one self-sustaining chain, which stops only when
            // removeCallbacks cancels the pending post.
            tickHandler.postDelayed(tickRunnable, 1000L);
        }
    };

    String timeZoneStr;

    Bitmap mBmpHour;
    Bitmap mBmpMinute;
    Bitmap mBmpSecond;
    Bitmap mBmpBg;

    BitmapDrawable bmdBg;
    BitmapDrawable bmdHour;
    BitmapDrawable bmdMinute;
    BitmapDrawable bmdSecond;

    int mWidth;
    int mHeight;

    int mHourWidth;
    int mHourHeight;

    int mMinuteWidth;
    int mMinuteHeight;

    int mSecondWidth;
    int mSecondHeight;

    int centerX;
    int centerY;

    int pointerX;
    int pointerY;

    Paint mPaint;

    /**
     * Both inflation constructors ignore the attributes and delegate to the timezone constructor
     * with a fixed zone string.
     */
    public MyAnalogView(Context context, AttributeSet attrs, int defStyle) {
        this(context, "GMT+8：00");
    }

    public MyAnalogView(Context context, AttributeSet attrs) {
        this(context, "GMT+8：00");
    }

    /**
     * Decodes no bitmaps and leaves tickHandler null, so the attach and detach hooks skip the
     * tick.
     */
    public MyAnalogView(Context context) {
        super(context);
    }


    public MyAnalogView(Context context, String timeZone) {
        super(context);
        timeZoneStr = timeZone;

        mBmpHour = BitmapFactory.decodeResource(getResources(), ResValue.getInstance().clock_hour);
        mBmpMinute = BitmapFactory.decodeResource(getResources(), ResValue.getInstance().clock_minute);
        mBmpSecond = BitmapFactory.decodeResource(getResources(), ResValue.getInstance().clock_second);
        mBmpBg = BitmapFactory.decodeResource(getResources(), ResValue.getInstance().clock_bg);

        bmdBg = new BitmapDrawable(getResources(), mBmpBg);
        bmdHour = new BitmapDrawable(getResources(), mBmpHour);
        bmdMinute = new BitmapDrawable(getResources(), mBmpMinute);
        bmdSecond = new BitmapDrawable(getResources(), mBmpSecond);

        // The background's size decides both the pointer point and whether onDraw must scale down.
        mWidth = mBmpBg.getWidth();
        mHeight = mBmpBg.getHeight();

        mHourWidth = bmdHour.getIntrinsicWidth();
        mHourHeight = bmdHour.getIntrinsicHeight();

        mMinuteWidth = bmdMinute.getIntrinsicWidth();
        mMinuteHeight = bmdMinute.getIntrinsicHeight();

        mSecondWidth = bmdSecond.getIntrinsicWidth();
        mSecondHeight = bmdSecond.getIntrinsicHeight();

        centerX = availableWidth / 2;
        centerY = availableHeight / 2;

        // Both pointer coordinates come from half the background width, e.g. a width of 300 gives
        // (150, 150).
        pointerX = mWidth / 2;
        pointerY = mWidth / 2;

        mPaint = new Paint();
        mPaint.setColor(Color.BLUE);

        // Ticking starts at once, before the view is attached to a window.
        run();
    }

    public void run() {
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one, normally the UI thread.
        tickHandler = new Handler();
        tickHandler.post(tickRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (tickHandler != null) {
            // Removing first stops a second chain from forming, which would double the redraw
            // rate.
            tickHandler.removeCallbacks(tickRunnable);
            tickHandler.post(tickRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (tickHandler != null) {
            // Cancels the pending post so that no redraws are scheduled while detached.
            tickHandler.removeCallbacks(tickRunnable);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Calendar cal = Calendar.getInstance();

        // HOUR is the 12-hour field (0 to 11); at 3:30 the hour hand turns 3*30 + 0.5*30 = 105
        // degrees.
        int hour = cal.get(Calendar.HOUR);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);

        float hourRotate = hour * 30.0f + (minute / 60f) * 30f;
        // Minute and second hands move 6 degrees per whole unit, e.g. 15 minutes gives 90, so they
        // jump rather than sweep.
        float minuteRotate = minute * 6.0f;
        float secondRotate = second * 6.0f;

        // Shrink the clock to fit when the background is larger than the available area
        if (availableWidth < mWidth || availableHeight < mHeight) {
            // Example: a 200x200 area with a 400x300 background gives scales 0.5 and 0.667. The
            // smaller, 0.5, keeps the aspect ratio, and scaling is about the area's center.
            float xScale = 1.0f * availableWidth / mWidth;
            float yScale = 1.0f * availableHeight / mHeight;
            float scale = Math.min(xScale, yScale);

            canvas.save();
            canvas.scale(scale, scale, centerX, centerY);
        }

        canvas.save();
        // The save/restore pair keeps this hand's rotation from carrying over, so the next hand
        // starts from the unrotated, possibly scaled, canvas.
        canvas.rotate(hourRotate, pointerX - pointerCenterX, pointerY - pointerCenterY);
        // Bounds center the bitmap on the pointer point; integer halving makes an 11-pixel-wide
        // hand 10 wide, 5 on each side.
        bmdHour.setBounds(pointerX - mHourWidth / 2, pointerY - mHourHeight / 2, pointerX + mHourWidth / 2, pointerY + mHourHeight / 2);
        bmdHour.draw(canvas);
        canvas.restore();

        canvas.save();
        canvas.rotate(minuteRotate, pointerX - pointerCenterX, pointerY - pointerCenterY);
        bmdMinute.setBounds(pointerX - mMinuteWidth / 2, pointerY - mMinuteHeight / 2, pointerX + mMinuteWidth / 2, pointerY + mMinuteHeight / 2);
        bmdMinute.draw(canvas);
        canvas.restore();

        // Drawn last, so the second hand sits above the other hands.
        canvas.rotate(secondRotate, pointerX - pointerCenterX, pointerY - pointerCenterY);
        bmdSecond.setBounds(pointerX - mSecondWidth / 2, pointerY - mSecondHeight / 2, pointerX + mSecondWidth / 2, pointerY + mSecondHeight / 2);
        bmdSecond.draw(canvas);
    }
}
