/*
 * Horizontal menu strip for the guide screen: a fixed list of icon-and-label entries, each tied to
 * a ConnectToProcessor.Stat, with a blank entry at each end. dispatchHorizontal turns left and
 * right keys into smooth scrolls of the CenterLayoutManager and keeps the target off the blank
 * ends, and dispatchEntered runs the action of the item the layout manager reports as selected.
 * callToProccess maps each Stat to a GuideMenuController call, so a controller must be present
 * before any entry is activated; touch clicks run only while the SelectView reports selection as
 * active.
 */
package com.brabevik.connecttotvlauncher.tv.adapters;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.tableadapter.Listener.GravitySnapHelper;
import com.brabevik.connecttotvlauncher.tv.controller.GuideMenuController;
import com.brabevik.connecttotvlauncher.tv.interfaces.AppInterface;
import com.brabevik.connecttotvlauncher.tv.interfaces.Update;
import com.brabevik.connecttotvlauncher.tv.layoutmanager.CenterLayoutManager;
import com.brabevik.connecttotvlauncher.tv.objects.VieweResources;

import java.util.ArrayList;
import java.util.List;

public class GuideMenuAdapter extends RecyclerView.Adapter<GuideMenuAdapter.PageNavigationHolder>
{
    private List<VieweResources> menuItems = new ArrayList<>();
    private AppInterface appInterface;
    private RecyclerView recyclerView;
    private int height;
    private CenterLayoutManager layoutManager;
    protected GuideMenuController menuController;
    private Update update;
    private SelectView selectAdapter;

    /**
     * This constructor turns on stable ids and hands the item list to the layout manager; the
     * controller comes later through setMenuController.
     */
    public GuideMenuAdapter(AppInterface appInterface, RecyclerView recyclerView, CenterLayoutManager layoutManager)
    {
        this.appInterface = appInterface;
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
        setHasStableIds(true);
        initValues();
        layoutManager.setMenuItems(menuItems);
    }

    /**
     * This constructor takes the controller up front but neither turns on stable ids nor passes
     * the item list to the layout manager.
     */
    public GuideMenuAdapter(AppInterface appInterface, GuideMenuController menuController, RecyclerView recyclerView, CenterLayoutManager layoutManager)
    {
        this.appInterface = appInterface;
        this.menuController = menuController;
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
        initValues();
    }

    /**
     * Row height used by onCreateViewHolder; set it before the first layout, while width wraps the
     * content.
     */
    public void setHeight(int height)
    {
        this.height = height;
    }

    public void setUpdate(Update update) {
        this.update = update;
    }

    public void setSelectAdapter(SelectView adapter) {
        selectAdapter = adapter;
    }

