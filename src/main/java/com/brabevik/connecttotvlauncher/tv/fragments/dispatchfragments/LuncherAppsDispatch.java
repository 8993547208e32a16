/*
 * Maps remote-control keys for the app grid onto the inherited selection helpers, but only while
 * this part of the screen is selected. Left and right move horizontally, up and down move
 * vertically, and centre triggers the selected item.
 */
package com.brabevik.connecttotvlauncher.tv.fragments.dispatchfragments;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.tv.fragments.LuncherApps;

public class LuncherAppsDispatch extends LuncherApps{

    @Override
    public void dispatchEvent(ConnectToProcessor.SelectEnum select) {
        // Keys are ignored until isSelected() reports that this grid owns the selection.
        if (!isSelected()){
            return;
        }

        if (select.ordinal() == ConnectToProcessor.SelectEnum.LEFT.ordinal()){
            // The boolean tells the helper the direction: true for LEFT and DOWN, false for RIGHT
            // and UP.
            horizontalSelectChange(true);
        }else if (select.ordinal() == ConnectToProcessor.SelectEnum.RIGHT.ordinal()){
            horizontalSelectChange(false);
        }else if (select.ordinal() == ConnectToProcessor.SelectEnum.UP.ordinal()){
            verticalSelectChange(false);
        }else if (select.ordinal() == ConnectToProcessor.SelectEnum.DOWN.ordinal()){
            verticalSelectChange(true);
        }else if (select.ordinal() == ConnectToProcessor.SelectEnum.CENTER.ordinal()){
            dispatchEnterClike();
        }
    }

    @Override
    public boolean onLongEvent(ConnectToProcessor.SelectEnum select) {
        // Returns false, so this class never claims long presses.
        return false;
    }
}
