/*
 * Runs a channel search popup: a text field above a channel list managed by the superclass. Remote
 * focus is split between a SEARCH container, which has INPUT and ARROW parts, and a CHANNELS
 * container. Long UP and DOWN presses move focus between the two containers, but only while the
 * state is CHANNELS_NAME. A search starts from the keyboard's search action, a tap on the
 * right-hand drawable, or CENTER while ARROW is focused. Each of these closes the keyboard and
 * filters by the typed text. `hasItems` then switches between the list and an error message.
 */
package com.brabevik.connecttotvlauncher.tv.popupdialog;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.tv.controller.KeyboardController;
import com.brabevik.connecttotvlauncher.tv.utils.DrawableUtils;
import com.brabevik.connecttotvlauncher.tv.widget.DrawableClickEditText;

public class SearchChanelPopup extends AddRequestSelectPopUp {

    private DrawableClickEditText search_feld;
    private TextView errorMsg;

    @Override
    public void postView(View view) {
        // The superclass is given only the `rv_channels` view, not the root. The search field and
        // error message are found in the root afterwards.
        super.postView(view.findViewById(R.id.rv_channels));
        errorMsg = view.findViewById(R.id.errorMsg);
        search_feld = view.findViewById(R.id.search_feld);
        search_feld.setFocusableInTouchMode(true);
        search_feld.fixLayoutParams();
        search_feld.stateSelect();
        // The left drawable is the search icon and the right is the arrow in its unselected look
        // (`go_nor`). `go_sel` appears only when `onMoveSelect` puts focus on ARROW.
        search_feld.setCompoundDrawablesWithIntrinsicBounds(
                DrawableUtils.getDrawable(getAppInterface().getAppContext(), R.drawable.search_icon),
                null,
                DrawableUtils.getDrawable(getAppInterface().getAppContext(), R.drawable.go_nor),
                null);

        search_feld.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The first search action with the keyboard closed only opens it. A second one
                // closes it and runs the search. Returning true consumes the action, while other
                // actions return false and keep default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (KeyboardController.getInstance().isOpenKeyboard()) {
                        KeyboardController.getInstance().closeKeyboard();
                        setKeySearch(search_feld.getEditableText().toString());
                    } else {
                        KeyboardController.getInstance().showKeyboard(search_feld);
                    }
                    return true;
                }
                return false;
            }
        });

        search_feld.setDrawableClickListener(new DrawableClickEditText.DrawableClickListener() {
            @Override
            public void onClick(DrawableClickEditText.DrawableClickListener.DrawablePosition target) {
                // Only the right-hand arrow starts a search; a tap on the left icon is ignored.
                if (target.ordinal() == DrawableClickEditText.DrawableClickListener.DrawablePosition.RIGHT.ordinal()) {
                    KeyboardController.getInstance().closeKeyboard();
                    setKeySearch(search_feld.getEditableText().toString());
                }

            }
        });

    }

    /**
     * Any exception from filtering is printed and swallowed, so callers never see it.
     */
    public void setKeySearch(String keySearch) {
        try {
            filterChannelList(keySearch);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected enum Container {
        SEARCH,
        CHANNELS
    }

    protected enum ContainerSearch {
        INPUT,
        ARROW
    }

    /**
     * Focus starts in the search container on the text input part.
     */
    private Container currentContainer = Container.SEARCH;
    private ContainerSearch currentContainerSearch = ContainerSearch.INPUT;


    @Override
    public void dispatchEvent(ConnectToProcessor.SelectEnum selectEnum, KeyEvent event) {
        // In SEARCH only CENTER, RIGHT and LEFT act, so short UP and DOWN presses do nothing here.
        // Moving into the list needs a long DOWN press.
        switch (currentContainer) {
            case SEARCH:
                if (selectEnum.ordinal() == ConnectToProcessor.SelectEnum.CENTER.ordinal()) {
                    // CENTER on INPUT opens the keyboard for typing, and CENTER on ARROW runs the
                    // search. Either way the arrow is then redrawn as `go_nor`, while
                    // `currentContainerSearch` keeps its value.
                    if (currentContainerSearch == ContainerSearch.INPUT) {
                        search_feld.stateSelect();
                        KeyboardController.getInstance().showKeyboard(search_feld);
                    } else {

                        KeyboardController.getInstance().closeKeyboard();
                        setKeySearch(search_feld.getEditableText().toString());
                    }
                    search_feld.setCompoundDrawablesWithIntrinsicBounds(
                            DrawableUtils.getDrawable(getAppInterface().getAppContext(), R.drawable.search_icon),
                            null,
                            DrawableUtils.getDrawable(getAppInterface().getAppContext(), R.drawable.go_nor),
                            null);
                } else if (selectEnum.ordinal() == ConnectToProcessor.SelectEnum.RIGHT.ordinal()) {
                    // RIGHT calls `onMoveSelect(false)`, which sets ARROW; LEFT calls
                    // `onMoveSelect(true)`, which sets INPUT.
                    onMoveSelect(false);
                } else if (selectEnum.ordinal() == ConnectToProcessor.SelectEnum.LEFT.ordinal()) {
                    onMoveSelect(true);
                }
                break;
            case CHANNELS:
                // The keyboard is closed before each list key reaches the superclass, so it never
                // stays open while the list has focus.
                KeyboardController.getInstance().closeKeyboard();
                super.dispatchEvent(selectEnum, event);
                break;
        }

    }

    @Override
    public boolean isApprovedToShow() {
        return getAppInterface().getCurrentPageState().ordinal() == ConnectToProcessor.Stat.PAGE_RECORDINGS.ordinal();
    }

    @Override
    public boolean onLongEvent(ConnectToProcessor.SelectEnum selectEnum) {
        // A long UP or DOWN may switch containers first, but the superclass still receives every
        // long event, and its return value is used.
        if (selectEnum.ordinal() == ConnectToProcessor.SelectEnum.UP.ordinal()) {
            onKeyLongPressUp();
        } else if (selectEnum.ordinal() == ConnectToProcessor.SelectEnum.DOWN.ordinal()) {
            onKeyLongPressDown();
        }
        return super.onLongEvent(selectEnum);
    }

    private void onKeyLongPressUp() {
        // Outside CHANNELS_NAME, a long UP changes nothing here. The container check stops a
        // repeat press from toggling list selection again.
        if (getStat() == ConnectToProcessor.Stat.CHANNELS_NAME) {

            if (currentContainer != Container.SEARCH) {
                containerChanged(Container.SEARCH);
                // The list highlight is removed on leaving CHANNELS (false) and restored on
                // entering it (true).
                popUpAdapter.toggleItemSelection(false);
            }
        }

    }

    private void onKeyLongPressDown() {
        if (getStat() == ConnectToProcessor.Stat.CHANNELS_NAME) {
            if (currentContainer != Container.CHANNELS) {
                containerChanged(Container.CHANNELS);
                popUpAdapter.toggleItemSelection(true);
            }
        }


    }

    /**
     * Stores the container, tells the superclass, then restyles the field: selected state for
     * SEARCH, normal state for CHANNELS. Both branches reset the arrow to `go_nor`, and
     * `currentContainerSearch` is not reset.
     */
    public void containerChanged(Container _currentContainer) {
        currentContainer = _currentContainer;
        super.setSelectedContainer(currentContainer);
        if (currentContainer == Container.SEARCH) {
            search_feld.stateSelect();
            search_feld.setCompoundDrawablesWithIntrinsicBounds(
                    DrawableUtils.getDrawable(getAppInterface().getAppContext(), R.drawable.search_icon),
                    null,
                    DrawableUtils.getDrawable(getAppInterface().getAppContext(), R.drawable.go_nor),
                    null);
        } else {
            search_feld.setCompoundDrawablesWithIntrinsicBounds(
                    DrawableUtils.getDrawable(getAppInterface().getAppContext(), R.drawable.search_icon),
                    null,
                    DrawableUtils.getDrawable(getAppInterface().getAppContext(), R.drawable.go_nor),
                    null);
            search_feld.stateNormal();
        }
    }

    @Override
    public int getViewResurceId() {
        return R.layout.layout_search_chanel_dialog;
    }


    private void filterChannelList(final String text) {
        super.filterListByKeyword(text);
    }


    /**
     * `recyclerView` is inherited. No results shows `errorMsg` and hides the list, and results do
     * the reverse.
     */
    @Override
    public void hasItems(boolean has) {
        super.hasItems(has);
        if (has) {
            errorMsg.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            errorMsg.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMoveSelect(boolean left) {
        // The superclass handles the move first. The field's sub-focus and arrow drawable change
        // only while SEARCH has focus.
        super.onMoveSelect(left);
        if (currentContainer == Container.SEARCH) {
            if (left) {
                currentContainerSearch = ContainerSearch.INPUT;
                search_feld.setCompoundDrawablesWithIntrinsicBounds(
                        DrawableUtils.getDrawable(getAppInterface().getAppContext(), R.drawable.search_icon),
                        null,
                        DrawableUtils.getDrawable(getAppInterface().getAppContext(), R.drawable.go_nor),
                        null);
            } else {
                currentContainerSearch = ContainerSearch.ARROW;
                search_feld.setCompoundDrawablesWithIntrinsicBounds(
                        DrawableUtils.getDrawable(getAppInterface().getAppContext(), R.drawable.search_icon),
                        null,
                        DrawableUtils.getDrawable(getAppInterface().getAppContext(), R.drawable.go_sel),
                        null);
            }
        }


    }


}
