/*
 * Moves the selection between the home screen tiles with a fixed table of neighbours and opens the
 * selected tile on Enter. All four direction callbacks go through startDispatch, which takes an
 * axis and a direction. Vertically, the APP_FOLDER, WALLET and MARKET row sits above TV and
 * COMMUNICATOR, and those sit above ADD_ICON. On ADD_ICON, left and right call addMove instead of
 * changing the selected tile.
 */
package com.brabevik.connecttotvlauncher.tv.fragments.dispatchfragments;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.tv.fragments.LauncherHome;
import com.brabevik.connecttotvlauncher.tv.fragments.LuncherView;

public class LuncherHomeDispatch extends LauncherHome {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void dispatchLeft() {
        startDispatch(false, false);
    }

    @Override
    public void dispatchRigth() {
        startDispatch(false, true);
    }

    @Override
    public void dispatchTop() {
        startDispatch(true, false);
    }

    @Override
    public void dispatchButtom() {
        startDispatch(true, true);
    }

    @Override
    public void dispatchEnter() {
        dispatchEneter();
    }

    /**
     * isVertical picks up/down over left/right, and isForward means down or right. Keys with no
     * neighbour in the table do nothing, for example UP from any top-row tile or RIGHT from
     * MARKET.
     */
    private void startDispatch(boolean isVertical, boolean isForward){
        // Before anything is selected, any direction key selects APP_FOLDER.
        if (selected == null){
            addSelected(LuncherView.SelectState.APP_FOLDER);
            return;
        }
        if (isVertical){
            if (isForward){
                if (selected == LuncherView.SelectState.APP_FOLDER){
                    addSelected(LuncherView.SelectState.TV);
                }else if (selected == LuncherView.SelectState.WALLET){
                    addSelected(LuncherView.SelectState.COMMUNICATOR);
                }else if (selected == LuncherView.SelectState.MARKET){
                    addSelected(LuncherView.SelectState.COMMUNICATOR);
                }else if (selected == LuncherView.SelectState.TV){
                    addSelected(LuncherView.SelectState.ADD_ICON);
                }else if (selected == LuncherView.SelectState.COMMUNICATOR){
                    addSelected(LuncherView.SelectState.ADD_ICON);
                }
            }else {
                if (selected == LuncherView.SelectState.TV){
                    addSelected(LuncherView.SelectState.APP_FOLDER);
                }else if (selected == LuncherView.SelectState.COMMUNICATOR){
                    addSelected(LuncherView.SelectState.WALLET);
                }else if (selected == LuncherView.SelectState.ADD_ICON){
                    addSelected(LuncherView.SelectState.TV);
                }
            }
        }else {
            if (isForward){
                if (selected == LuncherView.SelectState.APP_FOLDER){
                    addSelected(LuncherView.SelectState.WALLET);
                }else if (selected == LuncherView.SelectState.WALLET){
                    addSelected(LuncherView.SelectState.MARKET);
                }else if (selected == LuncherView.SelectState.TV){
                    addSelected(LuncherView.SelectState.COMMUNICATOR);
                }else if (selected == LuncherView.SelectState.ADD_ICON){
                    // ADD_ICON steps within its own items by +1 or -1 instead of moving to another
                    // tile.
                    addMove(1);
                }
            }else {
                if (selected == LuncherView.SelectState.MARKET){
                    addSelected(LuncherView.SelectState.WALLET);
                }else if (selected == LuncherView.SelectState.WALLET){
                    addSelected(LuncherView.SelectState.APP_FOLDER);
                }else if (selected == LuncherView.SelectState.COMMUNICATOR){
                    addSelected(LuncherView.SelectState.TV);
                }else if (selected == LuncherView.SelectState.ADD_ICON){
                    addMove(-1);
                }
            }
        }
    }


    /**
     * Enter with no selection is ignored. ADD_ICON has its own handler, and any other tile passes
     * its view to the shared onClick.
     */
    private void dispatchEneter(){
        if (selected == null){
            return;
        }
        if (selected == LuncherView.SelectState.ADD_ICON){
            dispatchEnterAdd();
        }else {
            onClick(getStateView(selected));
        }
    }

    @Override
    public boolean onLongEvent(ConnectToProcessor.SelectEnum select) {
        return false;
    }
}
