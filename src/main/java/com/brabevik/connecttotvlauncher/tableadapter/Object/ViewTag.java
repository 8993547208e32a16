/*
 * Position tag for a table view: whether it marks a main view, the main view position, the item
 * position within that main view, and a page.
 */
package com.brabevik.connecttotvlauncher.tableadapter.Object;

public class  ViewTag {

    /**
     * Positions and page start at -1 and the main flag at false until a setter runs.
     */
    protected boolean isMainSelect=false;
    protected int mainViewPos=-1;
    protected int itemViewPos=-1;
    protected int page = -1;


    /**
     * Each setter returns this so calls can be chained, e.g.
     * tag.setMainViewPos(2).setItemViewPos(5).
     */
    public ViewTag setMainItem(boolean isMainItem) {
        this.isMainSelect = isMainItem;
        return this;
    }

    public ViewTag setMainViewPos(int mainViewPos) {
        this.mainViewPos = mainViewPos;
        return this;
    }

    public ViewTag setItemViewPos(int itemViewPos) {
        this.itemViewPos = itemViewPos;
        return this;
    }

    public ViewTag setPage(int page) {
        this.page = page;
        return this;
    }

    public boolean isMainItem()
    {
        return this.isMainSelect;
    }

    public int getMainViewPos()
    {
        return this.mainViewPos;
    }

    public  int getItemViewPos()
    {
        return this.itemViewPos;
    }

    public int getPage(){
        return this.page;
    }

    public String viewTagGetString()
    {
        return "isMainSelect : "+isMainSelect+"  mainViewPos : "+mainViewPos
                +"   itemViewPos : "+itemViewPos;
    }
}
