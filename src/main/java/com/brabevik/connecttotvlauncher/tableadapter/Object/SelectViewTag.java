/*
 * Extends ViewTag with the table's selection state: an optional pixel offset, flags for selection,
 * the select line and the time bar, an optional playing channel position and a SelectView.
 * TableConfig keeps one instance and passes it to every observer it notifies, so changes made to
 * it are seen by all of them.
 */
package com.brabevik.connecttotvlauncher.tableadapter.Object;

import com.brabevik.connecttotvlauncher.tableadapter.widget.SelectView;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;

public class SelectViewTag extends ViewTag {
    /**
     * Null until set, and set back to null by reset.
     */
    private Integer selectPix;
    private boolean isSelect=true;
    private boolean isSelectLine=false;
    private boolean isTimeBar=false;
    private Integer channelPlayePos;


    public SelectViewTag()
    {
        selectPix=null;
        isSelect=true;
        isSelectLine=false;
        isTimeBar=false;
        channelPlayePos=null;
    }

    public Integer getSelectPix() {
        return selectPix;
    }

    public void setSelectPix(Integer selectPix) {
        this.selectPix = selectPix;
    }

    /**
     * Whatever is passed, the main position becomes 0, the item position -1 and the pixel null,
     * while the flags, channel position and page keep their values.
     */
    public void reset(int mainViewPos)
    {
        isMainSelect=true;
        this.mainViewPos=0;
        itemViewPos=-1;
        selectPix=null;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isSelectLine() {
        return isSelectLine;
    }

    public boolean isTimeBar() {
        return isTimeBar;
    }

    public void setSelectLine(boolean selectLine) {
        isSelectLine = selectLine;
    }

    public void setTimeBar(boolean timeBar) {
        isTimeBar = timeBar;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public Integer getChannelPlayePos() {
        return channelPlayePos;
    }

    public void setChannelPlayePos(Integer channelPlayePos) {
        this.channelPlayePos = channelPlayePos;
    }

    @Override
    public ViewTag setMainItem(boolean isMainSelect) {
        return super.setMainItem(isMainSelect);
    }

    private SelectView selectView;

    public final SelectView getSelectView() {
        return selectView;
    }

    public final void setSelectView(SelectView value) {
        selectView = value;
    }

    /**
     * Writes all fields but selectView, inherited ones included, as one line through TVLog.wtf.
     */
    public void print()
    {
        String text="";
        text+=(selectPix==null?"selectPix : null, ":"selectPix : "+selectPix.toString()+", ");
        text+="isSelect : "+isSelect+", ";
        text+="isSelectLine : "+isSelectLine+", ";
        text+="isTimeBar : "+isTimeBar+", ";
        text+="isSelect : "+isSelect+", ";
        text+=(channelPlayePos==null?"channelPlayePos : null, ":"channelPlayePos : "+channelPlayePos.toString()+", ");
        text+="isMainSelect : "+isMainSelect+", ";
        text+="mainViewPos : "+mainViewPos+", ";
        text+="itemViewPos : "+itemViewPos+", ";
        text+="page : "+page;

        TVLog.wtf("aaaaaaaaaa", "print SelectViewTag object : "+text);
    }
}
