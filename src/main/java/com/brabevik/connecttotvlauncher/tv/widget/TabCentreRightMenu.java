/*
 * Right-hand side menu for TV pages that pairs a SearchView with three text buttons, driven either
 * by clicks or by D-pad calls from outside (verticalDispatch, horizontalDispatch,
 * verticalDispatchEnter). selectPos tracks the vertical highlight and selectHorizontalPos tracks
 * the search row, and both are shared by the dispatch methods, the click handlers and the keyboard
 * logic. Searches and some button actions go to registered Observers as ObserverObject values
 * carrying a Stat and a string map, while page changes go to AppInterface.onClikePage.
 * setAppInterface must run before init and addObserver, and setSelectChange before any click,
 * because those paths dereference the objects they set. init must run after the child views are
 * inflated; the stat it stores decides the button labels and what each click does.
 */
package com.brabevik.connecttotvlauncher.tv.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.annotation.StringRes;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.mediaview.widget.PlayerLayout;
import com.brabevik.connecttotvlauncher.mediaview.widget.VideoViewCustom;
import com.brabevik.connecttotvlauncher.tableadapter.Object.ObservableView;
import com.brabevik.connecttotvlauncher.tv.controller.FragmentModel;
import com.brabevik.connecttotvlauncher.tv.controller.KeyboardController;
import com.brabevik.connecttotvlauncher.tv.interfaces.AppInterface;
import com.brabevik.connecttotvlauncher.tv.interfaces.Update;
import com.brabevik.connecttotvlauncher.tv.objects.ObserverObject;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;
import com.brabevik.connecttotvlauncher.tv.utils.TextUtils;

import java.util.HashMap;
import java.util.Observer;

