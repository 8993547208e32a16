/*
 * Grid adapter for app tiles, in one of two modes fixed at construction: a page, where a tile
 * opens the app, and a dialog, where a tile toggles the app's added flag and stops adding once ten
 * are counted. setList supplies the entries and, in page mode, can append a settings entry keyed
 * by the DeviceSerialNumberFragment class name; openApp sends that entry to the device serial
 * number page and starts other packages through their launch intent. The selection is the index
 * posSelect, set from outside and acted on by dispatchEnterPage or dispatchEnterDialog. Holders
 * are registered on an ObservableView while attached to the window.
 */
package com.brabevik.connecttotvlauncher.tv.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.connection.objects.AddApp;
import com.brabevik.connecttotvlauncher.tableadapter.Object.ObservableView;
import com.brabevik.connecttotvlauncher.tv.controller.ApplicationsController;
import com.brabevik.connecttotvlauncher.tv.fragments.DeviceSerialNumberFragment;
import com.brabevik.connecttotvlauncher.tv.interfaces.AppInterface;
import com.brabevik.connecttotvlauncher.tv.widget.holder.AppsHolder;

import java.util.ArrayList;
import java.util.List;

public class Apps extends RecyclerView.Adapter<AppsHolder> {

    private static final String Tag = Apps.class.getName();
    private AppInterface appInterface;
    List<AddApp> mList;
    PackageManager packageManager;
    GridLayoutManager layoutManager;
    /**
     * Tile size from setOptimalSizes; it must be set before rows are created, or tiles get zero
     * size.
     */
    int viewOptimalWitdh  = 0,viewOptimalHeigth  = 0;
    /**
     * Selected index; -1 means nothing is selected.
     */
    int posSelect = -1;
    private boolean isDialog;
    ObservableView observable;
    /**
     * Dialog-mode count of added entries, increased by setList and changed by each toggle; new
     * additions stop at 10.
     */
    int count = 0;
    private boolean isShowSelect = true;

    public Apps(AppInterface appInterface, boolean isDialog){

        this.appInterface = appInterface;
        this.isDialog = isDialog;
        observable = new ObservableView();
        // The context from appInterface is cast to FragmentActivity, so any other context type
        // makes the constructor throw.
        packageManager = ((FragmentActivity) appInterface.getAppContext()).getPackageManager();
    }

