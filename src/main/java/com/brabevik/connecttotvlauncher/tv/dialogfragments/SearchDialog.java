/*
 * Runs a program and channel search inside a TV dialog, driven by remote-control keys. Text from
 * the search field goes to setKeySearch, and then to startToSearch, which sends a GET request with
 * the URL-encoded term and a timezone. The result is a channel list plus one schedule list per
 * channel, shown in two linked RecyclerViews. A single SearchSelect object is shared with both
 * adapters and records which area holds the selection: the field at the top, the channel list on
 * the left, the schedule list on the right, or the close button at the bottom. Key handlers change
 * that object and then call startObservers so the adapters redraw. postView must run before any
 * other method, because it binds every view and creates SearchSelect.
 */
package com.brabevik.connecttotvlauncher.tv.dialogfragments;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.connection.ApiClient;
import com.brabevik.connecttotvlauncher.connection.ThreadUtils;
import com.brabevik.connecttotvlauncher.connection.interfaces.GetAllSearch;
import com.brabevik.connecttotvlauncher.connection.interfaces.ThrowMainThred;
import com.brabevik.connecttotvlauncher.connection.objects.Channel;
import com.brabevik.connecttotvlauncher.connection.objects.Schedule;
import com.brabevik.connecttotvlauncher.connection.objects.SendObject;
import com.brabevik.connecttotvlauncher.tableadapter.Object.SearchSelect;
import com.brabevik.connecttotvlauncher.tv.adapters.search.SearchChannelAdapter;
import com.brabevik.connecttotvlauncher.tv.adapters.search.SearchScheduleAdapter;
import com.brabevik.connecttotvlauncher.tv.controller.KeyboardController;
import com.brabevik.connecttotvlauncher.tv.utils.DrawableUtils;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;
import com.brabevik.connecttotvlauncher.tv.utils.TimeUtils;
import com.brabevik.connecttotvlauncher.tv.widget.DrawableClickEditText;
import com.brabevik.connecttotvlauncher.tv.widget.HoverTextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Implements SearchScheduleAdapter.GetObject, so the schedule adapter can ask this dialog for the
 * schedule list of a channel by its position through getObject.
 */
