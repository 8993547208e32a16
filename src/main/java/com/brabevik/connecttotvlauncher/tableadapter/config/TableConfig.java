/*
 * Shared configuration and hub for one table built on a RecyclerView. It owns the scroll listener,
 * the touch handler, the observable and the single SelectViewTag, and it fixes the row height. It
 * forwards every binding, counting, click and lookup call to the IAdapter set by setIAdapter.
 * Until an adapter is set, each forwarding method prints an exception and returns a fallback
 * instead of throwing. Selection changes are broadcast by setting the observable's changed flag
 * and notifying observers with the shared SelectViewTag.
 */
package com.brabevik.connecttotvlauncher.tableadapter.config;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.brabevik.connecttotvlauncher.tableadapter.Interface.IAdapter;
import com.brabevik.connecttotvlauncher.tableadapter.Listener.OnScrollListener;
import com.brabevik.connecttotvlauncher.tableadapter.Listener.RecyclerViewItemTouch;
import com.brabevik.connecttotvlauncher.tableadapter.Listener.SpeedyLinearLayoutManager;
import com.brabevik.connecttotvlauncher.tableadapter.Object.HolderObject;
import com.brabevik.connecttotvlauncher.tableadapter.Object.ObservableView;
import com.brabevik.connecttotvlauncher.tableadapter.Object.SelectViewTag;
import com.brabevik.connecttotvlauncher.tableadapter.widget.TableHolder;

import java.util.Observer;

public class TableConfig {



    //---------------------------------------------------Param------------------------------------------------------------------------
    private ObservableView observableView;
    /**
     * Null until setIAdapter is called; every forwarding method below checks it.
     */
    private IAdapter IAdapter;
    private OnScrollListener scrollListener;
    private RecyclerViewItemTouch viewItemTouch;
    private SelectViewTag selectViewTag;

    private Context context;
    /**
     * Row height in pixels, fixed in the constructor and replaceable through setViewHeight;
     * HolderObject uses it as each inflated view's height.
     */
    private int viewHeight;
    /**
     * Set by setLengthMin as the given length divided by timeSize.
     */
    private double lengthMin;
    private int showPage;
    private int scrollX = 0;

    private boolean isSelectLine = false;
    private boolean isSelect = false;
    private boolean isLoad = false;
    private boolean isIgnore = false;
    private boolean isEnabledUserInTouch = true;

    /**
     * Divisor in setLengthMin and multiplier in getDaySize, so a day spans 24 * timeSize units of
     * lengthMin.
     */
    public static final int timeSize = 60;


    /**
     * A positive height gives a fifth of it per row, e.g. 600 gives 120. Otherwise the row is 12%
     * of the shorter screen side, e.g. 1920x1080 gives (int)129.6 = 129.
     */
    public TableConfig(Context context, RecyclerView recyclerView, int height) {
        this.context = context;
        // Context must be stored first because init hands it to RecyclerViewItemTouch; init also
        // passes this object to OnScrollListener before viewHeight is assigned.
        init(recyclerView);

        if (height > 0) {
            viewHeight = height / 5;
        } else {

            DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();

            if(displaymetrics.widthPixels>displaymetrics.heightPixels)
            {
                viewHeight =(int)((double)displaymetrics.heightPixels*(12.0/100));
            }
            else
            {
                viewHeight =(int)((double)displaymetrics.widthPixels*(12.0/100));
            }
        }
    }

    private void init(RecyclerView recyclerView) {
        this.observableView = new ObservableView();
        // The layout manager must be a SpeedyLinearLayoutManager or null; any other layout manager
        // makes this cast throw ClassCastException.
        this.scrollListener = new OnScrollListener(recyclerView, (SpeedyLinearLayoutManager) recyclerView.getLayoutManager(), this);
        this.viewItemTouch = new RecyclerViewItemTouch(this.context, recyclerView);
        this.selectViewTag = new SelectViewTag();

    }

    public IAdapter getIAdapter() {
        return IAdapter;
    }

