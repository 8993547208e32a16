/*
 * Toggle tile whose background drawable depends on its view id, a selected flag, and pointer
 * hover. The am and pm ids use left and right drawable variants. The weekday ids mon to sun keep
 * their selected drawable during hover changes. Backgrounds change on click toggling, on
 * generic-motion hover events, and on Observer updates whose argument is the id of the hovered
 * view.
 */
package com.brabevik.connecttotvlauncher.tv.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.brabevik.connecttotvlauncher.R;

import java.util.Observable;
import java.util.Observer;

public class AddRequestItem extends RelativeLayout implements Observer {
    private static int normalBac = R.drawable.add_request_item_normal;
    private int selectBac = R.drawable.add_request_item_select;
    private int hover = R.drawable.add_request_item_hover;

    private int leftNormalBac = R.drawable.add_request_left_normal;
    private int leftSelectBac = R.drawable.add_request_left_select;
    private int leftHover = R.drawable.add_request_left_hover;

    private int righttNormalBac = R.drawable.add_request_right_normal;
    private int rightSelectBac = R.drawable.add_request_right_select;
    private int rightHover = R.drawable.add_request_right_hover;


    /**
     * -1 means unselected and 0 means selected. click switches only between these two values,
     * while setSelecet stores any value.
     */
    private int selecet = -1;

    public AddRequestItem(Context context) {
        this(context, null);
    }

    public AddRequestItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddRequestItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Every view except sup_title reacts to hover. getId here already returns the id set from
        // the XML attributes.
        if (getId() != R.id.sup_title)
            setOnGenericMotionListener(motionListener);
    }

    @Override
    public void update(Observable o, Object arg) {
        // arg must be an Integer. The view whose id matches shows its hover drawable or
        // hover-selected drawable; every other view returns to its normal or selected drawable.
        if ((int) arg == getId())
            if (getSelecet() == -1)
                getView().setBackgroundResource(getHoverBac());
            else
                getView().setBackgroundResource(getSelectBac(true));
        else {
            if (getSelecet() == -1)
                getView().setBackgroundResource(getNormalBac());
            else
                getView().setBackgroundResource(getSelectBac(false));
        }
    }

    public final int getSelecet() {
        return selecet;
    }

    public void setSelecet(int selecet) {
        this.selecet = selecet;
    }

    public boolean isSelect() {
        return selecet == 0;
    }

    /**
     * Sets the matching non-hover background. Any selecet value other than -1 or 0 leaves both the
     * flag and the background unchanged.
     */
    public void click() {
        if (selecet == -1) {
            selecet = 0;
            setBackgroundResource(getSelectBac(false));
        } else if (selecet == 0) {
            selecet = -1;
            setBackgroundResource(getNormalBac());
        }
    }

    private int getNormalBac() {
        if (getId() == R.id.am)
            return leftNormalBac;
        if (getId() == R.id.pm)
            return righttNormalBac;
        return normalBac;
    }

    /**
     * For am and pm the hover argument is ignored, and weekday ids always get selectBac. Other ids
     * get the hover drawable when hover is true and the normal one otherwise, so a selected tile
     * of that kind looks unselected once the pointer leaves.
     */
    private int getSelectBac(boolean hover) {
        if (getId() == R.id.am)
            return leftSelectBac;
        if (getId() == R.id.pm)
            return rightSelectBac;
        if (cheickId(getId()))
            return selectBac;
        if (hover)
            return this.hover;
        else
            return normalBac;
    }

    private int getHoverBac() {
        if (getId() == R.id.am)
            return leftHover;
        if (getId() == R.id.pm)
            return rightHover;
        return hover;
    }

    private boolean cheickId(int id) {

        return id == R.id.mon || id == R.id.tue || id == R.id.wed || id == R.id.thu
                || id == R.id.fri || id == R.id.sat || id == R.id.sun;
    }

    /**
     * A hover move shows the hover drawable or hover-selected drawable, and a hover exit restores
     * the resting one. Returning false leaves the event for other handlers.
     */
    private View.OnGenericMotionListener motionListener = new OnGenericMotionListener() {
        @Override
        public boolean onGenericMotion(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_HOVER_EXIT:
                    if (getSelecet() == -1)
                        getView().setBackgroundResource(getNormalBac());
                    else
                        getView().setBackgroundResource(getSelectBac(false));
                    break;
                case MotionEvent.ACTION_HOVER_MOVE:
                    if (getSelecet() == -1)
                        getView().setBackgroundResource(getHoverBac());
                    else
                        getView().setBackgroundResource(getSelectBac(true));
                    break;

            }
            return false;
        }
    };


    private AddRequestItem getView() {
        return this;
    }
}
