/*
 * A menu entry that enlarges and recolours on mouse hover and turns clicks into page requests on
 * an OnClikePage callback. Two Stats drive it: statPage picks the hover animation (both axes for
 * MENU_VIEW, horizontal with a leftward shift for NAVIGATION_VIEW, none otherwise), and statView
 * picks what a click does. isScale holds the hover state, so scaleOn and scaleOFF each act only on
 * a change, and the text-colour setters read it to choose between the default and hover colours.
 * The click and hover listeners are attached by setOnClikePage or by the two listener setters.
 */
package com.brabevik.connecttotvlauncher.tv.widget;

import android.animation.Animator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;

public class ScalableMenuView extends MenuLayout {
    /**
     * Hover scale factor is 1 + PERCENT, so items grow to 115% of their size.
     */
    private static final float PERCENT = 0.15f;
    /**
     * Animation length in milliseconds for both scaling in and out.
     */
    private static final int DURATION = 200;

    /**
     * For navigation items scaleOFF restores this colour, so it should be set before the first
     * hover ends.
     */
    private int defaultTextColor = 0;
    private int hoverTextColor = 0;
    private float textSize = 0;
    private boolean isScale = false;

    private OnClikePage clikePage;
    private ConnectToProcessor.Stat statPage;

    public ScalableMenuView(Context context) {
        super(context);
    }

