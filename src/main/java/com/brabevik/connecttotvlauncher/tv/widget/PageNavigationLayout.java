/*
 * Hosts a horizontal RecyclerView of page-navigation items between a left and a right arrow image,
 * for one page state. init wires both arrows to move the adapter's selection by one step. It also
 * waits for the first layout pass, when the width left for items is known, before attaching the
 * adapter. dispatchSelect and dispatchEnter let a caller forward remote keys to the adapter;
 * appInterface must be set before init, which reads its context.
 */
package com.brabevik.connecttotvlauncher.tv.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.tv.adapters.PageNavigationAdapter;
import com.brabevik.connecttotvlauncher.tv.interfaces.AppInterface;

public class PageNavigationLayout extends ConstraintLayout {
    AppInterface appInterface;
    ConnectToProcessor.Stat statPage;
    ImageView left, right;
    RecyclerView recyclerView;
    PageNavigationAdapter navigationAdapter;
    /**
     * Shared by both arrows: left moves the selection by -1 and right by +1, with the RecyclerView
     * passed along.
     */
    OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == left.getId()) {
                navigationAdapter.moveSelect(-1, recyclerView);
            } else if (v.getId() == right.getId()) {
                navigationAdapter.moveSelect(1, recyclerView);
            }
        }
    };

    public PageNavigationLayout(Context context) {
        super(context);
    }

    public PageNavigationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageNavigationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(ConnectToProcessor.Stat _pageState) {
        statPage = _pageState;
        left = findViewById(R.id.left_navigation);
        left.setOnClickListener(onClickListener);
        right = findViewById(R.id.right_navigation);
        right.setOnClickListener(onClickListener);
        recyclerView = findViewById(R.id.navigator);
        recyclerView.setLayoutManager(new LinearLayoutManager(appInterface.getAppContext(), LinearLayoutManager.HORIZONTAL, false));
        navigationAdapter = new PageNavigationAdapter(appInterface, _pageState);
        // The adapter is attached only after layout, so it gets the measured width before any
        // items are created.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the width is worked out on the first layout only.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int width = getMeasuredWidth();
                Drawable drawable = ContextCompat.getDrawable(appInterface.getAppContext(), R.drawable.left_navigation);
                // The margin on each side is 4% of this layout's width plus the left arrow
                // drawable's intrinsic width; a width of 1000 with a 40-pixel drawable gives 80,
                // leaving 1000 - 160 = 840 for items.
                int itemsMargin = (int) (width * 0.04 + drawable.getIntrinsicWidth());
                width -= itemsMargin * 2;
                navigationAdapter.viewExtraWidth(width);
                recyclerView.setAdapter(navigationAdapter);
            }
        });
    }

    public void updateLanguage() {
        // Rebinds every item and resets both arrow captions so they show the strings of the
        // language now in use.
        navigationAdapter.notifyDataSetChanged();
        ((TextView) findViewById(R.id.left_navigation_text)).setText(R.string.previous);
        ((TextView) findViewById(R.id.right_navigation_text)).setText(R.string.next);
    }

    public void setAppInterface(AppInterface appInterface) {
        this.appInterface = appInterface;
    }

    public void dispatchSelect(int select) {
        // 0 clears every selection in the adapter; any other value is passed to moveSelect as a
        // step.
        if (select == 0) {
            navigationAdapter.releseAll();
        } else {
            navigationAdapter.moveSelect(select, recyclerView);
        }
    }

    public final void dispatchEnter() {
        // Enter is handled by the adapter, which also receives the RecyclerView.
        navigationAdapter.dispatchEnter(recyclerView);
    }
}
