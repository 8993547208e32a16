/*
 * Shows a header with details of whatever is focused. On the TV page that is a channel and its
 * current programme, or a placeholder half-hour slot when there is no guide data. Through the
 * Observer callback it is instead a channel, package, on-demand item, recording or recording
 * request picked on a store or recordings page. init must be called before any setter or update,
 * because it loads the weekday and month names and binds the child views by id. Every later call
 * then writes into those bound views. The id of the last channel shown is kept so callers can tell
 * which channel the header reflects.
 */
package com.brabevik.connecttotvlauncher.tv.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.connection.objects.Channel;
import com.brabevik.connecttotvlauncher.connection.objects.DayObject;
import com.brabevik.connecttotvlauncher.connection.objects.Schedule;
import com.brabevik.connecttotvlauncher.connection.objects.packageobjects.BuyChannelItem;
import com.brabevik.connecttotvlauncher.connection.objects.packageobjects.BuyPackageItem;
import com.brabevik.connecttotvlauncher.connection.objects.packageobjects.OnDemandItem;
import com.brabevik.connecttotvlauncher.connection.objects.packageobjects.RecordingsItem;
import com.brabevik.connecttotvlauncher.connection.objects.packageobjects.RecordingsResultItem;
import com.brabevik.connecttotvlauncher.tv.controller.LoadGuide;
import com.brabevik.connecttotvlauncher.tv.controller.PicassoLoad;
import com.brabevik.connecttotvlauncher.tv.interfaces.AppInterface;
import com.brabevik.connecttotvlauncher.tv.objects.ObserverObject;
import com.brabevik.connecttotvlauncher.tv.utils.TimeParser;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Observable;
import java.util.Observer;

public class TitleView extends ConstraintLayout implements Observer {
    private TextView chanel_name;
    private TextView chanel_reting;
    private TextView chanel_program_name;
    private TextView time;
    private TextView live_number;
    private HoverTextView more_info;
    private ImageView title_logo;

    private AppInterface appInterface;
    public String[] weekDays;
    public String[] months;
    ConnectToProcessor.Stat stat;

    /**
     * Id of the channel last shown by one of the three channel setters; it keeps this initial
     * value until one of them runs, and update never changes it.
     */
    private int channelSelecedtId = -1124578956;

    public final int getChannelSelecedtId() {
        return channelSelecedtId;
    }

