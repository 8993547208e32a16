/*
 * Builds a horizontal row of two text views from styled attributes and forwards clicks on that row
 * to the shared HelpController singleton, identified only by the row's id. The id is taken from
 * the first attribute, so the controller learns which item was clicked from that number alone.
 * Each item also joins the controller as an Observer and follows the window attach and detach
 * cycle. A vertical scale animation, whose direction depends on isShow, can collapse a view to
 * zero height and hide it, or grow it back from its top edge.
 */
package com.brabevik.connecttotvlauncher.tv.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.tv.controller.HelpController;

import java.util.Observable;
import java.util.Observer;

public class HelpItem extends LinearLayout implements View.OnClickListener, Observer {

    private TextView name;
    private TextView isOpen;

    Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };
    private int animationId;
    /**
     * Sets both the direction in enterAnimation and the hide step at the end of scaleView; while
     * it is false, a finished animation leaves the view GONE.
     */
    private boolean isShow = false;
    HelpController helpController = HelpController.getInstance();

    public HelpItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every instance registers with the shared controller when it is built, and again whenever it
        // is attached to a window; it leaves the controller when detached. update ignores the
        // notifications.
        helpController.addObserver(this);
        init(attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        helpController.addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        helpController.deleteObserver(this);
        super.onDetachedFromWindow();
    }

    public HelpItem(Context context) {
        this(context, null);
    }

    public HelpItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(AttributeSet attrs, int defStyleAttr) {
        // Attributes are read by index: 0 is the id given to the row (default -1, which equals
        // View.NO_ID), 1 is the label, 2 is the text colour (default 0, fully transparent) and 3
        // is the size (default 12 px).
        TypedArray type = getContext().obtainStyledAttributes(attrs, R.styleable.HelpItem, defStyleAttr, 0);
        String helpName = type.getString(1);
        int text = type.getColor(2, 0);
        float textSize = type.getDimension(3, 12.0f);
        animationId = type.getInteger(0, -1);
        type.recycle();
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(HORIZONTAL);
        ViewGroup.LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(param);
        addView(linearLayout);

        name = new TextView(getContext());
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER_VERTICAL;
        name.setLayoutParams(textParams);
        name.setTextColor(text);
        // getDimension already returns pixels, so the size is applied in px rather than being
        // scaled again as sp.
        name.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        name.setText(helpName);
        linearLayout.addView(name);


        isOpen = new TextView(getContext());
        LinearLayout.LayoutParams openParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        openParams.gravity = Gravity.CENTER_VERTICAL;
        // Separates the second text view, which gets no text here, from the label.
        openParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.padding5);
        isOpen.setLayoutParams(openParams);
        isOpen.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        isOpen.setTextColor(text);
        linearLayout.addView(isOpen);
        // The listener sits on the inner row, so onClick receives that row and its id, which is
        // the animationId read above.
        linearLayout.setOnClickListener(this);
        linearLayout.setId(animationId);
    }

    public void setText(int resId) {
        name.setText(resId);
    }

    public void setText(String text) {
        name.setText(text);
    }

    @Override
    public void update(Observable o, Object arg) {
    }

    @Override
    public void onClick(View v) {
        // Only the number is passed on; without the id attribute, every such item reports -1 and
        // the items cannot be told apart.
        helpController.notifay(v.getId());
    }

    private void enterAnimation(View view) {
        // When isShow is true the view grows from 0 to full height; when false it shrinks from
        // full height to 0.
        if (isShow) {
            scaleView(view, 0.0f, 1.0f);
        }else {
            scaleView(view, 1.0f, 0.0f);
        }
    }

    public void scaleView(final View v, float startScale, float endScale) {
        if (v == null) return;
        // Only Y is scaled, with the pivot at the view's top-left corner, so the view folds up
        // toward its top edge and unfolds downward.
        Animation anim = new ScaleAnimation(
                1.0f, 1.0f, // Start and end values for the X axis scaling 展开 压缩xy坐标
                startScale, endScale, // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, 0f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, 0f); // Pivot point of Y scaling
        anim.setFillAfter(true); // Needed to keep the result of the animation
        anim.setDuration(300);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding the view after the shrink stops it taking layout space; fill-after alone
                // would only keep it drawn at zero height while it still held its slot.
                if (!isShow) {
                    v.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.setVisibility(View.VISIBLE);// 开始时view可见
        v.startAnimation(anim);
    }
}
