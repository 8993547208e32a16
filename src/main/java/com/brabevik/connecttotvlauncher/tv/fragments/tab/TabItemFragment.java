/*
 * A list page that shows purchasable channels, on-demand items or recordings in a RecyclerView,
 * choosing the adapter and layout manager from the current page state. The parent's onViewCreated
 * calls recylerView, which copies itemHeight, fragmentStat and selectChange into the view and
 * adapter, so those setters must run before the view is created. startCreatePage then shows a wait
 * dialog and starts the adapter. The adapter's Show callback attaches decorations and the adapter,
 * restores the scroll position and handles clicks and scrolling. Key presses and swipes move the
 * adapter's selection. For on-demand and recordings the fragment becomes the player's video event
 * listener until onDestroyView clears it.
 */
package com.brabevik.connecttotvlauncher.tv.fragments.tab;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.connection.ThreadUtils;
import com.brabevik.connecttotvlauncher.connection.interfaces.ThrowMainThred;
import com.brabevik.connecttotvlauncher.mediaview.widget.PlayerLayout;
import com.brabevik.connecttotvlauncher.tv.adapters.pageritem.BuyChannels;
import com.brabevik.connecttotvlauncher.tv.adapters.pageritem.OnDemandAdapter;
import com.brabevik.connecttotvlauncher.tv.adapters.pageritem.PackagesAdapter;
import com.brabevik.connecttotvlauncher.tv.adapters.pageritem.RecordingAdapter;
import com.brabevik.connecttotvlauncher.tv.fragments.MediaView;
import com.brabevik.connecttotvlauncher.tv.fragments.ViewFragmentModel;
import com.brabevik.connecttotvlauncher.tv.interfaces.UpdateError;
import com.brabevik.connecttotvlauncher.tv.itemdecoration.GridDividerDecoration;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;
import com.brabevik.connecttotvlauncher.tv.widget.holder.PackagesHolder;

import java.util.Calendar;

public class TabItemFragment extends TabItemViewModelFragment implements PlayerLayout.VideoEventListener
{
    private static final String Tag = TabItemFragment.class.getName();

    /**
     * Created in recylerView; clearAdapter, selectAdapter, updateLanguage and isHasList check it
     * for null, while the other methods expect it to be set.
     */
    PackagesAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Handed to the adapter, and also called directly when the adapter reports an item click.
     */
    UpdateError selectChange;
    /**
     * Used both as the RecyclerView's height and as the adapter's item height, so it has to be set
     * before recylerView runs.
     */
    int itemHeight;
    /**
     * Each decoration is created lazily on the first show with items and is reused afterwards;
     * recordings and on-demand share itemDecorationGrid.
     */
    DividerItemDecoration itemDecorationDivider;
    GridDividerDecoration itemDecorationGrid;

    public TabItemFragment()
    {
        TVLog.wtf(TVLog.LOG_LEVEL_5, this.getClass(), "TabItemFragment construktor");
    }