public class SearchDialog extends AppDialogFragment
        implements SearchScheduleAdapter.GetObject {

    private static final String Tag = SearchDialog.class.getName();
    /**
     * Set true by hideDialog and false by showDialog, so a caller can tell whether the dialog is
     * hidden but still alive.
     */
    public boolean isHide = false;
    /**
     * Becomes true at the end of postView and goes back to false in dismiss, so it marks whether
     * the views are currently bound.
     */
    public boolean isCreat = false;
    List<Channel> mList;
    SearchChannelAdapter searchChannelAdapter;
    RecyclerView channelView;
    RecyclerView programView;
    SearchScheduleAdapter searchScheduleAdapter;
    private DrawableClickEditText search_field;
    private TextView errorMsg;
    private View result_search;
    private SearchResultPlaye searchResultPlaye;
    private SearchResultDispatch searchResultDispatch;
    /**
     * Runs parallel to mList: entry i holds the schedules of channel i, and getObject serves
     * entries from it by index.
     */
    List<List<Schedule>> listSch;
    /**
     * Navigation state shared with both adapters. selectedSide is the active area, isTopLeft is
     * true while the caret is in the text and false while the go icon is highlighted, and
     * channelPos and schedulePos are the highlighted rows.
     */
    SearchSelect searchSelect;
    private String keySearch;

    private HoverTextView close;

    /**
     * Stores the term, then searches only when it has more than two characters: "abc" searches,
     * while "ab", "" or null shows the three-characters message. If this is called before
     * postView, the views are null and the resulting exception is caught and printed.
     */
    public void setKeySearch(String keyS) {
        try {
            this.keySearch = keyS;
            if (keySearch != null && keySearch.length() > 2) {
                startToSearch();
            } else {
                // hide the results
                result_search.setVisibility(View.INVISIBLE);
                errorMsg.setVisibility(View.VISIBLE);
                errorMsg.setText(appInterface.getAppContext().getResources().getString(R.string.three_characters));
                // move focus back to the text field
                searchSelect.isTopLeft = true;
                Drawable dr = DrawableUtils.getDrawable(appInterface.getAppContext(), R.drawable.go_nor);
                dr.setBounds(new Rect(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight()));
                search_field.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable(appInterface.getAppContext(), R.drawable.search_icon), null, dr, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the wait dialog first, then builds the URL as channelProgramSearch + encoded term +
     * "&timezone=" + zone. URLEncoder turns "news tv" into "news+tv". The request also carries the
     * user's access token and the current network-availability flag.
     */
    public void startToSearch() {
        try {
            errorMsg.setVisibility(View.INVISIBLE);
            appInterface.showLoadedDialog(appInterface.getAppContext().getResources().getString(R.string.Please_Wait));
            ApiClient.ConnectionSearch(new SendObject(appInterface).setMetod("GET").setUrl(ConnectToProcessor.channelProgramSearch + URLEncoder.encode(keySearch, "UTF-8") + "&timezone=" + TimeUtils.getTimeZone()).setAccessToken(appInterface.getUserInfo().getAccessToken()), new GetAllSearch() {
                @Override
                public void getAllSearch(List<Channel> list, List<List<Schedule>> listMain) {
                    // Both lists are stored before the switch to the main thread, so the posted
                    // code and any later getObject calls see the same data.
                    mList = list;
                    listSch = listMain;

                    // All view changes in this callback and in both onError callbacks go through
                    // ThreadUtils.ObserverMainThread, and the wait dialog is hidden in each path.
                    ThreadUtils.ObserverMainThread(new ThrowMainThred() {
                        @Override
                        public void thorwMain() {
                            appInterface.hideLoadedDialog();
                            // A non-empty result builds fresh adapters on every search, selects
                            // the channel list and puts the field back to its normal look.
                            if (mList != null && mList.size() > 0) {
                                result_search.setVisibility(View.VISIBLE);
                                createAdapter();
                                searchSelect.selectedSide = SearchSelect.SelectedSide.left;
                                search_field.stateNormal();
                                // reset the search field to its unselected look
                                searchSelect.isTopLeft = true;
                                Drawable dr = DrawableUtils.getDrawable(appInterface.getAppContext(), R.drawable.go_nor);
                                dr.setBounds(new Rect(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight()));
                                search_field.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable(appInterface.getAppContext(), R.drawable.search_icon), null, dr, null);
                                searchChannelAdapter.setmList(mList);
                                result_search.requestFocus();
                            } else {
                                // A null or empty channel list counts as "not found", and the
                                // selection goes back to the search field.
                                result_search.setVisibility(View.INVISIBLE);
                                errorMsg.setVisibility(View.VISIBLE);
                                errorMsg.setText(appInterface.getAppContext().getResources().getString(R.string.your_search_not_found));
                                // back to selection
                                searchSelect.selectedSide = SearchSelect.SelectedSide.top;
                            }
                        }
                    });
                }

                @Override
                public void onError(Exception e) {
                    // With side none, no branch of selectView or the long-press handlers matches,
                    // so arrow and center keys do nothing until a new search resets the side.
                    searchSelect.selectedSide = SearchSelect.SelectedSide.none;
                    e.printStackTrace();
                    ThreadUtils.ObserverMainThread(new ThrowMainThred() {
                        @Override
                        public void thorwMain() {
                            appInterface.hideLoadedDialog();
                            result_search.setVisibility(View.INVISIBLE);
                            errorMsg.setVisibility(View.VISIBLE);
                            errorMsg.setText(appInterface.getAppContext().getResources().getString(R.string.please_try_later));
                        }
                    });
                }

                @Override
                public void onError(int code) {
                    searchSelect.selectedSide = SearchSelect.SelectedSide.none;
                    ThreadUtils.ObserverMainThread(new ThrowMainThred() {
                        @Override
                        public void thorwMain() {
                            appInterface.hideLoadedDialog();
                            result_search.setVisibility(View.INVISIBLE);
                            errorMsg.setVisibility(View.VISIBLE);
                            errorMsg.setText(appInterface.getAppContext().getResources().getString(R.string.please_try_later));
                        }
                    });
                }
            }, appInterface.isNetworkAvailableBoolean());
        } catch (UnsupportedEncodingException e) {
            // URLEncoder.encode throws this before the request is sent; the side is set to none
            // just as in the network error paths.
            searchSelect.selectedSide = SearchSelect.SelectedSide.none;
            e.printStackTrace();
        }
    }

    public void setSearchResultPlay(SearchResultPlaye searchResultPlaye) {
        this.searchResultPlaye = searchResultPlaye;
    }

    /**
     * After the device wakes from sleep mode, focus goes back to the result area once, and the
     * flag is cleared so later shows skip this step.
     */
    @Override
    public void showFragment() {
        super.showFragment();
        if (result_search != null && isAfterSleepMode) {
            result_search.requestFocus();
            isAfterSleepMode = false;
        }
    }

    @Override
    public int getThemeResId() {
        return 0;
    }

    @Override
    public int getViewResurceId() {
        return R.layout.search_dialog;
    }

    public void setSearchResultDispatch(SearchResultDispatch searchResultDispatch) {
        this.searchResultDispatch = searchResultDispatch;
    }

    /**
     * Long presses are matched by enum ordinal to the four directions; every other value is
     * ignored, and the method always returns false.
     */
    @Override
    public boolean onLongEvent(ConnectToProcessor.SelectEnum selectEnum) {
        if (selectEnum.ordinal() == ConnectToProcessor.SelectEnum.LEFT.ordinal()) {
            onKeyLongPressLeft();
        } else if (selectEnum.ordinal() == ConnectToProcessor.SelectEnum.RIGHT.ordinal()) {
            onKeyLongPressRight();
        } else if (selectEnum.ordinal() == ConnectToProcessor.SelectEnum.UP.ordinal()) {
            onKeyLongPressUp();
        } else if (selectEnum.ordinal() == ConnectToProcessor.SelectEnum.DOWN.ordinal()) {
            onKeyLongPressDown();
        }
        return false;
    }

    /**
     * Moves the selection from the schedule list back to the channel list. A schedulePos of -1
     * leaves no schedule row highlighted.
     */
    private void onKeyLongPressLeft() {
        if (searchSelect.selectedSide == SearchSelect.SelectedSide.rigth) {
            searchSelect.selectedSide = SearchSelect.SelectedSide.left;
            searchSelect.schedulePos = -1;
            startObservers();
        }
    }

    /**
     * From the close button, goes to the channel list if results are visible and to the field if
     * not. From either list, clears the row positions and moves the selection to the field.
     */
    private void onKeyLongPressUp() {
        if (searchSelect.selectedSide == SearchSelect.SelectedSide.buttom) {
            close.stateNormal();
            if (result_search.getVisibility() == View.VISIBLE) {
                result_search.requestFocus();
                selectSearchResult();
            } else {
                searchSelect.selectedSide = SearchSelect.SelectedSide.top;
                search_field.stateSelect();
            }
        } else if (searchSelect.selectedSide == SearchSelect.SelectedSide.left ||
                searchSelect.selectedSide == SearchSelect.SelectedSide.rigth) {
            unSelectSearchResult();
            searchSelect.selectedSide = SearchSelect.SelectedSide.top;
            search_field.stateSelect();
            search_field.moveSelection();
        }
    }

    /**
     * Leaving the field always resets it to caret mode with the unselected go icon. The selection
     * then goes to the channel list if results are visible and to the close button if not.
     */
    private void onKeyLongPressDown() {
        if (searchSelect.selectedSide == SearchSelect.SelectedSide.top) {
            searchSelect.isTopLeft = true;
            Drawable dr = DrawableUtils.getDrawable(appInterface.getAppContext(), R.drawable.go_nor);
            dr.setBounds(new Rect(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight()));
            search_field.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable(appInterface.getAppContext(), R.drawable.search_icon), null, dr, null);
            search_field.stateNormal();

            if (result_search.getVisibility() == View.VISIBLE) {
                selectSearchResult();
                result_search.requestFocus();
                close.stateNormal();
            } else {
                // With no results, the down key skips the lists and highlights the close button
                // directly.
                searchSelect.selectedSide = SearchSelect.SelectedSide.buttom;
                unSelectSearchResult();
                result_search.requestFocus();
                close.stateSelect();
            }
        } else if (searchSelect.selectedSide == SearchSelect.SelectedSide.left ||
                searchSelect.selectedSide == SearchSelect.SelectedSide.rigth) {
            searchSelect.selectedSide = SearchSelect.SelectedSide.buttom;
            unSelectSearchResult();
            result_search.requestFocus();
            close.stateSelect();
        }
    }

    /**
     * Picks the starting channel row with the adapter's getOptimalPos on the channel RecyclerView,
     * then redraws both lists.
     */
    private void selectSearchResult() {
        searchSelect.selectedSide = SearchSelect.SelectedSide.left;
        searchSelect.channelPos = searchChannelAdapter.getOptimalPos(channelView);
        startObservers();
    }

    /**
     * Both positions are set to -1000, a value no row index can equal, so neither list keeps a
     * highlighted row while the close button is selected.
     */
    private void unSelectSearchResult() {
        searchSelect.selectedSide = SearchSelect.SelectedSide.buttom;
        searchSelect.channelPos = -1000;
        searchSelect.schedulePos = -1000;
        startObservers();
    }

    /**
     * Only works from the channel list; the schedule row comes from the schedule adapter's
     * getOptimalPos.
     */
    private void onKeyLongPressRight() {
        if (searchSelect.selectedSide == SearchSelect.SelectedSide.left) {
            searchSelect.selectedSide = SearchSelect.SelectedSide.rigth;
            searchSelect.schedulePos = searchScheduleAdapter.getOptimalPos();
            startObservers();
        }
    }

    /**
     * The dialog may be shown only while the current page state is PAGE_TV.
     */
    @Override
    public boolean isApprovedToShow() {
        return appInterface.getCurrentPageState().ordinal() == ConnectToProcessor.Stat.PAGE_TV.ordinal();
    }

    @Override
    public void dispatchEvent(ConnectToProcessor.SelectEnum selectEnum, KeyEvent event) {
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(),"dispatchEvent selectEnum : "+selectEnum);
        // Back keeps the dialog if videoMoveToLeft reports true, and otherwise hides it with the
        // video at full size; onDispatchBack does the same thing.
        if (selectEnum.ordinal() == ConnectToProcessor.SelectEnum.BACK.ordinal()) {
            if (searchResultPlaye.videoMoveToLeft()) {
                getDialog().show();
            } else {
                hideDialog();
            }
        } else {
            selectView(selectEnum);
        }
    }


    /**
     * Hides the window without dismissing it, so the views, results and SearchSelect stay in place
     * for showDialog.
     */
    public void hideDialog() {
        isHide = true;
        searchResultPlaye.videoFull();
        getDialog().hide();
    }

    /**
     * Shrinks the video to the left, shows the window again and gives focus back to the result
     * area.
     */
    public void showDialog() {
        isHide = false;
        searchResultPlaye.videoMoveToLeft();
        ((AppDialog) getDialog()).showDialog();
        result_search.requestFocus();
    }

    /**
     * Handles short presses. Up and down move a row inside the active list, center acts on the
     * active area, and left and right switch between caret and go icon inside the field.
     */
    private void selectView(ConnectToProcessor.SelectEnum selectEnum) {
        if (selectEnum.ordinal() == ConnectToProcessor.SelectEnum.DOWN.ordinal()) {
            if (searchSelect.selectedSide == SearchSelect.SelectedSide.left) {
                // The channel row moves only while inside the list: with 5 channels at row 4, a
                // down press keeps row 4. Scrolling is posted so it runs on a later pass of the
                // view's message queue.
                if (searchSelect.channelPos + 1 < searchChannelAdapter.mList.size()) {
                    searchSelect.channelPos = searchSelect.channelPos + 1;
                    startObservers();
                    searchChannelAdapter.start();
                    channelView.post(new Runnable() {
                        public void run() {
                            channelView.scrollToPosition(searchSelect.channelPos);
                            result_search.requestFocus();
                        }
                    });
                }
            } else if (searchSelect.selectedSide == SearchSelect.SelectedSide.rigth) {
                // Entries whose program_id is 0 are stepped over. At row 2, when entry 3 has id 0
                // and the list has more than 4 entries, the row becomes 4; otherwise the row stays
                // the same but the lists are still redrawn.
                if (searchSelect.schedulePos + 1 < searchScheduleAdapter.mListSch.size()) {
                    if (searchScheduleAdapter.mListSch.get(searchSelect.schedulePos + 1).getProgram_id() != 0) {
                        searchSelect.schedulePos = searchSelect.schedulePos + 1;
                    } else if (searchSelect.schedulePos + 2 < searchScheduleAdapter.mListSch.size()) {
                        searchSelect.schedulePos = searchSelect.schedulePos + 2;
                    }
                    startObservers();
                    programView.post(new Runnable() {
                        public void run() {
                            programView.scrollToPosition(searchSelect.schedulePos);
                            result_search.requestFocus();
                        }
                    });

                }
            }
        } else if (selectEnum.ordinal() == ConnectToProcessor.SelectEnum.UP.ordinal()) {
            if (searchSelect.selectedSide == SearchSelect.SelectedSide.left) {
                if (searchSelect.channelPos - 1 >= 0) {
                    searchSelect.channelPos = searchSelect.channelPos - 1;
                    startObservers();
                    searchChannelAdapter.start();
                    channelView.post(new Runnable() {
                        public void run() {
                            channelView.scrollToPosition(searchSelect.channelPos);
                            result_search.requestFocus();
                        }
                    });
                }
            } else if (searchSelect.selectedSide == SearchSelect.SelectedSide.rigth) {
                if (searchSelect.schedulePos - 1 >= 0) {
                    // Moving up also steps over an id-0 entry, jumping two rows and clamping at 0.
                    // From row 1, when entry 0 has id 0, the row still becomes 0.
                    if (searchScheduleAdapter.mListSch.get(searchSelect.schedulePos - 1).getProgram_id() != 0) {
                        searchSelect.schedulePos = searchSelect.schedulePos - 1;
                    } else {
                        if (searchSelect.schedulePos - 2 < 0) {
                            searchSelect.schedulePos = 0;
                        } else {
                            searchSelect.schedulePos = searchSelect.schedulePos - 2;
                        }
                    }
                    startObservers();
                    programView.post(new Runnable() {
                        public void run() {
                            programView.scrollToPosition(searchSelect.schedulePos);
                            result_search.requestFocus();
                        }
                    });

                }
            }
        } else if (selectEnum.ordinal() == ConnectToProcessor.SelectEnum.CENTER.ordinal()) {
            // Center plays from the schedule list, dismisses on the close button, and in the field
            // either opens the keyboard in caret mode or runs the search in go-icon mode.
            if (searchSelect.selectedSide == SearchSelect.SelectedSide.rigth) {
                searchScheduleAdapter.startShow();
            } else if (searchSelect.selectedSide == SearchSelect.SelectedSide.buttom) {
                dismiss();
            } else if (searchSelect.selectedSide == SearchSelect.SelectedSide.top) {
                // if is in field
                if (searchSelect.isTopLeft) {
                    KeyboardController.getInstance().showKeyboard(search_field);
                } else {
                    setKeySearch(search_field.getEditableText().toString());
                }
            }
        } else if (selectEnum.ordinal() == ConnectToProcessor.SelectEnum.LEFT.ordinal()) {
            if (searchSelect.selectedSide == SearchSelect.SelectedSide.top) {
                // Left in go-icon mode goes back to caret mode and puts the caret at the end of
                // the text.
                if (!searchSelect.isTopLeft) {
                    searchSelect.isTopLeft = true;
                    Drawable dr = DrawableUtils.getDrawable(appInterface.getAppContext(), R.drawable.go_nor);
                    dr.setBounds(new Rect(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight()));
                    search_field.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable(appInterface.getAppContext(), R.drawable.search_icon), null, dr, null);
                    search_field.setSelection(search_field.length());
                }
            }
        } else if (selectEnum.ordinal() == ConnectToProcessor.SelectEnum.RIGHT.ordinal()) {
            if (searchSelect.selectedSide == SearchSelect.SelectedSide.top) {
                // Right switches to the go icon only when the caret is already at the end of the
                // text, so a right press in the middle of the text leaves caret mode on.
                if (searchSelect.isTopLeft && search_field.getSelectionEnd() >= search_field.length()) {
                    searchSelect.isTopLeft = false;
                    Drawable dr = DrawableUtils.getDrawable(appInterface.getAppContext(), R.drawable.go_sel);
                    dr.setBounds(new Rect(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight()));
                    search_field.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable(appInterface.getAppContext(), R.drawable.search_icon), null, dr, null);
                }
            }
        }

    }

    // #################################   button events ####################

    @Override
    public void onDispatchRed() {
        // The red and green color keys both close the dialog.
        dismiss();
    }

    @Override
    public void onDispatchGreen() {
        dismiss();
    }

    @Override
    public void onDispatchBack() {
        if (searchResultPlaye.videoMoveToLeft()) {
            getDialog().show();
        } else {
            hideDialog();
        }
    }

    @Override
    public void dismiss() {
        // Clears isCreat so outside code can tell that the views are gone.
        super.dismiss();
        isCreat = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizes the window to 66% of the display width and 65% of its height: a 1920x1080 display
        // gives 1267x702 after truncation to int.
        getDialog().getWindow().setLayout(
                (int) ((double) appInterface.getDisplaye().getWidthPixels() * 0.66),
                (int) ((double) appInterface.getDisplaye().getHeightPixels() * 0.65));
    }

    @Override
    public void postView(View view) {
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "width : " + ContextCompat.getDrawable(getContext(), R.drawable.search_icon).getIntrinsicWidth());
        // Both lists use vertical LinearLayoutManagers; their adapters are attached only after the
        // first non-empty search result.
        channelView = view.findViewById(R.id.rv_channels);
        channelView.setLayoutManager(new LinearLayoutManager(appInterface.getAppContext(), LinearLayoutManager.VERTICAL, false));

        programView = view.findViewById(R.id.rv_schedules);
        programView.setLayoutManager(new LinearLayoutManager(appInterface.getAppContext(), LinearLayoutManager.VERTICAL, false));

        search_field = view.findViewById(R.id.search_feld);
        search_field.setFocusableInTouchMode(true);
        search_field.fixLayoutParams();
        errorMsg = view.findViewById(R.id.errorMsg);
        result_search = view.findViewById(R.id.search_result);
        // A new SearchSelect starts on the top area with the field drawn as selected, so the first
        // keys act on the search field.
        searchSelect = new SearchSelect();
        searchSelect.selectedSide = SearchSelect.SelectedSide.top;
        close = view.findViewById(R.id.close);
        close.setOnClickListener(this);
        search_field.stateSelect();


        search_field.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // The keyboard's search action is consumed only while the field area is selected.
                // If the keyboard is open, it is closed and the search runs; otherwise the action
                // counts as a center press.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchSelect.selectedSide == SearchSelect.SelectedSide.top) {
                        if (KeyboardController.getInstance().isOpenKeyboard()) {
                            KeyboardController.getInstance().closeKeyboard();

                            setKeySearch(search_field.getEditableText().toString());
                        } else {
                            selectView(ConnectToProcessor.SelectEnum.CENTER);
                        }
                        return true;
                    }
                }
                return false;
            }
        });

        search_field.setDrawableClickListener(new DrawableClickEditText.DrawableClickListener() {
            @Override
            public void onClick(DrawableClickEditText.DrawableClickListener.DrawablePosition target) {
                TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "setDrawableClickListener  DrawablePosition : " + target);
                // Tapping the right-hand drawable (the go icon) closes the keyboard and searches
                // the current text; taps on other drawables are only logged.
                if (target.ordinal() == DrawableClickEditText.DrawableClickListener.DrawablePosition.RIGHT.ordinal()) {
                    KeyboardController.getInstance().closeKeyboard();
                    setKeySearch(search_field.getEditableText().toString());
                }
            }
        });

        isCreat = true;
        // When the app reports a selection, the dialog starts in caret mode.
        if(appInterface.isSelected())
        {
            searchSelect.isTopLeft = true;
        }
    }

    /**
     * The schedule adapter is built first because the channel adapter takes it in its constructor.
     * Both adapters receive the same SearchSelect, so changes made by key handlers show up in both
     * lists.
     */
    private void createAdapter() {
        // create for scheduale
        searchScheduleAdapter = new SearchScheduleAdapter(appInterface, this);
        searchScheduleAdapter.setProgramView(programView);
        searchScheduleAdapter.setSearchSelect(searchSelect);
        searchScheduleAdapter.setSearchResultPlaye(searchResultPlaye);
        searchScheduleAdapter.setDialog(this);
        programView.setAdapter(searchScheduleAdapter);
        // create for channels
        searchChannelAdapter = new SearchChannelAdapter(appInterface, keySearch, searchScheduleAdapter);
        // The row height is set through a static setter, so it applies at class level rather than
        // to this one adapter.
        SearchChannelAdapter.setViewHeigth(appInterface.getDeviceInfo().getViewHeight());
        searchChannelAdapter.setSearchSelect(searchSelect);
        searchChannelAdapter.setmList(mList);
        channelView.setAdapter(searchChannelAdapter);
    }

    @Override
    public List<Schedule> getObject(int pos) {
        // Returns null when there is no data or pos is past the end. A negative pos passes the
        // size check and makes listSch.get throw.
        if (listSch != null && listSch.size() > pos) {
            return listSch.get(pos);
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // A click on the close view dismisses the dialog; the parent's onClick always runs first.
        if (view.getId() == close.getId()) {
            dismiss();
        }
    }

    private void startObservers() {
        // The adapters stay null until the first non-empty search, so key handlers can call this
        // safely before any results exist.
        if (searchChannelAdapter != null) {
            searchChannelAdapter.startObservers();
        }
        if (searchScheduleAdapter != null) {
            searchScheduleAdapter.startObservers();
        }
    }

    public boolean isShowDialog() {
        // Reports true only when the dialog exists and its window is currently showing.
        if(getDialog() != null && getDialog().isShowing())
        {
            return true;
        }
        return false;
    }


    /**
     * Implemented by the host's video player. videoMoveToLeft's return value decides whether back
     * keeps the dialog, and searchPlayeUrl receives the channel and schedule to play.
     */
    public interface SearchResultPlaye {
        boolean videoMoveToLeft();

        boolean videoFull();

        void searchPlayeUrl(Channel mList, Schedule schedule);
    }

    public interface SearchResultDispatch {
        boolean searchDispatchKeyEvent(KeyEvent event);
    }
}