    public void setLayoutManager(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void setOptimalSizes(int viewOptimalWitdh,int viewOptimalHeigth){
        this.viewOptimalWitdh = viewOptimalWitdh;
        this.viewOptimalHeigth = viewOptimalHeigth;

    }

    public final int getPosSelect() {
        return posSelect;
    }

    /**
     * Needs setLayoutManager first, since it scrolls the grid to the new index.
     */
    public void setPosSelect(int posSelect) {

        this.posSelect = posSelect;
        layoutManager.scrollToPosition(this.posSelect);
    }

    @Override
    @NonNull
    public AppsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_device_item,null,false);
        view.setLayoutParams(new RelativeLayout.LayoutParams(viewOptimalWitdh,viewOptimalHeigth));
        return new Holder(view, appInterface.getAppContext());
    }

    @Override
    public void onBindViewHolder(@NonNull AppsHolder holder, int position) {

        // Dialog mode takes icons from ApplicationsController, shows a check mark for added
        // entries and returns before the page-mode code.
        if (isDialog)
        {
            holder.setDrawableRes(ApplicationsController.getInstance().getAppIcon( mList.get(position).getPackageName()));
            holder.setPos(position);
            holder.name.setText(mList.get(position).getAppName());
            if (posSelect == position)
            {
                holder.select();

            }else
                holder.unSelect();

            if (mList.get(position).isAdd()){
                holder.check.setVisibility(View.VISIBLE);
            }else
                holder.check.setVisibility(View.INVISIBLE);
            return;
        }

        try{

            // The settings entry uses a bundled icon; every other entry asks the package manager
            // for its app icon.
            if (mList.get(position).getPackageName().equals(DeviceSerialNumberFragment.class.getName())){
                holder.setDrawableRes(appInterface.getAppContext().getResources().getDrawable(R.drawable.ic_device_id));
            }else {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(mList.get(position).getPackageName(), 0);

                holder.setDrawableRes(packageManager.getApplicationIcon(applicationInfo));
            }
        }catch (PackageManager.NameNotFoundException e){
            // For a package that is not installed, the default activity icon is shown for this row.
            holder.setDrawableRes(packageManager.getDefaultActivityIcon());
            e.printStackTrace();
        }

        holder.setPos(position);
        holder.name.setText(mList.get(position).getAppName());
        // In page mode setShowSelect can hide the highlight while posSelect keeps its value.
        if (posSelect == position && isShowSelect)
        {
            holder.select();

        }else
            holder.unSelect();
    }

    public void setShowSelect(boolean showSelect) {
        isShowSelect = showSelect;
    }

    @Override
    public void onViewDetachedFromWindow(AppsHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Only holders on screen stay registered, so observable notifications reach visible tiles
        // only.
        observable.deleteObserver(holder);
    }

    @Override
    public void onViewAttachedToWindow(AppsHolder holder) {
        super.onViewAttachedToWindow(holder);
        observable.addObserver(holder);
    }

    @Override
    public int getItemCount() {
        if (mList!= null)
            return mList.size();
        return 0;
    }


    /**
     * Toggles the entry at posSelect but updates the check mark of the holder passed in, so the
     * caller must pass the holder at posSelect.
     */
    public void dispatchEnterDialog(RecyclerView.ViewHolder holder){
        ((Holder)holder).onClickItem(posSelect);
    }
    /**
     * Opens the selected app only when posSelect is a valid index into mList.
     */
    public void dispatchEnterPage(){
        if (posSelect>=0 && posSelect<mList.size())
            openApp(mList.get(posSelect).getPackageName());

    }

    public void releseSeletor(){
        posSelect = -1;
    }

    protected class Holder extends AppsHolder{

        public Holder(@NonNull View itemView, Context context) {
            super(itemView,context);
            logo = itemView.findViewById(R.id.logo);
            addparams(viewOptimalWitdh);
            name = itemView.findViewById(R.id.name);
            if (isDialog){
                name.setTextColor(Color.WHITE);
            }

        }


        @Override
        public void onClickItem(int position) {

            // In dialog mode a click toggles the added flag and stores the change in
            // ApplicationsController; in page mode it opens the app.
            if (isDialog){
                if (mList.get(position).isAdd()){
                    count -=1;
                    check.setVisibility(View.INVISIBLE);
                    ApplicationsController.getInstance().updateAddApp(mList.get(position),false);
                }else {
                    // With count already 10, an entry that is not yet added stays unadded and
                    // nothing is stored.
                    if (count<10){
                        count +=1;
                        check.setVisibility(View.VISIBLE);
                        ApplicationsController.getInstance().updateAddApp(mList.get(position),true);
                    }
                }
            }else {
                openApp(mList.get(position).getPackageName());
            }

        }


    }

    /**
     * Builds a new list of only the entries flagged as added; mList itself is not returned.
     */
    public List<AddApp> getmList(){
        List<AddApp> adds = new ArrayList<>();
        for (int i=0;i<mList.size();i++){
            if (mList.get(i).isAdd()){
                adds.add(mList.get(i));
            }
        }
        return adds;
    }

    /**
     * Keeps the given list itself, so the settings entry is appended to the caller's list; isAdd
     * matters only in page mode.
     */
    public void setList(List<AddApp> installedPackageList,boolean isAdd) {
        this.mList = installedPackageList;

        if (isDialog){
            for (int i=0;i<installedPackageList.size();i++){
                if (installedPackageList.get(i).isAdd())
                    count++;
            }
        }else {
            boolean add = false;
            for (AddApp a: installedPackageList){


                // Looks for an existing settings entry so repeated calls do not append it twice.
                if (a.getPackageName().equals(DeviceSerialNumberFragment.class.getName())){
                    add =true;
                    break;
                }

            }



            if (!add && isAdd){
                AddApp appInfo =   new AddApp();
                appInfo.setPackageName( DeviceSerialNumberFragment.class.getName());
                appInfo.setAppName(appInterface.getAppContext().getString(R.string.connectto_settings));
                installedPackageList.add(appInfo);
            }

        }


    }

    public void openApp(String uri){

        if (uri.equals(DeviceSerialNumberFragment.class.getName())){
            appInterface.onClikePage(ConnectToProcessor.Stat.PAGE_DEVICE_SERIAL_NUMBER);
        }else {
            // A package without a launcher activity gives null here, and then nothing is started.
            Intent i = appInterface.getAppContext().getPackageManager().getLaunchIntentForPackage(uri);
            if (i != null)
            {
                i.addCategory(Intent.CATEGORY_LAUNCHER);
                appInterface.getAppContext().startActivity(i);
            }
        }



    }




}