    public ScalableMenuView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScalableMenuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The cast requires the parent to be a LinearLayout and the view to already have layout
     * params.
     */
    public void setLeftParams(int value) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        layoutParams.leftMargin = value;
        setLayoutParams(layoutParams);
    }


    /**
     * Installs whatever the listener fields hold at call time, so listeners replaced earlier
     * through OnClikeChangeListener or setMotionListener are re-attached, not the defaults.
     */
    protected void initListeners() {
        setOnClickListener(onClickListener);
        setOnGenericMotionListener(motionListener);

    }


    public void setOnClikePage(final OnClikePage clikePage) {
        this.clikePage = clikePage;
        initListeners();
    }

    public OnClikePage getClikePage() {
        return clikePage;
    }


    /**
     * When isAutoChange is false the view width is fixed to the drawable's intrinsic width, e.g. a
     * 120 px wide drawable makes the item 120 px wide. A drawable without an intrinsic width
     * reports -1, which the layout reads as MATCH_PARENT.
     */
    public void setImageRes(final int drawableRes, boolean isAutoChange) {
        getImageView().setBackgroundResource(drawableRes);
        if (!isAutoChange) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), drawableRes);
            int width = drawable.getIntrinsicWidth();
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.width = width;
            setLayoutParams(layoutParams);
        }
    }

    /**
     * Changes only the flag, with no animation; a following scaleOn or scaleOFF sees it and may
     * return early, e.g. setScale(true) makes the next hover move do nothing.
     */
    public final void setScale(final boolean scale) {
        isScale = scale;
    }

    public final int getDefaultTextColor() {
        return defaultTextColor;
    }

    public final int getHoverTextColor() {
        return hoverTextColor;
    }

    /**
     * Chooses the colour from the current hover state, so text set while hovered keeps the hover
     * colour.
     */
    public void setTextRes(final int textRes, final int defaultColor, final int hoverColor) {
        this.defaultTextColor = defaultColor;
        this.hoverTextColor = hoverColor;
        if (isScale) {
            getTextView().setTextColor(hoverColor);
        } else {
            getTextView().setTextColor(defaultColor);
        }
        getTextView().setText(textRes);
    }

    /**
     * Always applies the default colour, whatever the hover state.
     */
    public void setTextResDefult(final int textRes, final int defaultColor, final int hoverColor) {
        this.defaultTextColor = defaultColor;
        this.hoverTextColor = hoverColor;
        getTextView().setTextColor(defaultColor);
        getTextView().setText(textRes);
    }

    public void setTextResColor(final int defaultColor, final int hoverColor) {
        this.defaultTextColor = defaultColor;
        this.hoverTextColor = hoverColor;
        if (isScale) {
            getTextView().setTextColor(hoverColor);
        } else {
            getTextView().setTextColor(defaultColor);
        }
    }

    public void setText(final int textRes) {
        getTextView().setText(textRes);
    }

    public void setText(String text) {
        getTextView().setText(text);
    }

    /**
     * Leaves the stored hover colour untouched.
     */
    public void setTextRes(final int textRes, final int defaultColor) {
        this.defaultTextColor = defaultColor;
        getTextView().setTextColor(defaultColor);
        getTextView().setText(textRes);
    }

    /**
     * The size is taken in raw pixels.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
        getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setTextSize(int type, float textSize) {
        this.textSize = textSize;
        getTextView().setTextSize(type, textSize);
    }


    /**
     * Selects only the hover animation style; click routing uses statView instead.
     */
    public void setStatPage(final ConnectToProcessor.Stat statPage) {
        this.statPage = statPage;
    }

    /**
     * Sets the click Stat without touching margins.
     */
    public void setStatViewValue(final ConnectToProcessor.Stat stat) {
        statView = stat;
    }

    private ConnectToProcessor.Stat statView;

    /**
     * Picks equal margins on all four sides from the Stat; any other Stat gets zero margins.
     * statView is not stored here, so click routing still needs setStatViewValue or
     * setStatViewPage.
     */
    public void setStatView(final ConnectToProcessor.Stat stat) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        int all = 0;
        if (stat == ConnectToProcessor.Stat.MENU_VIEW) {
            all = getResources().getDimensionPixelOffset(R.dimen.page_item_margin_main);
        } else if (stat == ConnectToProcessor.Stat.NAVIGATION_VIEW) {  //for navigation views
            all = getResources().getDimensionPixelOffset(R.dimen.page_item_margin_nav);
        } else if (stat == ConnectToProcessor.Stat.TV_RIGHT_MENU) {
            all = getResources().getDimensionPixelOffset(R.dimen.page_item_margin_nav);
        }
        layoutParams.setMargins(all, all, all, all);
        setLayoutParams(layoutParams);
    }

    /**
     * Stores the click Stat and applies the given margin on all four sides in one call.
     */
    public void setStatViewPage(final ConnectToProcessor.Stat stat, final int all) {
        statView = stat;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        layoutParams.setMargins(all, all, all, all);
        setLayoutParams(layoutParams);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        xMove = (getMeasuredWidth() * PERCENT) / 2f;
        yMove = (getMeasuredWidth() * PERCENT) / 2f;
    }

    OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // LANGUAGE and BACK go to the hooks below even without a callback. HELP is mapped to
            // PAGE_HELP and SIGN_OUT to logOut, and every other Stat is passed through unchanged.
            // With no callback, only LANGUAGE and BACK do anything.
            if (statView == ConnectToProcessor.Stat.LANGUAGE) {
                clickLanguasge();
            } else if (statView == ConnectToProcessor.Stat.BACK) {
                clickBack();
            } else {
                if (clikePage != null) {
                    if (statView == ConnectToProcessor.Stat.HELP) {
                        clikePage.onClikePage(ConnectToProcessor.Stat.PAGE_HELP);
                    } else if (statView == ConnectToProcessor.Stat.SIGN_OUT) {
                        clikePage.logOut();
                    } else if (statView == ConnectToProcessor.Stat.PAGE_ACCOUNT) {
                        clikePage.onClikePage(ConnectToProcessor.Stat.PAGE_ACCOUNT);

                    } else {
                        clikePage.onClikePage(statView);
                    }
                }
            }
        }
    };

    /**
     * Empty here; as a public non-final method it can be overridden to handle the language entry.
     */
    public void clickLanguasge() {
    }

    /**
     * Empty here; it can be overridden to handle the back entry.
     */
    public void clickBack() {
    }

    public final View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    /**
     * Replaces both the stored and the attached handler, so the Stat-based routing above no longer
     * runs, and getOnClickListener then returns the replacement.
     */
    public final void OnClikeChangeListener(View.OnClickListener clikeListener) {
        this.onClickListener = clikeListener;
        setOnClickListener(onClickListener);
    }

    /**
     * Replaces the hover handler, which removes the built-in scaling unless the new one calls
     * scaleOn or scaleOFF itself.
     */
    public final void setMotionListener(OnGenericMotionListener motionListener) {
        this.motionListener = motionListener;
        setOnGenericMotionListener(motionListener);
    }

    OnGenericMotionListener motionListener = new OnGenericMotionListener() {
        @Override
        public boolean onGenericMotion(View v, MotionEvent event) {
            // Hover moves arrive continuously, but the isScale guard in scaleOn lets only the
            // first one start an animation.
            switch (event.getAction()) {
                case MotionEvent.ACTION_HOVER_MOVE:
                    scaleOn();
                    break;
                case MotionEvent.ACTION_HOVER_EXIT:
                    scaleOFF();
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    public boolean isScale() {
        return isScale;
    }

    private float xMove;
    private float yMove;

    /**
     * For a statPage other than MENU_VIEW or NAVIGATION_VIEW, the flag still becomes true, but
     * nothing animates or recolours.
     */
    public void scaleOn() {
        if (isScale) {
            return;
        }
        isScale = true;
        if (statPage == ConnectToProcessor.Stat.MENU_VIEW) {
            animate().scaleX(1f + PERCENT).scaleY(1f + PERCENT)
                    .setListener(animatorListener).setDuration(DURATION)
                    .start();
        } else if (statPage == ConnectToProcessor.Stat.NAVIGATION_VIEW) {
            // The colour switches at once, before the scale animation runs, so the colour change
            // itself is not animated.
            getTextView().setTextColor(hoverTextColor);
            animate().scaleX(1f + PERCENT).translationX(-xMove).setListener(animatorListener).setDuration(DURATION)
                    .start();
        }
    }

    /**
     * Mirrors scaleOn: scale returns to 1 and the shift to 0, and navigation items get their
     * default colour back.
     */
    public void scaleOFF() {
        if (!isScale) {
            return;
        }
        isScale = false;
        if (statPage == ConnectToProcessor.Stat.MENU_VIEW) {
            animate().scaleX(1f).scaleY(1f)
                    .setListener(animatorListener).setDuration(DURATION)
                    .start();
        } else if (statPage == ConnectToProcessor.Stat.NAVIGATION_VIEW) {
            animate().scaleX(1f).translationX(0f).setListener(animatorListener).setDuration(DURATION)
                    .start();
            getTextView().setTextColor(defaultTextColor);
        }
    }


    /**
     * Every callback is empty; it is set on each animation and replaces whatever listener the
     * view's animator held before.
     */
    Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {

        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };


    /**
     * Callback for the screen hosting the menu: page requests and logout.
     */
    public interface OnClikePage {
        void onClikePage(ConnectToProcessor.Stat stat);

        void onClikePage(boolean isBack, ConnectToProcessor.Stat stat);

        void logOut();
    }
}
