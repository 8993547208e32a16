/*
 * Shows a transient on-screen channel number in a text view and, in its entry mode, hands the
 * finished digits to a listener. Digit keys flow through onDispatchKeyEvent into addNumber, which
 * makes the view visible, appends the digit and resets a shared tick counter. A self-rescheduling
 * Handler chain advances that counter and, after enough idle ticks, fires the callback and hides
 * the view. The display-only methods switch isReturnNumber to false so the same chain just hides
 * the view without calling back.
 */
package com.brabevik.connecttotvlauncher.tv.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

public class InputChannalNumber extends AppCompatTextView {
    private static final String Tag = "com.brabevik.connecttotvlauncher.tv.widget.InputChannalNumber";
    /**
     * Maximum digits kept; typing a further digit restarts the number with that digit alone.
     */
    private static final int numberLength = 4;
    /**
     * Idle tick counter shared by the Handler and the add methods; resetting it to 0 restarts the
     * timeout.
     */
    int count = 0;
    /**
     * True while typed digits should be delivered to the listener; false when the view only
     * displays a number.
     */
    boolean isReturnNumber = true;
    private static final int type_waitText = 1;
    private static final int type_goneText = 2;
    /**
     * Tick period in ms; with waitCount 30 the number is delivered about 30 × 100 = 3000 ms after
     * the last digit, or 4500 ms after init(true).
     */
    private int callTime = 100;
    private int waitCount = 30;
    private GoToChanaleFromNamber goToChanaleFromNamber;

    public InputChannalNumber(Context context) {
        super(context);
    }

