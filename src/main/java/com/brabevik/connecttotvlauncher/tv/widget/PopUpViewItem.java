/*
 * A pop-up menu item that lays itself out according to a pop-up type and passes hover-move,
 * hover-exit and click events, each tagged with a stored Stat, to one PopUpViewItemAction
 * callback. setPopUpType must run before the item reacts, because it is what attaches the hover
 * and click listeners. The Stat and the callback are set separately; a null callback drops events,
 * and a null Stat is passed on unchanged.
 */
package com.brabevik.connecttotvlauncher.tv.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;

public class PopUpViewItem extends MenuLayout {
    /**
     * Only stored and read through isSelect/setSelect; nothing in this class changes it on hover
     * or click.
     */
    private boolean isSelect = false;

    private ConnectToProcessor.Stat statView;


    PopUpViewItemAction itemAction;

    public PopUpViewItem(final Context context) {
        super(context);
    }

    public PopUpViewItem(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    public PopUpViewItem(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * FLAG_VIEW puts the image before the text in a row, while the other two types share the
     * vertical text-then-image layout.
     */
    protected void setPopUpType(final PopUpType popUpType) {
        switch (popUpType) {
            case FLAG_VIEW:
                initView(ViewType.IMAGE_TEXT_HORIZONTAL);
                break;
            case AGE_LIMIT_VIEW:
                initView(ViewType.TEXT_IMAGE_VERTICAL);
                break;
            case TIME_SYSTEM_VIEW:
                initView(ViewType.TEXT_IMAGE_VERTICAL);
                break;
            default:
                break;
        }
        // Listeners are attached here and not in the constructors, so an item whose type was never
        // set reports nothing.
        setOnGenericMotionListener(motionListener);
        setOnClickListener(clickListener);

    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(final boolean select) {
        isSelect = select;
    }

    public void setStatView(final ConnectToProcessor.Stat statView) {
        this.statView = statView;
    }

    /**
     * hover on pop up item .
     */
    private OnGenericMotionListener motionListener = new OnGenericMotionListener() {
        @Override
        public boolean onGenericMotion(final View v, final MotionEvent event) {
            // Hover enter is ignored, so the callback first hears of the pointer on its first move
            // and may get many onHoverMove calls in a row. Returning false leaves the event
            // unconsumed, so the view's own hover handling still runs.
            switch (event.getAction()) {
                case MotionEvent.ACTION_HOVER_ENTER:
                    break;
                case MotionEvent.ACTION_HOVER_MOVE:
                    if (itemAction != null) {
                        itemAction.onHoverMove(v, statView);
                    }
                    break;
                case MotionEvent.ACTION_HOVER_EXIT:
                    if (itemAction != null) {
                        itemAction.onHoverExit(v, statView);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * ON CLICK ITEM
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(final View view) {
            // The stored Stat goes with the click, so one callback can serve several items and
            // tell them apart.
            if (itemAction != null) {
                itemAction.onClickItem(view, statView);

            }
        }
    };

    /**
     * Replaces any earlier callback; passing null silences all three events.
     */
    public void setItemAction(final PopUpViewItemAction popUpViewItem) {
        itemAction = popUpViewItem;
    }

    public interface PopUpViewItemAction {
        // The mouse is moving on the pop up item
        void onHoverMove(View v, ConnectToProcessor.Stat s);

        // hover left the pop up item
        void onHoverExit(View v, ConnectToProcessor.Stat s);

        //click pop up item ...
        void onClickItem(View v, ConnectToProcessor.Stat s);


    }

    public enum PopUpType {
        FLAG_VIEW,
        AGE_LIMIT_VIEW,
        TIME_SYSTEM_VIEW;
    }
}
