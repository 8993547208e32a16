/*
 * Keeps the horizontal lists of every visible row in a vertical main list, plus an optional header
 * HorizontalScrollView, scrolled together. Each row holds a RecyclerView with id R.id.recyclerView
 * whose Boolean tag marks the row the user is driving. onScrolled copies that row's dx to every
 * other visible row and to the header. onScrollStateChanged detaches this listener from the other
 * rows during a drag or fling and reattaches it at idle. The move methods shift rows from code,
 * taking the listener off around each scrollBy so the shift is not passed on again.
 */
package com.brabevik.connecttotvlauncher.tableadapter.Listener;

import android.support.v7.widget.RecyclerView;
import android.widget.HorizontalScrollView;

import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.tableadapter.config.TableConfig;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;

public class OnScrollListener extends RecyclerView.OnScrollListener {
    private static final String Tag = OnScrollListener.class.getName();
    private int scrollSpace = 0;
    RecyclerView mainRecyclerView;
    /**
     * Layout manager of the main list; its first and last visible positions bound the row loops
     * below.
     */
    public SpeedyLinearLayoutManager verticalLinearLayoutManager;
    /**
     * Header that scrolls along with the rows; it may be null, in which case the methods skip it
     * and getScrollPos returns 0.
     */
    HorizontalScrollView scrollView;
    /**
     * Set only by the three-argument constructor; moveTo and moveToEnd dereference it, so they
     * need that constructor.
     */
    TableConfig tableConfig;

    public OnScrollListener(RecyclerView verticalRecyclerView, SpeedyLinearLayoutManager verticalLinearLayoutManager,int scrollSpace) {
        this.mainRecyclerView = verticalRecyclerView;
        this.verticalLinearLayoutManager = verticalLinearLayoutManager;
    }

    public OnScrollListener(RecyclerView verticalRecyclerView, SpeedyLinearLayoutManager verticalLinearLayoutManager) {
        this.mainRecyclerView = verticalRecyclerView;
        this.verticalLinearLayoutManager = verticalLinearLayoutManager;
    }

    public OnScrollListener(RecyclerView verticalRecyclerView, SpeedyLinearLayoutManager verticalLinearLayoutManager, TableConfig tableConfig) {
        this.mainRecyclerView = verticalRecyclerView;
        this.verticalLinearLayoutManager = verticalLinearLayoutManager;
        this.tableConfig = tableConfig;
    }

    public void setScrollSpace(int scrollSpace) {
        this.scrollSpace = scrollSpace;
    }

    public void setScrollView(HorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }


    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // One listener instance is registered on every row, so recyclerView here is whichever row
        // changed state.
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                 // At idle, reattach this listener to the other visible rows so any of them can
                 // lead the next scroll, then clear this row's leader flag.
                 int firstPosition = verticalLinearLayoutManager.findFirstVisibleItemPosition();
                 int lastPosition = verticalLinearLayoutManager.findLastVisibleItemPosition();
                 for (int i = firstPosition; i <= lastPosition; i++) {
                     RecyclerView.ViewHolder tableHolder = mainRecyclerView.findViewHolderForAdapterPosition(i);
                    if (tableHolder == null) continue;
                    RecyclerView table = tableHolder.itemView.findViewById(R.id.recyclerView);

                    if (table != null && table != recyclerView) {
                        table.addOnScrollListener(this);
                    }
                 }

