/*
 * Builds a remote-driven programme grid: a vertical RecyclerView of rows, where toLongRight shows
 * that each row's last child is a horizontal RecyclerView of items. The selection lives in
 * tableConfig's select view tag: the selected row, the selected item, the playing row, the
 * selected pixel and a flag that tells whether the channel column or a programme cell is selected.
 * Vertical moves scroll by whole row heights and wrap at both ends. Horizontal moves first leave
 * the channel column, then step through items via the shared scroll listener, or change the day at
 * either end, and are gated by a time window. init must run before any other method, because until
 * then tableConfig, recyclerView and layoutManager are null.
 */
package com.brabevik.connecttotvlauncher.tableadapter.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.brabevik.connecttotvlauncher.tableadapter.Interface.IAdapter;
import com.brabevik.connecttotvlauncher.tableadapter.Listener.GravitySnapHelper;
import com.brabevik.connecttotvlauncher.tableadapter.Listener.SpeedyLinearLayoutManager;
import com.brabevik.connecttotvlauncher.tableadapter.MainAdapter;
import com.brabevik.connecttotvlauncher.tableadapter.config.TableConfig;
import com.brabevik.connecttotvlauncher.tv.Listeners.WaitTimer;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;

/**
 * The public methods only rewrite the select view tag and then ask tableConfig to repaint
 * (setViewChange) or fire its select and click callbacks, always passing null as the view.
 */
public class TableLayout extends LinearLayout {

    private TableConfig tableConfig;
    private DispatchRecyclerView recyclerView;
    private SpeedyLinearLayoutManager layoutManager;
    private MainAdapter mainAdapter;
    /**
     * Time of the last accepted horizontal move. A horizontal move is accepted only once more than
     * DELTA_TIME_MOVE ms have passed since this time, and it can be set in the future to hold
     * moves back.
     */
    private long timeToMove;
    /**
     * Minimum gap in ms between accepted horizontal moves; set to 500 in the constructor and never
     * changed in this class.
     */
    private long DELTA_TIME_MOVE;
    /**
     * Width in pixels of the horizontally scrolling area, starting at 0; getMovePix uses it both
     * to centre items and to correct for the part of the screen outside this area.
     */
    private int scrollSpace;


    public TableLayout(Context context) {
        this(context, null);
    }

