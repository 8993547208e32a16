/*
 * Pairs a layout resource id with a TableHolder subclass so a holder can be built on demand.
 * getHolder inflates the layout, sizes it to the table's row height and creates the holder
 * reflectively.
 */
package com.brabevik.connecttotvlauncher.tableadapter.Object;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.brabevik.connecttotvlauncher.tableadapter.config.TableConfig;
import com.brabevik.connecttotvlauncher.tableadapter.widget.TableHolder;
import com.brabevik.connecttotvlauncher.tv.activity.TVBoxActivity;

import java.lang.reflect.Constructor;

public class HolderObject {

    public static final String Tag=HolderObject.class.getName();
    public static final int SELECT_VIEW_ID=1547893;

    Class<? extends TableHolder> mClass;
    int inflactViewID;

    public HolderObject(int inflactViewID,Class<? extends TableHolder> tableHolder)
    {
        this.inflactViewID=inflactViewID;
        mClass=tableHolder;
    }

    /**
     * The inflated view has no parent; its width wraps content and its height is
     * config.getViewHeight(). The class needs a public (View, TableConfig) constructor, otherwise
     * the exception is printed and null is returned, so callers must handle null.
     */
    public TableHolder getHolder(TableConfig config,Context context)
    {
        View caView= LayoutInflater.from(context).inflate(inflactViewID,null,false);
        LinearLayout.LayoutParams name=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, config.getViewHeight());
        caView.setLayoutParams(name);

        try {
            Constructor<?> tt =mClass.getConstructor(View.class, TableConfig.class);
            return (TableHolder)tt.newInstance(caView, config);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    public void setAct()
    {
        getFun(TVBoxActivity.class);
    }

    public void getFun(Class<? extends Activity> act)
    {

    }
}
