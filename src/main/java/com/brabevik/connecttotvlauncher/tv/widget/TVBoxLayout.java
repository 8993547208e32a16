/*
 * Bar of remote-control style boxes (colour keys, info, search, menu, ok) that turns clicks into
 * calls on a GuideRemoteButton or PageRemoteButton. init picks the mode from the Stat value. In
 * PAGE_TV it wires every box to guideRemoteButton; in any other mode it wires only g and y, to
 * pageRemoteButton. In PAGE_TV the bar also supports D-pad selection. selectId tracks the
 * highlighted box, and changeSelectedView moves the highlight and the background colour.
 * managDispatchKeyEvent steps left or right or clicks on Enter. While nothing is selected in
 * PAGE_TV, a click selects its box instead of running the action.
 */
package com.brabevik.connecttotvlauncher.tv.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.mediaview.widget.HoverImageView;
import com.brabevik.connecttotvlauncher.tv.interfaces.AppInterface;
import com.brabevik.connecttotvlauncher.tv.interfaces.Update;

public class TVBoxLayout extends LinearLayout implements View.OnClickListener {

    public static final String Tag = TVBoxLayout.class.getName();

    AppInterface appInterface;
    private LinearLayout g_box_layout;
    private LinearLayout search_box_layout;
    private LinearLayout info_box_layout;
    private LinearLayout r_box_layout;
    private LinearLayout y_box_layout;
    private LinearLayout b_box_layout;

    private LinearLayout menyu_box_layout;
    GuideRemoteButton guideRemoteButton;
    PageRemoteButton pageRemoteButton;
    /**
     * Only PAGE_TV enables selection and the coloured background.
     */
    ConnectToProcessor.Stat stat;
    private ImageView tv_box_ok;
    private HoverImageView g_button;

    private HoverImageView info_button;

    private HoverImageView y_button;

    private HoverImageView r_button;

    private HoverImageView b_button;

    public TVBoxLayout(Context context) {
        super(context);
    }

    public TVBoxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TVBoxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean IGNOR_CLICK = false;

    /**
     * Must run after the children exist, since it finds them by id; callbacks and the update
     * listener are set separately and are needed before clicks arrive.
     */
    public void init(AppInterface appInterface, ConnectToProcessor.Stat stat) {
        this.appInterface = appInterface;
        this.stat = stat;
        setOnClickListener(this);
        // Outside PAGE_TV only g and y are looked up, so the other box and button fields stay null
        // in that mode.
        if (stat == ConnectToProcessor.Stat.PAGE_TV) {
            g_box_layout = findViewById(R.id.g_box_layout);
            g_box_layout.setOnClickListener(this);
            search_box_layout = findViewById(R.id.search_box_layout);
            search_box_layout.setOnClickListener(this);

            info_box_layout = findViewById(R.id.info_box_layout);
            info_box_layout.setOnClickListener(this);
            r_box_layout = findViewById(R.id.r_box_layout);
            r_box_layout.setOnClickListener(this);
            y_box_layout = findViewById(R.id.y_box_layout);
            y_box_layout.setOnClickListener(this);
            b_box_layout = findViewById(R.id.b_box_layout);
            b_box_layout.setOnClickListener(this);


            menyu_box_layout = findViewById(R.id.menyu_box_layout);
            menyu_box_layout.setOnClickListener(this);

            tv_box_ok = findViewById(R.id.tv_box_ok);
            tv_box_ok.setOnClickListener(this);

            g_button = findViewById(R.id.g_button);

            info_button = findViewById(R.id.info_button);

            r_button = findViewById(R.id.r_button);

            y_button = findViewById(R.id.y_button);

            b_button = findViewById(R.id.b_button);


        } else {

            g_box_layout = findViewById(R.id.g_box_layout);
            g_box_layout.setOnClickListener(this);
            g_button = findViewById(R.id.g_button);


            y_box_layout = findViewById(R.id.y_box_layout);
            y_box_layout.setOnClickListener(this);

            y_button = findViewById(R.id.y_button);

            // App type 1 gives the g and y buttons their alternate normal and hover drawables.
            if (appInterface.getAppType() == 1) {
                g_button.setBackgroundSelect(R.drawable.tv_g, R.drawable.tv_g_hov);
                y_button.setBackgroundSelect(R.drawable.tv_y, R.drawable.tv_y_hov);
            }
            updateViewsLanguage();
        }
    }