    /**
     * Hands the horizontal scroll view to the scroll listener created in init.
     */
    public void addScrollView(HorizontalScrollView scrollView) {
        scrollListener.setScrollView(scrollView);
    }

    public int getShowPage() {
        return showPage;
    }

    public void setShowPage(int showPage) {
        this.showPage = showPage;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Sets the changed flag, then notifies with the shared SelectViewTag; setViewNotify does the
     * same. Observers get that same instance, not a copy.
     */
    public void setViewChange() {
        this.observableView.startChenge();
        this.observableView.startObservers(this.selectViewTag);
    }

    public void setScrollSpace(int space) {
        scrollListener.setScrollSpace(space);
    }

    public void setViewNotify() {
        observableView.startChenge();
        observableView.startObservers(this.selectViewTag);
    }

    public ObservableView getObservable() {
        return observableView;
    }

    /**
     * Observers added here receive the SelectViewTag as the data argument whenever setViewChange
     * or setViewNotify runs.
     */
    public void addObserver(Observer observer) {
        observableView.addObserver(observer);
    }

    public void removeObserver(Observer observer) {
        observableView.deleteObserver(observer);
    }

    public void setIAdapter(IAdapter adapter) {
        this.IAdapter = adapter;
    }

    /**
     * Example: 300 gives 300 / 60 = 5.0.
     */
    public void setLengthMin(int length) {
        lengthMin = (double) length / (double) timeSize;
    }

    public double getLengthMin() {
        return lengthMin;
    }

    /**
     * Computes lengthMin * 24 * 60, so after setLengthMin(300) this returns 7200; the cast
     * truncates any fraction.
     */
    public int getDaySize() {
        return (int) (lengthMin * 24 * (double) timeSize);
    }

    /**
     * Like all forwarding methods below, this calls the adapter when one is set; without one it
     * prints a stack trace through createException and does nothing else.
     */
    public void setOnBindMainHolder(TableHolder mainHolder, int mainPos) {
        if (IAdapter != null)
            IAdapter.onBindMainHolder(mainHolder, mainPos);
        else
            createException();
    }

    public void setOnBindMainItemHolder(TableHolder holder, int mainPs, int itemPs) {
        if (IAdapter != null) {
            IAdapter.onBindMainItemHolder(holder, mainPs, itemPs);
        } else
            createException();
    }

    /**
     * Returns null without an adapter, so callers must check before calling getHolder.
     */
    public HolderObject setOnCreateMainHolder(ViewGroup parent, int viewType) {
        if (IAdapter != null)
            return IAdapter.onCreateMainHolder(parent, viewType);
        else {
            createException();
            return null;
        }
    }

    public HolderObject setOnCreateItemHolder(ViewGroup parent, int viewType) {
        if (IAdapter != null)
            return IAdapter.onCreateItemHolder(parent, viewType);
        else {
            createException();
            return null;
        }
    }

    /**
     * Without an adapter this returns 0, and getItemCount below does the same.
     */
    public int getMainCount() {
        if (IAdapter != null)
            return IAdapter.getMainCount();
        else {
            createException();
            return 0;
        }
    }

    public int getItemCount(int position) {
        if (IAdapter != null)
            return IAdapter.getItemCount(position);
        else {
            createException();
            return 0;
        }
    }

    public void setOnClikeMainView(View v, int pos) {
        if (IAdapter != null)
            IAdapter.onClickMainView(v, pos);
        else
            createException();
    }

    public void setOnLongClikeMainView(View v, int pos) {
        if (IAdapter != null)
            IAdapter.onLongClickMainView(v, pos);
        else
            createException();
    }

    public void setOnSelectMainView(View v, int pos, boolean isSelect) {
        if (IAdapter != null) {
            IAdapter.onSelectMainView(v, pos, isSelect);
        } else
            createException();
    }

    public void setOnClikeItemView(View v, int pos, int itemPos) {
        if (IAdapter != null) {
            IAdapter.onClickItemView(v, pos, itemPos);
        } else
            createException();
    }

    public void setOnLongClikeItemView(View v, int pos, int itemPos) {
        if (IAdapter != null) {
            IAdapter.onLongClickItemView(v, pos, itemPos);
        } else
            createException();
    }

    public void setOnClikeView(View view, int pos) {
        if (IAdapter != null) {
            IAdapter.onClickView(view, pos);
        } else
            createException();
    }

    public boolean isLoad() {
        return isLoad;
    }

    public void setLoad(boolean load) {
        isLoad = load;
    }


    public void setOnSelectItemView(View v, int pos, int itemPos) {
        if (IAdapter != null) {
            IAdapter.onSelectItemView(v, pos, itemPos);
        } else
            createException();
    }

    /**
     * Lookups return -1 without an adapter, which callers must treat as no position.
     */
    public int getSeleItemPosWithPix(int mainPlaceView, int pix) {
        if (IAdapter != null)
            return IAdapter.getMainItemPosWithPix(mainPlaceView, pix);
        else {
            createException();
            return -1;
        }
    }

    public int getSeleItemPosWithTime(int mainPlaceView, long time) {
        if (IAdapter != null)
            return IAdapter.getMainItemPosWithTime(mainPlaceView, time);
        else {
            createException();
            return -1;
        }
    }

    public int getSelectScrollPosPix(int mainPlaceView, int pix) {
        if (IAdapter != null)
            return IAdapter.getSelectScrollPosPix(mainPlaceView, pix);
        else {
            createException();
            return -1;
        }
    }

    public void dispatchChnageDay(long time) {
        if (IAdapter != null)
            IAdapter.dispatchChnageDay(time);
        else
            createException();
    }

    /**
     * Also -1 without an adapter, so a caller using this as a width must check it first.
     */
    public int getItemWitdh(int mainPos, int itemPos) {
        if (IAdapter != null)
            return IAdapter.getItemWitdh(mainPos, itemPos);
        else {
            createException();
            return -1;
        }
    }

    public void statTable(boolean isStart) {
        if (IAdapter != null)
            IAdapter.statTable(isStart);
        else
            createException();
    }

    /**
     * Builds and catches the exception at once, so a missing adapter is only logged as a stack
     * trace and never stops the caller.
     */
    private void createException() {
        try {
            onExeption();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onExeption() throws Exception {
        throw new Exception("Plase put IAdapter");
    }

    public OnScrollListener getScrollListener() {
        return scrollListener;
    }

    /**
     * Returns 0 when there is no scroll listener, otherwise the listener's current scroll
     * position.
     */
    public final int getScrollViewPos() {
        int pos = 0;

        if (scrollListener != null)
            pos = scrollListener.getScrollPos();

        return pos;
    }

    public RecyclerViewItemTouch getViewItemTouch() {
        return viewItemTouch;
    }

    public SelectViewTag getSelectViewTag() {
        return selectViewTag;
    }

    public boolean isSelectLine() {
        return isSelectLine;
    }

    /**
     * Mirrors the flag into the shared SelectViewTag so observers notified with it see the change;
     * it does not notify by itself.
     */
    public void setSelectLine(boolean selectLine) {
        isSelectLine = selectLine;
        selectViewTag.setSelectLine(isSelectLine);
    }

    public boolean isIgnore() {
        return isIgnore;
    }

    public void setIgnore(boolean ignore) {
        isIgnore = ignore;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Same mirroring as setSelectLine; call setViewChange or setViewNotify afterwards to let
     * observers know.
     */
    public void setSelect(boolean select) {
        isSelect = select;
        selectViewTag.setSelect(select);
    }

    public boolean isEnabledUserInTouch() {
        return isEnabledUserInTouch;
    }

    /**
     * Defaults to true; this class only stores the flag.
     */
    public void setEnabledUserInTouch(boolean enabledUserInTouch) {
        isEnabledUserInTouch = enabledUserInTouch;
    }
}
