package com.brabevik.connecttotvlauncher.tableadapter.Interface;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.brabevik.connecttotvlauncher.tableadapter.Object.HolderObject;
import com.brabevik.connecttotvlauncher.tableadapter.widget.TableHolder;

/**
 * Contract between the table widget and its data: a vertical list of main rows, each holding
 * horizontally laid-out items whose widths come from getItemWitdh.
 */
public interface IAdapter {
    public Rect getViewPart(View itemView);
    /**
     * 创建主表
     *
     * @param parent
     * @param viewType
     * @return
     */
    HolderObject onCreateMainHolder(ViewGroup parent, int viewType);


    /**
     * 绑定Main
     *
     * @param holder
     * @param position
     */
    void onBindMainHolder(TableHolder holder, int position);

    /**
     * 创建ItemView
     *
     * @param parent
     * @param viewType
     * @return
     */
    HolderObject onCreateItemHolder(ViewGroup parent, int viewType);

    /**
     * 绑定Item
     *
     * @param holder       绑定的视图
     * @param mainPosition 主项点位置
     * @param position     子项点位置
     */
    void onBindMainItemHolder(TableHolder holder, int mainPosition, int position);

    /**
     * 主内容个数
     *
     * @return
     */
    int getMainCount();

    /**
     * item个数
     *
     * @param mainPosition
     * @return
     */
    int getItemCount(int mainPosition);

    /**
     * item位置对应的时间
     *
     * @param time
     * @return
     */
    int getMainItemPosWithTime(int id,long time);

    /**
     * 获取当前滑动的位置的像素点
     *
     * @param x
     */
    int getMainItemPosWithPix(int id,int x);
    /**
     * 获得the selceted possion pix
     * @param id
     * @param pix
     * @return
     */
    int getSelectScrollPosPix(int id,int pix);
    /**
     * item的占比
     *
     * @param mainPosition
     * @param itemPosition
     * @return
     */
    int getItemWitdh(int mainPosition, int itemPosition);

    /**
     * Main-row callbacks receive only the row position; item callbacks below receive both the main
     * row position and the item index within that row.
     */
    public void onClickMainView(View view, int position);

    public void onLongClickMainView(View view, int position);

    public void onSelectMainView(View view, int position, boolean hasFouce);

    public void onClickItemView(View view, int mainPosition, int itemPosition);

    public void onLongClickItemView(View view, int mainPosition, int itemPosition);

    public void onSelectItemView(View view, int mainPosition, int itemPosition);

    /**
     * Takes a single position, like the main-row callbacks, not a main and item pair.
     */
    public void onClickView(View view, int position);

    public int getLengthMin();

    /**
     * 获得总的滑动长度
     *
     * @return
     */
    public int getTableHeight();
    /**
     * 停止显示
     * @param isStop
     */
    public void statTable(boolean isStop);
    /**
     * 分发改变日期
     * @param pix
     */
    public void dispatchChnageDay(long pix);
}
