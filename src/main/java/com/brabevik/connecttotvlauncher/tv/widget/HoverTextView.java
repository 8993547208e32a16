/*
 * Text view whose background, and optionally its text colour, switch to a selected look while a
 * hover pointer is over it or while stateSelect holds it selected. Backgrounds come from either
 * drawable resources or colour resources, and the normal look is a pressed-state selector for both
 * background and text. stateSelect and stateNormal set isSelect so that a hover exit cannot undo a
 * selection made in code. Every key event is swallowed, and clicks arrive through a touch listener
 * instead of the standard click path.
 */
package com.brabevik.connecttotvlauncher.tv.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.tv.Listeners.OnClickWitdthTouch;

public class HoverTextView extends AppCompatTextView {

    private boolean isDrawable = true;//背景是否是图片

    private int drawNor;
    private int drawSel;
    private int textNor;
    private int textSel;
    private boolean isText = false;
    private boolean isBacg = true;
    private boolean isSelect = false;

    public HoverTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnGenericMotionListener(motionListener);
        parsAttr(attrs, defStyleAttr);
    }

    public HoverTextView(Context context) {
        this(context, null);
    }

    public HoverTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    View.OnGenericMotionListener motionListener = new OnGenericMotionListener() {
        @Override
        public boolean onGenericMotion(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                // The selected look is applied once on enter; hover move events are ignored.
                case MotionEvent.ACTION_HOVER_ENTER:
                    hoverMove();
                    break;
                case MotionEvent.ACTION_HOVER_MOVE:
                    break;
                case MotionEvent.ACTION_HOVER_EXIT:
                    hoverExit();
                    break;
            }
            return false;
        }
    };


    private void parsAttr(AttributeSet attrs, int defStyleAttr) {
        // With no attributes, as with the one-argument constructor, nothing is read and the
        // background and text colours keep their defaults.
        if (attrs != null) {
            TypedArray type = getContext().obtainStyledAttributes(attrs, R.styleable.HoverView, defStyleAttr, 0);
            // Indexes: 1 is the normal background and 0 the selected one, 2 is drawable mode
            // (default false), 5 is the normal text colour and 4 the selected one, and 3 turns the
            // text selector on (default false); all of them are read as resource ids.
            drawNor = type.getResourceId(1, 0);
            drawSel = type.getResourceId(0, 0);
            isDrawable = type.getBoolean(2, false);
            textNor = type.getResourceId(5, Color.BLACK);
            textSel = type.getResourceId(4, Color.BLACK);
            isText = type.getBoolean(3, false);
            if (isDrawable) {
                setBackground(getSelectorDrawable(drawNor, drawSel));
            } else {
                setBackground(getSelectorColor(drawNor, drawSel));
            }
            type.recycle();

            if (isText) {
                addTextSelector();
            }
        }
    }

    /**
     * Replaces the mode and both backgrounds and rebuilds the normal selector at once, even if the
     * view is selected at the time.
     */
    public void setHoverBacground(boolean isDrawable, int drawNor, int drawSel) {
        this.isDrawable = isDrawable;
        this.drawNor = drawNor;
        this.drawSel = drawSel;
        if (isDrawable) {
            setBackground(getSelectorDrawable(drawNor, drawSel));
        } else {
            setBackground(getSelectorColor(drawNor, drawSel));
        }
    }

    public void setHoverTextColor(boolean isText, int textNor, int textSel) {
        this.isText = isText;
        this.textNor = textNor;
        this.textSel = textSel;
        // With isText false no selector is set and hover leaves the text colour alone, so the
        // current colours stay.
        if (isText) {
            addTextSelector();
        }
    }

    private void setTextColorStat(int textSel) {
        // API 23 added the theme-aware getColor; passing null keeps the lookup free of any theme,
        // the same as the older call.
        if (Build.VERSION.SDK_INT >= 23) {
            setTextColor(getResources().getColor(textSel, null));
        } else {
            setTextColor(getResources().getColor(textSel));
        }
    }

    private void setBacgroundColorStat(int textSel) {
        setBackgroundColor(resolveColor(textSel));
    }

    private StateListDrawable getSelectorDrawable(int drawNor, int drawSel) {
        StateListDrawable listDrawable = new StateListDrawable();
        listDrawable.addState(new int[]{android.R.attr.state_pressed}, ContextCompat.getDrawable(getContext(), drawSel));
        listDrawable.addState(new int[]{}, ContextCompat.getDrawable(getContext(), drawNor));
        return listDrawable;
    }

    private StateListDrawable getSelectorColor(int drawNor, int drawSel) {
        StateListDrawable listColor = new StateListDrawable();
        listColor.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(resolveColor(drawSel)));
        listColor.addState(new int[]{}, new ColorDrawable(resolveColor(drawNor)));
        return listColor;
    }

    private int resolveColor(int res) {
        // A resource id of 0 means no colour and becomes transparent, which avoids a lookup that
        // would throw; any other value must be a colour resource id.
        return res == 0 ? Color.TRANSPARENT : ContextCompat.getColor(getContext(), res);
    }

    /**
     * 设置背景选择器
     */
    private void setBackgroundSelect(int drawNor, int drawSel) {
        isDrawable = true;
        this.drawNor = drawNor;
        this.drawSel = drawSel;
        setBackgroundResource(drawNor);
    }

    private void setBackgroundColor(int colorNor, int colorSel) {
        isDrawable = false;
        this.drawNor = colorNor;
        this.drawSel = colorSel;
        setBackgroundColor(colorNor);
    }

    private void setTextSelect(int textNor, int textSel) {
        this.textNor = textNor;
        this.textSel = textSel;
        setTextColor(textNor);
    }

    private Drawable getDrawables(int res) {
        if (isDrawable) {
            return getResources().getDrawable(res);
        } else {
            return new ColorDrawable(res);
        }
    }

    private void addTextSelector() {
        // ColorStateList takes the first matching state set, so the pressed entry has to come
        // before the catch-all empty set.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{}
        };

        int[] color = new int[]{
                getResources().getColor(textSel),
                getResources().getColor(textNor)
        };

        ColorStateList colorList = new ColorStateList(states, color);
        setTextColor(colorList);
    }

    /**
     * 鼠标进入回调
     */
    private void hoverMove() {
        if (isBacg) {
            if (isDrawable) {
                setBackgroundResource(drawSel);
            } else {
                setBacgroundColorStat(drawSel);
            }
        }
        if (isText) {
            setTextColorStat(textSel);
        }
    }

    /**
     * 通过触摸监听处理点击
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // The listener is reached only through OnClickWitdthTouch installed as the touch listener;
        // it is never registered as a normal click listener.
        super.setClickable(true);
        super.setOnTouchListener(new OnClickWitdthTouch(l));
    }

    /**
     * 拦截键盘事件
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key presses such as DPAD center therefore never reach the view, so selection and clicks
        // come only from touch, hover and stateSelect.
        return true;//拦截所有事件
    }

    public void stateSelect() {
        // Set before hoverMove so that a later hover exit is ignored until stateNormal runs.
        isSelect = true;
        hoverMove();
    }

    public void stateNormal() {
        isSelect = false;
        hoverExit();
    }

    public final boolean isSelect() {
        return isSelect;
    }

    /**
     * 鼠标离开回调
     */
    private void hoverExit() {
        // A selected view keeps its selected look when the pointer leaves; stateNormal clears
        // isSelect first so that this branch runs.
        if (!isSelect) {
            if (isBacg) {
                if (isDrawable) {
                    setBackground(getSelectorDrawable(drawNor, drawSel));
                } else {
                    setBackground(getSelectorColor(drawNor, drawSel));
                }
            }
            if (isText) {
                addTextSelector();
            }
        }

    }

}