    public TableLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TableLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Starting the window at construction time means a horizontal move in the first 500 ms is
        // rejected.
        timeToMove = System.currentTimeMillis();
        DELTA_TIME_MOVE = 500;
        scrollSpace = 0;
    }

    /**
     * Wires the list, its layout manager, snap helper, scroll listener and adapter, then seeds
     * tableConfig from the adapter's table height and minimum length. Calling it a second time
     * adds a second list to this layout.
     */
    public final void init(@NonNull IAdapter iAdapter) {

        recyclerView = new DispatchRecyclerView(getContext());
        // A cache size of 0 sends off-screen rows straight to the recycled pool instead of keeping
        // them bound.
        recyclerView.setItemViewCacheSize(0);
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        layoutManager = new SpeedyLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Snaps rows to the top edge once a fling or drag settles.
        GravitySnapHelper gravitySnapHelper = new GravitySnapHelper(Gravity.TOP);
        gravitySnapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(this.scrollChangeListener);
        // Key events on the list itself are swallowed
        recyclerView.setOnKeyListener(new OnKeyListener() {
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                return true;
            }
        });
        addView(recyclerView);


        tableConfig = new TableConfig(getContext(), recyclerView, iAdapter.getTableHeight());
        tableConfig.setSelectLine(true);
        tableConfig.setLengthMin(iAdapter.getLengthMin());
        tableConfig.setSelect(true);
        tableConfig.setIAdapter(iAdapter);

        mainAdapter = new MainAdapter(tableConfig, true);
        recyclerView.setAdapter(mainAdapter);
        // Keeps the list drawn above any sibling views in this layout.
        recyclerView.bringToFront();
    }


    /**
     * Passing false also pushes timeToMove 1500 ms into the future, so with the 500 ms window the
     * next horizontal move is accepted only after now + 2000 ms.
     */
    public final void setLoad(boolean load) {
        tableConfig.setLoad(load);
        if (!load) {
            timeToMove = System.currentTimeMillis() + 1500L;
        }

    }

    /**
     * Clears the load flag after a 1000 ms delay through WaitTimer; unlike setLoad(false) it
     * leaves the horizontal move window untouched.
     */
    public final void setLoadEneble() {
        new WaitTimer(new WaitTimer.WaitTimerListeners() {
            public void onWaitTimer() {
                tableConfig.setLoad(false);
            }
        }, 1000L).onStart();
    }

    public final boolean isLoad() {
        return tableConfig.isLoad();
    }

    /**
     * Hands the horizontal scroll view to the shared scroll listener, which every horizontal move
     * in this class drives through moveTo.
     */
    public final void setScrollView(HorizontalScrollView scrollView) {
        tableConfig.getScrollListener().setScrollView(scrollView);
    }


    /**
     * Kept both here for getMovePix and in tableConfig for the rest of the table.
     */
    public final void setScrollSpace(int space) {
        scrollSpace = space;
        tableConfig.setScrollSpace(scrollSpace);
    }

    public final void changeTableSeletion(boolean isMainItem) {
        tableConfig.getSelectViewTag().setMainItem(isMainItem);
    }

    public final void scrollStart() {
        tableConfig.getSelectViewTag().setItemViewPos(0);
        tableConfig.setViewChange();
    }

    /**
     * Selects the last item of the selected row, whose index is that row's item count minus one;
     * the position argument is not read.
     */
    public final void scrollEnd(int position) {
        tableConfig.getSelectViewTag().setItemViewPos(tableConfig.getItemCount(tableConfig.getSelectViewTag().getMainViewPos()) - 1);
        tableConfig.setViewChange();
    }

    /**
     * Moving right selects the item in row channelNum that tableConfig matches to startTime;
     * moving left stores -1, the same value used elsewhere for "no item selected".
     */
    public void mainSelectItemTogether(boolean toRight, long startTime, int channelNum) {
        if (toRight) {
            int itemToMakeSelectedIdx = tableConfig.getSeleItemPosWithTime(channelNum, startTime);
            tableConfig.getSelectViewTag().setItemViewPos(itemToMakeSelectedIdx);
        } else {
            tableConfig.getSelectViewTag().setItemViewPos(-1);
        }

        tableConfig.setViewChange();
    }


    /**
     * Scrolls by the difference between the target and the current scroll position, for example
     * pix 3000 at position 2400 scrolls 600 px. It then stores pix and selects the item that the
     * adapter finds at that pixel in the selected row.
     */
    public final void scrollToCurrent(int pix) {
        int moveBy = pix - tableConfig.getScrollListener().getScrollPos();
        tableConfig.getScrollListener().moveTo(moveBy);
        tableConfig.getSelectViewTag().setSelectPix(pix);
        tableConfig.getSelectViewTag().setItemViewPos(tableConfig.getIAdapter().getMainItemPosWithPix(tableConfig.getSelectViewTag().getMainViewPos(), pix));
    }

    public final void notifyAdapter() {
        mainAdapter.notifyDataSetChanged();
    }


    /**
     * Sets both the selected row and the playing row to position, then scrolls there with the
     * selection on the channel column. startSelect does the same steps, and startConfigAfterSelect
     * leaves the playing row alone.
     */
    public final void startConfigBeforSelect(int position) {
        tableConfig.getSelectViewTag().setMainItem(true);
        tableConfig.getSelectViewTag().setMainViewPos(position);
        tableConfig.getSelectViewTag().setChannelPlayePos(position);
        recyclerView.scrollToPosition(position);
    }

    public final void startConfigAfterSelect(int position) {
        tableConfig.getSelectViewTag().setMainItem(true);
        tableConfig.getSelectViewTag().setMainViewPos(position);
        recyclerView.scrollToPosition(position);
    }

    public void startSelect(int position) {
        tableConfig.getSelectViewTag().setMainItem(true);
        tableConfig.getSelectViewTag().setMainViewPos(position);
        tableConfig.getSelectViewTag().setChannelPlayePos(position);
        recyclerView.scrollToPosition(position);
    }


    public boolean isIgnor() {
        return tableConfig.isIgnore();
    }

    /**
     * If the selected row is outside the visible range, the middle visible row becomes selected.
     * When a programme cell was selected, the item at the stored pixel in that new row becomes
     * selected too.
     */
    public void configShowChannel() {
        boolean isShow = true;

        if (layoutManager.findFirstVisibleItemPosition() > tableConfig.getSelectViewTag().getMainViewPos() || layoutManager.findLastVisibleItemPosition() < tableConfig.getSelectViewTag().getMainViewPos()) {
            isShow = false;
        }

        if (!isShow) {
            // Selected row is off screen: select the middle visible row instead
            int middlePos = layoutManager.findFirstVisibleItemPosition();
            // Integer halving: with rows 4 to 11 visible this gives 4 + 7 / 2 = 7.
            middlePos += (layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition()) / 2;
            tableConfig.getSelectViewTag().setMainViewPos(middlePos);
            if (!tableConfig.getSelectViewTag().isMainItem()) {
                int itemPos = tableConfig.getSeleItemPosWithPix(tableConfig.getSelectViewTag().getMainViewPos(), tableConfig.getSelectViewTag().getSelectPix());
                tableConfig.getSelectViewTag().setItemViewPos(itemPos);
            }
        }

    }

    /**
     * Unlike most setters here, this one ends with setViewNotify rather than setViewChange.
     */
    public void setIgnor(boolean ignore) {
        tableConfig.setIgnore(ignore);
        tableConfig.setViewNotify();
    }

    public void scrollTo(int position) {
        recyclerView.scrollToPosition(position);
    }

    /**
     * Left empty, so a horizontal scroll set on this layout is dropped; horizontal movement goes
     * only through tableConfig's scroll listener.
     */
    @Override
    public void setScrollX(int x) {
    }


    private void toLeft() {
    }

    private void toRight() {
    }


    /**
     * Returns the selected row only when it is above 0, so a missing tag, row 0 and a negative
     * value all give 0.
     */
    public final int getChannelSelectPos() {
        if (tableConfig.getSelectViewTag() != null && tableConfig.getSelectViewTag().getMainViewPos() > 0) {
            return tableConfig.getSelectViewTag().getMainViewPos();
        }
        return 0;
    }

    /**
     * Stores the value as given, with no range check, when a tag exists.
     */
    public final void setChannelSelectPos(int ChannelPos) {
        if (tableConfig.getSelectViewTag() != null )
            tableConfig.getSelectViewTag().setMainViewPos(ChannelPos);
    }


    public final int getChannelPlayPos() {
        if (tableConfig.getSelectViewTag() != null && tableConfig.getSelectViewTag().getChannelPlayePos() > 0) {
            return tableConfig.getSelectViewTag().getChannelPlayePos();
        }
        return 0;
    }

    /**
     * Negative positions are ignored. A valid one moves the selected row along with the playing
     * row.
     */
    public final void setChannelPlayPos(int ChannelPos) {
        if (tableConfig.getSelectViewTag() != null && ChannelPos > -1 ) {
            tableConfig.getSelectViewTag().setChannelPlayePos(ChannelPos);
            tableConfig.getSelectViewTag().setMainViewPos(ChannelPos);
        }
    }

    /**
     * With no tag, the channel column counts as selected.
     */
    public final boolean isMain() {
        if (tableConfig.getSelectViewTag() != null) {
            return tableConfig.getSelectViewTag().isMainItem();
        }
        return true;
    }

    /**
     * Returns -1 when there is no tag or no item is selected.
     */
    public final int getScheduleSelectPos() {
        if (tableConfig.getSelectViewTag() != null && tableConfig.getSelectViewTag().getItemViewPos() >= 0) {
            return tableConfig.getSelectViewTag().getItemViewPos();
        }
        return -1;
    }

    // move select to next or its previous item
    public final void scrollVertical(boolean full, int step) {
        if (!full) {
            scrollVerticalSmall(step);
        } else {
            scrollVertyicalFull(step);
        }

    }

    /**
     * Out-of-range positions are ignored. A target below the visible rows asks for two rows
     * further down and one above asks for two rows further up, unless that would leave the list.
     * With 50 rows, 49 gives 51, which is not below 50, so the list scrolls to 49; 2 gives 0,
     * which is not above 0, so it scrolls to 2.
     */
    public final void goToPosition(int position) {
        if (tableConfig.getMainCount() > position) {
            int firstPos = layoutManager.findFirstVisibleItemPosition();
            if (position > layoutManager.findLastVisibleItemPosition()) {
                if (position + 2 < tableConfig.getMainCount()) {
                    recyclerView.scrollToPosition(position + 2);
                } else {
                    recyclerView.scrollToPosition(position);
                }
            } else if (position < firstPos) {
                if (position - 2 > 0) {
                    recyclerView.scrollToPosition(position - 2);
                } else {
                    recyclerView.scrollToPosition(position);
                }
            } else {
                recyclerView.scrollToPosition(position);
            }
            tableConfig.getSelectViewTag().setMainViewPos(position);
            tableConfig.setViewChange();
            // Reports the row with the channel column selected, whatever column was selected
            // before.
            tableConfig.setOnSelectMainView(null, position, true);
        }

    }

    /**
     * Steps from the playing row, not the selected row, and writes the result to both, so after
     * this call they are equal. A move past either end wraps around: forward to row 0 and backward
     * to the last row.
     */
    private void scrollVertyicalFull(int step) {
        tableConfig.getSelectViewTag().setMainItem(true);
        if (step > 0) {
            if (tableConfig.getSelectViewTag().getChannelPlayePos() + step < tableConfig.getMainCount()) {
                // A step scrolls by whole row heights: with a step of 1 and rows 120 px high, this
                // is a 120 px scroll.
                int scrollPix = step * tableConfig.getViewHeight();
                recyclerView.scrollBy(0, scrollPix);
                tableConfig.getSelectViewTag().setChannelPlayePos(tableConfig.getSelectViewTag().getChannelPlayePos() + step);
                tableConfig.getSelectViewTag().setMainViewPos(tableConfig.getSelectViewTag().getChannelPlayePos());
                tableConfig.setViewChange();
                tableConfig.setOnSelectMainView(null, tableConfig.getSelectViewTag().getMainViewPos(), tableConfig.getSelectViewTag().isMainItem());
            } else {
                // The wrap jumps to the start rather than carrying the remainder over: a step of 3
                // from row 18 of 20 lands on row 0, not row 1.
                recyclerView.scrollToPosition(0);
                tableConfig.getSelectViewTag().setChannelPlayePos(0);
                tableConfig.getSelectViewTag().setMainViewPos(tableConfig.getSelectViewTag().getChannelPlayePos());
                tableConfig.setViewChange();
                tableConfig.setOnSelectMainView(null, 0, tableConfig.getSelectViewTag().isMainItem());
            }
        } else if (tableConfig.getSelectViewTag().getChannelPlayePos() + step < 0) {
            // A backward step that would go below 0, for example -1 from row 0, lands on the last
            // row, mainCount - 1.
            recyclerView.scrollToPosition(tableConfig.getMainCount() - 1);
            tableConfig.getSelectViewTag().setChannelPlayePos(tableConfig.getMainCount() - 1);
            tableConfig.getSelectViewTag().setMainViewPos(tableConfig.getSelectViewTag().getChannelPlayePos());
            tableConfig.setViewChange();
            tableConfig.setOnSelectMainView(null, tableConfig.getSelectViewTag().getMainViewPos(), tableConfig.getSelectViewTag().isMainItem());
        } else {
            int scrollPix = step * tableConfig.getViewHeight();
            recyclerView.scrollBy(0, scrollPix);
            tableConfig.getSelectViewTag().setChannelPlayePos(tableConfig.getSelectViewTag().getChannelPlayePos() + step);
            tableConfig.getSelectViewTag().setMainViewPos(tableConfig.getSelectViewTag().getChannelPlayePos());
            tableConfig.setViewChange();
            tableConfig.setOnSelectMainView(null, tableConfig.getSelectViewTag().getMainViewPos(), tableConfig.getSelectViewTag().isMainItem());
        }

    }

    /**
     * Moves the selected row by step with the same wrapping as the full mode. In the channel
     * column it reports a main-view select. On a programme cell it re-picks the item that lies
     * under the stored selectPix in the new row, so the selection keeps its horizontal place, and
     * reports an item select.
     */
    private void scrollVerticalSmall(int step) {
        if (tableConfig != null && tableConfig.getSelectViewTag() != null) {
            if (tableConfig.getSelectViewTag().isMainItem()) {
                if (step > 0) {
                    // With 20 rows, selected row 19 and a step of 1, 20 is not below 20, so the
                    // selection wraps to row 0.
                    if (tableConfig.getSelectViewTag().getMainViewPos() + step < tableConfig.getMainCount()) {
                        int scrollPix = step * tableConfig.getViewHeight();
                        recyclerView.scrollBy(0, scrollPix);
                        tableConfig.getSelectViewTag().setMainViewPos(tableConfig.getSelectViewTag().getMainViewPos() + step);
                        tableConfig.setViewChange();
                        tableConfig.setOnSelectMainView(null, tableConfig.getSelectViewTag().getMainViewPos(), true);
                    } else {
                        recyclerView.scrollToPosition(0);
                        tableConfig.getSelectViewTag().setMainViewPos(0);
                        tableConfig.setViewChange();
                        tableConfig.setOnSelectMainView(null, 0, true);
                    }
                } else if (tableConfig.getSelectViewTag().getMainViewPos() + step < 0) {
                    recyclerView.scrollToPosition(tableConfig.getMainCount() - 1);
                    tableConfig.getSelectViewTag().setMainViewPos(tableConfig.getMainCount() - 1);
                    tableConfig.setViewChange();
                    tableConfig.setOnSelectMainView(null, tableConfig.getSelectViewTag().getMainViewPos(), true);
                } else {
                    int scrollPix = step * tableConfig.getViewHeight();
                    recyclerView.scrollBy(0, scrollPix);
                    tableConfig.getSelectViewTag().setMainViewPos(tableConfig.getSelectViewTag().getMainViewPos() + step);
                    tableConfig.setViewChange();
                    tableConfig.setOnSelectMainView(null, tableConfig.getSelectViewTag().getMainViewPos(), true);
                }
            } else if (step > 0) {
                if (tableConfig.getSelectViewTag().getMainViewPos() + step < tableConfig.getMainCount()) {
                    int scrollPix = step * tableConfig.getViewHeight();
                    recyclerView.scrollBy(0, scrollPix);
                    tableConfig.getSelectViewTag().setMainViewPos(tableConfig.getSelectViewTag().getMainViewPos() + step);
                    // The new row's item index has to be found from the pixel because rows do not
                    // share item boundaries; reusing the old index would select an unrelated
                    // programme.
                    tableConfig.getSelectViewTag().setItemViewPos(tableConfig.getSeleItemPosWithPix(tableConfig.getSelectViewTag().getMainViewPos(), tableConfig.getSelectViewTag().getSelectPix()));
                    tableConfig.setViewChange();
                    tableConfig.setOnSelectItemView(null, tableConfig.getSelectViewTag().getMainViewPos(), tableConfig.getSelectViewTag().getItemViewPos());
                } else {
                    recyclerView.scrollToPosition(0);
                    tableConfig.getSelectViewTag().setMainViewPos(0);
                    tableConfig.getSelectViewTag().setItemViewPos(tableConfig.getSeleItemPosWithPix(tableConfig.getSelectViewTag().getMainViewPos(), tableConfig.getSelectViewTag().getSelectPix()));
                    tableConfig.setViewChange();
                    tableConfig.setOnSelectItemView(null, 0, tableConfig.getSelectViewTag().getItemViewPos());
                }
            } else if (tableConfig.getSelectViewTag().getMainViewPos() + step < 0) {
                recyclerView.scrollToPosition(tableConfig.getMainCount() - 1);
                tableConfig.getSelectViewTag().setMainViewPos(tableConfig.getMainCount() - 1);
                tableConfig.getSelectViewTag().setItemViewPos(tableConfig.getSeleItemPosWithPix(tableConfig.getSelectViewTag().getMainViewPos(), tableConfig.getSelectViewTag().getSelectPix()));
                tableConfig.setViewChange();
                tableConfig.setOnSelectItemView(null, tableConfig.getSelectViewTag().getMainViewPos(), tableConfig.getSelectViewTag().getItemViewPos());
            } else {
                int scrollPix = step * tableConfig.getViewHeight();
                recyclerView.scrollBy(0, scrollPix);
                tableConfig.getSelectViewTag().setMainViewPos(tableConfig.getSelectViewTag().getMainViewPos() + step);
                tableConfig.getSelectViewTag().setItemViewPos(tableConfig.getSeleItemPosWithPix(tableConfig.getSelectViewTag().getMainViewPos(), tableConfig.getSelectViewTag().getSelectPix()));
                tableConfig.setViewChange();
                tableConfig.setOnSelectItemView(null, tableConfig.getSelectViewTag().getMainViewPos(), tableConfig.getSelectViewTag().getItemViewPos());
            }
        }

    }

    // Dispatches a click on the currently selected row or item
    public final void dispatchClike() {
        // With no tag the click is dropped. Otherwise the channel column reports the row alone,
        // and a programme cell reports the row with its item.
        if (tableConfig.getSelectViewTag() != null ) {
            if (tableConfig.getSelectViewTag().isMainItem()) {
                tableConfig.setOnClikeMainView(null, tableConfig.getSelectViewTag().getMainViewPos());
            } else {
                tableConfig.setOnClikeItemView(null, tableConfig.getSelectViewTag().getMainViewPos(), tableConfig.getSelectViewTag().getItemViewPos());
            }
        }
    }

    /**
     * Returns the horizontal pixel shift for a move of moveStep items and stores the new item
     * index as a side effect, except in the branch where the selected view is not marked selected,
     * which keeps the current index. The caller negates the result for left moves.
     */
    private int getMovePix(int moveStep, int selectViewMeasuredWidth) {

        SelectView selectView = tableConfig.getSelectViewTag().getSelectView();
        int itemViewNewPos = tableConfig.getSelectViewTag().getItemViewPos() + moveStep;
        if (selectView != null) {
            int mainViewPos = tableConfig.getSelectViewTag().getMainViewPos();

            // With the view marked selected, its left edge is measured in the list's coordinates
            // and then shifted by the part of the screen width lying outside scrollSpace.
            if (selectView.isSelect()) {
                int itemWidth = tableConfig.getItemWitdh(mainViewPos, itemViewNewPos);
                // The rect starts empty at 0,0, so after offsetting, left is the selected view's
                // left edge in the list's coordinates.
                Rect rect = new Rect();

                try {
                    // Android throws IllegalArgumentException here when the view is not a
                    // descendant of the list; the catch then still stores the new index and falls
                    // back to shifting by the new item's width.
                    recyclerView.offsetDescendantRectToMyCoords(selectView, rect);
                    int offsetDescendantRectToMyCoordsLeft = rect.left;
                    // With a 1920 px screen and scrollSpace 1500, this subtracts 420, so a left
                    // edge at 1000 becomes 580.
                    int offsetDescendantRectToMyCoordsLeftCorrected = offsetDescendantRectToMyCoordsLeft - (getResources().getDisplayMetrics().widthPixels - scrollSpace);
                    int mRes;

                    if (moveStep > 0) {
                         // Right move, continuing the example with a 200 px selected view and a
                         // 300 px new item: 580 + 200 - (1500 - 300) / 2 = 180 px.
                         mRes = offsetDescendantRectToMyCoordsLeftCorrected + selectViewMeasuredWidth - (scrollSpace - itemWidth) / 2;
                    } else {
                         // Left move with the same numbers: 1500 / 2 - (580 - 300 / 2) = 750 - 430
                         // = 320, which the caller turns into a 320 px shift to the left.
                         mRes = scrollSpace / 2 - (offsetDescendantRectToMyCoordsLeftCorrected - itemWidth / 2);
                    }

                    tableConfig.getSelectViewTag().setItemViewPos(itemViewNewPos);

                    return mRes;
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    tableConfig.getSelectViewTag().setItemViewPos(itemViewNewPos);
                    return itemWidth;
                }
            } else {
                int itemViewPos = tableConfig.getSelectViewTag().getItemViewPos();
                tableConfig.getSelectViewTag().setItemViewPos(itemViewPos);
                int selectScrollPosPix = tableConfig.getSelectScrollPosPix(mainViewPos, itemViewPos);
                int sideSpace = (scrollSpace - selectViewMeasuredWidth) / 2;
                // Centres the current item. With item start 2000, width 300, scrollSpace 1500 and
                // scroll position 1200, the result is 2000 - 600 - 1200 = 200 px.
                // The sign is flipped for a left move, because the caller negates that result.
                return (moveStep < 0 ? -1 : 1) * (selectScrollPosPix - sideSpace - tableConfig.getScrollListener().getScrollPos());
            }
        } else {
            // With no selected view, only the index moves and no scrolling happens.
            tableConfig.getSelectViewTag().setItemViewPos(itemViewNewPos);
            return 0;
        }
    }


    public void scrollTableHorizontal(int moveStep) {
        // isToMove is evaluated first, so an accepted call restarts the 500 ms window even when
        // the step only moves the selection from the channel to its programme.
        if (!isToMove()) {
            TVLog.wtf(TVLog.LOG_LEVEL_5, this.getClass(), "scrollTableHorizontal nooooooooooooooo");
            return;
        }
        // The first step from the channel selects its programme cell; the next steps move along the row.
        if (tableConfig.getSelectViewTag().isMainItem()) {
            tableConfig.getSelectViewTag().setMainItem(false);
            tableConfig.setViewChange();
            return;
        }

        TVLog.wtf(TVLog.LOG_LEVEL_5, this.getClass(), "scrollTableHorizontal Yessssssssssssssss");

        // The bound check uses the item count of the selected row; a step of 0 passes the time
        // gate and the column switch but does nothing else.
        if (moveStep > 0) {

            if (tableConfig.getSelectViewTag().getItemViewPos() + moveStep < tableConfig.getItemCount(tableConfig.getSelectViewTag().getMainViewPos())) {

                // getMovePix must run before setSelectPix, because it is what advances the item
                // index that setSelectPix then reads. The width passed is that of the selected
                // view, or 0 when there is none.
                int movePix = getMovePix(moveStep, tableConfig.getSelectViewTag().getSelectView() != null ? tableConfig.getSelectViewTag().getSelectView().getMeasuredWidth() : 0);
                TVLog.wtf(TVLog.LOG_LEVEL_5, this.getClass(), "movePixSecond : " + movePix);
                // Records the new item's scroll pixel, which later vertical moves use to pick the
                // item under it in the next row.
                tableConfig.getSelectViewTag().setSelectPix(tableConfig.getSelectScrollPosPix(tableConfig.getSelectViewTag().getMainViewPos(), tableConfig.getSelectViewTag().getItemViewPos()));
                tableConfig.getScrollListener().moveTo(movePix);
                tableConfig.setOnSelectItemView(null, tableConfig.getSelectViewTag().getMainViewPos(), tableConfig.getSelectViewTag().getItemViewPos());
                tableConfig.setViewChange();
            } else {

                // past the last item: shift the day forward
                tableConfig.dispatchChnageDay(moveStep * 24 * 60 * 60 * 1000);

            }

        } else if (moveStep < 0) {
            // An index that would drop below 0 goes to the day change instead.
            if (tableConfig.getSelectViewTag().getItemViewPos() + moveStep >= 0) {
                int movePixSecond = getMovePix(moveStep, tableConfig.getSelectViewTag().getSelectView() != null ? tableConfig.getSelectViewTag().getSelectView().getMeasuredWidth() : 0);
                TVLog.wtf(TVLog.LOG_LEVEL_5, this.getClass(), "movePixSecond : " + (-movePixSecond));
                tableConfig.getSelectViewTag().setSelectPix(tableConfig.getSelectScrollPosPix(tableConfig.getSelectViewTag().getMainViewPos(), tableConfig.getSelectViewTag().getItemViewPos()));
                tableConfig.getScrollListener().moveTo(-(movePixSecond));
                tableConfig.setOnSelectItemView(null, tableConfig.getSelectViewTag().getMainViewPos(), tableConfig.getSelectViewTag().getItemViewPos());
                tableConfig.setViewChange();
            } else {
                // before the first item: shift the day back
                tableConfig.dispatchChnageDay(moveStep * 24 * 60 * 60 * 1000);

            }
        }
    }


    /**
     * Accepts a move only when strictly more than DELTA_TIME_MOVE ms have passed, and an accepted
     * move restarts the window. A timeToMove set in the future by setLoad(false) holds every move
     * back until that time plus the window has passed.
     */
    private boolean isToMove() {
        if (System.currentTimeMillis() - timeToMove > DELTA_TIME_MOVE) {
            timeToMove = System.currentTimeMillis();
            TVLog.wtf(TVLog.LOG_LEVEL_5, this.getClass(), "isToMove currentTimeMillis : " + System.currentTimeMillis() + "  timeToMove : " + timeToMove + "   return true");
            return true;
        } else {
            TVLog.wtf(TVLog.LOG_LEVEL_5, this.getClass(), "isToMove currentTimeMillis : " + System.currentTimeMillis() + "  timeToMove : " + timeToMove + "   return false");
            return false;
        }
    }


    /**
     * Stores the scroll pixel of the current row and item as selectPix.
     */
    public void setPixelToChangeDay() {
        tableConfig.getSelectViewTag().setSelectPix(tableConfig.getSelectScrollPosPix(tableConfig.getSelectViewTag().getMainViewPos(), tableConfig.getSelectViewTag().getItemViewPos()));
    }


    /**
     * Acts only when a programme cell is selected and its row is on screen. It returns to the
     * channel column and clears both the item index and the pixel to -1.
     */
    public final void toLongLeft() {
        boolean isShow = true;
        if (!tableConfig.getSelectViewTag().isMainItem()) {
            if (this.layoutManager.findFirstVisibleItemPosition() > tableConfig.getSelectViewTag().getMainViewPos() || this.layoutManager.findLastVisibleItemPosition() < tableConfig.getSelectViewTag().getMainViewPos()) {
                isShow = false;
            }

            if (isShow) {
                tableConfig.getSelectViewTag().setMainItem(true);
                tableConfig.getSelectViewTag().setItemViewPos(-1);
                tableConfig.getSelectViewTag().setSelectPix(-1);
                tableConfig.setViewChange();
            }
        }

    }

    /**
     * Acts only when the channel column is selected and its row is on screen. It selects the
     * middle visible item of that row's horizontal list and records that item's pixel.
     */
    public final void toLongRight() {
        boolean isShow = true;
        if (tableConfig.getSelectViewTag().isMainItem()) {
            if (this.layoutManager.findFirstVisibleItemPosition() > tableConfig.getSelectViewTag().getMainViewPos() || this.layoutManager.findLastVisibleItemPosition() < tableConfig.getSelectViewTag().getMainViewPos()) {
                isShow = false;
            }

            if (isShow) {
                tableConfig.getSelectViewTag().setMainItem(false);
                // The child index is the row's offset from the first visible row, because
                // RecyclerView children are only the attached views in layout order.
                int childIndex = tableConfig.getSelectViewTag().getMainViewPos() - ((LinearLayoutManager) this.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                LinearLayout rowLayout = (LinearLayout) recyclerView.getChildAt(childIndex);
                // The row's item list is taken as its last child. If it is missing, the method
                // returns with the column flag already switched.
                RecyclerView itemsView = (RecyclerView) rowLayout.getChildAt(rowLayout.getChildCount() - 1);
                if (itemsView == null) {
                    return;
                }

                LinearLayoutManager itemsLayoutManager = (LinearLayoutManager) itemsView.getLayoutManager();
                // The same integer middle as configShowChannel: items 3 to 8 visible give 3 + 5 /
                // 2 = 5.
                tableConfig.getSelectViewTag().setItemViewPos(itemsLayoutManager.findFirstVisibleItemPosition() + (itemsLayoutManager.findLastVisibleItemPosition() - itemsLayoutManager.findFirstVisibleItemPosition()) / 2);
                tableConfig.getSelectViewTag().setSelectPix(tableConfig.getSelectScrollPosPix(tableConfig.getSelectViewTag().getMainViewPos(), tableConfig.getSelectViewTag().getItemViewPos()));
                tableConfig.setOnSelectItemView(null, tableConfig.getSelectViewTag().getMainViewPos(), tableConfig.getSelectViewTag().getItemViewPos());
                tableConfig.setViewChange();
            }
        }

    }

    // Moves the selection back to the channel column
    public final void showFilter() {
        // Unlike toLongLeft, this does not check that the selected row is visible or that a
        // programme cell is selected.
        tableConfig.getSelectViewTag().setMainItem(true);
        tableConfig.getSelectViewTag().setItemViewPos(-1);
        tableConfig.getSelectViewTag().setSelectPix(-1);
        tableConfig.setViewChange();
    }


    // scroll listener
    private RecyclerView.OnScrollListener scrollChangeListener = new RecyclerView.OnScrollListener() {
        public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
            super.onScrollStateChanged(view, newState);
        }

        public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
            super.onScrolled(view, dx, dy);
        }
    };




}
