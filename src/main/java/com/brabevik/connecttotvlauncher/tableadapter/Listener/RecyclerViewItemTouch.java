/*
 * Marks which row's horizontal RecyclerView the user touched, so that OnScrollListener knows which
 * row leads a synchronized scroll. On each ACTION_DOWN it clears the Boolean tag of the row
 * touched before, stops every fling in the visible rows of the vertical list, and then tags the
 * touched row true.
 */
package com.brabevik.connecttotvlauncher.tableadapter.Listener;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.brabevik.connecttotvlauncher.R;

public class RecyclerViewItemTouch   implements RecyclerView.OnItemTouchListener {
    public static final String Tag=RecyclerViewItemTouch.class.getName();
    Context context;
    /**
     * The vertical main list whose visible rows are searched; its layout manager must be a
     * LinearLayoutManager, since stopScroll casts to that type.
     */
    RecyclerView recyclerView;
    public RecyclerViewItemTouch(Context context,  RecyclerView recyclerView){
        this.context = context;
        this.recyclerView=recyclerView;
    }

    /**
     * Row touched most recently; its tag is reset to false on the next touch.
     */
    RecyclerView  lastView;
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        final int action = e.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if(lastView!=null){
                    lastView.setTag(false);
                }
                // Flings are stopped before the retagging, so no row keeps flinging once the
                // touched row takes the lead.
                stopScroll();
                rv.setTag(true);
                lastView=rv;
                break;
        }
        // Returns false so the touch is not consumed here and normal scrolling goes on.
        return false;
    }

    private void stopScroll(){
        if(recyclerView!=null){
            LinearLayoutManager verticalLinearLayoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
            int firstPosition = verticalLinearLayoutManager.findFirstVisibleItemPosition();
            int lastPosition = verticalLinearLayoutManager.findLastVisibleItemPosition();
            for (int i = firstPosition; i <= lastPosition; i++) {
                RecyclerView.ViewHolder tableHolder = null;
                if (recyclerView.findViewHolderForAdapterPosition(i) != null) {
                    tableHolder = recyclerView.findViewHolderForAdapterPosition(i);
                } else {
                    continue;
                }

                RecyclerView table = tableHolder.itemView.findViewById(R.id.recyclerView);

                if (table != null ) {
                    table.stopScroll();
                }
            }
        }


    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

}
