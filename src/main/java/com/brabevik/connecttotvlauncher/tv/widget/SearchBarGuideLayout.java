/*
 * A collapsible search bar for a TV guide: a start button opens an animated panel holding a text
 * input and a close button, and a GuideMenuController drives the bar through the
 * SearchBarViewState callback set up in init. init must run after the child views have been
 * inflated, since the other methods use the views it looks up. D-pad keys move a selection across
 * close, input and start, kept in seletViewId, and Enter acts on the selected view. isOpen flips
 * when a panel animation ends rather than when it starts, and isAnimated blocks clicks while one
 * runs.
 */
package com.brabevik.connecttotvlauncher.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.mediaview.widget.HoverImageView;
import com.brabevik.connecttotvlauncher.tv.controller.GuideMenuController;
import com.brabevik.connecttotvlauncher.tv.controller.KeyboardController;
import com.brabevik.connecttotvlauncher.tv.interfaces.AppInterface;
import com.brabevik.connecttotvlauncher.tv.interfaces.Update;

public class SearchBarGuideLayout extends LinearLayout implements View.OnClickListener {

    private HoverImageView search_start, close_search_bar;
    private View animation_layout;
    private DrawableClickEditText search_input;

    private TextView result_dialog;

    /**
     * Called with 0 each time the panel starts to open.
     */
    public Update update;

    public void setUpdate(Update update) {
        this.update = update;
    }

    public SearchBarGuideLayout(Context context) {
        super(context);
    }

    public SearchBarGuideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchBarGuideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    GuideMenuController menuController;

    public GuideMenuController getMenuController() {
        return menuController;
    }

    public void init(final AppInterface appInterface) {
        menuController = new GuideMenuController(appInterface);
        close_search_bar = findViewById(R.id.close_search_bar);
        close_search_bar.setOnClickListener(this);
        search_start = findViewById(R.id.search_start);
        search_start.setOnClickListener(this);
        search_input = findViewById(R.id.search_input);
        search_input.setFocusableInTouchMode(true);
        search_input.fixLayoutParams();
        animation_layout = findViewById(R.id.animation_layout);
        // Runs once after the first layout pass, then removes itself, so the panel is laid out
        // once but starts hidden.
        animation_layout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        RelativeLayout.LayoutParams getLayoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
                        animation_layout.setVisibility(GONE);
                        animation_layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
        result_dialog = findViewById(R.id.result_dialog);
        menuController.setResult_dialog(result_dialog);
        menuController.setSearchBarStat(new GuideMenuController.SearchBarViewState() {
            @Override
            public void setViewOpen(boolean isOpen) {
                setOpen(isOpen);
            }

            @Override
            public boolean isViewOpen() {
                return isOpen();
            }

            @Override
            public void animatedView(boolean isAnimated) {
                // Ignores its argument and always plays the shrinking animation.
                staretAnimationToDo(animation_layout, false, 700);
            }

            @Override
            public boolean useDispatchKeyEvent(KeyEvent event) {
                return DispatchKeyEvent(event);
            }

            @Override
            public void selectByDefult() {
                startSelectByDefult();
            }

            @Override
            public void clearSelected() {
                clearSelect();
            }

            @Override
            public void selectAndOpenSearchBar() {
                // If the panel is already visible, this click runs a search instead of opening the
                // bar.
                search_start.stateSelect();
                onClick(search_start);
            }
        });
    }

    private boolean isOpen = false;


    public void clearSelect() {
        // -1 matches no view id, so Enter does nothing until something is selected again.
        seletViewId = -1;
        search_start.stateNormal();
        close_search_bar.stateNormal();
        search_input.stateNormal();
        if (isOpen()) {
            staretAnimationToDo(animation_layout, false, 700);
        }
    }

    private int seletViewId = -1;

    public void startSelectByDefult() {
        seletViewId = search_start.getId();
        search_start.stateSelect();
    }

    /**
     * Always returns false, so the caller still treats the key as unhandled. Left moves start,
     * input, close and stops at close; right moves back and stops at start.
     */
    public boolean DispatchKeyEvent(KeyEvent event) {
        if (isOpen()) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (seletViewId == search_start.getId()) {
                    seletViewId = search_input.getId();
                    search_start.stateNormal();
                    search_input.stateSelect();
                } else if (seletViewId == search_input.getId()) {
                    seletViewId = close_search_bar.getId();
                    search_input.stateNormal();
                    close_search_bar.stateSelect();
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (seletViewId == close_search_bar.getId()) {
                    seletViewId = search_input.getId();
                    close_search_bar.stateNormal();
                    search_input.stateSelect();
                } else if (seletViewId == search_input.getId()) {
                    seletViewId = search_start.getId();
                    search_input.stateNormal();
                    search_start.stateSelect();
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER ||
                    event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                // Enter on the input opens the on-screen keyboard instead of clicking.
                if (seletViewId == search_start.getId()) {
                    onClick(search_start);
                } else if (seletViewId == search_input.getId()) {
                    KeyboardController.getInstance().showKeyboard(search_input);
                } else if (seletViewId == close_search_bar.getId()) {
                    onClick(close_search_bar);
                }
            }
        } else {
            // While closed, arrows are ignored and only Enter on the start button reacts.
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER ||
                    event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                if (seletViewId == search_start.getId()) {
                    onClick(search_start);
                }
            }
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // Clicks during an open or close animation are dropped, so a second press cannot start an
        // overlapping animation.
        if (isAnimated)
            return;
        if (view.getId() == R.id.close_search_bar) {
            staretAnimationToDo(animation_layout, false, 700);
            startSelectByDefult();
        } else if (view.getId() == R.id.search_start) {
            // A visible panel means the bar is open, so start runs the search; otherwise it opens
            // the panel with start selected.
            if (animation_layout.getVisibility() != GONE && animation_layout.getVisibility() != INVISIBLE) {
                menuController.clickSerch();
            } else {
                seletViewId = search_start.getId();
                search_start.stateSelect();
                staretAnimationToDo(animation_layout, true, 700);
                if (update != null) {
                    update.update(0);
                }
            }
        }
    }

    private void staretAnimationToDo(final View view, final boolean isOpen, final long duration) {
        ScaleAnimation scaleAnimation;
        if (!isOpen) {
            // Scales only the width, pivoting on the right edge and vertical centre, so the panel
            // collapses toward and grows out of its right side. The duration argument is not read;
            // the length is fixed at 300 ms.
            scaleAnimation = new ScaleAnimation(1.f, 0f, 1f, 1f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            scaleAnimation = new ScaleAnimation(0f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.5f);

        }
        scaleAnimation.setDuration(300);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimated = true;
                // Opening makes the panel visible and brings it to the front so it can be seen
                // while it grows. Closing clears and hides the result text first.
                if (!isOpen()) {
                    animation_layout.setVisibility(VISIBLE);
                    animation_layout.bringToFront();
                } else {
                    result_dialog.setText("");
                    result_dialog.setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimated = false;
                // The scale is not kept after it ends, so a shrunk panel would snap back to full
                // size; hiding it here avoids that. Closing also resets the selection to start and
                // empties the input.
                if (isOpen()) {
                    setOpen(false);
                    animation_layout.setVisibility(GONE);
                    close_search_bar.stateNormal();
                    search_start.stateSelect();
                    seletViewId = search_start.getId();
                    search_input.setText("");
                    search_input.clearFocus();
                } else {
                    setOpen(true);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(scaleAnimation);
    }

    /**
     * True only between an animation's start and end callbacks.
     */
    private boolean isAnimated = false;

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }
}
