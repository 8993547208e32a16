/*
 * Shows a dialog for picking one of fourteen days and confirming the choice with OK or Cancel. The
 * days are paged through a mirrored ViewPager, and the dialog can be driven by clicks or by remote
 * key events. postView wires up the views and builds the adapter, which fills dateList and sets
 * curentDayIndex so the pager can open on today. dispatchEvent tracks focus in a Selector: while
 * the pager has focus, left and right page through the days; in the button row, they switch
 * between Cancel and OK. OK passes the shown DayObject to the ChengeDay callback set through
 * setChengeDateDay and then dismisses.
 */
package com.brabevik.connecttotvlauncher.tv.dialogfragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.connection.objects.DayObject;
import com.brabevik.connecttotvlauncher.tv.utils.TimeUtils;
import com.brabevik.connecttotvlauncher.tv.widget.HeightWrappingViewPager;
import com.brabevik.connecttotvlauncher.tv.widget.HoverTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class ChengeDate extends DispatchDialogFragment {
    public static final String Tag = "com.brabevik.connecttotvlauncher.tv.dialogfragments.ChengeDate";

    /**
     * Receives the day that was on screen when OK was pressed; it is not called on cancel or back.
     */
    public interface ChengeDay {
        void chengeDay(DayObject dayObject);
    }

    private HeightWrappingViewPager heightWrappingViewPager;
    ImageView left;
    ImageView right;
    HoverTextView cancel;
    HoverTextView ok;
    private ArrayList<DayObject> dateList;
    /**
     * Index of today in dateList; it is set by the adapter's constructor, which derives it from
     * the weekday.
     */
    private int curentDayIndex;
    private ChengeDay chengeDay;

    @Override
    public boolean isApprovedToShow() {
        // The dialog may show only while the launcher is on the TV page; the states are compared
        // by enum ordinal.
        return getAppInterface().getCurrentPageState().ordinal() == ConnectToProcessor.Stat.PAGE_TV.ordinal();
    }

    @Override
    public void postView(View v) {
        left = v.findViewById(R.id.left_date);
        left.setOnClickListener(this);

        right = v.findViewById(R.id.right_date);
        right.setOnClickListener(this);

        cancel = v.findViewById(R.id.cancle_date);
        cancel.setOnClickListener(this);

        ok = v.findViewById(R.id.ok_date);
        ok.setOnClickListener(this);

        heightWrappingViewPager = v.findViewById(R.id.viewPager);
        // Mirroring the pager reverses its swipe direction relative to index order; each title is
        // mirrored back in instantiateItem so its text reads normally.
        heightWrappingViewPager.setRotationY(180);
        heightWrappingViewPager.setOnKeyListener(null);
        // The adapter must be built before setCurrentItem, because its constructor is what sets
        // curentDayIndex; it also calls getActivity(), so the fragment must already be attached.
        datePagerAdapter = new DatePagerAdapter();
        heightWrappingViewPager.setAdapter(datePagerAdapter);
        heightWrappingViewPager.setCurrentItem(curentDayIndex);

        // When the app is already in selection mode, focus starts on the pager at once.
        if(appInterface.isSelected())
            selectViewPager();
    }

    DatePagerAdapter datePagerAdapter;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Right moves to a lower index, which in this list is a later date, and stops at index 0.
        if (v.getId() == R.id.right_date) {
            if (heightWrappingViewPager.getCurrentItem() - 1 >= 0) {
                heightWrappingViewPager.setCurrentItem(heightWrappingViewPager.getCurrentItem() - 1);
            }
        } else if (v.getId() == R.id.left_date) {
            // Left moves toward earlier dates, up to the last of the 14 entries.
            if (dateList != null) {
                if (heightWrappingViewPager.getCurrentItem() + 1 < dateList.size()) {
                    heightWrappingViewPager.setCurrentItem(heightWrappingViewPager.getCurrentItem() + 1);
                }
            }
        } else if (v.getId() == R.id.cancle_date) {
            dismiss();
        } else if (v.getId() == R.id.ok_date) {
            // The day passed on is the one at the pager's current index; dismiss runs even when no
            // callback is set.
            if (heightWrappingViewPager != null && chengeDay != null)
                chengeDay.chengeDay(dateList.get(heightWrappingViewPager.getCurrentItem()));
            dismiss();
        }
    }

    Selector selector;

    /**
     * selectPossition false means focus is on the date pager and true means it is on the button
     * row; isLeft picks Cancel (true) or OK (false) within that row.
     */
    private class Selector extends AppDialogFragment.Selector {
        protected boolean selectPossition = false;
        protected boolean isLeft = true;
    }


    @Override
    public int getThemeResId() {
        return 0;
    }

    @Override
    public int getViewResurceId() {
        return R.layout.change_date;
    }

    private void selectViewPager() {
        // A fresh Selector puts focus on the pager, with Cancel as the default button for a later
        // DOWN.
        selector = new Selector();
        selector.selectPossition = false;
        // The focused pager gets a white-tinted copy of the rounded background; mutate keeps the
        // tint from reaching other users of that drawable, and the titles switch to the dark color
        // so they stay readable on it.
        Drawable background = ContextCompat.getDrawable(appInterface.getAppContext(),
                R.drawable.rounded_view_background).mutate();
        background.setColorFilter(new PorterDuffColorFilter(appInterface.getAppContext().getResources().
                getColor(R.color.white), PorterDuff.Mode.SRC_IN));
        heightWrappingViewPager.setBackground(background);
        datePagerAdapter.changeTextClolor();
    }

    @Override
    public void dispatchEvent(ConnectToProcessor.SelectEnum selectEnum, KeyEvent event) {
        super.dispatchEvent(selectEnum, event);

        // The first key after the dialog opens only creates the Selector and highlights the pager;
        // the key itself is consumed.
        if (selector == null) {
            selectViewPager();
            return;
        }

        if (selectEnum.ordinal() == ConnectToProcessor.SelectEnum.RIGHT.ordinal()) {

            // While the pager has focus, the key pages through days; in the button row, LEFT and
            // RIGHT both just toggle between Cancel and OK.
            if (!selector.selectPossition) {
                onClick(right);
            } else if (selector.isLeft) {
                selector.isLeft = false;
                ok.stateSelect();
                cancel.stateNormal();
            } else {
                selector.isLeft = true;
                ok.stateNormal();
                cancel.stateSelect();
            }
        } else if (selectEnum.ordinal() == ConnectToProcessor.SelectEnum.LEFT.ordinal()) {


            if (!selector.selectPossition) {
                onClick(left);
            } else if (selector.isLeft) {
                selector.isLeft = false;
                ok.stateSelect();
                cancel.stateNormal();
            } else {
                selector.isLeft = true;
                ok.stateNormal();
                cancel.stateSelect();
            }
        } else if (selectEnum.ordinal() == ConnectToProcessor.SelectEnum.UP.ordinal()) {
            // UP moves focus from the buttons back to the pager, clears the highlighted button and
            // restores the tinted background.
            if (selector.selectPossition) {
                selector.selectPossition = false;

                if (selector.isLeft) {

                    cancel.stateNormal();
                } else {
                    ok.stateNormal();
                }
                Drawable background = ContextCompat.getDrawable(appInterface.getAppContext(),
                        R.drawable.rounded_view_background).mutate();
                background.setColorFilter(new PorterDuffColorFilter(appInterface.getAppContext().getResources().
                        getColor(R.color.white), PorterDuff.Mode.SRC_IN));
                heightWrappingViewPager.setBackground(background);
                datePagerAdapter.changeTextClolor();
            }
        } else if (selectEnum.ordinal() == ConnectToProcessor.SelectEnum.DOWN.ordinal()) {
            // DOWN moves focus to the last chosen button and puts back the untinted background,
            // which turns the titles white.
            if (!selector.selectPossition) {
                selector.selectPossition = true;
                if (selector.isLeft) {
                    cancel.stateSelect();
                } else {
                    ok.stateSelect();
                }
                heightWrappingViewPager.setBackgroundResource(R.drawable.rounded_view_background);
                datePagerAdapter.changeTextClolor();
            }
        } else if (selectEnum.ordinal() == ConnectToProcessor.SelectEnum.CENTER.ordinal()) {
            if (selector != null) {
                // CENTER while the pager has focus confirms the shown day, the same as OK.
                if (!selector.selectPossition) {
                    onClick(ok);
                } else if (selector.isLeft) {
                    onClick(cancel);

                } else {
                    onClick(ok);
                }
            }
        } else if (selectEnum.ordinal() == ConnectToProcessor.SelectEnum.BACK.ordinal()) {
            dismiss();
        }
    }

    @Override
    public void onDispatchRed() {
        onClick(cancel);
    }

    @Override
    public void onDispatchGreen() {
        onClick(ok);
    }

    @Override
    public void onDispatchBack() {
        dismiss();
    }

    public void setChengeDateDay(ChengeDay chengDay) {
        this.chengeDay = chengDay;
    }

    class DatePagerAdapter extends PagerAdapter {

        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public DatePagerAdapter() {
            // dateList belongs to the fragment but is rebuilt here, so each new adapter resets the
            // list to the current fortnight.
            dateList = new ArrayList<DayObject>();
            Calendar c = new GregorianCalendar();
            c.setTime(new Date(System.currentTimeMillis()));
            int day = c.get(Calendar.DAY_OF_WEEK);
            textList = new ArrayList();
            // Two weeks of dates counted back from the coming Sunday; today sits at curentDayIndex
            if(day == 1){
                curentDayIndex = 0;
            } else {
                // DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7; on a Wednesday (4) the index
                // is 8 - 4 = 4, so the first entry is four days ahead and entry 4 is today.
                curentDayIndex = 8 - day;
            }

            // The int arithmetic stays in range: the largest step, 13 days, is 1,123,200,000 ms,
            // which is under the int limit. Each entry keeps the current time of day rather than
            // midnight.
            Long todayLong = System.currentTimeMillis() + curentDayIndex * 24 * 60 * 60 * 1000;
            for (int i = 0; i < 14; i++) {
                dateList.add(new DayObject(todayLong - (i * 24 * 60 * 60 * 1000)));

            }
        }

        @Override
        public int getCount() {
            if (dateList != null)
                return dateList.size();
            return 0;
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((View) object);
        }


        /**
         * Holds the titles of the pages that are currently instantiated so changeTextClolor can
         * recolor them; destroyItem removes them again.
         */
        private List<TextView> textList;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View itemView = inflater.inflate(R.layout.text_view, null, false);
            TextView title = itemView.findViewById(R.id.page_name);
            title.setRotationY(180);
            title.setText(TimeUtils.getDate(dateList.get(position).getCalendar(), getResources()));

            // Text is white while no Selector exists or the buttons have focus, and dark on the
            // tinted background while the pager has focus.
            if (selector == null || selector.selectPossition)
                title.setTextColor(appInterface.getAppContext().getResources().getColor(R.color.white));
            else
                title.setTextColor(appInterface.getAppContext().getResources().getColor(R.color.background_color));


            container.addView(itemView);
            textList.add(title);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            View v = (View) object;
            container.removeView(v);
            TextView title = v.findViewById(R.id.page_name);
            textList.remove(title);
        }

        /**
         * Applies the same color rule as instantiateItem to every live title after focus moves
         * between the pager and the buttons.
         */
        public void changeTextClolor() {
            if (textList != null) {
                for (int i = 0; i < textList.size(); i++) {
                    if (selector == null || selector.selectPossition) {
                        textList.get(i).setTextColor(appInterface.getAppContext().getResources().getColor(R.color.white));
                    } else
                        textList.get(i).setTextColor(appInterface.getAppContext().getResources().getColor(R.color.background_color));
                }
            }
        }


    }

}