public class TabCentreRightMenu
        extends ConstraintLayout
        implements View.OnClickListener, VideoViewCustom.VideoSizeChange {
    private ImageView closeButton;
    private TextView errorMsg;
    private TextView first;
    private EditText searchEditText;
    private SearchView searchInput;
    private TextView second;
    private Update selectChange;
    private TextView third;
    AppInterface appInterface;
    ObservableView observable;
    ConnectToProcessor.Stat stat;
    /**
     * Vertical highlight: -1 is nothing, 0 is the search field, and 1, 2 and 3 are first, second
     * and third.
     */
    int selectPos = -1;
    /**
     * Within the search row (selectPos 0), 0 is the text field and 1 is the close button.
     */
    int selectHorizontalPos = 0;
    /**
     * Resource id of the error text last requested, or -1 when none; showError uses it to skip a
     * repeated request for the same message.
     */
    private int errorResID = -1;
    /**
     * True once a search has been sent to the observers, so an empty or short submit then clears
     * the results instead of showing the error.
     */
    private boolean isChange = false;
    /**
     * Whether this view opened the soft keyboard; Back handling, sleep mode and clicks use it to
     * decide whether to close it.
     */
    private boolean isOpenKeybord = false;

    public TabCentreRightMenu(Context context) {
        super(context);
    }

    public TabCentreRightMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabCentreRightMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A new ObservableView is created on every call, so observers added before a repeated call are
     * no longer notified.
     */
    public void setAppInterface(AppInterface appInterface) {
        this.appInterface = appInterface;
        FragmentModel.getInstance();
        observable = new ObservableView();
    }

    /**
     * setQuery with submit false empties the text without firing onQueryTextSubmit, and isChange
     * is left as it is, so no clear notification goes to the observers.
     */
    public final void clearSearchInput() {
        searchInput.setQuery("", false);
        searchInput.setIconified(true);
        searchInput.clearFocus();
        searchInput.onActionViewCollapsed();
    }
    /**
     * Hides the keyboard when the player switches to full screen while the search keyboard is
     * open.
     */
    public void viewSizeChanged(PlayerLayout.VideoState state) {
        if (state == PlayerLayout.VideoState.FULL && isOpenKeybord) {
            KeyboardController.closeImmediatelyKeyboard(getContext(), searchEditText);
        }
    }

    /**
     * The id is stored at once but the text appears 150 ms later, so a second call with the same
     * id inside that delay is ignored. A different id reposts and replaces the text.
     */
    public final void showError(@StringRes final int str) {
        if (errorResID != str) {
            errorResID = str;
            errorMsg.postDelayed(new Runnable() {
                public void run() {
                    errorMsg.setVisibility(View.VISIBLE);
                    errorMsg.setText(getResources().getString(str));
                }
            }, 150);
        }
    }

    /**
     * Resetting errorResID to -1 lets the next showError with any id post again.
     */
    public void hideError() {
        errorMsg.setVisibility(GONE);
        errorMsg.setText("");
        errorResID = -1;
    }


    /**
     * observable only exists after setAppInterface, so this depends on that call having run.
     */
    public void addObserver(Observer observer) {
        observable.addObserver(observer);
    }

    /**
     * Runs before the IME sees the key, so releasing Back while the keyboard is open only closes
     * the keyboard and puts the highlight back on the search field. Returning true keeps Back from
     * also leaving the page; every other key goes to the normal dispatch.
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_UP && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && isOpenKeybord) {
            isOpenKeybord = false;
            KeyboardController.closeImmediatelyKeyboard(searchInput.getContext(), searchEditText);
            searchInput.setBackgroundColor(appInterface.getAppContext().getResources().getColor(R.color.search_rigth_select));
            searchInput.requestFocus();
            return true;
        }
        return super.dispatchKeyEventPreIme(keyEvent);
    }

    /**
     * Closes the keyboard only if this view opened it, and clears the flag.
     */
    public final void startSleepMode() {
        if (isOpenKeybord) {
            isOpenKeybord = false;
            KeyboardController.closeImmediatelyKeyboard(searchInput.getContext(), searchEditText);
        }
    }

    /**
     * Looks up and wires all child views, so the layout must already be inflated and appInterface
     * set (used for the bar height below).
     */
    public void init(ConnectToProcessor.Stat stat) {
        this.stat = stat;
        searchInput = findViewById(R.id.search);
        searchInput.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Only three or more characters start a search: "abc" sends {"search": "abc"},
                // while "ab" goes to the branch below.
                if (query.length() > 2) {
                    HashMap<String, String> list = new HashMap<>();
                    list.put("search", query);
                    isChange = true;
                    // startChenge is called before each notifyObservers here, and every other
                    // notify in this class follows the same order.
                    if (observable != null) {
                        observable.startChenge();
                        observable.notifyObservers(new ObserverObject(ConnectToProcessor.Stat.SEARCH, null, list));
                    }
                } else {
                    // A short query after an earlier search resets the results with an empty map.
                    // With no earlier search it closes the keyboard and shows the error.
                    if (isChange) {
                        cheackAndClear();
                    } else {
                        KeyboardController.closeImmediatelyKeyboard(appInterface.getAppContext(), searchEditText);
                        isOpenKeybord = false;
                        showError(R.string.tab_eror_msg);
                    }
                }
                // Returning false lets the SearchView go on with its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Any edit, including clearing the text, removes a visible error.
                hideError();
                return false;
            }
        });

        // The cast relies on the bar's parent inside SearchView using LinearLayoutCompat params;
        // it sets the bar to the edittext_heigth dimension.
        LinearLayout searchEditFrame = searchInput.findViewById(R.id.search_bar);
        LinearLayoutCompat.LayoutParams params = (LinearLayoutCompat.LayoutParams)searchEditFrame.getLayoutParams();
        params.height = appInterface.getAppContext().getResources().getDimensionPixelOffset(R.dimen.edittext_heigth);
        searchEditFrame.setLayoutParams(params);
        searchInput.setGravity(Gravity.CENTER_VERTICAL);
        searchEditText = searchInput.findViewById(R.id.search_src_text);

        searchEditText.setTextColor(getResources().getColor(R.color.edit_text_color_buy_package_menu));
        searchEditText.setHintTextColor(getResources().getColor(R.color.text_color_buy_package_menu));
        searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.regular_text_size));
        searchEditText.setHint(getResources().getString(R.string.Search));

        // Returns false so touches on the text field keep their default handling.
        searchEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            public boolean onEditorAction(TextView v, int actionId, KeyEvent key) {
                // Goes on only when the search field is highlighted (selectPos 0) or the cursor is
                // visible. Otherwise only the final return below applies.
                if (!(selectPos != 0 && !searchEditText.isCursorVisible())) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        // Empty text with no earlier search closes the keyboard, shows the error
                        // and consumes the action. With an earlier search it clears the results
                        // and falls through to return false.
                        if (TextUtils.isEmpty(searchEditText)) {
                            if (!isChange) {
                                KeyboardController.closeImmediatelyKeyboard(appInterface.getAppContext(), searchEditText);
                                isOpenKeybord = false;
                                showError(R.string.tab_eror_msg);
                                return true;
                            } else {
                                cheackAndClear();
                            }
                        } else {
                            // Same three-character rule as onQueryTextSubmit. The keyboard is
                            // closed whether or not the search starts.
                            if (searchEditText.getText().length() > 2) {
                                startSearch(searchEditText.getText().toString());
                            } else {
                                showError(R.string.tab_eror_msg);
                            }
                            KeyboardController.closeImmediatelyKeyboard(appInterface.getAppContext(), v);
                            isOpenKeybord = false;
                        }
                        return false;
                    }
                }
                // Outside the search action, only IME_ACTION_UNSPECIFIED is consumed; any other
                // action goes to the default handling.
                return actionId == EditorInfo.IME_ACTION_UNSPECIFIED ? true : false;
            }
        });
        searchInput.findViewById(R.id.search_bar).setOnClickListener(new View.OnClickListener() {
            // Clicking the bar opens the keyboard: it sets the flag, reports 3 to selectChange,
            // highlights the SearchView, expands it and focuses the text field.
            public void onClick(View v) {
                TVLog.wtf(Log.WARN, getClass(), "TabCentreRightMenu search_edit_frame open keyyBord.");
                isOpenKeybord = true;
                selectChange.update(3);
                searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                searchInput.setBackgroundColor(appInterface.getAppContext().getResources().getColor(R.color.search_rigth_select));
                searchInput.setFocusable(true);
                searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                searchInput.onActionViewExpanded();
                searchEditText.requestFocus();
            }
        });
        // The search action is set on both the text field and the SearchView so the IME shows a
        // search key.
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        closeButton = searchInput.findViewById(R.id.search_close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {

            // Clears the query and collapses the view but keeps focus and highlight on the search
            // field. Forcing isChange to true makes cheackAndClear always send the empty-map
            // reset, and the horizontal position returns to the text field.
            public void onClick(View v) {
                closeButton.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
                searchEditText.setText("");
                searchInput.setQuery("", false);
                searchInput.onActionViewCollapsed();
                searchInput.setBackgroundColor(appInterface.getAppContext().getResources().getColor(R.color.search_rigth_select));
                searchInput.setFocusable(true);
                searchInput.requestFocus();
                isChange = true;
                selectHorizontalPos = 0;
                cheackAndClear();
            }
        });
        ((ImageView) searchInput.findViewById(R.id.search_button)).setOnClickListener(new View.OnClickListener() {
            // The magnifier button expands the SearchView and focuses the text field with the
            // keyboard flag set, without changing the background highlight.
            public void onClick(View v) {
                isOpenKeybord = true;
                TVLog.wtf(Log.WARN, getClass(), "TabCentreRightMenu search_button open keyyBord.");
                selectChange.update(3);
                searchInput.onActionViewExpanded();
                searchEditText.requestFocus();
            }
        });
        errorMsg = findViewById(R.id.error_msg);
        first = findViewById(R.id.first);
        first.setOnClickListener(this);
        second = findViewById(R.id.second);
        second.setOnClickListener(this);
        third = findViewById(R.id.third);
        third.setOnClickListener(this);
        // Called last because it reads stat and the views found above.
        updateLanguage();
        TVLog.wtf(Log.WARN, getClass(), "clearViewFocus.selectPos : " + selectPos + "  searchInput.isFocusable() : " + searchInput.isFocusable());
    }

    /**
     * Same notification as a long enough submit. isChange is set even when observable is null.
     */
    private void startSearch(String query) {
        HashMap<String, String> list = new HashMap<>();
        list.put("search", query);
        isChange = true;
        if (observable != null) {
            observable.startChenge();
            observable.notifyObservers(new ObserverObject(ConnectToProcessor.Stat.SEARCH, null, list));
        }
    }

    /**
     * Sends a SEARCH notification with an empty map to reset results, but only once per sent
     * search. Clearing isChange makes later calls do nothing until the next search.
     */
    private void cheackAndClear() {
        if (isChange) {
            isChange = false;
            HashMap<String, String> list = new HashMap<>();
            isChange = false;
            if (observable != null) {
                observable.startChenge();
                observable.notifyObservers(new ObserverObject(ConnectToProcessor.Stat.SEARCH, null, list));
            }
        }
    }

    public final void setSelectChange(Update selectChange) {
        this.selectChange = selectChange;
    }

    /**
     * Every click first reports 3 to selectChange, so it must be set. The three buttons act by
     * stat; for any other stat a click does nothing more.
     */
    public void onClick(View v) {
        selectChange.update(3);
        if (stat == ConnectToProcessor.Stat.PAGE_ON_DEMAND) {
            if (v.getId() == first.getId()) {
                if (observable != null) {
                    observable.startChenge();
                    observable.notifyObservers(new ObserverObject(ConnectToProcessor.Stat.ONDEMAND_FILTER, null, null));
                }
                // If the keyboard was open, the click also closes it, collapses the search and
                // moves the highlight to first. When getAppType() returns 2 the highlight is left
                // unchanged.
                if (isOpenKeybord) {
                    KeyboardController.getInstance();
                    KeyboardController.closeImmediatelyKeyboard(appInterface.getAppContext(), searchEditText);
                    isOpenKeybord = false;
                    searchInput.onActionViewCollapsed();
                    if (appInterface.getAppType() != 2) {
                        first.setSelected(true);
                        selectPos = 1;
                    }
                }
            } else if (v.getId() == second.getId()) {
                appInterface.onClikePage(ConnectToProcessor.Stat.PAGE_PARENTAL_CONTROL);
            } else if (v.getId() == third.getId()) {
                appInterface.onClikePage(ConnectToProcessor.Stat.PAGE_MAIN_MENU);
            }
        } else if (stat == ConnectToProcessor.Stat.PAGE_BUY_PACKAGES_CHANNELS) {
            if (v.getId() == first.getId()) {
                appInterface.onClikePage(ConnectToProcessor.Stat.PAGE_PARENTAL_CONTROL);
            } else if (v.getId() == second.getId()) {
                appInterface.onClikePage(ConnectToProcessor.Stat.PAGE_TV);
            } else if (v.getId() == third.getId()) {
                appInterface.onClikePage(ConnectToProcessor.Stat.PAGE_MAIN_MENU);
            }
        }else if (stat == ConnectToProcessor.Stat.PAGE_RECORDINGS){
            TVLog.wtf(Log.WARN, getClass(), "onClick PAGE_RECORDINGS : " + isOpenKeybord);
            if (v.getId() == first.getId()) {
                appInterface.onClikePage(ConnectToProcessor.Stat.PAGE_PARENTAL_CONTROL);
            } else if (v.getId() == second.getId()) {
                TVLog.wtf(Log.WARN, getClass(), "onClick second isOpenKeybord : " + isOpenKeybord);
                if (observable != null) {
                    observable.startChenge();
                    observable.notifyObservers(new ObserverObject(ConnectToProcessor.Stat.ADD_REQUEST_RECORD, null, null));
                }
                // Same keyboard handling as the on-demand filter button, but the highlight moves
                // to second (selectPos 2).
                if (isOpenKeybord) {
                    KeyboardController.getInstance();
                    KeyboardController.closeImmediatelyKeyboard(appInterface.getAppContext(), searchEditText);
                    isOpenKeybord = false;
                    searchInput.onActionViewCollapsed();
                    if (appInterface.getAppType() != 2) {
                        second.setSelected(true);
                        selectPos = 2;
                    }
                }
            } else if (v.getId() == third.getId()) {
                appInterface.onClikePage(ConnectToProcessor.Stat.PAGE_MAIN_MENU);
            }
        }
    }

    /**
     * Re-reads every label from resources. If the error is visible with no id recorded, it falls
     * back to tab_eror_msg so getString gets a real id. Stats other than the three handled leave
     * all text unchanged.
     */
    public void updateLanguage() {
        if (errorResID == -1 && errorMsg.getVisibility() == View.VISIBLE) {
            errorResID = R.string.tab_eror_msg;
        }
        if (stat == ConnectToProcessor.Stat.PAGE_ON_DEMAND) {
            ((EditText)searchInput.findViewById(R.id.search_src_text))
                    .setHint(appInterface.getAppContext().getResources().getString(R.string.Search));
            if (errorMsg.getVisibility() == View.VISIBLE) {
                errorMsg.setText(appInterface.getAppContext().getResources().getString(errorResID));
            }
            first.setText(appInterface.getAppContext().getResources().getString(R.string.Filters));
            second.setText(appInterface.getAppContext().getResources().getString(R.string.Parental_Control));
            third.setText(appInterface.getAppContext().getResources().getString(R.string.Menu));
        } else if (stat == ConnectToProcessor.Stat.PAGE_BUY_PACKAGES_CHANNELS) {
            ((EditText)searchInput.findViewById(R.id.search_src_text))
                    .setHint(appInterface.getAppContext().getResources().getString(R.string.Search));
            if (errorMsg.getVisibility() == View.VISIBLE) {
                errorMsg.setText(appInterface.getAppContext().getResources().getString(errorResID));
            }
            first.setText(appInterface.getAppContext().getResources().getString(R.string.Parental_Control));
            second.setText(appInterface.getAppContext().getResources().getString(R.string.TV));
            third.setText(appInterface.getAppContext().getResources().getString(R.string.Menu));
        }else if (stat == ConnectToProcessor.Stat.PAGE_RECORDINGS){
            ((EditText)searchInput.findViewById(R.id.search_src_text))
                    .setHint(appInterface.getAppContext().getResources().getString(R.string.Search));
            if (errorMsg.getVisibility() == View.VISIBLE) {
                errorMsg.setText(appInterface.getAppContext().getResources().getString(errorResID));
            }
            first.setText(appInterface.getAppContext().getResources().getString(R.string.Parental_Control));
            second.setText(appInterface.getAppContext().getResources().getString(R.string.Add_Request));
            third.setText(appInterface.getAppContext().getResources().getString(R.string.Menu));
        }
    }

    /**
     * i is 0 to reset, -1 to move up or 1 to move down. From nothing selected, any non-zero i
     * lands on the search field. Moving down from 1 to 2 to 3 and up from 3 to 2 to 1 to 0 steps
     * one place at a time. Up at 0 and down at 3 change nothing except resetting
     * selectHorizontalPos.
     */
    public final void verticalDispatch(int i) {

        selectHorizontalPos = 0;
        if (i == 0) {
            selectPos = -1;
            searchInput.clearFocus();
            first.setSelected(false);
            second.setSelected(false);
            third.setSelected(false);
            searchInput.setBackgroundColor(Color.TRANSPARENT);
        } else if (selectPos == -1) {
            selectPos = 0;
            first.setSelected(false);
            searchInput.setBackgroundColor(appInterface.getAppContext().getResources().getColor(R.color.search_rigth_select));
            searchInput.setFocusable(true);
            searchInput.requestFocus();
        } else if (i == -1) {

            if (selectPos == 3) {
                selectPos = 2;
                third.setSelected(false);
                second.setSelected(true);

            } else {

                if (selectPos == 2) {
                    selectPos = 1;
                    second.setSelected(false);
                    first.setSelected(true);

                } else {
                    if (selectPos == 1) {
                        selectPos = 0;
                        first.setSelected(false);
                        searchInput.setBackgroundColor(appInterface.getAppContext().getResources().getColor(R.color.search_rigth_select));
                        searchInput.requestFocus();
                    }
                }
            }
        } else if (i == 1) {
            // Leaving the search field downwards also hides the keyboard and drops its highlight.
            // For example, selectPos 0 with i = 1 gives selectPos 1 with first selected.
            if (selectPos == 0) {
                selectPos = 1;
                searchInput.setBackgroundColor(Color.TRANSPARENT);
                KeyboardController.closeImmediatelyKeyboard(searchInput.getContext(), searchInput);
                isOpenKeybord = false;
                searchInput.clearFocus();
                first.setSelected(true);

            } else {

                if (selectPos == 1) {
                    selectPos = 2;
                    first.setSelected(false);
                    second.setSelected(true);
                } else {
                    if (selectPos == 2) {
                        selectPos = 3;
                        second.setSelected(false);
                        third.setSelected(true);
                    }
                }
            }
        }

    }

    /**
     * Only acts on the search row. Right moves to the close button only when the text is not
     * empty. Left returns to the text field and restores the highlight.
     */
    public final void horizontalDispatch(int i) {

        if (selectPos != 0) {
            return;
        }
        if (i == -1) {
            if (selectHorizontalPos == 1) {
                selectHorizontalPos = 0;
                closeButton.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
                searchInput.setBackgroundColor(appInterface.getAppContext().getResources().getColor(R.color.search_rigth_select));
                searchInput.requestFocus();
            }
        } else if (i == 1) {
            if (selectHorizontalPos == 0) {
                if (!TextUtils.isEmpty((EditText) searchInput.findViewById(R.id.search_src_text))) {
                    selectHorizontalPos = 1;
                    closeButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                    searchInput.clearFocus();
                    searchInput.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        }
    }

    /**
     * Acts on the current highlight. On the text field it shows the keyboard directly when the
     * SearchView is not focused, or expands it when it is. On the close button it fires the close
     * listener. On buttons 1 to 3 it calls onClick as a click would.
     */
    public final void verticalDispatchEnter() {

        if (selectPos == -1) {
            return;
        }
        if (selectPos == 0) {
            if (selectHorizontalPos == 0) {
                searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                if (!searchInput.isFocused()) {
                    KeyboardController.showKeyboardV1(searchEditText);
                } else {
                    searchInput.onActionViewExpanded();
                }
                isOpenKeybord = true;

            } else {
                closeButton.performClick();
            }
        } else if (selectPos == 1) {
            onClick(first);

        } else if (selectPos == 2) {
            onClick(second);

        } else if (selectPos == 3) {
            onClick(third);
        }
    }

    public final boolean isOpenKeybord() {
        return isOpenKeybord;
    }

    /**
     * Hides the keyboard but leaves isOpenKeybord unchanged.
     */
    public final void closeKeybordSearch() {
        KeyboardController.closeImmediatelyKeyboard(getContext(), searchEditText);
    }

    /**
     * Makes the SearchView unfocusable and sets selectPos to -1 when the search row is active or
     * the view is still focusable. The selected state of the three buttons is not changed.
     */
    public void clearViewFocus() {
        TVLog.wtf(Log.WARN, getClass(), "clearViewFocus.selectPos : " + selectPos + "  searchInput.isFocusable() : " + searchInput.isFocusable()
                + " searchInput.isIconified() : " + searchInput.isIconified());
        if (selectPos == 0 || searchInput.isFocusable()) {
            searchInput.setFocusable(false);
            searchInput.clearFocus();
            selectPos = -1;
        }
        // Removes any key listener from the SearchView, whatever the condition above decided.
        searchInput.setOnKeyListener(null);
        TVLog.wtf(Log.WARN, getClass(), "clearViewFocus.selectPos : " + selectPos + "  searchInput.isFocusable() : " + searchInput.isFocusable()
                + "  searchInput.isIconified() : " + searchInput.isIconified());

    }
}
