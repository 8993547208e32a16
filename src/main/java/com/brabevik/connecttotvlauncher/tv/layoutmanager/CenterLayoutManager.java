/*
 * Lays out a RecyclerView so a fixed number of items fill the visible width or height, and after
 * every layout and horizontal scroll it rescales, fades and colors each child by its distance from
 * the list's center. The item size comes from getItemSize and is applied through the layout-params
 * hooks. onLayoutChildren also runs the scaling pass in scrollHorizontallyBy with zero distance.
 * The isActiv flag, set from outside, switches between an emphasized look and a flat full-size
 * look, and near-center children also write a menu item's text into txtTitle.
 */
package com.brabevik.connecttotvlauncher.tv.layoutmanager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.tv.Listeners.CenterSmoothScroller;
import com.brabevik.connecttotvlauncher.tv.objects.VieweResources;

import java.util.List;

public class CenterLayoutManager extends LinearLayoutManager {

    Context context;
    private TextView txtTitle;
    private List<VieweResources> menuItems;

    /**
     * The amount by which to scale the items that are closest to the
     * peak-distance from the center.
     */
    private final float mShrinkAmount = 0.6f;

    /**
     * The distance away from the peak location at which the scaled-down
     * items no longer continue to scale down.
     */
    private final float mShrinkDistance = 1.2f;
    /**
     * Number of items that share the visible length, so 4 on a 1200-pixel-wide horizontal list
     * gives each item 300 pixels.
     */
    private int mItemsPerPage;
    private int selectedMenuItemPosition;

    /**
     * When false, off-center children are drawn at full size and opacity and near-center children
     * get no scale change and a transparent background, so the list looks flat.
     */
    private boolean isActiv = false;

    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout, int mItemsPerPage) {
        super(context, orientation, reverseLayout);
        this.context = context;

        this.mItemsPerPage = mItemsPerPage;
    }
    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout, int mItemsPerPage, TextView txtTitle) {
        super(context, orientation, reverseLayout);
        this.context = context;

        this.mItemsPerPage = mItemsPerPage;
        this.txtTitle = txtTitle;
    }

    public void setMenuItems(List<VieweResources> menuItems){
        this.menuItems = menuItems;
    }
    public void setTxtTitle(TextView txtTitle){
        this.txtTitle = txtTitle;
    }

    public void setActiv(boolean activ) {
        isActiv = activ;
    }

    /**
     * Estimates the centered item as the average of the first and last visible positions, rounded
     * down by integer division, so 3 and 7 give 5; with no children both calls return -1 and so
     * does the result.
     */
    public int getSelectedMenuItemPosition() {
        return (findFirstVisibleItemPosition()+findLastVisibleItemPosition())/2;
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        // Existing params are accepted only when their width equals the current item size;
        // otherwise RecyclerView rebuilds them through generateLayoutParams, which applies the new
        // size after a resize.
        return super.checkLayoutParams(lp) && lp.width == getItemSize();
    }

    private int getItemSize() {
        // Uses the width for horizontal lists and the height for vertical ones and rounds the
        // share, so 1000 pixels over 3 items gives 333.33, stored as 333; while the list has no
        // size yet this is 0.
        final int totalSize = getOrientation() == HORIZONTAL ? getWidth() : getHeight();
        return Math.round((float) totalSize / mItemsPerPage);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return setProperItemSize(super.generateDefaultLayoutParams());
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return setProperItemSize(super.generateLayoutParams(lp));
    }

    /**
     * Sets only the dimension along the scroll axis and leaves the cross-axis value from the
     * parent class as it was.
     */
    private RecyclerView.LayoutParams setProperItemSize(RecyclerView.LayoutParams lp) {
        final int itemSize = getItemSize();
        if (getOrientation() == HORIZONTAL) {
            lp.width = itemSize;
        } else {
            lp.height = itemSize;
        }
        return lp;
    }
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
        this.selectedMenuItemPosition = position;
        RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext()) {

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel; 2 over densityDpi is far below the 25 over densityDpi
                // that LinearSmoothScroller uses, so scrolling runs faster, at 320 dpi each pixel
                // takes 0.00625 ms.
                return 2f / displayMetrics.densityDpi;
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);

    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return super.computeScrollVectorForPosition(targetPosition);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int i = super.scrollVerticallyBy(dy, recycler, state);
        return i;
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Scrolls first so the child positions read below are the post-scroll ones; this value is
        // the distance actually consumed and is what the method returns.
        int orientation = super.scrollHorizontallyBy(dx, recycler, state);

        float midpoint = getWidth() / 2.f;
        // Distances are measured from the horizontal center and capped at 1.2 times half the
        // width, so a 1000-pixel list has midpoint 500 and cap 600.
        float d1 = mShrinkDistance * midpoint;
        float d0 = 0.f;

        for (int i = 0; i < getChildCount(); i++) {
            // Every child must be a ConstraintLayout or this cast throws ClassCastException.
            ConstraintLayout child = (ConstraintLayout) getChildAt(i);
            float childMidpoint = (getDecoratedRight(child) + getDecoratedLeft(child)) / 2.f;


            float d = Math.min(d1, Math.abs(midpoint - childMidpoint));

            // Scale falls linearly from 1 at the center toward 0.4 at the cap; on a 1000-pixel
            // list a child centered at 800 has d = 300 and scale 1 - 0.6 * 300 / 600 = 0.7.
            float scale = 1.f - (mShrinkAmount * (d - d0) / (d1 - d0));

            // Below 0.75 means the child's center is more than a quarter of the list width from
            // the midpoint, 250 pixels on a 1000-pixel list; such children get a fixed 0.6 scale
            // and opacity when active instead of the computed value.
            if(scale < 0.75){
                if(isActiv) {
                    child.setScaleX(mShrinkAmount);
                    child.setScaleY(mShrinkAmount);
                    child.setAlpha(mShrinkAmount);
                } else {
                    child.setAlpha(1.f);
                    child.setScaleX(1.f);
                    child.setScaleY(1.f);
                }
                child.setBackgroundColor(Color.TRANSPARENT);
             } else {
                // Near-center children get the computed scale enlarged by 1 percent, so the exact
                // center draws at 1.01 and a child 250 pixels off at about 0.76.
                scale *= 1.01f;
                child.setAlpha(1.f);


                if (isActiv) {
                    child.setScaleX(scale);
                    child.setScaleY(scale);
                }
                if(isActiv) {
                    // Needs context, which both constructors set.
                    child.setBackgroundColor(context.getResources().getColor(R.color.rv_menu_item));
                } else{
                    child.setBackgroundColor(Color.TRANSPARENT);
                }

                // menuItems (through its setter) and txtTitle (through its setter or the
                // constructor) must be set before the first horizontal scroll.
                if(findLastVisibleItemPosition()>0&& findLastVisibleItemPosition()<menuItems.size()){
                    // Shows the item one before the last visible position; the bounds check keeps
                    // that index between 0 and size minus 2, so with 5 items and last visible 3 it
                    // shows item 2.
                    txtTitle.setText(menuItems.get(findLastVisibleItemPosition()-1).textRes);
                }
            }
        }
        return orientation;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {

        super.onLayoutChildren(recycler, state);

        // Runs the scaling pass with zero distance so freshly laid-out children get their scale,
        // opacity, background and title without moving the list.
        scrollHorizontallyBy(0, recycler, state);
    }

}