    public InputChannalNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputChannalNumber(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean isHasText() {
        return (this.getText() != null && !this.getText().toString().equalsIgnoreCase(""));
    }

    // Ticks every callTime ms; once waitCount ticks pass, the typed number is delivered and the view hides
    @SuppressLint("HandlerLeak")
    private Handler myHndler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Entry mode delivers at exactly waitCount idle ticks; the count > waitCount*2 check
            // ends a chain whose count already passed that point.
            if (isReturnNumber) {
                if (count > (waitCount * 2))
                    finishView();
                else if (count == waitCount) {
                    count = 0;
                    if (goToChanaleFromNamber != null && (isHasText())) {
                        goToChanaleFromNamber.goToChanaleFromNamber(getText().toString(), getThis());
                    }
                    finishView();
                } else {

                    count++;
                    Message msg2 = new Message();
                    msg2.what = type_waitText;
                    myHndler.sendMessageDelayed(msg2, callTime);
                }
            } else {
                // Display-only mode never calls back; it hides after count exceeds waitCount, i.e.
                // 31 ticks ≈ 3.1 s at 100 ms.
                if (count > (waitCount)) {
                    finishView();
                } else {

                    count++;
                    Message msg2 = new Message();
                    msg2.what = type_waitText;
                    myHndler.sendMessageDelayed(msg2, callTime);
                }
            }

        }
    };

    /**
     * Only slows the tick on set-top boxes; call before digits arrive so the new period applies to
     * scheduled ticks.
     */
    public void init(final boolean isStb) {
        if (isStb)
            callTime = 150;
    }

    public final void clearText() {
        setText("");
        callhandler(type_waitText, callTime);
    }

    /**
     * Removing all pending messages stops the tick chain, so a later show must schedule a new one.
     */
    private void finishView() {
        setText("");
        setVisibility(GONE);
        isReturnNumber = true;
        removeCallbacksAndMessages();
    }

    /**
     * Passing GONE forces the view visible and starts ticking; any other value does so only when
     * the view is currently INVISIBLE.
     */
    private void setVisibilityView(final int visibliteyNumber) {

        if (visibliteyNumber == View.GONE) {

            setVisibility(VISIBLE);
            bringToFront();
            callhandler(type_waitText, callTime);
        } else {
            if (this.getVisibility() == View.INVISIBLE) {

                setVisibility(VISIBLE);
                bringToFront();
                callhandler(type_waitText, callTime);
            }
        }
    }

    /**
     * Entering digits after a display-only number first clears that number and starts a fresh tick
     * chain.
     */
    public void addNumber(final int number) {
        if (!isReturnNumber) {
            setText("");
            callhandler(type_waitText, callTime);
        }
        isReturnNumber = true;

        if (this.getVisibility() == View.GONE || this.getVisibility() == View.INVISIBLE) {
            // A leading 0 on a hidden view is ignored, so the number never begins with zero.
            if (number == 0)
                return;
            setVisibilityView(View.GONE);
        }
        bringToFront();
        count = 0;

        // Example: "123" plus 4 gives "1234"; "1234" plus 5 gives "5".
        if (this.getText().toString().length() < numberLength)
            setText(this.getText().toString() + number);
        else
            setText(Integer.toString(number));

    }

    /**
     * -1 acts as backspace and drops the last digit, only while the view is visible and non-empty.
     */
    public void manageTVLayoutNumber(final int number) {

        if (number != -1)
            this.addNumber(number);
        else {
            if (this.getVisibility() == View.VISIBLE && (this.getText() != null) && (this.getText().toString().length() > 0))
                this.setText(this.getText().toString().substring(0, this.getText().toString().length() - 1));
        }
    }


    /**
     * Shows arbitrary text in display-only mode; it hides after the idle timeout without calling
     * the listener.
     */
    public void addNumber(final String number) {

        isReturnNumber = false;

        if (this.getVisibility() == View.GONE || this.getVisibility() == View.INVISIBLE) {
            setVisibilityView(View.GONE);
        }
        count = 0;
        setText(number);


    }

    public void addNumberToShow(final int number) {

        isReturnNumber = false;

        if (this.getVisibility() == View.GONE) {
            setVisibilityView(View.GONE);
        }
        count = 0;
        setText("");

        // The text was just cleared, so this branch always leaves the view showing the single
        // number.
        if (this.getText().toString().length() < numberLength)
            setText(this.getText().toString() + number);
        else
            setText(Integer.toString(number));

    }


    /**
     * Negative numbers are ignored; no tick is scheduled here, so hiding is left to
     * hideWithMediacontroll or a tick chain that is already running.
     */
    public void showWithMediacontroll(int number) {


        if (number >= 0) {
            isReturnNumber = false;
            setText(Integer.toString(number));
            setVisibility(VISIBLE);
            invalidate();
            bringToFront();

        }

    }


    public void onDispatchKeyEvent(final KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_0:
                addNumber(0);
                bringToFront();
                break;
            case KeyEvent.KEYCODE_1:
                addNumber(1);
                bringToFront();
                break;

            case KeyEvent.KEYCODE_2:
                addNumber(2);
                bringToFront();
                break;

            case KeyEvent.KEYCODE_3:
                addNumber(3);
                bringToFront();
                break;

            case KeyEvent.KEYCODE_4:
                addNumber(4);
                bringToFront();
                break;

            case KeyEvent.KEYCODE_5:
                addNumber(5);
                bringToFront();
                break;

            case KeyEvent.KEYCODE_6:
                addNumber(6);
                bringToFront();
                break;

            case KeyEvent.KEYCODE_7:
                addNumber(7);
                bringToFront();
                break;

            case KeyEvent.KEYCODE_8:
                addNumber(8);
                bringToFront();
                break;

            case KeyEvent.KEYCODE_9:
                addNumber(9);
                bringToFront();
                break;
            default:
                break;

        }
    }

    public final void addToState() {
        this.setVisibility(VISIBLE);
        this.bringToFront();
    }


    /**
     * Uses INVISIBLE rather than GONE, which addNumber still treats as hidden, and leaves pending
     * ticks in place.
     */
    public void hideWithMediacontroll() {
        isReturnNumber = true;
        setText("");
        setVisibility(INVISIBLE);

    }

    private void callhandler(int what, int time) {
        Message mes = new Message();
        mes.what = what;
        myHndler.sendMessageDelayed(mes, time);
    }

    private void removeCallbacksAndMessages() {

        myHndler.removeCallbacksAndMessages(null);
    }

    private void sendMessage(Message msg) {
        myHndler.sendMessage(msg);
    }

    public void setGoToChanaleFromNamber(GoToChanaleFromNamber goToChanaleFromNamber) {
        this.goToChanaleFromNamber = goToChanaleFromNamber;
    }

    /**
     * Receives the typed digits and this view once the entry timeout expires with non-empty text.
     */
    public interface GoToChanaleFromNamber {
        void goToChanaleFromNamber(String number, InputChannalNumber inputChannalNumber);

    }

    /**
     * Lets the anonymous Handler pass the view itself, where a bare this would refer to the
     * Handler.
     */
    private InputChannalNumber getThis() {
        return this;
    }
}
