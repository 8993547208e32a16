/*
 * A RelativeLayout header showing the user's full name, the current time and the current date,
 * with text built from an AppInterface. init must come first: it stores appInterface, which every
 * other method dereferences, binds the child views, draws the time and date, and loads localised
 * weekday and month names. Two drawing paths exist: the setDay/setTime overloads format through
 * TimeParser, while getViewInfo, changeTime and addWeekDay use UrlUtils and the local
 * weekDays/months arrays.
 */
package com.brabevik.connecttotvlauncher.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.tv.interfaces.AppInterface;
import com.brabevik.connecttotvlauncher.tv.utils.TimeParser;
import com.brabevik.connecttotvlauncher.tv.utils.UrlUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class MenuUserInfo  extends RelativeLayout {
    private TextView curent_time, curent_day, user_name;
    public String[] weekDays;
    public String[] months;
    AppInterface appInterface;

    public MenuUserInfo(Context context) {
        super(context);
    }

    public MenuUserInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuUserInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The cast to LinearLayout.LayoutParams requires user_info's parent to be a LinearLayout;
     * otherwise it throws ClassCastException. Forcing WRAP_CONTENT makes that block fit the name.
     */
    public void init(AppInterface appInterface) {
        this.appInterface = appInterface;
        curent_time = findViewById(R.id.curent_time);
        curent_day = findViewById(R.id.curent_day);
        initView();

        user_name = findViewById(R.id.user_name);
        user_name.setText(appInterface.getUserInfo().getName() + " " + appInterface.getUserInfo().getSurname());
        loadRes();
        View view = findViewById(R.id.user_info);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Reloading the arrays before redrawing lets a changed app locale show up in names read from
     * resources.
     */
    public void updateLanguage() {
        loadRes();
        initView();
    }

    public void loadRes() {
        weekDays = appInterface.getAppContext().getResources().getStringArray(R.array.weekdays);
        months = appInterface.getAppContext().getResources().getStringArray(R.array.months);

    }

    /**
     * Takes one snapshot of the current time, so the date and time shown come from the same
     * instant.
     */
    private void initView() {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(new Date(System.currentTimeMillis()));
        setDay(calendar);
        setTime(calendar);
    }

    /**
     * Every setDay overload writes the TimeParser time into curent_time, and every setTime
     * overload writes the date into curent_day; they differ only in how the input becomes a
     * Calendar or Date.
     */
    public void setDay(Calendar calendar) {
        curent_time.setText(TimeParser.getTime(calendar,appInterface,true));
    }

    /**
     * Joins the entries, each preceded by two spaces and followed by a comma.
     */
    private static String printArray(String[] weekDays) {
        String ss = "";
        for (int i = 0; i < weekDays.length; i++) {
            ss+="  "+ weekDays[i]+",";
        }
        return ss;
    }

    public void setTime(Calendar calendar) {
        curent_day.setText(TimeParser.getDateRightMenu(new Date(calendar.getTimeInMillis()),appInterface));
    }
    public void setDay(Date date) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        curent_time.setText(TimeParser.getTime(calendar,appInterface,true));
    }

    public void setTime(Date date) {
        curent_day.setText(TimeParser.getDateRightMenu(date,appInterface));
    }
    public void setDay(long date) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(new Date(date));
        curent_time.setText(TimeParser.getTime(calendar,appInterface,true));
    }

    public void setTime(long date) {
        curent_day.setText(TimeParser.getDateRightMenu(new Date(date),appInterface));
    }

    /**
     * Rebinds the fields to another view's children, so afterwards every setter writes there;
     * addWeekDay needs the arrays that init loads.
     */
    public void getViewInfo(View view) {
        curent_time = view.findViewById(R.id.curent_time);
        curent_day = view.findViewById(R.id.curent_day);
        user_name = view.findViewById(R.id.user_name);
        changeTime(Calendar.getInstance());
        addWeekDay(Calendar.getInstance());
        user_name.setText(appInterface.getUserInfo().getName() + " " + appInterface.getUserInfo().getSurname());
    }

    /**
     * The time format follows the user's chosen time system.
     */
    public void changeTime(Calendar calendar) {
        curent_time.setText(UrlUtils.getTime(calendar, appInterface.getAppContext().getResources(), appInterface.getUserInfo().getTimeSystem()));
    }

    public void addWeekDay(Calendar calendar) {
        curent_day.setText(getDateRightMenu(calendar.getTime()));
    }

    /**
     * DAY_OF_WEEK runs 1 for Sunday to 7 and MONTH from 0, so weekDays needs seven entries
     * starting on Sunday and months twelve starting in January; a Wednesday the 5th of March gives
     * weekDays[3], months[2] and 5, followed by the year.
     */
    public String getDateRightMenu(Date date) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        return weekDays[calendar.get(Calendar.DAY_OF_WEEK) - 1] + " " +
                months[calendar.get(Calendar.MONTH)] + " " + calendar.get(Calendar.DAY_OF_MONTH) + " "
                + calendar.get(Calendar.YEAR);
    }

    private MenuUserInfo getView() {
        return this;
    }


}
