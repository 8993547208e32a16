/*
 * Edit field that joins a single-selection group kept by ViewSelectedUtils and switches between a
 * selected look and a normal look. A touch release asks the group to change the selection, and the
 * group's onSelectedView callback with this view's id leads to stateSelect, which shows the
 * cursor, applies the selected background and takes focus; OnUnselectedView leads to stateNormal,
 * which undoes this. An attribute decides whether backgrounds are drawable resources or colour
 * values, and in the normal state a pressed-state selector is installed. Enter and DPAD center are
 * always swallowed, and every other key is swallowed while the field is not selected.
 */
package com.brabevik.connecttotvlauncher.tv.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;
import com.brabevik.connecttotvlauncher.tv.utils.ViewSelectedUtils;

public class HoverEditText extends KeyboardStateEditText implements ViewSelectedUtils.Selected, View.OnKeyListener {

    private boolean isDrawable = true;//背景是否是图片
    private int drawNor;
    private int drawSel;
    /**
     * When false, select and unSelelct make no background change at all.
     */
    private boolean isBacg = true;
    /**
     * True from stateSelect until stateNormal; it gates keys in onKey, hover in hoverMove and the
     * selector restore in unSelelct.
     */
    private boolean isSelect = false;

    View.OnGenericMotionListener motionListener = new OnGenericMotionListener() {
        @Override
        public boolean onGenericMotion(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_HOVER_MOVE:
                    hoverMove();
                    break;
                case MotionEvent.ACTION_HOVER_EXIT:
                    hoverExit();
                    break;
            }
            return false;
        }
    };

    public HoverEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnGenericMotionListener(motionListener);
        parsAttr(attrs, defStyleAttr);
    }

    public HoverEditText(Context context) {
        this(context, null);
    }

    public HoverEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void parsAttr(AttributeSet attrs, int defStyleAttr) {
        TypedArray type = getContext().obtainStyledAttributes(attrs, R.styleable.HoverView, defStyleAttr, 0);
        // Index 1 holds the normal background and index 0 the selected one; index 2 says whether
        // they are drawables, and its default of false means colours.
        drawNor = type.getResourceId(1, 0);
        drawSel = type.getResourceId(0, 0);
        isDrawable = type.getBoolean(2, false);
        if (isDrawable) {
            setBackground(getSelectorDrawable(drawNor, drawSel));
        } else {
            // In colour mode the same two indexes are read again as colour values, so drawNor and
            // drawSel then hold ARGB values rather than resource ids.
            drawNor = type.getColor(1, 0);
            drawSel = type.getColor(0, 0);
            setBackground(getSelectorColor(drawNor, drawSel));
        }
        type.recycle();
        setOnKeyListener(this);
        // Every instance registers with the selection group while it is being built, so it can
        // receive onSelectedView and OnUnselectedView.
        ViewSelectedUtils.getInstance().addSelected(this);
    }

    /**
     * 如果有控件有error 恢复状态之后需要把error清空
     */
    @Override
    public void hideErrorAfterSleepMode() {
        cancleError();
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Returning true consumes the key, so typing and navigation reach the editor only while
        // the field is focusable in both modes and selected.
        if (!isFocusable() || !isFocusableInTouchMode() || !isSelect) {
            return true;
        }
        return false;
    }

    private StateListDrawable getSelectorDrawable(int drawNor, int drawSel) {
        StateListDrawable listDrawable = new StateListDrawable();
        // StateListDrawable uses the first entry whose states match, and the empty set matches
        // everything, so it has to come after the pressed entry.
        listDrawable.addState(new int[]{android.R.attr.state_pressed}, ContextCompat.getDrawable(getContext(), drawSel));
        listDrawable.addState(new int[]{}, ContextCompat.getDrawable(getContext(), drawNor));
        return listDrawable;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both down and up events are consumed before any key listener or the editor sees them, so
        // these keys never act on this field.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            return true;
        }
        // 放在最后边dispatchKeyEvent
        return super.dispatchKeyEvent(event);
    }

    private StateListDrawable getSelectorColor(int drawNor, int drawSel) {
        StateListDrawable listColor = new StateListDrawable();
        listColor.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(drawSel));
        listColor.addState(new int[]{}, new ColorDrawable(drawNor));
        return listColor;
    }

    public boolean isSelect() {
        return isSelect;
    }

    private void setBacgroundColorStat(int textSel) {
        if (Build.VERSION.SDK_INT >= 23) {
            setBackgroundColor(getResources().getColor(textSel, null));
        } else {
            setBackgroundColor(getResources().getColor(textSel));
        }
    }

    @Override
    public void onSelectedView(int id) {
        // Because of the isSelect check, repeated callbacks for a field that is already selected
        // do nothing.
        if (id == getId() && !isSelect) {
            stateSelect();
        }
    }

    @Override
    protected void startTosSelect(int id) {
        ViewSelectedUtils.getInstance().startToChange(id);
    }

    @Override
    public void OnUnselectedView(int id) {
        if (id == getId() && isSelect) {
            stateNormal();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only an unselected field asks for the change; the look itself switches in stateSelect,
        // not here.
        if (event.getAction() == MotionEvent.ACTION_UP && !isSelect) {
            ViewSelectedUtils.getInstance().startToChange(getId());
        }
        return super.onTouchEvent(event);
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

    /**
     * Switches to colour mode so that later select and unSelelct calls build ColorDrawables from
     * these values, and shows the normal colour right away.
     */
    public void setBackgroundColor(int colorNor, int colorSel) {
        isDrawable = false;
        this.drawNor = colorNor;
        this.drawSel = colorSel;
        setBackgroundColor(colorNor);
    }

    private Drawable getDrawables(int res) {
        if (isDrawable) {
            return getResources().getDrawable(res);
        } else {
            return new ColorDrawable(res);
        }
    }

    public void setBacground(boolean isBacg) {
        this.isBacg = isBacg;
    }

    /**
     * 鼠标移动回调
     */
    private void hoverMove() {
        // Hovering over an unselected field previews the selected background without taking focus
        // or changing isSelect.
        if (!isSelect) {
            select();
        }
    }

    /**
     * 选中状态，更改外观
     */
    public void stateSelect() {
        setCursorVisible(true);
        refreshDrawableState();
        setSelected(true);
        isSelect = true;
        cancleError();
        select();
        requestFocus();
    }

    /**
     * 默认状态，更改外观
     */
    public void stateNormal() {
        setCursorVisible(false);
        refreshDrawableState();
        setSelected(false);
        // This must be cleared before unSelelct, which restores the selector only while isSelect
        // is false.
        isSelect = false;
        cancleError();
        unSelelct();
        clearFocus();
    }

    private void select() {
        if (isBacg) {
            if (isDrawable) {
                setBackgroundResource(drawSel);
            } else {
                setBackgroundColor(drawSel);
            }
        }
    }

    private void unSelelct() {
        // While the field is selected, this check skips the restore, so a hover exit keeps the
        // selected background.
        if (!isSelect && isBacg) {
            if (isDrawable) {
                setBackground(getSelectorDrawable(drawNor, drawSel));
            } else {
                setBackground(getSelectorColor(drawNor, drawSel));
            }
        }
    }

    /**
     * 鼠标离开回调
     */
    private void hoverExit() {
        unSelelct();
    }

    /**
     * 固定输入框的高度
     */
    public final void fixLayoutParams() {
        // Adds a one-shot listener that removes itself on the first global layout and then pins
        // the layout height to the height measured in that pass, so later layouts keep that
        // height.
        getObject().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getObject().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "getMeasuredHeight : " + getMeasuredHeight());
                getLayoutParams().height = getMeasuredHeight();
            }
        });
    }
}
