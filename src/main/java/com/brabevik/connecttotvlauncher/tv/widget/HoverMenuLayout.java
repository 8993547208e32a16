/*
 * Menu entry built on ScalableMenuView, with an image and a text side by side and a two-state
 * checked flag. A click toggles isCheick, swaps the image background between bacResSel (checked)
 * and bacResNor, and sets the text to the hover colour when checked and the default colour when
 * not. Hover only recolours the text. setResView stores the two backgrounds that the toggles use;
 * before it runs they are 0.
 */
package com.brabevik.connecttotvlauncher.tv.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;

public class HoverMenuLayout extends ScalableMenuView {

    private int bacResNor;
    private int bacResSel;
    private boolean isCheick = true;
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Example: starting from the checked state, a click gives isCheick false, bacResNor
            // and the default text colour; a second click brings back bacResSel and the hover
            // colour.
            if (isCheick) {
                isCheick = false;
                getImageView().setBackgroundResource(bacResNor);
                unSelectView();
            } else {
                isCheick = true;
                selectView();
                getImageView().setBackgroundResource(bacResSel);
            }
        }
    };
    private OnGenericMotionListener genericListener = new OnGenericMotionListener() {
        @Override
        public boolean onGenericMotion(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_HOVER_MOVE:
                    startHover();
                    break;
                case MotionEvent.ACTION_HOVER_EXIT:
                    exitHover();
                    break;
            }
            return false;
        }
    };

    public HoverMenuLayout(Context context) {
        super(context);
    }

    public HoverMenuLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HoverMenuLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setResView(int bacResNor, int bacResSel, int defaultText, int hoverText, int cliceText) {
        initView(MenuLayout.ViewType.IMAGE_TEXT_HORIZONTAL);
        this.bacResNor = bacResNor;
        this.bacResSel = bacResSel;
        setStatView(ConnectToProcessor.Stat.NAVIGATION_VIEW);
        setScale(true);
        // Each setup starts checked with the selected background, which is the state the first
        // click toggles away from.
        isCheick = true;
        getImageView().setBackgroundResource(bacResSel);
        setTextResDefult(cliceText, defaultText, hoverText);
    }

    public void dispatchEnterView() {
        // Same toggle as a click, but the text colour is left unchanged.
        if (isCheick) {
            isCheick = false;
            getImageView().setBackgroundResource(bacResNor);
        } else {
            isCheick = true;
            getImageView().setBackgroundResource(bacResSel);
        }
    }

    /**
     * Recommend call at initialize finish
     */
    public void addListener() {
        OnClikeChangeListener(clickListener);
        setMotionListener(genericListener);
    }

    public void startHover() {
        selectView();
    }

    public void exitHover() {
        unSelectView();
    }

    private void selectView() {
        getTextView().setTextColor(getHoverTextColor());
    }

    private void unSelectView() {
        getTextView().setTextColor(getDefaultTextColor());
    }

    public final boolean isCheick() {
        return isCheick;
    }
}