    @Override
    public void recylerView(RecyclerView recyclerView)
    {
        this.recyclerView = recyclerView;
        // The cast requires the RecyclerView's layout params to be RelativeLayout.LayoutParams;
        // the height is written straight into that existing object.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        lp.height = itemHeight;

        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout()
            {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "getState : " + getState() +"  fragmentStat : "+fragmentStat);
        if(getState() == ConnectToProcessor.Stat.PAGE_BUY_PACKAGES_CHANNELS)
        {
            // When a fragment model exists, its pending buy-channel ID goes to the adapter and is
            // then reset to -1, so the ID is applied by only one adapter creation.
            adapter = new BuyChannels(getAppInterface(), fragmentStat);
            if(getFragmentModel() != null)
            {
                adapter.setChannelId(new Integer(getFragmentModel().getBuyChannelID()));
                getFragmentModel().setBuyChannelID(-1);
            }
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        }
        else if(getState() == ConnectToProcessor.Stat.PAGE_ON_DEMAND)
        {
            adapter = new OnDemandAdapter(getAppInterface(), fragmentStat);
            ((OnDemandAdapter)adapter).setMediaView( getMediaView());
            // On-demand uses a two-column vertical grid, and the fragment starts receiving the
            // player's video events.
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false));
            getMediaView().getPlayer().setVideoEventListener(this);
        }
        else if(getState() == ConnectToProcessor.Stat.PAGE_RECORDINGS)
        {
            // Recordings gets the same two-column grid and listener as on-demand, and its adapter
            // also receives the fragment model.
            adapter = new RecordingAdapter(getAppInterface(), fragmentStat);
            ((RecordingAdapter)adapter).setFragmentModel(getFragmentModel());
            ((RecordingAdapter)adapter).setMediaView( getMediaView());
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false));
            getMediaView().getPlayer().setVideoEventListener(this);
        }
        // These run after whichever branch built the adapter, so every adapter type gets the same
        // click callback and item height.
        adapter.setSelectChange(selectChange);
        adapter.setItemHeight(itemHeight);
    }

    public final void setSelectChange(UpdateError selectChange)
    {
        this.selectChange = selectChange;
    }

    final public void startCreatePage()
    {
        // The wait dialog stays up until the adapter calls show(), which hides it.
        appInterface.showLoadedDialog(appInterface.getAppContext().getResources().getString(R.string.Please_Wait));
        adapter.start(new PackagesAdapter.Show()
        {
            @Override
            public void show()
            {
                // All view work in show() is wrapped in ThreadUtils.ObserverMainThread rather than
                // run directly in the callback.
                ThreadUtils.ObserverMainThread(new ThrowMainThred() {
                    @Override
                    public void thorwMain()
                    {
                        appInterface.hideLoadedDialog();
                        // Decorations are added only when there are items, but the adapter below
                        // is attached and scrolled even when the list is empty.
                        if(adapter.getItemCount() > 0)
                        {
                            if(getState() == ConnectToProcessor.Stat.PAGE_BUY_PACKAGES_CHANNELS)
                            {
                                // The channel list gets a vertical divider drawn with
                                // R.drawable.line, inserted at index 0. It is added again only
                                // when the RecyclerView currently has no decorations, so repeated
                                // shows do not stack dividers.
                                if (itemDecorationDivider == null)
                                {
                                    itemDecorationDivider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
                                    itemDecorationDivider.setDrawable(ContextCompat.getDrawable(appInterface.getAppContext(), R.drawable.line));
                                    recyclerView.addItemDecoration(itemDecorationDivider, 0);
                                }
                                else if (recyclerView.getItemDecorationCount() < 1)
                                    recyclerView.addItemDecoration(itemDecorationDivider, 0);
                            }
                            else if(getState() == ConnectToProcessor.Stat.PAGE_ON_DEMAND)
                            {
                                // The grid decoration is created once and re-added only when the
                                // view has no decoration, so repeated show() calls add it once.
                                if (itemDecorationGrid == null)
                                {
                                    itemDecorationGrid = new GridDividerDecoration(appInterface.getAppContext());
                                    recyclerView.addItemDecoration(itemDecorationGrid, 0);
                                }
                                else if (recyclerView.getItemDecorationCount() < 1)
                                    recyclerView.addItemDecoration(itemDecorationGrid, 0);

                            }else if(getState() == ConnectToProcessor.Stat.PAGE_RECORDINGS)
                            {
                                // Same lazy create-or-re-add rule as on-demand, and the same
                                // itemDecorationGrid instance.
                                if (itemDecorationGrid == null)
                                {
                                    itemDecorationGrid = new GridDividerDecoration(appInterface.getAppContext());
                                    recyclerView.addItemDecoration(itemDecorationGrid, 0);
                                }
                                else if (recyclerView.getItemDecorationCount() < 1)
                                    recyclerView.addItemDecoration(itemDecorationGrid, 0);
                            }
                        }
                        recyclerView.setAdapter(adapter);
                        // Scrolling to getSelectPos after setAdapter brings the adapter's selected
                        // row into view when the page is shown.
                        recyclerView.scrollToPosition(adapter.getSelectPos());
                        adapter.notifyDataSetChanged();
                        // When the shared guide_view exists, it is raised above sibling views
                        // after the list is rebuilt.
                        if (ViewFragmentModel.guide_view != null)
                            ViewFragmentModel.guide_view.bringToFront();
                        // Some adapters select a title row at the current position once the list
                        // has loaded.
                        if(adapter.isSeletTitle())
                        {
                            adapter.selectTitle(adapter.getSelectPos());
                        }
                    }
                });
            }

            @Override
            public void onScrollPos(int scrollPos)
            {
                // Scrolls to the adapter's own selected position rather than the passed value,
                // then rebinds all rows.
                recyclerView.scrollToPosition(adapter.getSelectPos());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void clikeItem()
            {
                // An item click is forwarded to selectChange with the value 2.
                selectChange.update(2);
            }

            @Override
            public RecyclerView.LayoutManager getLayoutManger()
            {
                // Lets the adapter query positions on the same layout manager chosen in
                // recylerView.
                return recyclerView.getLayoutManager();
            }

            @Override
            public void moveToPixel(int pix)
            {
                // Scrolls vertically by pix pixels; the horizontal offset is always 0.
                recyclerView.scrollBy(0,pix);
            }
        });
    }

    public void adaperSearch(String charText)
    {
        adapter.startSearch(charText);
    }

    public void stateToDo(ConnectToProcessor.Stat stat)
    {
        adapter.openDialog(stat);
    }

    public void setFragmentStat(ConnectToProcessor.Stat fromPage)
    {
        // Must be set before recylerView, because each adapter constructor receives it there.
        this.fragmentStat = fromPage;
    }

    public void updateLanguage()
    {
        // Rebinding every row makes the bound text pick up the new language; before recylerView it
        // does nothing.
        if(adapter != null)
            adapter.notifyDataSetChanged();
    }

    final public void stateSelectOrRemove(boolean select)
    {
        if(select)
        {
            // The cast also works for the grids, because GridLayoutManager extends
            // LinearLayoutManager. If row 4 is the first visible row, selectPos becomes 4; when no
            // row is visible, fpos is -1 and the selection is left unchanged.
            LinearLayoutManager lc = (LinearLayoutManager) recyclerView.getLayoutManager();
            int fpos = lc.findFirstVisibleItemPosition();
            if (fpos >= 0)
            {
                adapter.setSelectPos(fpos);
                adapter.notifyDataSetChanged();
            }
        }
        else if( adapter != null)
        {
            // Deselecting sets selectPos to -1, which clears the highlight on the next bind.
            adapter.setSelectPos(-1);
            adapter.notifyDataSetChanged();
        }
    }

    public final boolean isHasList()
    {
        // True only when an adapter exists and holds at least one item.
        if(adapter != null && adapter.getItemCount() > 0)
            return true;
        return false;
    }

    @Override
    public void onClick(View v)
    {

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {

        if(event.getKeyCode() ==  KeyEvent.KEYCODE_DPAD_UP)
        {
            adapter.onUp();
        }
        else if(event.getKeyCode() ==  KeyEvent.KEYCODE_DPAD_DOWN)
        {
            adapter.onDown();
        }
        else if(event.getKeyCode() ==  KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() ==  KeyEvent.KEYCODE_ENTER)
        {
            if(adapter.isEnterPermit())
            {
                // findViewHolderForAdapterPosition returns null when the selected row is not laid
                // out, so enterHolder may receive null. The cast assumes every row holder is a
                // PackagesHolder.
                PackagesHolder package_holder = (PackagesHolder) recyclerView.findViewHolderForAdapterPosition(adapter.getSelectPos());
                adapter.enterHolder(package_holder);
            }
        }
        else if(event.getKeyCode() ==  KeyEvent.KEYCODE_DPAD_LEFT)
        {
            adapter.onLeft();
        }
        else if(event.getKeyCode() ==  KeyEvent.KEYCODE_DPAD_RIGHT)
        {
            adapter.onRight();
        }
        // The key is always passed on to the parent handling as well, whether or not the adapter
        // acted on it.
        return super.dispatchKeyEvent(event);
    }

    public void setItemHeight(int itemHeight)
    {
        this.itemHeight = itemHeight;
    }

    @Override
    public boolean changeDay(Calendar calndar)
    {
        // This page does not react to day changes and reports that with false.
        return false;
    }

    @Override
    public void onTouchListener(MediaView.TouchDirection touchDirection)
    {
        // swipes only page the list while the video is fullscreen on app type 2
        if(appInterface.getAppType() == 2 && getMediaView().isVideoFull())
        {
            // A left-to-right swipe moves the selection right and a right-to-left swipe moves it
            // left; other directions are ignored.
            switch (touchDirection)
            {
                case FROM_LEFT_TO_RIGHT:
                    adapter.onRight();
                    break;
                case FROM_RIGHT_TO_LEFT:
                    adapter.onLeft();
                    break;
            }
        }
    }

    @Override
    public void onDestroyView()
    {
        // The listener is cleared on every page type, including buy-channels, which never
        // registered it.
        getMediaView().getPlayer().setVideoEventListener(null);
        super.onDestroyView();
    }

    final public void clearAdapter()
    {
        // Both checks let this run before recylerView; besides hiding the scrollbar, it lets the
        // adapter release its state.
        if ( recyclerView != null)
        {
            recyclerView.setVerticalScrollBarEnabled(false);
        }

        if (adapter != null)
            adapter.onDestroyAdapter();
    }

    final public void selectAdapter()
    {
        if ( adapter != null)
            adapter.onStartSeletAdapter();
    }

}
