/*
 * Builds an hour ruler inside a horizontal TimeScrollView and keeps a current-time marker and the
 * scroll position in step with the clock. Each hour gets one label and one tick image, laid out
 * drawableWidth pixels apart. Calls are needed in order: constructor, setAppInterface (inflater,
 * hour width, month names), setCurent_time_watcher, then init with a day. After that, moveTo,
 * changeSlider and the scroll methods recompute the marker margin and newPos from the current time
 * and startDayDate. changeDayOrTimeSystem relabels the views init created without adding any.
 */
package com.brabevik.connecttotvlauncher.tv.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.tableadapter.Interface.SuccessScroll;
import com.brabevik.connecttotvlauncher.tv.interfaces.AppInterface;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;
import com.brabevik.connecttotvlauncher.tv.utils.TimeUtils;
import com.brabevik.connecttotvlauncher.tv.widget.TimeScrollView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TimeLineController {

    private static final String AM = "AM";
    private static final String PM = "PM";
    public static final int timeSize = 60;
    /**
     * Hour labels, 24 entries in either time system; entry i supplies the text of child i of
     * watch_time.
     */
    private ArrayList<String> timeList;
    private String[] weekDays, months;
    /**
     * Holds the hour text labels; time_line below holds the matching tick images at the same x
     * offsets.
     */
    private RelativeLayout watch_time;
    private RelativeLayout time_line;
    private TextView channel_number;
    /**
     * Time system last applied by changeDayOrTimeSystem or setTimeSystem; init does not set it.
     */
    private int timeSystem;
    private RelativeLayout current_time_watcher;
    private TimeScrollView scrollView;
    /**
     * Start-of-day value from TimeUtils, subtracted from the current time in seconds.
     */
    private long startDayDate = 0;
    /**
     * Target horizontal scroll offset, aligned to a whole hour; -1 until first computed.
     */
    private int newPos = -1;
    private LayoutInflater mLayoutInflater = null;
    /**
     * Intrinsic width of the time_line drawable, used as the pixel width of one hour.
     */
    private int drawableWidth;
    /**
     * Chooses between the deferred absolute scroll and the relative scroll in scrollTo; starts
     * false.
     */
    private boolean afterStart = false;
    /**
     * Subtracted from the full-day width in moveToEnd.
     */
    private int scrollSpace = 0;
    private AppInterface appInterface;

    /**
     * Looks up the label container and the tick container by id inside the scroll view.
     */
    public TimeLineController(TimeScrollView timeScrollView) {
        scrollView = timeScrollView;
        watch_time = timeScrollView.findViewById(R.id.time_text);
        time_line = timeScrollView.findViewById(R.id.time_image);
    }

    /**
     * Has to run before init, which needs the inflater, drawableWidth and the months array set
     * here.
     */
    public void setAppInterface(AppInterface appInterface) {
        this.appInterface = appInterface;
        mLayoutInflater = (LayoutInflater) appInterface.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        drawableWidth = ContextCompat.getDrawable(appInterface.getAppContext(), R.drawable.time_line).getIntrinsicWidth();
        initLang();
    }

    public void initLang() {
        weekDays = appInterface.getAppContext().getResources().getStringArray(R.array.weekdays);
        months = appInterface.getAppContext().getResources().getStringArray(R.array.months);
    }

    public void setCurent_time_watcher(RelativeLayout currentTimeWatcher) {
        current_time_watcher = currentTimeWatcher;
    }

    /**
     * Label strip gets 10% and tick strip 7% of the given height; e.g. 600 gives 60 and 42 pixels.
     */
    public void setHeigth(int height) {
        //initializing watch time layout height
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) watch_time.getLayoutParams();
        params.height = (int) (.1 * height);
        watch_time.setLayoutParams(params);

        RelativeLayout.LayoutParams paramsTimeline = (RelativeLayout.LayoutParams) time_line.getLayoutParams();

        paramsTimeline.height = (int) (.07 * height);
        time_line.setLayoutParams(paramsTimeline);
    }

    public final void setScrollSpace(int scrollSpace) {
        this.scrollSpace = scrollSpace;
    }

    /**
     * Adds new children to watch_time and time_line on each call without removing earlier ones. If
     * the user's time system is neither 12 nor 24, timeList stays empty and no views are added.
     */
    public void init(long day) {

        Calendar calendar = new GregorianCalendar();
        Date date = new Date(day);
        calendar.setTime(date);
        int j = 0;

        // Calendar.MONTH is zero-based, so index 0 selects the first entry of the months array.
        String day2 = getDay(calendar.get(Calendar.DAY_OF_MONTH));
        String strMonth = months[calendar.get(Calendar.MONTH)];

        timeList = new ArrayList<>();

        if (appInterface.getUserInfo().getTimeSystem() == 12) {
            // time system = 12
            for (int i = 0; i < 2; i++) {
                String timeType;
                if (i == 0) {
                    timeType = TimeLineController.AM;
                } else if (i == 1) {
                    timeType = TimeLineController.PM;
                } else {
                    timeType = null;
                }

                // Hour 0 is shown as 12 and hours 1 to 9 are zero-padded, giving "12:00 AM",
                // "01:00 AM" … "11:00 PM".
                for (j = 0; j < 12; j++) {
                    if (j < 10) {
                        if (j == 0)
                            timeList.add("12" + ":00 " + timeType);
                        else
                            timeList.add("0" + j + ":00 " + timeType);
                    } else
                        timeList.add(j + ":00 " + timeType);
                }
            }
        } else if (appInterface.getUserInfo().getTimeSystem() == 24) {
            // 24-hour labels run "00:00 " to "23:00 ", each with a trailing space.
            for (j = 0; j < 24; j++) {
                if (j < 10)
                    timeList.add("0" + j + ":00 ");
                else
                    timeList.add(j + ":00 ");
            }
        }

        startDayDate = TimeUtils.getStartTimeDay();

        // The integer division truncates to whole hours. Example: drawableWidth 200 and 9000 s
        // since day start give 9000/3600 = 2, so newPos = 400.
        newPos = (int) ((System.currentTimeMillis() / 1000 - startDayDate) / 3600 * drawableWidth);

        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) current_time_watcher.getLayoutParams();
        // The marker moves per whole minute: 9000 s gives 150 minutes × (200/60f) = 500 pixels, so
        // the marker sits past the hour-aligned scroll position of 400.
        lp1.leftMargin = (int) ((System.currentTimeMillis() / 1000 - startDayDate) / 60 * (drawableWidth / 60f));

        current_time_watcher.setLayoutParams(lp1);

        int x = 0;
        RelativeLayout.LayoutParams params;

        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "aaaaaaaaaaaa1111111 newPos : " + newPos + "  lp.leftMargin : " + lp1.leftMargin);

        for (int i = 0; i < timeList.size(); i++) {
            // Labels get ids 100+i and ticks 200+i, so the two sets do not collide for 24 hours.
            TextView textView = (TextView) mLayoutInflater.inflate(R.layout.textview, null, false);
            textView.setPadding(0, 0, 0, 0);
            textView.setId(100 + i);
            textView.setText(timeList.get(i) + " " + strMonth + " " + day2);
            // The first label keeps its inflated layout params. Later labels are shifted left by
            // half the measured width of the hour text alone, without the month and day suffix, to
            // centre it over its tick.
            if (i > 0) {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(x - (int) (textView.getPaint().measureText(timeList.get(i)) / 2), 0, 0, 0);

                textView.setLayoutParams(params);
            }
            textView.setTextColor(Color.WHITE);
            watch_time.addView(textView);
            ImageView imageView = (ImageView) mLayoutInflater.inflate(R.layout.imageview, null, false);
            imageView.setId(200 + i);
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(x, 0, 0, 0);

            imageView.setLayoutParams(params);
            time_line.addView(imageView);
            // Each hour advances the shared x offset by one drawable width; for 24 hours the ruler
            // spans 24 × drawableWidth.
            x += drawableWidth;
        }
    }

    /**
     * Zero-pads to two digits, e.g. 7 gives "07" and 15 gives "15".
     */
    private String getDay(int dayOfMonth) {
        String str = "";
        if (dayOfMonth < 10) {
            str = "0" + dayOfMonth;
        } else {
            str = Integer.toString(dayOfMonth);
        }
        return str;
    }

    public void setTimeSystem(int timeSystem2) {
        timeSystem = timeSystem2;
    }

    /**
     * Rebuilds timeList only when the user's time system differs from the stored one. It always
     * relabels the existing children by index, so timeList must have at least as many entries as
     * watch_time has children.
     */
    public void changeDayOrTimeSystem(long day) {
        if (appInterface.getUserInfo().getTimeSystem() != timeSystem) {
            this.timeSystem = appInterface.getUserInfo().getTimeSystem();
            timeList.clear();

            if (appInterface.getUserInfo().getTimeSystem() == 12) {
                // time system = 12
                for (int i = 0; i < 2; i++) {
                    String timeType = null;
                    if (i == 0) {
                        timeType = AM;
                    } else if (i == 1) {
                        timeType = PM;
                    }

                    for (int j = 0; j < 12; j++) {
                        if (j < 10) {
                            if (j == 0)
                                timeList.add("12" + ":00 " + timeType);
                            else
                                timeList.add("0" + j + ":00 " + timeType);
                        } else
                            timeList.add(j + ":00 " + timeType);
                    }
                }
            } else if (appInterface.getUserInfo().getTimeSystem() == 24) {
                for (int j = 0; j < 24; j++) {
                    if (j < 10)
                        timeList.add("0" + j + ":00 ");
                    else
                        timeList.add(j + ":00 ");
                }
            }

        }

        Calendar calendar = new GregorianCalendar();
        Date date = new Date(day);
        calendar.setTime(date);
        String day2 = getDay(calendar.get(Calendar.DAY_OF_MONTH));
        String strMonth = months[calendar.get(Calendar.MONTH)];
        for (int i = 0; i < watch_time.getChildCount(); i++) {
            ((TextView) watch_time.getChildAt(i)).setText(timeList.get(i) + " " + strMonth + " " + day2);
        }
    }

    @SuppressLint("SetTextI18n")
    @Deprecated
    public void change_day_layout(String currentDayDate) {
        for (int i = 0; i < watch_time.getChildCount(); i++) {
            ((TextView) watch_time.getChildAt(i)).setText(timeList.get(i) + " " + currentDayDate);
        }
    }

    public int getNewPos() {
        return newPos;
    }

    /**
     * Returns the marker's current left margin as set by init, moveTo or changeSlider.
     */
    public final int getSliderPos() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) current_time_watcher.getLayoutParams();
        return layoutParams.leftMargin;
    }

    public TimeScrollView getScrollView() {
        return scrollView;
    }

    /**
     * The first branch nests two posts, so the absolute scroll to newPos runs on the UI thread
     * later than a single post would.
     */
    public void scrollTo() {
        if (!afterStart) {

            scrollView.post(new Runnable() {

                @Override
                public void run() {
                    scrollView.post(new Runnable() {

                        @Override
                        public void run() {
                            TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(),
                                    "aaaaaaaaaaaa1111111 scrollTo newPos : " + newPos + "scrollView.getScrollX() : " + scrollView.getScrollX());

                            scrollView.scrollTo(newPos, 0);

                            TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(),
                                    "aaaaaaaaaaaa2222222 scrollTo newPos : " + newPos + "scrollView.getScrollX() : " + scrollView.getScrollX());
                        }
                    });
                }
            });

        } else {
            TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "aaaaaaaaaaaa3333333 scrollTo newPos : " + newPos);

            // Recomputes the hour-aligned position. deltaX is the current scroll minus newPos;
            // e.g. scrollX 600 and newPos 400 give scrollBy(200).
            newPos = (int) ((System.currentTimeMillis() / 1000 - startDayDate) / 3600 * drawableWidth);

            final int deltaX = scrollView.getScrollX() - newPos;

            scrollView.post(new Runnable() {

                @Override
                public void run() {
                    scrollView.scrollBy(deltaX, 0);

                }
            });

        }

    }

    public void visibilityView(int visibility) {
        current_time_watcher.setVisibility(visibility);
    }

    /**
     * Refreshes startDayDate and newPos from the clock and repositions the marker, then scrolls
     * with scrollTo.
     */
    public void moveTo() {
        startDayDate = TimeUtils.getStartTimeDay();

        newPos = (int) ((System.currentTimeMillis() / 1000 - startDayDate) / 3600 * drawableWidth);

        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) current_time_watcher.getLayoutParams();

        // Subtracts half the marker's layout width to centre it on the minute; e.g. width 20 turns
        // 500 into 490.
        lp1.leftMargin = (int) ((System.currentTimeMillis() / 1000 - startDayDate) / 60 * (drawableWidth / 60f) - lp1.width / 2);

        current_time_watcher.setLayoutParams(lp1);
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(),
                "aaaaaaaaaaaa222222222 moveTo newPos : " + newPos + "  lp.leftMargin : " + lp1.leftMargin);

        scrollTo();
    }

    /**
     * Same recomputation as moveTo but without centring the marker and without scrolling.
     */
    public void changeSlider() {
        startDayDate = TimeUtils.getStartTimeDay();
        newPos = (int) ((System.currentTimeMillis() / 1000 - startDayDate) / 3600 * drawableWidth);

        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) current_time_watcher.getLayoutParams();
        lp1.leftMargin = (int) ((System.currentTimeMillis() / 1000 - startDayDate) / 60 * (drawableWidth / 60f));

        current_time_watcher.setLayoutParams(lp1);
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(),
                "aaaaaaaaaaaa222222222 changeSlider newPos : " + newPos + "  lp.leftMargin : " + lp1.leftMargin);
    }

    /**
     * Resets newPos to 0 inside the posted runnable, so getNewPos reports 0 only after it has run.
     */
    public void moveToStart() {
        scrollView.post(new Runnable() {

            @Override
            public void run() {
                TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "aaaaaaaaaaaa moveToStart newPos : " + newPos);
                newPos = 0;
                scrollView.scrollTo(newPos, 0);
            }
        });
    }

    /**
     * Targets the full-day width minus scrollSpace: drawableWidth 200 and scrollSpace 1000 give
     * 3800. It then stores and reports the offset read back from getScrollX after scrolling.
     */
    public void moveToEnd(SuccessScroll successScroll) {
        scrollView.post(new Runnable() {

            @Override
            public void run() {
                newPos = (drawableWidth * 24) - scrollSpace;
                scrollView.scrollTo(newPos, 0);
                newPos = scrollView.getScrollX();
                successScroll.onSuccessScroll(newPos);
                TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(),
                        "moveToEnd newPos : " + newPos + "  drawableWitdh : " + drawableWidth + "  getScrollX : "
                                + scrollView.getScrollX());
            }
        });
    }

    @Deprecated
    public int getDrawableWitdh() {
        return drawableWidth;
    }

    /**
     * Posts the relative scroll so it runs on the UI thread after queued work.
     */
    @Deprecated
    public void scrollBy(final int posX, final int posY) {
        scrollView.post(new Runnable() {

            @Override
            public void run() {
                scrollView.scrollBy(posX, posY);
            }
        });
    }

    /**
     * Posts an absolute scroll to the given coordinates; newPos is not updated.
     */
    @Deprecated
    public void scrollTo(final int posX, final int posY) {
        scrollView.post(new Runnable() {

            @Override
            public void run() {
                scrollView.scrollTo(posX, posY);
            }
        });
    }

    public void updateLanguage() {

    }


}
