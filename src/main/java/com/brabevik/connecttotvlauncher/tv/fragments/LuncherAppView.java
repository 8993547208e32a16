/*
 * Shows a searchable grid of apps, eight columns wide, with a search box above it, and moves a
 * remote-control selection between them. onResume loads the list from ApplicationsController, and
 * ubdetApp filters it by the search text into the Apps adapter; each edit reaches ubdetApp through
 * the abstract onChange. selectLayer records where focus is. Subclasses turn key presses into
 * calls to horizontalSelectChange, verticalSelectChange and dispatchEnterClike, which change the
 * selected tile index and call notifyDataSetChanged to redraw it.
 */
package com.brabevik.connecttotvlauncher.tv.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.connection.objects.AddApp;
import com.brabevik.connecttotvlauncher.tv.adapters.Apps;
import com.brabevik.connecttotvlauncher.tv.controller.ApplicationsController;
import com.brabevik.connecttotvlauncher.tv.controller.KeyboardController;
import com.brabevik.connecttotvlauncher.tv.widget.DrawableClickEditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class LuncherAppView extends PageFragment implements TextWatcher{
    private static final String Tag = LuncherAppView.class.getName();

    public abstract int getMenuResLayout();
    /**
     * Focus layer: -1 before anything is chosen, 0 on the search box, 1 on the app grid; the move
     * and enter methods act only on layers 0 and 1.
     */
    private int selectLayer = -1;

    private Apps apps;
    private DrawableClickEditText search;
    private RecyclerView recyclerView;
    private TextView no_apps;

    /**
     * Full unfiltered list, assigned only in onResume; ubdetApp and the layout listener read it.
     */
    private List<AddApp> appList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return (ConstraintLayout) LayoutInflater.from(getContext()).inflate(getMenuResLayout(),null,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        search = view.findViewById(R.id.search);
        search.setFocusableInTouchMode(true);
        search.fixLayoutParams();
        search.stateNormal();
        search.addTextChangedListener(this);

        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setBackgroundColor(Color.TRANSPARENT);
        no_apps = view.findViewById(R.id.no_apps);

        recyclerView.setLayoutManager(new GridLayoutManager(getAppInterface().getAppContext(), 8, LinearLayoutManager.VERTICAL,false));

        apps = new Apps(getAppInterface(),false);
        apps.setLayoutManager((GridLayoutManager) recyclerView.getLayoutManager());
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so the sizing runs once, on the first layout pass
                // when measured sizes exist. Each tile gets an eighth of the width and a quarter
                // of the height, so a 1600x800 grid gives 200x200 tiles.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int lyW = recyclerView.getMeasuredWidth() / 8;
                int lyH = recyclerView.getMeasuredHeight() / 4;
                apps.setOptimalSizes(lyW, lyH);
                apps.setList(appList,isAddSettings(search.getText().toString()));
                recyclerView.setAdapter(apps);
            }
        });

        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter or D-pad center is consumed only while the keyboard is closed and the
                // search box is in its selected state; returning false otherwise lets the default
                // editor handling run. A null event, as sent for IME actions, never counts as a
                // key.
                if (!KeyboardController.getInstance().isOpenKeyboard() && search.isSelect()){
                    if (isEneterKey(event)){
                        return true;
                    }
                }
                return false;

            }
        });
    }

    private boolean isEneterKey(KeyEvent event){
        if (event != null){
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER){
                return true;
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both are set in onViewCreated, so a resume before the view exists is skipped. Each
        // resume reloads the list and refilters it by the current search text.
        if (apps != null && recyclerView != null){
            appList =  ApplicationsController.getInstance().getAddAppList();
            // ubdetApp releases the selection; the selected tile stays selected across a resume.
            int pos = apps.getPosSelect();
            ubdetApp(search.getText().toString());
            if (pos >= 0 && pos < apps.getItemCount())
                apps.setPosSelect(pos);
            recyclerView.setAdapter(apps);
        }
    }

    /**
     * dir true moves left. Only on layer 1, and never across a row edge: left from 8 gives 7, and
     * 7 % 8 is 7, so it stays, while left from 5 goes to 4. Right from 7 gives 8 % 8 = 0, so it
     * stays; the item count blocks moving past the last tile.
     */
    protected final void horizontalSelectChange(boolean dir){
        if (selectLayer == 1){
            if (dir){
                if (((apps.getPosSelect() - 1) % 8) != 7 && apps.getPosSelect() - 1 >= 0){
                    apps.setPosSelect(apps.getPosSelect() - 1);
                    apps.notifyDataSetChanged();
                }
            }else {
                if (((apps.getPosSelect() + 1) % 8) != 0 && (apps.getPosSelect() + 1 < apps.getItemCount())){
                    apps.setPosSelect(apps.getPosSelect() + 1);
                    apps.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * On the first call, with no tile and no layer chosen, selects tile 0, enters layer 1 and
     * returns false; any later call changes nothing and returns true.
     */
    public boolean isSelected() {
        if (apps.getPosSelect() == -1 && selectLayer == -1){
            apps.setPosSelect(0);
            apps.notifyDataSetChanged();
            selectLayer = 1;
            return false;
        }
        return true;
    }

    /**
     * dir true moves down. Down from the search box enters the grid, shows the selection and
     * closes the keyboard. In the grid, down moves one row or, when a full row does not fit, to
     * the last tile: with 20 tiles, 15 + 8 is 23, so it goes to 19. Up from the first row returns
     * to the search box.
     */
    protected final void verticalSelectChange(boolean dir){
        if (selectLayer == 0){
            if (dir){
                selectLayer = 1;
                apps.setShowSelect(true);
                apps.notifyDataSetChanged();
                search.stateNormal();
                KeyboardController.getInstance().closeKeyboard();
            }
        }else if (selectLayer == 1){
            if (dir){
                if (apps.getPosSelect() + 8 < apps.getItemCount()){
                    apps.setPosSelect(apps.getPosSelect() + 8);
                    apps.notifyDataSetChanged();
                }else {
                    apps.setPosSelect(apps.getItemCount() - 1);
                    apps.notifyDataSetChanged();
                }
            }else {
                if (apps.getPosSelect() - 8 >= 0){
                    apps.setPosSelect(apps.getPosSelect() - 8);
                    apps.notifyDataSetChanged();
                }else {
                    selectLayer = 0;
                    apps.setShowSelect(false);
                    apps.notifyDataSetChanged();
                    search.stateSelect();
                }

            }
        }
    }

    /**
     * Opens the selected tile on layer 1 or the keyboard on layer 0; on layer -1 it does nothing.
     */
    protected final void dispatchEnterClike(){
        if (selectLayer == 1){
            apps.dispatchEnterPage();
        }else if(selectLayer == 0){
            KeyboardController.getInstance().showKeyboard(search);
        }
    }

    @Override
    public void onClick(View view) {

    }

    private int getBoolianMove(boolean check){
        return check ? 1 : -1;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        onChange(search.getEditableText().toString());
    }

    public abstract void onChange(String serch);

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Keeps apps whose name contains str, ignoring case, so an empty str keeps all of them. The
     * selector is released before the list is swapped, and no_apps shows only when nothing
     * matched. appList must be loaded first.
     */
    public final void ubdetApp(String str){
        List<AddApp> addRes = new ArrayList<AddApp>();
        for (int i = 0; i < appList.size(); i++) {
            if (appList.get(i).getAppName().toLowerCase().contains(str.toLowerCase())) {
                addRes.add(appList.get(i));
            }
        }
        apps.releseSeletor();
        if (addRes.size() > 0) {
            apps.setList(addRes,isAddSettings(str));
            no_apps.setVisibility(View.GONE);
            apps.notifyDataSetChanged();
        } else {
            apps.setList(addRes,isAddSettings(search.getText().toString()));
            apps.notifyDataSetChanged();
            no_apps.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True for a null or empty query or one equal to the device_serial_number string; the flag is
     * passed to setList.
     */
    private boolean isAddSettings(String str){
        if (str == null || str.equalsIgnoreCase("")){
            return true;
        }else if (appInterface.getAppContext().getString(R.string.device_serial_number).equals(str)){
            return true;
        }

        return false;
    }

    @Override
    public boolean changeDay(Calendar calendar) {
        return false;
    }
}
