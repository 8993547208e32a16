package com.brabevik.connecttotvlauncher.tv.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Edit text that reports taps on its left and right compound drawables to a DrawableClickListener.
 * It also keeps the show state of a password eye icon and whether that icon is highlighted.
 */
public class DrawableClickEditText extends HoverEditText {

    private DrawableClickListener drawableClickListener;
    /*
     * Password shown as plain text
     */
    private boolean isShow = false;
    /*
     * The right-hand drawable holds the highlight instead of the text
     */
    private boolean isSelectRightDrawable = false;

    public DrawableClickEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DrawableClickEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setDrawableClickListener(DrawableClickListener drawableClickListener) {
        this.drawableClickListener = drawableClickListener;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean isSelectRightDrawable() {
        return isSelectRightDrawable;
    }

    public void setSelectRightDrawable(boolean isSelectRightDrawable) {
        this.isSelectRightDrawable = isSelectRightDrawable;
    }

    /**
     * Calls the listener as if the right drawable was clicked. With isRefresh the show state is
     * flipped first, so the listener's toggle restores it and only redraws the icon for the
     * current highlight.
     * @param isRefresh
     *            boolean
     */
    public final void callOnClickDrawable(boolean isRefresh) {
        if (isRefresh) {
            isShow = !isShow;
        }
        if (drawableClickListener != null) {
            drawableClickListener.onClick(DrawableClickListener.DrawablePosition.RIGHT);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && drawableClickListener != null) {
            DrawableClickListener.DrawablePosition target = getTouchedDrawable(event);
            if (target != null) {
                drawableClickListener.onClick(target);
                // The tap belongs to the drawable, so the field itself sees a cancel and does not
                // open the keyboard.
                event.setAction(MotionEvent.ACTION_CANCEL);
            }
        }
        return super.onTouchEvent(event);
    }

    /*
     * The compound drawable under the touch, or null
     */
    private DrawableClickListener.DrawablePosition getTouchedDrawable(MotionEvent event) {
        // The compound padding of a side covers its drawable and the drawable padding.
        Drawable[] drawables = getCompoundDrawables();
        float x = event.getX();
        if (drawables[0] != null && x <= getCompoundPaddingLeft()) {
            return DrawableClickListener.DrawablePosition.LEFT;
        }
        if (drawables[2] != null && x >= getWidth() - getCompoundPaddingRight()) {
            return DrawableClickListener.DrawablePosition.RIGHT;
        }
        return null;
    }

    public interface DrawableClickListener {

        enum DrawablePosition {
            LEFT, RIGHT
        }

        void onClick(DrawablePosition target);
    }
}