    /**
     * Attaches a left-gravity snap helper and then fills menuItems, so the list is complete before
     * the first constructor passes it on.
     */
    private void initValues()
    {
        GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.LEFT);
        snapHelper.attachToRecyclerView(recyclerView);
        getAdapterItems();
    }

    public void setMenuController(GuideMenuController menuController)
    {
        this.menuController = menuController;
    }

    public void setEnebleAdapter(boolean enebleAdapter)
    {
        // Enabling gives the strip the menu background colour; disabling sets colour 0, which is
        // fully transparent.
        layoutManager.setActiv(enebleAdapter);
        if (enebleAdapter)
            recyclerView.setBackgroundColor(appInterface.getAppContext().getResources().getColor(R.color.rv_menu));
        else
            recyclerView.setBackgroundColor(0);

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PageNavigationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.guide_menu_item, null, false);
        view.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height));
        return new PageNavigationHolder(view);
    }

    @Override
    public int getItemCount()
    {
        return menuItems.size();
    }

    public long getItemId(int position)
    {
        return position;
    }

    public void dispatchHorizontal(boolean isRight)
    {
        // The target index must stay within 1 to size-2, which excludes the blank ends. Example:
        // with 9 items the range is 1 to 7, so moving right from 7 targets 8 and no scroll
        // happens.
        if ((layoutManager.getSelectedMenuItemPosition() + getLengthMove(isRight)) >= 1 && ((layoutManager.getSelectedMenuItemPosition() + (getLengthMove(isRight))) <= (menuItems.size() - 2)))
            recyclerView.smoothScrollToPosition((layoutManager.getSelectedMenuItemPosition() + getLengthMove(isRight)));
    }

    public void dispatchEntered()
    {
        // Blank end entries have a null viewState and do nothing when entered.
        if (menuItems.size() > layoutManager.getSelectedMenuItemPosition())
        {
            VieweResources resources = menuItems.get(layoutManager.getSelectedMenuItemPosition());
            if (resources.viewState == null)
                return;
            callToProccess(resources);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull PageNavigationHolder holder, int position)
    {
        try
        {
            // The modulo maps position into the list; since getItemCount equals the list size, it
            // leaves position unchanged.
            holder.scalableMenuView.setBackgroundResource(menuItems.get(position % menuItems.size()).imagRes);
            // The blank end entries have no word.
            int textRes = menuItems.get(position % menuItems.size()).textRes;
            holder.menuName.setText(textRes == 0 ? "" : holder.menuName.getResources().getText(textRes));
        }catch (Resources.NotFoundException e){e.printStackTrace();}
    }

    /**
     * List order fixes the positions used by dispatchHorizontal; app type 0 adds the APK check and
     * Home entries, giving 9 items instead of 7.
     */
    private void getAdapterItems()
    {
        menuItems.add(new VieweResources());
        menuItems.add(new VieweResources(R.drawable.ic_menu, R.string.Menyu, ConnectToProcessor.Stat.MENU));
        menuItems.add(new VieweResources(R.drawable.ic_menu_change_date, R.string.Change_date, ConnectToProcessor.Stat.CHANGE_DATE));
        menuItems.add(new VieweResources(R.drawable.ic_menu_filter, R.string.channel_filters, ConnectToProcessor.Stat.FILTER_GUIDE));
        menuItems.add(new VieweResources(R.drawable.search_icon, R.string.Search, ConnectToProcessor.Stat.SEARCH_PROGRAM));
        menuItems.add(new VieweResources(R.drawable.ic_menu_parental_control, R.string.Parental_Control, ConnectToProcessor.Stat.PARENTAL_CONTROL));
        if (appInterface.getAppType() == 0)
        {
            menuItems.add(new VieweResources(R.drawable.ic_menu_check_apk, R.string.check_apk_version, ConnectToProcessor.Stat.APK_VERSION));
            menuItems.add(new VieweResources(R.drawable.ic_menu_home, R.string.Home_menu, ConnectToProcessor.Stat.HOME));
        }
        menuItems.add(new VieweResources());
    }

    /**
     * CHANGE_DATE, FILTER_GUIDE and APK_VERSION first send update(1) when an Update is set; MENU,
     * PARENTAL_CONTROL, HOME and SEARCH_PROGRAM call the controller directly, and any other Stat
     * does nothing.
     */
    private void callToProccess(VieweResources resources)
    {
        if (resources.viewState.ordinal() == ConnectToProcessor.Stat.MENU.ordinal())
            menuController.clickMenu();
        else if (resources.viewState.ordinal() == ConnectToProcessor.Stat.CHANGE_DATE.ordinal())
        {
            if (update != null)
                update.update(1);
            menuController.showChangeDate();
        } else if (resources.viewState.ordinal() == ConnectToProcessor.Stat.FILTER_GUIDE.ordinal())
        {
            if (update != null)
                update.update(1);
            menuController.clickB();
        } else if (resources.viewState.ordinal() == ConnectToProcessor.Stat.PARENTAL_CONTROL.ordinal())
            menuController.gotToParentalControll();
        else if (resources.viewState.ordinal() == ConnectToProcessor.Stat.APK_VERSION.ordinal())
        {
            if (update != null)
                update.update(1);
            menuController.showApkVersion();
        } else if (resources.viewState.ordinal() == ConnectToProcessor.Stat.HOME.ordinal())
            menuController.clickHome();
        else if (resources.viewState.ordinal() == ConnectToProcessor.Stat.SEARCH_PROGRAM.ordinal())
            menuController.clickSerch();
    }

    private int getLengthMove(boolean isRight) {return isRight ? 1 : -1;}


    protected class PageNavigationHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        ImageView scalableMenuView;
        TextView menuName;

        PageNavigationHolder(@NonNull View itemView)
        {
            super(itemView);
            scalableMenuView = itemView.findViewById(R.id.scalable_view);
            menuName = itemView.findViewById(R.id.menu_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            // Clicks are ignored without a SelectView or while it reports false, and for rows with
            // no adapter position, e.g. during a layout change.
            if (selectAdapter != null && selectAdapter.isSelectView())
            {
                if (getAdapterPosition() == RecyclerView.NO_POSITION)
                    return;
                VieweResources resources = menuItems.get(getAdapterPosition());
                if (resources.viewState == null)
                    return;

                callToProccess(resources);
            }
        }
    }

    public interface SelectView
    {
        boolean isSelectView();
    }
}