                // With the tag false, later onScrolled calls from this row, such as those caused
                // while another row leads, do nothing.
                recyclerView.setTag(false);
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
            case RecyclerView.SCROLL_STATE_SETTLING:
                // A drag or fling started: detach this listener from the other visible rows so the
                // scrollBy calls made for them in onScrolled do not call back into it.
                firstPosition = verticalLinearLayoutManager.findFirstVisibleItemPosition();
                lastPosition = verticalLinearLayoutManager.findLastVisibleItemPosition();
                for (int i = firstPosition; i <= lastPosition; i++) {
                    RecyclerView.ViewHolder tableHolder = mainRecyclerView.findViewHolderForAdapterPosition(i);
                    if (tableHolder == null) continue;
                    RecyclerView table = tableHolder.itemView.findViewById(R.id.recyclerView);
                    if (table != null && table != recyclerView) {
                        table.removeOnScrollListener(this);
                    }
                }
                break;

        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only the row tagged true by the touch listener broadcasts, and the tag must already hold
        // a Boolean because unboxing a null tag throws. Example: the leader scrolls dx=40, so
        // every other visible row and the header get scrollBy(40, 0).
        if ((boolean) recyclerView.getTag()) {
            int firstPosition = verticalLinearLayoutManager.findFirstVisibleItemPosition();
            int lastPosition = verticalLinearLayoutManager.findLastVisibleItemPosition();
            for (int i = firstPosition; i <= lastPosition; i++) {
                RecyclerView.ViewHolder tableHolder = null;
                if (mainRecyclerView.findViewHolderForAdapterPosition(i) != null) {
                    tableHolder = mainRecyclerView.findViewHolderForAdapterPosition(i);
                } else {
                    continue;
                }

                RecyclerView table = tableHolder.itemView.findViewById(R.id.recyclerView);

                // Skip the leader itself, which has already moved by dx.
                if (table != null && table != recyclerView) {
                    table.scrollBy(dx, 0);
                }
            }
            if (scrollView != null) {
                scrollView.scrollBy(dx, 0);
            }
        }
    }


    /**
     * synchronized only serializes callers of this method; the row scrolls run later, through each
     * view's post queue.
     */
    public synchronized void moveTo(final int moveX) {
        final int firstPosition = verticalLinearLayoutManager.findFirstVisibleItemPosition();
        final int lastPosition = verticalLinearLayoutManager.findLastVisibleItemPosition();
        for (int i = firstPosition; i <= lastPosition; i++) {
            final RecyclerView.ViewHolder tableyHolder;
            if (mainRecyclerView.findViewHolderForAdapterPosition(i) != null) {
                tableyHolder = mainRecyclerView.findViewHolderForAdapterPosition(i);
            } else {
                continue;
            }
            final RecyclerView horizontalRecyclerView = tableyHolder.itemView.findViewById(R.id.recyclerView);
            if (horizontalRecyclerView != null) {
                // The row scroll is posted and happens later, while the header below moves at
                // once.
                horizontalRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // getOnScrollListener is used because this inside the Runnable refers to
                        // the Runnable; a removed listener is not called, so the forced scrollBy
                        // never reaches onScrolled.
                        horizontalRecyclerView.removeOnScrollListener(getOnScrollListener());
                        horizontalRecyclerView.scrollBy(moveX, 0);
                        horizontalRecyclerView.addOnScrollListener(getOnScrollListener());
                    }
                });

            }
        }
        if (scrollView != null) {
            scrollView.scrollBy(moveX, 0);
        }
        // Reads the header position through tableConfig's listener, so tableConfig must be set.
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "scrollTableHorizontal ScrollPos : " + tableConfig.getScrollListener().getScrollPos());

    }

    /**
     * Same as moveTo, but it only shifts rows whose list already has child views, and it leaves
     * the header where it is.
     */
    public void moveToCurent(final int moveX) {
        final int firstPosition = verticalLinearLayoutManager.findFirstVisibleItemPosition();
        final int lastPosition = verticalLinearLayoutManager.findLastVisibleItemPosition();
        for (int i = firstPosition; i <= lastPosition; i++) {
            final RecyclerView.ViewHolder tableyHolder;
            if (mainRecyclerView.findViewHolderForAdapterPosition(i) != null) {
                tableyHolder = mainRecyclerView.findViewHolderForAdapterPosition(i);
            } else {
                continue;
            }
            final RecyclerView horizontalRecyclerView = tableyHolder.itemView.findViewById(R.id.recyclerView);
            if (horizontalRecyclerView != null&&horizontalRecyclerView.getChildCount()>0) {
                horizontalRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        horizontalRecyclerView.removeOnScrollListener(getOnScrollListener());
                        horizontalRecyclerView.scrollBy(moveX, 0);
                        horizontalRecyclerView.addOnScrollListener(getOnScrollListener());
                    }
                });
            }
        }

    }

    /**
     * Removes the child views of each visible row's horizontal list; rows outside the
     * first-to-last visible range are left as they are.
     */
    public void removeViews() {
        final int firstPosition = verticalLinearLayoutManager.findFirstVisibleItemPosition();
        final int lastPosition = verticalLinearLayoutManager.findLastVisibleItemPosition();
        for (int i = firstPosition; i <= lastPosition; i++) {
            final RecyclerView.ViewHolder tableyHolder;
            if (mainRecyclerView.findViewHolderForAdapterPosition(i) != null) {
                tableyHolder = mainRecyclerView.findViewHolderForAdapterPosition(i);

            } else {
                continue;
            }
            final RecyclerView horizontalRecyclerView = tableyHolder.itemView.findViewById(R.id.recyclerView);
            if (horizontalRecyclerView != null) {
                horizontalRecyclerView.removeAllViews();

            }
        }
    }


    /**
     * Scrolls the header to x=0 and moves each attached row back by its own offset; example: a row
     * at offset 300 gets scrollBy(-300, 0).
     */
    public void moveToStart() {
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
        // Iterates the attached children rather than adapter positions; getChildAt returns null
        // past the last child, and the null check skips that case.
        for (int i = 0; i <= mainRecyclerView.getChildCount(); i++) {
            if (mainRecyclerView.getChildAt(i) != null) {
                RecyclerView view = (RecyclerView) mainRecyclerView.getChildAt(i).findViewById(R.id.recyclerView);
                if (view != null) {
                    view.removeOnScrollListener(getOnScrollListener());
                    view.scrollBy(-view.computeHorizontalScrollOffset(), 0);
                    view.addOnScrollListener(getOnScrollListener());
                    view.invalidate();
                }
            }

        }

    }

    /**
     * Targets x = daySize from tableConfig; example: daySize 2000 and a row offset of 300 give
     * scrollBy(1700, 0).
     */
    public void moveToEnd() {
        int daySize = tableConfig.getDaySize();
        if (scrollView != null) {
            scrollView.scrollTo(tableConfig.getDaySize(), 0);
        }
        for (int i = 0; i <= mainRecyclerView.getChildCount(); i++) {
            if (mainRecyclerView.getChildAt(i) != null) {
                RecyclerView view = (RecyclerView) mainRecyclerView.getChildAt(i).findViewById(R.id.recyclerView);
                if (view != null) {
                    view.removeOnScrollListener(getOnScrollListener());
                    view.scrollBy(daySize - view.computeHorizontalScrollOffset(), 0);
                    view.addOnScrollListener(getOnScrollListener());
                    view.invalidate();
                }
            }

        }

    }

    /**
     * Horizontal position of the table, read from the header, or 0 when no header is set.
     */
    public final int getScrollPos() {
        if (scrollView != null) {
            return scrollView.getScrollX();
        } else {
            return 0;
        }
    }

    private boolean canScrollChang(int speed) {
        if (scrollView != null) {
            return (scrollView.getScrollX() + speed >= 0) && (scrollView.getScrollX() + speed <= tableConfig.getDaySize());
        } else {
            return false;
        }
    }

    /**
     * Returns this for use inside the anonymous Runnables, where this refers to the Runnable.
     */
    public OnScrollListener getOnScrollListener() {
        return this;
    }

}
