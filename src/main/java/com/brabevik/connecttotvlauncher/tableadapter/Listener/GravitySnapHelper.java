/*
 * LinearSnapHelper asks this helper which child to snap to and how far to scroll. Both answers are
 * replaced for the axis that matches the gravity and left to the parent otherwise. The target
 * becomes the first mostly visible item, and the distance moves its decorated start onto the
 * padded start of the list. One OrientationHelper per axis is cached and rebuilt when a different
 * layout manager is passed.
 */
package com.brabevik.connecttotvlauncher.tableadapter.Listener;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

/**
 * Snap helper that snaps the list to its start edge: Gravity.LEFT for horizontal lists, Gravity.TOP
 * for vertical ones. Any other gravity, or one that does not match the list's orientation, snaps to
 * the centre as LinearSnapHelper does.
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
        // The parent fills both axes with centre distances, and only the axis matching the gravity
        // is overwritten. For example, an item starting at 40 px in a list with 16 px start
        // padding scrolls by 24.
        int[] out = super.calculateDistanceToFinalSnap(layoutManager, targetView);
        if (layoutManager.canScrollHorizontally() && gravity == Gravity.LEFT) {
            out[0] = distanceToStart(targetView, getHorizontalHelper(layoutManager));
        }
        if (layoutManager.canScrollVertically() && gravity == Gravity.TOP) {
            out[1] = distanceToStart(targetView, getVerticalHelper(layoutManager));
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            // A horizontal list with Gravity.TOP skips the vertical branch and falls through to
            // centre snapping.
            if (layoutManager.canScrollHorizontally()) {
                if (gravity == Gravity.LEFT) {
                    return findStartView(linearLayoutManager, getHorizontalHelper(layoutManager));
                }
            } else if (layoutManager.canScrollVertically() && gravity == Gravity.TOP) {
                return findStartView(linearLayoutManager, getVerticalHelper(layoutManager));
            }
        }
        return super.findSnapView(layoutManager);
    }

    private int distanceToStart(View targetView, OrientationHelper helper) {
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    /*
     * The first item when at least half of it shows, else the one after it. Once the last item
     * is fully shown nothing snaps, so the end of the list stays reachable.
     */
    private View findStartView(LinearLayoutManager layoutManager, OrientationHelper helper) {
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        // An empty list has no first visible position, so nothing snaps.
        if (firstPosition == RecyclerView.NO_POSITION
                || layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
            return null;
        }
        View child = layoutManager.findViewByPosition(firstPosition);
        // Part of the first item still on screen: an item 200 px long whose end sits 120 px past
        // the padded start shows 120, at least half, and is chosen; at 80 px the next item is
        // chosen.
        int visible = helper.getDecoratedEnd(child) - helper.getStartAfterPadding();
        if (visible >= helper.getDecoratedMeasurement(child) / 2) {
            return child;
        }
        return layoutManager.findViewByPosition(firstPosition + 1);
    }

    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        // Rebuilt when the helper was made for another layout manager, so a helper attached to a
        // new list measures against that list.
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
