/*
 * Full-screen screen-saver view that stays GONE until showAnim sees the user has been idle longer
 * than the configured sleep time. startProcessing then shows, raises and focuses it and calls the
 * listener. While it is visible, onDraw paints black with a logo that bounces off the screen
 * edges, and keeps redrawing itself through postInvalidate. Touches and clicks reset the idle
 * clock in lastClike. hideAnim returns the view to GONE and records the end time that
 * isCallChangeAccessToken compares. init must run before the view is shown, and setSleepMode must
 * supply a listener before sleep mode starts.
 */
package com.brabevik.connecttotvlauncher.tv.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.tv.controller.KeyboardController;
import com.brabevik.connecttotvlauncher.tv.interfaces.AppInterface;
import com.brabevik.connecttotvlauncher.tv.utils.FragmentUtils;
import com.brabevik.connecttotvlauncher.tv.utils.TimeUtils;

public class SleepMode extends View {

    private static final String Tag = SleepMode.class.getName();

    private Paint paint;
    private Bitmap bitmap;
    /**
     * Raw step counters that grow by deltaMoveX/deltaMoveY each frame; the drawn position is these
     * scaled by cos(angle).
     */
    private int currentX = 0;
    private int currentY = 0;
    /**
     * Screen size in pixels, set by the first global layout callback; 0 until then.
     */
    private int viewWidth = 0;
    private int viewHeight = 0;
    /**
     * Only its cosine is used: at 60 degrees the drawn offset is half the counter, so a step of 7
     * moves the logo 3.5 px per frame.
     */
    private double angle = 60.0d;
    /**
     * Per-frame step whose sign flips when the logo reaches an edge.
     */
    private int deltaMoveX = 7;
    private int deltaMoveY = 7;
    private SleepModeDispatchListener sleepModeListener;
    private AppInterface appInterface;
    private long lastClike = System.currentTimeMillis();
    private long sleepModeStartTime;
    private long sleepModeEndTime;
    /**
     * Sessions longer than 10,000 ms make isCallChangeAccessToken true.
     */
    private long SLEEP_MODE_ACESS_TOKEN_DURETION = 10 * 1000;
    /**
     * Multiplier from the user's sleep time to milliseconds; 3600000 is one hour, so a setting of
     * 2 needs 7,200,000 ms idle.
     */
    private long deltaTime = 3600000;
    /**
     * Sleep mode cannot start until this is set by checkTime or setTimeSet.
     */
    private boolean isTimeSet = false;

    public final void init(final AppInterface appInterface) {
        this.appInterface = appInterface;
        // other app types get a multiplier so large that sleep mode practically never starts
        if (this.appInterface == null || this.appInterface.getAppType() != 0)
            deltaTime = 922337203685477L;
        currentX = 0;
        currentY = 0;
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.anim_logo);
        paint = new Paint();