    /**
     * Colours the bar and records g as selected directly, putting g's button in its normal state
     * instead of the select state that changeSelectedView would use.
     */
    public void startSelect() {
        changeBacgroundColor(true);
        g_button.stateNormal();
        selectId = g_box_layout.getId();
    }

    /**
     * Blue when focused, transparent otherwise; no effect outside PAGE_TV.
     */
    private void changeBacgroundColor(boolean isFocus) {
        if (stat == ConnectToProcessor.Stat.PAGE_TV) {
            if (isFocus) {
                setBackgroundColor(Color.parseColor("#3292CA"));
            } else {
                setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    public void setPageRemoteButton(PageRemoteButton pageRemoteButton) {
        this.pageRemoteButton = pageRemoteButton;
    }

    public void setGuideRemoteButton(GuideRemoteButton guideRemoteButton) {
        this.guideRemoteButton = guideRemoteButton;
    }

    /**
     * With no selection in PAGE_TV, the click selects the box and calls update with 4 instead of
     * acting. Otherwise the id picks a callback: g and y go to guideRemoteButton in PAGE_TV and to
     * pageRemoteButton otherwise; the other boxes are wired only in PAGE_TV and use
     * guideRemoteButton.
     */
    @Override
    public void onClick(View v) {
        if (isStartToSelect()) {
            if (stat == ConnectToProcessor.Stat.PAGE_TV)
                changeSelectedView(v.getId());
            if (update != null)
                update.update(4);
        } else
            if (v.getId() == R.id.g_box_layout) {
                if (stat == ConnectToProcessor.Stat.PAGE_TV)
                    guideRemoteButton.clickG();
                else
                    pageRemoteButton.clickG();
            } else if (v.getId() == R.id.search_box_layout) {
                guideRemoteButton.clickSearch();
            } else if (v.getId() == R.id.info_box_layout) {
                guideRemoteButton.clickInfo();
            } else if (v.getId() == R.id.r_box_layout) {
                guideRemoteButton.clickR();
            } else if (v.getId() == R.id.y_box_layout) {
                if (stat == ConnectToProcessor.Stat.PAGE_TV)
                    guideRemoteButton.clickY();
                else
                    pageRemoteButton.clickY();
            } else if (v.getId() == R.id.b_box_layout) {
                guideRemoteButton.clickB();
            } else if (v.getId() == R.id.menyu_box_layout) {
                guideRemoteButton.clickMenu();
            } else if (v.getId() == R.id.tv_box_ok) {
                guideRemoteButton.clickOk();
            }
    }

    /**
     * True only in PAGE_TV with selectId -1.
     */
    private boolean isStartToSelect() {
        if (this.stat == ConnectToProcessor.Stat.PAGE_TV) {
            return selectId == -1;
        }
        return false;
    }

    /**
     * After this the next click selects a box instead of running its action.
     */
    public void unSelectView() {
        changeBacgroundColor(false);
        changeSelectedView(-1);
    }

    public void selectView() {
        changeBacgroundColor(true);
        changeSelectedView(g_box_layout.getId());
    }

    /**
     * Id of the highlighted box, or -1 for none.
     */
    private int selectId = -1;

    /**
     * Returns the old box's button to normal, or colours the background if none was selected. It
     * then selects the new button, or clears the background for -1, and stores the id. Search,
     * menu and ok ids have no button, so they are stored without any state change. Example: from g
     * to info, g_button.stateNormal, then info_button.stateSelect.
     */
    private void changeSelectedView(int viewId) {
        if (selectId != -1) {
            if (selectId == R.id.g_box_layout) {
                g_button.stateNormal();
            } else
            if (selectId == R.id.info_box_layout) {
                info_button.stateNormal();
            } else
            if (selectId == R.id.r_box_layout) {
                r_button.stateNormal();
            } else
            if (selectId == R.id.y_box_layout) {
                y_button.stateNormal();
            } else
            if (selectId == R.id.b_box_layout) {
                b_button.stateNormal();
            }
        } else
            changeBacgroundColor(true);

        if (viewId != -1) {
            if (viewId == R.id.g_box_layout) {
                g_button.stateSelect();
            } else
            if (viewId == R.id.info_box_layout) {
                info_button.stateSelect();
            } else
            if (viewId == R.id.r_box_layout) {
                r_button.stateSelect();
            } else
            if (viewId == R.id.y_box_layout) {
                y_button.stateSelect();
            } else
            if (viewId == R.id.b_box_layout) {
                b_button.stateSelect();
            }
        } else
            changeBacgroundColor(false);

        selectId = viewId;
    }

    /**
     * Called from init outside PAGE_TV; reads the labels from the app context's resources.
     */
    public void updateViewsLanguage() {
        ((TextView) findViewById(R.id.box_menu)).setText(appInterface.getAppContext().getResources().getString(R.string.Menyu));
        ((TextView) findViewById(R.id.box_y)).setText(appInterface.getAppContext().getResources().getString(R.string.language));
    }

    /**
     * Gets 4 when a click selects a box; skipped if null.
     */
    Update update;

    public void setUpdate(Update update) {
        this.update = update;
    }

    /**
     * Moves the selection without wrapping: g, info, r, y, b in PAGE_TV, and only g and y
     * otherwise; with no selection, left and right do nothing. Search, menu and ok are never
     * reached this way.
     */
    public void managDispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (stat == ConnectToProcessor.Stat.PAGE_TV) {
                if (selectId == g_box_layout.getId()) {
                    changeSelectedView(info_box_layout.getId());
                } else if (selectId == info_box_layout.getId()) {
                    changeSelectedView(r_box_layout.getId());
                } else if (selectId == r_box_layout.getId()) {
                    changeSelectedView(y_box_layout.getId());
                } else if (selectId == y_box_layout.getId()) {
                    changeSelectedView(b_box_layout.getId());
                }
            } else {
                if (selectId == g_box_layout.getId()) {
                 changeSelectedView(y_box_layout.getId());
                }
            }
        } else {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (stat == ConnectToProcessor.Stat.PAGE_TV) {
                    if (selectId == b_box_layout.getId()) {
                        changeSelectedView(y_box_layout.getId());
                    } else if (selectId == y_box_layout.getId()) {
                        changeSelectedView(r_box_layout.getId());
                    } else if (selectId == r_box_layout.getId()) {
                        changeSelectedView(info_box_layout.getId());
                    } else if (selectId == info_box_layout.getId()) {
                        changeSelectedView(g_box_layout.getId());
                    }
                } else {
                    if (selectId == y_box_layout.getId()) {
                        changeSelectedView(g_box_layout.getId());
                    }
                }
            } else {
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                    // With a selection, isStartToSelect is false, so onClick runs the box's
                    // action.
                    if (selectId != -1)
                        onClick(findViewById(selectId));
                }
            }
        }
    }

    /**
     * Callbacks for the g and y boxes outside PAGE_TV.
     */
    public interface PageRemoteButton {
        public void clickG();

        public void clickY();

    }

    /**
     * Full callback set used in PAGE_TV mode.
     */
    public interface GuideRemoteButton extends PageRemoteButton {

        public void clickSearch();

        public void clickInfo();

        public void clickR();

        public void clickB();

        public void clickMenu();

        public void clickOk();

        void clickChangeDate();
    }
}
