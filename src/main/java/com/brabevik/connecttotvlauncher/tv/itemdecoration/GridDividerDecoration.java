/*
 * Pads every RecyclerView item by one spacing value on all sides and paints grid lines over the
 * list. The constructor loads the spacing and both line drawables once. getItemOffsets reserves
 * the gaps. onDrawOver then paints horizontal lines at a fixed pitch taken from the first child,
 * and a vertical line right of each visible child.
 */
package com.brabevik.connecttotvlauncher.tv.itemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brabevik.connecttotvlauncher.R;

public class GridDividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Spacing in pixels, used both as the per-side item padding and to place the dividers.
     */
    private int mSpacing;
    private Drawable mDividerHorz;
    private Drawable mDividerVert;

    public GridDividerDecoration(Context context) {
        mSpacing = context.getResources().getDimensionPixelOffset(R.dimen.padding3);
        mDividerHorz = ContextCompat.getDrawable(context, R.drawable.line);
        mDividerVert = ContextCompat.getDrawable(context, R.drawable.line_vertical);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With equal spacing on every side, neighbouring items sit 2 * mSpacing apart, and each
        // divider starts at the midpoint of that gap.
        outRect.set(mSpacing, mSpacing, mSpacing, mSpacing);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Both passes run after the children are drawn, so the lines appear on top of the items.
        drawHorizontal(c, parent);
        drawVertical(c, parent);
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        // With no laid-out child there is no row height to step by.
        if (parent.getChildCount() == 0)
        {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        //the first top child of recyclerView
        View child = parent.getChildAt(0);
        // Row height is the loop's step. An unmeasured child would give wrong row positions, and
        // with zero spacing and margins the loop would never advance.
        if(child.getHeight() == 0)
        {
            return;
        }
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

        //ignore the top divider 's height
        int top = child.getBottom() + params.bottomMargin + mSpacing;
        // Every row is assumed to be as tall as the first child. For example, with height 100,
        // spacing 8, no margins and the first child's bottom at 100, lines start at top 108, then
        // 224, then 340.
        int bottom = top+mDividerHorz.getIntrinsicHeight();
        int totalHeight = parent.getHeight() - parent.getPaddingBottom();

        //make divider for each row
        while (bottom<totalHeight)
        {
            mDividerHorz.setBounds(left, top, right, bottom);
            mDividerHorz.draw(c);
            // Pitch per row is two spacings plus both margins plus the child height, 116 in that
            // example.
            top = top + mSpacing + params.topMargin + child.getHeight()
                    + params.bottomMargin + mSpacing;
            bottom = top + mDividerHorz.getIntrinsicHeight();
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        // Vertical lines span the whole padded height, whatever the number of rows.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                    child.getLayoutParams();
            // The line begins where this child's right spacing ends, at the start of the next
            // column's spacing area.
            final int left = child.getRight() + params.rightMargin + mSpacing;
            final int right = left + mDividerVert.getIntrinsicWidth();
            mDividerVert.setBounds(left, top, right, bottom);
            mDividerVert.draw(c);
        }
    }
}