    public TitleView(Context context) {
        super(context);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The fields must be assigned first, because loadRes reads appInterface and initView branches
     * on stat.
     */
    public void init(ConnectToProcessor.Stat stat, AppInterface connectToProcessor) {
        this.stat = stat;
        this.appInterface = connectToProcessor;
        loadRes();
        initView();
    }

    LoadGuide loadGuide;

    public void setLoadGuide(LoadGuide loadGuide) {
        this.loadGuide = loadGuide;
    }

    public void loadRes() {
        // getDateRightMenu indexes weekdays by DAY_OF_WEEK minus one (0 to 6) and months by MONTH
        // (0 to 11), so these arrays need at least 7 and 12 entries.
        weekDays = appInterface.getAppContext().getResources().getStringArray(R.array.weekdays);
        months = appInterface.getAppContext().getResources().getStringArray(R.array.months);
    }

    private void initView() {

        // Both branches bind the same ids. PAGE_TV keeps the live number and hides the more-info
        // button only for app type 1, using INVISIBLE so its layout space stays. Every other page
        // removes both views with GONE.
        if (stat == ConnectToProcessor.Stat.PAGE_TV) {
            title_logo = findViewById(R.id.title_logo);
            chanel_name = findViewById(R.id.chanel_name);
            chanel_reting = findViewById(R.id.chanel_reting);
            chanel_program_name = findViewById(R.id.chanel_program_name);
            time = findViewById(R.id.time);
            more_info = findViewById(R.id.more_info);
            if(appInterface.getAppType()==1)
                more_info.setVisibility(INVISIBLE);
            live_number = findViewById(R.id.live_number);


        } else {
            title_logo = findViewById(R.id.title_logo);
            chanel_name = findViewById(R.id.chanel_name);
            chanel_reting = findViewById(R.id.chanel_reting);
            chanel_program_name = findViewById(R.id.chanel_program_name);
            time = findViewById(R.id.time);
            more_info = findViewById(R.id.more_info);
            more_info.setVisibility(GONE);
            live_number = findViewById(R.id.live_number);
            live_number.setVisibility(GONE);
        }
    }

    /**
     * Fills the header from a channel and its guide entry; the logo URL is the user's logo path
     * followed by the channel icon name. With a null schedule, the programme and time lines keep
     * whatever an earlier call wrote.
     */
    public void setInfoProgram(Channel channel, Schedule schedule) {
        String path = appInterface.getUserInfo().getLogoPath() + channel.getChannel_icon();
        PicassoLoad.getPicasso();
        Picasso.with(appInterface.getAppContext()).load(path).into(title_logo);
        chanel_name.setText(channel.getChannel_number() + " " + channel.getChannel_name());
        chanel_reting.setText(channel.getCategory_name() + "|" + channel.getRatingTitle());
        channelSelecedtId = channel.getChannel_id();
        if (schedule != null) {

            chanel_program_name.setText(schedule.getTitle());
            int offSet = appInterface.getUserInfo().getTimeSystem();
            // Schedule start and end are scaled by 1000 before TimeParser formats them, and the
            // two times are joined by a space.
            time.setText(TimeParser.getTime(schedule.getStartTimeMil() * 1000L, appInterface) + " " + TimeParser.getTime(schedule.getEndTimeMil() * 1000L, appInterface));
        }
    }

    /**
     * Used when a channel has no guide data: shows a no-programme label for the half-hour slot
     * that contains the current time.
     */
    public void setMainInfoNoGuide(Channel channel, DayObject dayObject) {

        String path = appInterface.getUserInfo().getLogoPath() + channel.getChannel_icon();
        PicassoLoad.getPicasso();
        Picasso.with(appInterface.getAppContext()).load(path).into(title_logo);
        chanel_name.setText(channel.getChannel_number() + " " + channel.getChannel_name());
        chanel_reting.setText(channel.getCategory_name() + "|" + channel.getRatingTitle());
        channelSelecedtId = channel.getChannel_id();
        // current half-hour slot since the start of the day
        int slots = (int) ((System.currentTimeMillis() - dayObject.getDayMils()) / 1800000L);
        // Example: 75 minutes after the day start is 4,500,000 ms, and integer division by
        // 1,800,000 gives 2 slots, so the window shown runs from 60 to 90 minutes after the day
        // start.
        long timeStart = dayObject.getDayMils() + slots * 30 * 60 * 1000;
        chanel_program_name.setText(appInterface.getAppContext().getResources().getString(R.string.No_Program));
        int offSet = appInterface.getUserInfo().getTimeSystem();
        time.setText(TimeParser.getTime(timeStart, appInterface) + " " + TimeParser.getTime(timeStart + 1800000L, appInterface));
    }

    /**
     * Same placeholder as setMainInfoNoGuide, but for a slot index chosen by the caller instead of
     * the current time.
     */
    public void setItemInfoNoGuide(Channel channel, DayObject dayObject, int itemSlot) {

        String path = appInterface.getUserInfo().getLogoPath() + channel.getChannel_icon();
        PicassoLoad.getPicasso();
        Picasso.with(appInterface.getAppContext()).load(path).into(title_logo);
        chanel_name.setText(channel.getChannel_number() + " " + channel.getChannel_name());
        chanel_reting.setText(channel.getCategory_name() + "|" + channel.getRatingTitle());
        channelSelecedtId = channel.getChannel_id();
        // Example: itemSlot 3 gives a start 5,400,000 ms (90 minutes) after the day start, and the
        // label ends 30 minutes later.
        long timeStart = dayObject.getDayMils() + itemSlot * 30 * 60 * 1000;
        chanel_program_name.setText(appInterface.getAppContext().getResources().getString(R.string.No_Program));
        int offSet = appInterface.getUserInfo().getTimeSystem();
        time.setText(TimeParser.getTime(timeStart, appInterface) + " " + TimeParser.getTime(timeStart + 1800000L, appInterface));
    }


    /**
     * The listener goes only to the more-info button, which initView makes GONE on every page
     * except PAGE_TV.
     */
    public void setOnCLick(View.OnClickListener onClick) {
        more_info.setOnClickListener(onClick);
    }

    public final TextView getMore_info() {
        return more_info;
    }


    /**
     * Builds "weekday month day year" from the arrays loaded in loadRes, using a calendar in the
     * default time zone; a Sunday has DAY_OF_WEEK 1, which maps to weekdays[0].
     */
    public String getDateRightMenu(Date date) {
        Calendar calender = new GregorianCalendar();
        calender.setTime(date);
        return weekDays[calender.get(Calendar.DAY_OF_WEEK) - 1] + " " + months[calender.get(Calendar.MONTH)] + " " + calender.get(Calendar.DAY_OF_MONTH) + " " + calender.get(Calendar.YEAR);
    }

    public void setLive_number(int liveChNum) {
        live_number.setText(Integer.toString(liveChNum));
    }


    @Override
    public void update(Observable observable, Object object) {
        ObserverObject observerObject = (ObserverObject)object;
        if(observerObject.getStatObs()== ConnectToProcessor.Stat.SELECTED){
            if(observerObject.getPage() == ConnectToProcessor.Stat.CHANNELS){
                BuyChannelItem buyChannelItem = (BuyChannelItem)observerObject.getObject();
                PicassoLoad.getPicasso();
                Picasso.with(appInterface.getAppContext()).load(appInterface.getUserInfo().getLogoPath()+buyChannelItem.getIcon()).into(title_logo);
                chanel_name.setText(buyChannelItem.getChannelName());
                // Number, category and language are each followed by a bar. The time line shows
                // the currency and price only while the channel is unchecked and is cleared once
                // it is checked.
                chanel_reting.setText(buyChannelItem.getChannelNumber()+"|"+buyChannelItem.getCategory()+"|"+buyChannelItem.getLang()+"|");
                chanel_program_name.setText(buyChannelItem.getDsc());
                if(!buyChannelItem.getChecked())
                    time.setText(buyChannelItem.getCurrencyType()+" "+buyChannelItem.getPrice());
                else
                    time.setText("");
            }else if(observerObject.getPage() == ConnectToProcessor.Stat.PACKAGES ||
                    observerObject.getPage() == ConnectToProcessor.Stat.VOD_PACKAGES) {
                BuyPackageItem buyPackageItem = (BuyPackageItem)observerObject.getObject();
                // A checked package shows the remove artwork and no price, and an unchecked one
                // shows the buy artwork with its price; in both cases the programme and time lines
                // are cleared.
                if (buyPackageItem.getChecked()) {
                    title_logo.setImageResource(R.drawable.remove_package_tab);
                    chanel_reting.setText("");
                } else {
                    title_logo.setImageResource(R.drawable.buy_package_tab);
                    chanel_reting.setText(buyPackageItem.getCurrencyType() + " " + buyPackageItem.getPrice());
                }
                chanel_name.setText(buyPackageItem.getPackageName());
                chanel_program_name.setText("");
                time.setText("");
            }else if(observerObject.getPage() == ConnectToProcessor.Stat.NEW ||
                    observerObject.getPage() == ConnectToProcessor.Stat.RECOMMENDED ||
                    observerObject.getPage() == ConnectToProcessor.Stat.POPULAR) {

                // Only the logo and price line change for on-demand items, so the name, programme
                // and time lines keep text from the previous selection; the price is shown whether
                // or not the item is bought.
                OnDemandItem buyPackageItem = (OnDemandItem) observerObject.getObject();
                if (buyPackageItem.getBought())
                    title_logo.setImageResource(R.drawable.remove_package_tab);
                else
                    title_logo.setImageResource(R.drawable.buy_package_tab);
                chanel_reting.setText(buyPackageItem.getCurrencyType() + " " + buyPackageItem.getFilePrice());
            }else if(observerObject.getPage() == ConnectToProcessor.Stat.ALL_RECORDINGS){
                RecordingsItem recordingsItem = (RecordingsItem)observerObject.getObject();
                recordingsItem.print();
                // Without a logo name, a bundled missing-icon image is loaded instead of a URL.
                if( recordingsItem.getLogo()!=null) {
                    PicassoLoad.getPicasso();
                    Picasso.with(appInterface.getAppContext()).load(appInterface.getUserInfo().getLogoPath() + recordingsItem.getLogo()).into(title_logo);
                }else{
                    Picasso.with(appInterface.getAppContext()).load(R.drawable.request_icon_missing).into(title_logo);
                }
                chanel_name.setText(recordingsItem.getTitle());
                chanel_reting.setText(recordingsItem.getRating());
                chanel_program_name.setText(recordingsItem.getChannelName()+"|"+recordingsItem.getSubTitle());
                // The recording's duration goes to TimeParser unscaled, whereas the request branch
                // below multiplies its duration by 1000 first.
                time.setText(TimeParser.getDuration(recordingsItem.getDuration()));
            }else if(observerObject.getPage() == ConnectToProcessor.Stat.ALL_REQUESTS){
                RecordingsResultItem recordingsResultItem = (RecordingsResultItem)observerObject.getObject();
                recordingsResultItem.print();
                // A remote logo is loaded only when both the channel and its logo are present;
                // otherwise the bundled missing-icon image is used.
                if( recordingsResultItem.getChannel()!=null && recordingsResultItem.getChannel().getLogo()!=null) {
                    PicassoLoad.getPicasso();
                    Picasso.with(appInterface.getAppContext()).load(appInterface.getUserInfo().getLogoPath() + recordingsResultItem.getChannel().getLogo()).into(title_logo);
                }else{
                    Picasso.with(appInterface.getAppContext()).load(R.drawable.request_icon_missing).into(title_logo);
                }
                chanel_name.setText(recordingsResultItem.getTitle());
                // Without a channel, the programme line keeps its previous text. The subtitle is
                // appended after a bar only when it is not null.
                if(recordingsResultItem.getChannel()!=null) {
                    String channelName = recordingsResultItem.getChannel().getName();
                    if (recordingsResultItem.getSubTitle() != null) {
                        channelName = channelName + "|" + recordingsResultItem.getSubTitle();
                    }
                    chanel_program_name.setText(channelName);
                }
                // The duration is a boxed number. Null clears the time line; otherwise intValue()
                // is multiplied by 1000 before formatting.
                if(recordingsResultItem.getDuration()!=null)
                    time.setText(TimeParser.getDuration(recordingsResultItem.getDuration().intValue()*1000));
                else
                    time.setText("");
            }
        }
    }
}
