/*
 * A DispatchRecyclerView that caps its own width and height after layout and reports which item
 * positions are visible while it scrolls. onStartDetect registers a global layout listener and a
 * scroll listener and caches the layout manager, so it must follow setLayoutManager with a
 * LinearLayoutManager. onStopDetect removes both listeners and detaches the adapter. After each
 * layout pass the listener compares the measured size with the caps and writes any exceeded cap
 * into the layout params.
 */
package com.brabevik.connecttotvlauncher.tv.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.brabevik.connecttotvlauncher.tableadapter.widget.DispatchRecyclerView;

public class MeasureRVHeightClass extends DispatchRecyclerView {

    /**
     * Both caps default to WRAP_CONTENT, which is negative, so the > 0 checks skip that dimension;
     * any value of 0 or less means no cap.
     */
    private int maxWitdh = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int maxHeigth = ViewGroup.LayoutParams.WRAP_CONTENT;
    LinearLayoutManager layoutManager;

    public MeasureRVHeightClass(Context context) {
        this(context,null);
    }

    public MeasureRVHeightClass(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MeasureRVHeightClass(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public void setMaxWitdh(int maxWitdh) {
        this.maxWitdh = maxWitdh;
    }

    public void setMaxHeigth(int maxHeigth) {
        this.maxHeigth = maxHeigth;
    }

    ShowPosition showPosition;

    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            String sa = "maxWitdh : "+maxWitdh+"   measuredWidth : "+getMeasuredWidth()+"   "+ "maxHeigth : "+maxHeigth+"  measuredHeight : "+getMeasuredHeight();
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // E.g. maxHeigth 400 and measured height 650 sets height to 400; setLayoutParams asks
            // for a new layout, the listener runs again, and since 400 is not greater than 400
            // nothing further changes.
            if(maxWitdh>0 && maxHeigth >0){
                boolean changed = false;
                if(getMeasuredWidth() > maxWitdh){
                    layoutParams.width = maxWitdh;
                    changed = true;
                }if(getMeasuredHeight() > maxHeigth){
                    layoutParams.height = maxHeigth;
                    changed = true;
                }
                if(changed)
                    setLayoutParams(layoutParams);
            }
            else if(maxWitdh > 0){
                if(getMeasuredWidth() > maxWitdh) {
                    layoutParams.width = maxWitdh;
                    setLayoutParams(layoutParams);
                }
            } else if(maxHeigth >0){
                if(getMeasuredHeight() > maxHeigth){
                    layoutParams.height = maxHeigth;
                    setLayoutParams(layoutParams);
                }
            }
        }
    };

    /**
     * The cast throws ClassCastException unless the layout manager is a LinearLayoutManager, and
     * onScrolled relies on the cached manager being set here.
     */
    public void onStartDetect(ShowPosition showPosition) {
        this.showPosition = showPosition;
        getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        addOnScrollListener(scrollChangeListener);
        layoutManager = ((LinearLayoutManager)getLayoutManager());
    }

    /**
     * Removing the scroll listener before clearing layoutManager keeps onScrolled from running
     * after the manager is gone.
     */
    public void onStopDetect() {
        getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        removeOnScrollListener(scrollChangeListener);
        layoutManager = null;
        setAdapter(null);
    }

    RecyclerView.OnScrollListener scrollChangeListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        // The reported positions come from LinearLayoutManager and are RecyclerView.NO_POSITION
        // (-1) when no item is visible.
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if(showPosition!=null) {
                showPosition.onShow(layoutManager.findFirstVisibleItemPosition(),layoutManager.findLastVisibleItemPosition()
                );
            }
        }
    };



    /**
     * from and to are the first and last visible adapter positions, both inclusive.
     */
    public interface ShowPosition{
        void onShow(int from,int to);
    }


}