        // Screen size is read once, after the first layout pass, because the listener removes
        // itself.
        final ViewTreeObserver observer = getViewTreeObserver();
        if (observer.isAlive()) {
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    SleepMode.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (SleepMode.this.appInterface != null) {
                        viewWidth = SleepMode.this.appInterface.getDisplaye().getWidthPixels();
                        viewHeight = SleepMode.this.appInterface.getDisplaye().getHeightPixels();
                    } else {
                        viewWidth = SleepMode.this.getResources().getDisplayMetrics().widthPixels;
                        viewHeight = SleepMode.this.getResources().getDisplayMetrics().heightPixels;
                    }
                    // Restarts the draw loop if the view is already showing.
                    if (getVisibility() == VISIBLE) postInvalidate();
                }
            });
        }

        // A click lets the listener decide how to leave sleep mode, or hides directly with the end
        // callback when no listener is set.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SleepMode.this.appInterface != null) {
                    if (sleepModeListener != null)
                        sleepModeListener.sleepModeEnter();
                    else
                        hideAnim(true);
                } else
                    cancelSleepMode();
            }
        });
        onAttachWindow();
    }

    public void cancelSleepMode() {

    }

    public SleepMode(Context context) {
        this(context, null);
    }

    public SleepMode(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SleepMode(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each frame advances the counters, clears to black, draws the logo and schedules the next
     * frame only while visible, so the loop stops once hidden.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        currentX = currentX + deltaMoveX;
        currentY = currentY + deltaMoveY;
        canvas.drawColor(Color.BLACK);
        synchronized (this) {
            canvas.drawBitmap(bitmap, getMoveX(), getMoveY(), paint);
            if (getVisibility() == VISIBLE) postInvalidate();
        }
    }


    /**
     * Scales currentX by cos(angle) and, as a side effect, reverses the step when the right edge
     * passes viewWidth or the left edge drops below 0. Example: currentX 700 gives 350; a 200 px
     * logo on a 500 px screen ends at 550 > 500, so the step becomes -7.
     */
    private float getMoveX() {
        float rX = (float) (((double) currentX) * Math.cos((angle * Math.PI) / 180.0d));
        if (((int) (((float) bitmap.getWidth()) + rX)) > viewWidth) deltaMoveX = Math.abs(deltaMoveX) * -1;
        if (rX < 0) deltaMoveX = Math.abs(deltaMoveX);
        return rX;
    }

    private float getMoveY() {
        float rY = (float) (((double) currentY) * Math.cos((angle * Math.PI) / 180.0d));
        if (((int) (((float) bitmap.getHeight()) + rY)) > viewHeight) deltaMoveY = Math.abs(deltaMoveY) * -1;
        if (currentY < 0) deltaMoveY = Math.abs(deltaMoveY);
        return rY;
    }

    /**
     * Starts sleep mode only when a sleep time is set (not -1), the view is hidden and idle time
     * exceeds sleep time times deltaTime; a setting of 1 needs over 3,600,000 ms.
     */
    public final void showAnim(long now) {
        if (appInterface.getUserInfo().getSleepModeTime() > -1 && getVisibility() == GONE)
            if (now - lastClike > (appInterface.getUserInfo().getSleepModeTime() * deltaTime)) {
                startProcessing();
            }
    }

    /**
     * Latches isTimeSet once TimeUtils accepts the clock; never clears it.
     */
    public final void checkTime() {
        if (!isTimeSet && TimeUtils.isTimeCorrect(System.currentTimeMillis())) {
            isTimeSet = true;
        }
    }

    public final void setTimeSet(boolean timeSet) {
        isTimeSet = timeSet;
        lastClike = System.currentTimeMillis();
    }

    /**
     * Dismisses dialogs and the keyboard before taking the screen. The start time is recorded only
     * on the change from GONE.
     */
    private void startProcessing() {
        if (!isTimeSet) return;
        FragmentUtils.getInstance().dismissAllDialogs();
        if (appInterface.isShowKeybord()) {
            KeyboardController.getInstance().closeKeyboard();
        }
        if (getVisibility() == GONE) {
            sleepModeStartTime = System.currentTimeMillis();
        }
        setVisibility(VISIBLE);
        bringToFront();
        postInvalidate();
        onAttachWindow();
        setFocusable(true);
        requestFocus();
        sleepModeListener.sleepModeStart();
    }

    /**
     * Skips showAnim's idle check but still requires isTimeSet.
     */
    final public void onPressSleepMode() {
        startProcessing();
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    public boolean isSleepModeEnebled() {
        return getVisibility() == VISIBLE;
    }

    public final void hideAnimWidthTime(final boolean isCallBack) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                hideAnim(isCallBack);
            }
        }, 300);
    }

    /**
     * Returns whether the view was visible. The end time and callback happen only then. The clock,
     * focus, position and visibility are reset on every call, so the next show starts from the
     * corner.
     */
    public final boolean hideAnim(boolean isCallBack) {
        boolean visible = false;
        if (getVisibility() == VISIBLE) {
            sleepModeEndTime = System.currentTimeMillis();
            visible = true;
            if (isCallBack) sleepModeListener.sleepModeEnd();
        }
        onAttachWindow();
        setFocusable(false);
        clearFocus();
        currentX = 0;
        currentY = 0;
        setVisibility(View.GONE);
        return visible;
    }

    public final SleepModeListener getSleepModeListener() {
        return sleepModeListener;
    }

    public final void setSleepMode(SleepModeDispatchListener sleepModeListener) {
        this.sleepModeListener = sleepModeListener;
    }

    /**
     * Resets the idle clock; called from init, clicks, touches, start and hide.
     */
    public final void onAttachWindow() {
        lastClike = System.currentTimeMillis();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        onAttachWindow();
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Both times start at 0, so before any session the result is false.
     */
    public final boolean isCallChangeAccessToken() {
        return (sleepModeEndTime - sleepModeStartTime) > SLEEP_MODE_ACESS_TOKEN_DURETION;
    }

    public interface SleepModeDispatchListener extends SleepModeListener {

        public void sleepModeEnter();
    }

    public interface SleepModeListener {
        public void sleepModeStart();

        public void sleepModeEnd();
    }
}
