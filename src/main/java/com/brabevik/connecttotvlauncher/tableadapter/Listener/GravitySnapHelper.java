package com.brabevik.connecttotvlauncher.tableadapter.Listener;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

/**
 * Snap helper that snaps the list to the edge given by gravity: Gravity.LEFT or Gravity.RIGHT for
 * horizontal lists, Gravity.TOP or Gravity.BOTTOM for vertical ones. Any other gravity, or one that
 * does not match the list's orientation, snaps to the centre as LinearSnapHelper does.
 */
public class GravitySnapHelper extends LinearSnapHelper {

    private final int gravity;
    private OrientationHelper verticalHelper;
    private OrientationHelper horizontalHelper;

    public GravitySnapHelper(int gravity) {
        this.gravity = gravity;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager,
            @NonNull View targetView) {
        int[] out = super.calculateDistanceToFinalSnap(layoutManager, targetView);
        if (layoutManager.canScrollHorizontally()) {
            if (gravity == Gravity.LEFT) {
                out[0] = distanceToStart(targetView, getHorizontalHelper(layoutManager));
            } else if (gravity == Gravity.RIGHT) {
                out[0] = distanceToEnd(targetView, getHorizontalHelper(layoutManager));
            }
        }
        if (layoutManager.canScrollVertically()) {
            if (gravity == Gravity.TOP) {
                out[1] = distanceToStart(targetView, getVerticalHelper(layoutManager));
            } else if (gravity == Gravity.BOTTOM) {
                out[1] = distanceToEnd(targetView, getVerticalHelper(layoutManager));
            }
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            if (layoutManager.canScrollHorizontally()) {
                if (gravity == Gravity.LEFT) {
                    return findStartView(linearLayoutManager, getHorizontalHelper(layoutManager));
                } else if (gravity == Gravity.RIGHT) {
                    return findEndView(linearLayoutManager, getHorizontalHelper(layoutManager));
                }
            } else if (layoutManager.canScrollVertically()) {
                if (gravity == Gravity.TOP) {
                    return findStartView(linearLayoutManager, getVerticalHelper(layoutManager));
                } else if (gravity == Gravity.BOTTOM) {
                    return findEndView(linearLayoutManager, getVerticalHelper(layoutManager));
                }
            }
        }
        return super.findSnapView(layoutManager);
    }

    private int distanceToStart(View targetView, OrientationHelper helper) {
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    private int distanceToEnd(View targetView, OrientationHelper helper) {
        return helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding();
    }

    /*
     * The first item when at least half of it shows, else the one after it. Once the last item
     * is fully shown nothing snaps, so the end of the list stays reachable.
     */
    private View findStartView(LinearLayoutManager layoutManager, OrientationHelper helper) {
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        if (firstPosition == RecyclerView.NO_POSITION
                || layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
            return null;
        }
        View child = layoutManager.findViewByPosition(firstPosition);
        int visible = helper.getDecoratedEnd(child) - helper.getStartAfterPadding();
        if (visible >= helper.getDecoratedMeasurement(child) / 2) {
            return child;
        }
        return layoutManager.findViewByPosition(firstPosition + 1);
    }

    /*
     * The last item when at least half of it shows, else the one before it. Once the first item
     * is fully shown nothing snaps, so the start of the list stays reachable.
     */
    private View findEndView(LinearLayoutManager layoutManager, OrientationHelper helper) {
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        if (lastPosition == RecyclerView.NO_POSITION
                || layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
            return null;
        }
        View child = layoutManager.findViewByPosition(lastPosition);
        int visible = helper.getEndAfterPadding() - helper.getDecoratedStart(child);
        if (visible >= helper.getDecoratedMeasurement(child) / 2) {
            return child;
        }
        return layoutManager.findViewByPosition(lastPosition - 1);
    }

    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (verticalHelper == null || verticalHelper.getLayoutManager() != layoutManager) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null || horizontalHelper.getLayoutManager() != layoutManager) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }
}
