/*
 * An image view whose background switches between a normal and a selected look, each given either
 * as drawable resources or as colors depending on a styled boolean. The normal background is a
 * pressed-state selector; hover moves and stateSelect replace it with the plain selected look, and
 * hover exits or stateNormal restore the selector unless the view is still marked selected. isBacg
 * turns these hover changes off altogether.
 */
package com.brabevik.connecttotvlauncher.mediaview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brabevik.connecttotvlauncher.R;

public class HoverImageView extends AppCompatImageView {
    private int drawNor;
    private int drawSel;
    /**
     * Decides whether drawNor and drawSel hold resource ids (true) or color values (false).
     */
    boolean isDrawable = true;
    /**
     * When false, hover and select calls leave the background unchanged.
     */
    boolean isBacg = true;
    /**
     * While true, a hover exit keeps the selected background.
     */
    private boolean isSelect = false;
    /**
     * The constructors chain down to the three-argument one, so attributes are read and the hover
     * listener is registered on every construction path.
     */
    public HoverImageView(Context context) {
        this(context, null);
    }

    public HoverImageView(Context context, AttributeSet attrs) {
        this(context,attrs,0);

    }

    public HoverImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parsAttr(attrs,defStyleAttr);
        setOnGenericMotionListener(motionListener);
    }

    private void parsAttr(AttributeSet attrs,int def){
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.HoverView, def, 0);

        if (typedArray != null) {
            // Styleable index 2 chooses how indices 1 (normal) and 0 (selected) are read, either
            // as resource ids or as colors, with transparent as the default.
            isDrawable=typedArray.getBoolean(2,false);
            drawNor=isDrawable?typedArray.getResourceId(1,Color.TRANSPARENT):typedArray.getColor(1,Color.TRANSPARENT);
            drawSel=isDrawable?typedArray.getResourceId(0,Color.TRANSPARENT):typedArray.getColor(0,Color.TRANSPARENT);
            if(isDrawable){
                setBackground(getSelectorDrawable(drawNor,drawSel));
            }else{
                setBackground(getSelectorColor(drawNor,drawSel));
            }
            // The TypedArray is recycled only after every value has been read from it.
            typedArray.recycle();
        }
    }

    public final void setBackgroundSelect(int nor,int sel) {
        isDrawable = true;
        drawNor=nor;
        drawSel=sel;
        this.setBackground(getSelectorDrawable(nor,sel));

    }

    /**
     * This two-argument overload sits beside View's one-argument setBackgroundColor, which
     * hoverMove calls.
     */
    public final void setBackgroundColor(int nor,int sel) {
        isDrawable = false;
        drawNor=nor;
        drawSel=sel;
        this.setBackground(getSelectorColor(nor,sel));
    }

    private StateListDrawable getSelectorDrawable(int nor, int sel){
        StateListDrawable listDrawable=new StateListDrawable();
        // The pressed state must be added before the empty state set, because StateListDrawable
        // uses the first entry that matches and an empty set matches every state.
        listDrawable.addState(new int[]{android.R.attr.state_pressed},ContextCompat.getDrawable(getContext(),sel));
        listDrawable.addState(new int []{},ContextCompat.getDrawable(getContext(),nor));
        return listDrawable;
    }
    private StateListDrawable getSelectorColor(int nor, int sel){
        StateListDrawable listDrawable=new StateListDrawable();
        listDrawable.addState(new int[]{android.R.attr.state_pressed},new ColorDrawable(sel));
        listDrawable.addState(new int []{},new ColorDrawable(nor));
        return listDrawable;
    }
    private Drawable getDrawables(int color) {
        if (isDrawable) {
            return this.getResources().getDrawable(color);
        } else {
            return new ColorDrawable(color);
        }
    }

    public final void setBacground(boolean isBack){
        isBacg=isBack;
    }
    private void hoverMove(){
        if(isBacg){
            if (isDrawable) {
                // This sets a plain selected background with no state list, so pressing has no
                // further visual effect until hoverExit rebuilds the selector.
                this.setBackgroundResource(drawSel);
            } else {
                this.setBackgroundColor(drawSel);
            }
        }
    }
    public boolean isSelect() {
        return isSelect;
    }

    public final void stateSelect(){
        isSelect = true;
        hoverMove();
    }

    public final void stateNormal(){
        isSelect = false;
        hoverExit();
    }
    private void hoverExit(){
        if (!isSelect && isBacg) {
            if (isDrawable) {
                this.setBackground(getSelectorDrawable(drawNor,drawSel));
            } else {
                this.setBackground(getSelectorColor(drawNor,drawSel));
            }
        }
    }

    private View.OnGenericMotionListener motionListener=new View.OnGenericMotionListener() {
        @Override
        public boolean onGenericMotion(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()){
                case MotionEvent.ACTION_HOVER_MOVE:
                    hoverMove();
                    break;
                case MotionEvent.ACTION_HOVER_EXIT:
                    hoverExit();
                    break;

            }
            // Returning false leaves the hover event unconsumed, so it still reaches other
            // handlers.
            return false;
        }
    };

}
