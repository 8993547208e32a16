/*
 * Drives an electronic programme guide screen: a table whose rows are channels and whose cells are
 * that channel's programs for one loaded day, with a time line scrolled in step with it. LoadGuide
 * delivers data through setChannels and then setSchedules, and the table pulls rows, cells, widths
 * and positions back through the adapter callbacks, which read chList and schList at the same
 * index. Remote keys, long presses and clicks move focus between five numbered layers held in
 * activLayer (0 menu controller, 1 menu adapter, 2 the show_text filter button, 3 the table, 4 the
 * TV box layout). Playback goes startPlay, then confirmPlayObjects, then configPlay. configPlay
 * either plays live or archive through the media view, opens a record dialog, or shows a
 * removed-program toast. A day change sets isChangeDispatch and isChangePortionDispatch first, and
 * the next setSchedules call reads and clears them to choose where the selection lands.
 */
package com.brabevik.connecttotvlauncher.tv.fragments;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.connection.ThreadUtils;
import com.brabevik.connecttotvlauncher.connection.interfaces.ThrowMainThred;
import com.brabevik.connecttotvlauncher.connection.objects.Channel;
import com.brabevik.connecttotvlauncher.connection.objects.DayObject;
import com.brabevik.connecttotvlauncher.connection.objects.Schedule;
import com.brabevik.connecttotvlauncher.mediaview.widget.PlayerLayout;
import com.brabevik.connecttotvlauncher.tableadapter.Interface.SuccessScroll;
import com.brabevik.connecttotvlauncher.tableadapter.Object.HolderObject;
import com.brabevik.connecttotvlauncher.tableadapter.widget.TableHolder;
import com.brabevik.connecttotvlauncher.tableadapter.widget.TableLayout;
import com.brabevik.connecttotvlauncher.tv.controller.LoadGuide;
import com.brabevik.connecttotvlauncher.tv.controller.TimeLineController;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.GuideRecord;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.InfoFull;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.ParentalControl;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.UnlockParentalMenu;
import com.brabevik.connecttotvlauncher.tv.interfaces.FullScreenDispatch;
import com.brabevik.connecttotvlauncher.tv.interfaces.GuideListners;
import com.brabevik.connecttotvlauncher.tv.interfaces.ResultViewDialog;
import com.brabevik.connecttotvlauncher.tv.utils.FragmentUtils;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;
import com.brabevik.connecttotvlauncher.tv.utils.UrlUtils;
import com.brabevik.connecttotvlauncher.tv.widget.ToastView;
import com.brabevik.connecttotvlauncher.tv.widget.holder.GuideItemHolder;
import com.brabevik.connecttotvlauncher.tv.widget.holder.GuideMainHolder;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.List;

/**
 * Serves as both the data source and the event sink for the TableLayout, and subclasses supply the
 * menu layout, menu resource, controller setup and number-input registration through the abstract
 * methods. Main rows map to chList and item cells map to schList at the same row index, so any
 * code that removes a channel must remove the matching schedule list too.
 */
public abstract class GuideStyle extends ConfirmGuideFragment implements GuideListners, View.OnLongClickListener, MediaView.OnPositionPlaye, PlayerLayout.VideoEventListener{

    private static final String Tag = "com.brabevik.connecttotvlauncher.tv.fragments.GuideStyle";
    /**
     * Minimum gap in milliseconds that checkLastPlayeTime requires between two accepted plays.
     */
    private static final long delayPlaceChannel = 1000;

    /**
     * Holds one inner list per channel, parallel to chList, so that index i holds the programs of
     * chList.get(i). An empty inner list means the channel has no guide and is drawn as fixed
     * half-hour slots. chengeDay sets this to null while a new day loads, so readers must check
     * for null.
     */
    private List<List<Schedule>> schList;
    /**
     * Assigned by setChannels. The parental and favorite callbacks remove rows from it, always
     * together with the matching entry of schList.
     */
    private List<Channel> chList;
    private ImageView left_schedule;
    private ImageView right_schedule;
    private ImageView up;
    private ImageView down;
    private ImageView down_fivex;
    private TextView show_text;
    private RelativeLayout timeLine;
    private RelativeLayout scroll_layout;
    private TimeLineController timeLineController;
    protected TableLayout tableLayout;
    LoadGuide loadGuide;
    /**
     * Three-state direction flag for a day change, read in setSchedules. null means realign to the
     * current time, true means the user moved forward past the day's end and the first item is
     * selected, and false means the user moved back and the last item is selected. setSchedules
     * resets it to null.
     */
    Boolean isChangePortionDispatch = null;
    /**
     * Set when a reload comes from dispatchChnageDay or the filter dialog. While it is set,
     * setChannels only reselects instead of starting playback, setSchedules takes the dispatch
     * branch, and onBindMainItemHolder skips the No Program placeholder.
     */
    private boolean isChangeDispatch = false;

    /**
     * Timestamp in milliseconds of the last play accepted by checkLastPlayeTime. It starts at 0,
     * so the first check always passes.
     */
    private long lastTimeToPlay = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows a blocking wait dialog, which setSchedules hides once the first schedules arrive.
        appInterface.showLoadedDialog(appInterface.getAppContext().getString(R.string.Please_Wait));
        loadGuide = LoadGuide.getInstance();
        // Registers this fragment for player video events. onDestroyView unregisters it before the
        // view is torn down.
        getMediaView().getPlayer().setVideoEventListener(this);
    }
//***************************************************KEY***************************************************
    private boolean onKeyLongPressLeft()
    {
        // Reuses the left arrow's long-click handler, so a remote long press and a touch long
        // press behave the same.
        onLongClick(left_schedule);

        return false;
    }
    @Override
    public boolean onLongEvent(ConnectToProcessor.SelectEnum select)
    {
        // Long presses are acted on only while the video is small and the guide is visible. In
        // full or other video states they are dropped, and the method always returns false.
        if(mediaView.isVideoSmall())
        {
            // Compares enum ordinals, so CENTER opens the long-press menu, LEFT and RIGHT jump the
            // time line, and UP and DOWN move the focus layer.
            if(select.ordinal() == ConnectToProcessor.SelectEnum.CENTER.ordinal())
                onKeyLongPressEnter();
            else if(select.ordinal() == ConnectToProcessor.SelectEnum.LEFT.ordinal())
                onKeyLongPressLeft();
            else
            if(select.ordinal() == ConnectToProcessor.SelectEnum.RIGHT.ordinal())
                onKeyLongPressRight();
            else
                if(select.ordinal() == ConnectToProcessor.SelectEnum.UP.ordinal())
                    onKeyLongPressUp();
                else
                if(select.ordinal() == ConnectToProcessor.SelectEnum.DOWN.ordinal())
                    onKeyLongPressDown();
        }

        return false;
    }
    private boolean onKeyLongPressEnter()
    {
        // When the channel cell is selected this opens the channel's parental dialog. When a
        // program cell is selected it opens the info or record menu for that program instead.
        if(tableLayout.isMain())
            onLongClickMainView(null,tableLayout.getChannelSelectPos());
        else
            onLongClickItemView(null,tableLayout.getChannelSelectPos(),tableLayout.getScheduleSelectPos());

        return false;
    }

    private boolean onKeyLongPressUp()
    {
        // Going up from the TV box layer lands on the table if any channels are loaded. With no
        // channels it highlights the filter button instead.
        if (activLayer == 4)
        {
            tvBoxLayoutController.unSelectTVBoxlayout();
            if(chList != null && chList.size()>0)
            {
                activLayer = 3;
                tableLayout.setIgnor(false);
            }else{
                activLayer = 2;
                show_text.setBackgroundResource(R.drawable.select_item);

            }

        }
        else
        {
            if(activLayer == 3)
            {
                tableLayout.setIgnor(true);
                // From the table, going up skips the filter button and goes straight to the menu,
                // unless the button reads one of the two show-all labels. isAllChannels sets those
                // labels when a filter is active, and only then is layer 2 reachable.
                if (!show_text.getText().toString().
                equalsIgnoreCase(appInterface.getAppContext().getResources().getString(R.string.show_all_channels)) &&
                !show_text.getText().toString().
                equalsIgnoreCase(appInterface.getAppContext().getResources().getString(R.string.show_all_bought_channels))
                )
                {
                    activLayer = 1;
                    menuAdapter.setEnebleAdapter(true);
                }
                else
                {
                    activLayer = 2;
                    show_text.setBackgroundResource(R.drawable.select_item);

                }
            }else
            if(activLayer == 2)
            {
                activLayer = 1;
                show_text.setBackgroundColor(Color.TRANSPARENT);
                menuAdapter.setEnebleAdapter(true);
            }
        }
        return false;
    }
//***************************************************BUTTON***************************************************
    @Override
    public void numberEntered(int number) {
        // Forwards each entered digit to the shared number input widget. That widget builds the
        // channel number, which is later resolved by goToNumber.
        appInterface.getInputNumberText().manageTVLayoutNumber(number);
    }

    private boolean onKeyLongPressDown()
    {
        // Moving down steps the layers 0 to 1, 1 to 3 (or to 2 when the filter button shows a
        // show-all label), 2 to 3 (or to 4 with no channels), and 3 to 4. Layer 4 has no lower
        // layer and is left unchanged.
        if (activLayer == 0)
        {
            activLayer = 1;
            menuAdapter.setEnebleAdapter(true);
        }
        else
        {
            if (activLayer == 1)
            {
                menuAdapter.setEnebleAdapter(false);
                if (!show_text.getText().toString().
                        equalsIgnoreCase(appInterface.getAppContext().getResources().getString(R.string.show_all_channels))
                && !show_text.getText().toString().
                        equalsIgnoreCase(appInterface.getAppContext().getResources().getString(R.string.show_all_bought_channels))
                )
                {
                    activLayer = 3;
                    // configShowChannel is called before the table stops ignoring input, so the
                    // selection is prepared before key events reach the table.
                    tableLayout.configShowChannel();
                    tableLayout.setIgnor(false);
                }
                else
                {
                    activLayer = 2;
                    show_text.setBackgroundResource(R.drawable.select_item);

                }
            }
            else
            {
                if (activLayer == 2)
                {
                    show_text.setBackgroundColor(Color.TRANSPARENT);
                    if(chList.size() > 0)
                    {
                        activLayer = 3;
                        tableLayout.configShowChannel();
                        tableLayout.setIgnor(false);
                    }else{
                        // With an empty channel list the table stays ignored and focus skips to
                        // the TV box layout.
                        activLayer =4;
                        tableLayout.setIgnor(true);
                        tvBoxLayoutController.selectTVBoxlayout();
                    }
                }else
                if (activLayer == 3)
                {
                    activLayer = 4;
                    tableLayout.setIgnor(true);
                    tvBoxLayoutController.selectTVBoxlayout();
                }
            }
        }
        return false;
    }

    private boolean onKeyLongPressRight()
    {
        onLongClick(right_schedule);

        return false;
    }
    @Override
    public void getTitleInfoLayout(View view) {
        // Runs the parent setup first, then gives the title view the same LoadGuide singleton the
        // table uses, so both read the same loaded day.
        super.getTitleInfoLayout(view);
        getTitleView().setLoadGuide(loadGuide);
        setTitleBackgroundColor(Color.parseColor("#175568"));

        // Gives the media view the title's live channel number view to update.
        getMediaView().setLive_number((TextView)view.findViewById(R.id.live_number));
    }

    @Override
    public void onClick(View v) {
            // Clicks are ignored unless the access process allows them and the video is small. In
            // full screen the arrow and info buttons therefore do nothing.
            if(!isAccessProcess())
                return;

        if(!getMediaView().isVideoSmall())
            return;

            if (v.getId() == R.id.more_info) {
                clickInfo();
            }else
            if (v.getId() == R.id.left_schedule) {
                // A step of -1 moves the table and time line one step earlier and +1 one step
                // later. Both go through scrollTableHorizontal, which does nothing with no
                // channels.
                scrollTableHorizontal(-1);
            }else
            if (v.getId() == R.id.rigth_schedule) {
                scrollTableHorizontal(1);
            }else
            if(v.getId() == R.id.up)
            {
                dispatchVertical(false,-1,false);
            }else
            if(v.getId() == R.id.up_fivex)
            {
                dispatchVertical(false,-1,false);
            }else
            if(v.getId() == R.id.down)
            {
                dispatchVertical(false,1,false);
            }else
            if(v.getId() == R.id.down_fivex)
            {
                dispatchVertical(false,1,false);
            }
            else
            if(v.getId() == R.id.show_channels)
            {
                // The show-channels button only acts while a filter is active. It resets the
                // category, switches the table to filter mode and gives it focus, then reloads the
                // filters with this fragment as the listener.
                if(loadGuide.isFilter()) {
                    loadGuide.resetCategoryLanguch();
                    tableLayout.showFilter();
                    tableLayout.setIgnor(false);
                    show_text.setBackgroundColor(Color.TRANSPARENT);
                    loadGuide.getFilters(this);
                }
            }
        }
//*****************************************KEY*****************************************
    @Override
    protected boolean dispatchKeyEventTop(KeyEvent keyEvent) {
        // Handles keys while focus is in the upper area, layers 0 to 2. Only layer 0 returns the
        // menu controller's result, and every other path returns false.
        if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT)
        {
            if(activLayer == 1)
                menuAdapter.dispatchHorizontal(false);
            else
            if(activLayer == 0)
                return menuController.setDispatchKeyEvent(keyEvent);
        }else
        if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)
        {
            if(activLayer == 1)
                menuAdapter.dispatchHorizontal(true);
            else
                if(activLayer == 0)
                    return menuController.setDispatchKeyEvent(keyEvent);
        }else
            if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                    || keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)
            {
                if (activLayer == 0)
                {
                    return menuController.setDispatchKeyEvent(keyEvent);
                } else
                if (activLayer == 1)
                {
                    menuAdapter.dispatchEntered();
                } else
                if (activLayer == 2)
                {
                    onClick(show_text);
                }
            }else
        if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP)
        {
            if(activLayer == 2)
            {
                activLayer = 1;
                menuAdapter.setEnebleAdapter(true);
                show_text.setBackgroundColor(Color.TRANSPARENT);
            }
        }else
            if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)
            {
               // Down from the menu controller clears its selection and enables the menu adapter.
               // Down from the adapter reaches the filter button only while a filter is active.
               if(activLayer == 0) {
                   activLayer = 1;
                   menuController.clearSelected();
                   menuAdapter.setEnebleAdapter(true);
               }
               else if(activLayer == 1)
               {if(loadGuide.isFilter()){
                   activLayer = 2;
                   menuAdapter.setEnebleAdapter(false);
                   show_text.setBackgroundResource(R.drawable.select_item);
               }

           }
            }
        return false;
    }
//******************************tableView******************************
    @Override
    protected boolean dispatchKeyEventCentre(KeyEvent keyEvent) {
        // With no channels the table keys are not handled at all.
        if(chList == null || chList.size() == 0)
            return false;

        // Android key codes 92 and 166 are PAGE_UP and CHANNEL_UP, and 93 and 167 are PAGE_DOWN
        // and CHANNEL_DOWN. They move one row and always report the key as consumed, even when the
        // table ignores input.
        if(keyEvent.getKeyCode() == 92 || keyEvent.getKeyCode() == 166)
        {
            if(!isIgnor()) {
                dispatchVertical(getMediaView().isVideoFull(), 1, false);
            }
            return true;
        }else
            if(keyEvent.getKeyCode() == 93 || keyEvent.getKeyCode() == 167)
            {
                if(!isIgnor()) {
                    dispatchVertical(getMediaView().isVideoFull(), -1, false);
                }
                return true;
            }
            else
            if((keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP))
            {
                if(!isIgnor()) {
                    if (appInterface.getAppType() == 1)
                    {
                        dispatchVertical(getMediaView().isVideoFull(), -1, false);
                    } else {
                        dispatchVertical(getMediaView().isVideoFull(), -1, false);
                    }
                }
            }else if((keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)) {
                if (!isIgnor()) {
                    if (appInterface.getAppType() == 1)
                    {
                        dispatchVertical(getMediaView().isVideoFull(), 1, false);
                    } else
                    {
                        dispatchVertical(getMediaView().isVideoFull(), 1, false);
                    }
                }
            }else if((keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                // Left and right move the table by whole steps, and the table and time line move
                // together.
                if (!isIgnor())
                {
                    scrollTableHorizontal(1);
                }
            }else if((keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT)) {
                if (!isIgnor())
                {
                    scrollTableHorizontal(-1);
                }
            }
        else
        if((keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER))
        {
            if(!isIgnor()) {
                // Enter reaches the table's own click handling only through dispatchClick, which
                // also requires the small video.
                dispatchClick();
            }
        }

        return false;
    }

    @Override
    protected boolean dispatchKeyEventButtom(KeyEvent keyEvent) {
        // Every key on the bottom layer goes to the TV box controller, and the method still
        // returns false.
        tvBoxLayoutController.setDispatchKeyEvent(keyEvent);

        return false;
    }

    /**
     * Handles keys while the video is full screen. Each row step also starts playback of the new
     * channel, with the dispatch flag set to true.
     */
    @Override
    protected boolean dispatchKeyEventFullVideo(KeyEvent keyEvent) {
            if(keyEvent.getKeyCode() == 92 || keyEvent.getKeyCode() == 166) {
                if(!isIgnor())
                {
                    dispatchVertical(getMediaView().isVideoFull(), 1,true);
                }
                return true;
            }else
                if(keyEvent.getKeyCode() == 93 || keyEvent.getKeyCode() == 167) {
                    if(!isIgnor())
                    {
                        dispatchVertical(getMediaView().isVideoFull(), -1,true);
                    }
                    return true;
                }
                else
                if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    // In full-screen video, D-pad UP steps +1 and DOWN steps -1, the opposite of
                    // the table layer's mapping.
                    if(!isIgnor())
                    {
                        dispatchVertical(true, 1,true);
                    }
                }else
                    if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)
                    {
                        if(!isIgnor())
                        {
                            dispatchVertical(true, -1,true);
                        }
                    }
                return false;
    }

    @Override
    public boolean isIgnor()
    {
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "isIgnor tableLayout.isIgnor : " + tableLayout.isIgnor() + "   isLoad : " + tableLayout.isLoad());
        // Reports the table as ignored only while it is both marked ignored and still loading.
        // Once setSchedules clears the load flag, this returns false even if the table is
        // unfocused.
        return tableLayout.isIgnor() && tableLayout.isLoad();
    }

    private void dispatchVertical(boolean isVideoFull,int step,boolean isDisPatch) {
        // Does nothing while LoadGuide is waiting or no channels are loaded. The -100 passed as
        // item position is unused because programMainItem is true, so the channel plays live.
        if(!LoadGuide.getInstance().isWaite() && chList != null && chList.size() > 0) {
            tableLayout.scrollVertical(isVideoFull, step);
            if (isVideoFull) {
                // In full video the row the table now marks as playing is started, so channel up
                // and down switch channels directly.
                startPlay(tableLayout.getChannelPlayPos(), -100,true,true, isDisPatch);
            }
        }
    }

    @Override
    public boolean checkLastPlayeTime()
    {
        // Example with delayPlaceChannel at 1000: starting from 0, a call at 5000 ms passes and
        // stores 5000, a call at 5600 fails, and a call at 6100 passes. Only passing calls update
        // the timestamp.
        if(System.currentTimeMillis() - lastTimeToPlay > delayPlaceChannel)
        {
            lastTimeToPlay = System.currentTimeMillis();
            return true;
        }
       return false;
    }
//**************************************GUIDE_LOGIC**************************************

    @Override
    public void updateLanguage(ConnectToProcessor.Stat state) {
        super.updateLanguage(state);

        // Runs after the parent's language update so the time line labels are rebuilt in the new
        // language.
        timeLineController.initLang();
    }

    @Override
    public void changeAccessProcessMainView(boolean isAccess) {
        // The table takes input only when it is the focused layer and access is granted. On any
        // other layer it stays ignored whatever isAccess is.
        if(activLayer == 3)
        {
            tableLayout.setIgnor(!isAccess);
        }else
        {
            tableLayout.setIgnor(true);
        }
    }

    @Override
    protected void record() {
        // Records the live stream when the channel cell is selected or the video is not small.
        // Otherwise a record dialog opens for the selected program cell.
        if(tableLayout.isMain() || !getMediaView().isVideoSmall())
        {
            getMediaView().recordLive();
        }else
        {
            GuideRecord guideRecord = new GuideRecord();
            guideRecord.setChannel(chList.get(tableLayout.getChannelSelectPos()));
            guideRecord.setAppInterface(appInterface);
            guideRecord.setStat(ConnectToProcessor.Stat.GUIDE_RECORD);
            // When the selected item index falls past the channel's program list, which is the
            // empty-slot case, the dialog gets the loaded day and the slot position instead of a
            // Schedule.
            if(schList.get(tableLayout.getChannelSelectPos()).size() > tableLayout.getScheduleSelectPos())
            {
                guideRecord.setSchedule(schList.get(tableLayout.getChannelSelectPos()).get(tableLayout.getScheduleSelectPos()));
                guideRecord.setProgram(true);
            }else
            {
                guideRecord.setDateProgramPos(loadGuide.getLoadDay().getCalendar().getTime(),tableLayout.getScheduleSelectPos());
                guideRecord.setProgram(false);
            }
            // Keys pressed inside the dialog are routed back through changeChannelPopUp, so
            // channel switching still works while it is open.
            guideRecord.setFullScreenDispatch(new FullScreenDispatch() {
                @Override
                public void dispatchEvent(KeyEvent event) {
                    changeChannelPopUp(event);
                }
            });
            guideRecord.setVideoStat(getMediaView().isVideoSmall());
            guideRecord.checkAndShow(appInterface.getDialogFragmentManager(),GuideRecord.class.getSimpleName());
        }
    }

    private void dispatchClick()
    {
        // Table clicks from the remote are only forwarded while the video is small.
        if(getMediaView().isVideoSmall())
            tableLayout.dispatchClike();
    }

    private void scrollTableHorizontal(int to) {
        if(chList != null && chList.size() > 0)
            tableLayout.scrollTableHorizontal(to);
    }
//*****************************************************************************
    @Override
    public void getCenterLayout(View centerLayout) {
        // Marks the guide as shown, binds the center views, and gives this fragment's listeners to
        // the arrows and buttons. Both schedule arrows also get long-click handling.
        LoadGuide.getInstance().setShow(true);

        show_text = centerLayout.findViewById(R.id.show_channels);
        show_text.setOnClickListener(this);
        left_schedule = centerLayout.findViewById(R.id.left_schedule); left_schedule.setOnClickListener(this);  left_schedule.setOnLongClickListener(this);
        right_schedule = centerLayout.findViewById(R.id.rigth_schedule); right_schedule.setOnClickListener(this); right_schedule.setOnLongClickListener(this);
        up = centerLayout.findViewById(R.id.up); up.setOnClickListener(this);
        centerLayout.findViewById(R.id.up_fivex).setOnClickListener(this);
        down = centerLayout.findViewById(R.id.down); down.setOnClickListener(this);
        down_fivex = centerLayout.findViewById(R.id.down_fivex); down_fivex.setOnClickListener(this);
        timeLine = centerLayout.findViewById(R.id.time_line);
        tableLayout = centerLayout.findViewById(R.id.table_layout);
        // The table is initialised with this fragment as its adapter, so every row count, width
        // and bind call comes back to the methods below.
        tableLayout.init(this);
        timeLineController = new TimeLineController(centerLayout.findViewById(R.id.line_scroll));
        timeLineController.setAppInterface(getAppInterface());
        timeLineController.setCurent_time_watcher(timeLine);
        timeLineController.setTimeSystem(appInterface.getUserInfo().getTimeSystem());
        timeLineController.initLang();
        // The time line is built at the current time, and the table's horizontal offset is set to
        // the same position before scrolling, so both open at the present moment.
        timeLineController.init(System.currentTimeMillis());
        tableLayout.setScrollView(timeLineController.getScrollView());
        tableLayout.setScrollX(timeLineController.getNewPos());
        timeLineController.scrollTo();

        scroll_layout = centerLayout.findViewById(R.id.scroll_layout);
        // Sizes that depend on measured views are only known after the first layout, so they are
        // set in a global layout listener that removes itself and runs once.
        timeLine.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout()
            {
                int triangle_heigth = ContextCompat.getDrawable(getContext(), R.drawable.timele_triangle).getIntrinsicHeight();
                RelativeLayout.LayoutParams timeLayoutParams = (RelativeLayout.LayoutParams)timeLine.getLayoutParams();

                // The margin is 14% of the time line scroll height. For example, a height of 200
                // gives a margin of 28, the time line top margin becomes 28 minus the triangle's
                // height, and the arrow size becomes (int)(28*0.9) = 25.
                int margin = (int)(centerLayout.findViewById(R.id.line_scroll).getMeasuredHeight() * 0.14);
                timeLayoutParams.topMargin = margin - triangle_heigth;
                timeLine.setLayoutParams(timeLayoutParams);
                timeLine.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // The table's and time line's heights and scroll spaces are set from the measured
                // views. Loading starts only after that.
                timeLineController.setHeigth(tableLayout.getMeasuredHeight());
                tableLayout.setScrollSpace(scroll_layout.getMeasuredWidth());
                timeLineController.setScrollSpace(scroll_layout.getMeasuredWidth());

                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)left_schedule.getLayoutParams();
                int spase = (int)(margin*0.9);
                params.width = spase;
                params.height = spase;
                left_schedule.setLayoutParams(params);

                ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams)right_schedule.getLayoutParams();
                params2.width = spase;
                params2.height = spase;
                right_schedule.setLayoutParams(params2);

                // Guide loading starts here, after layout, so the table already knows its scroll
                // space when data arrives.
                loadGuide.startApp((getGuideResult()));

                tableLayout.bringToFront();
            }
        });

        getTitleView().setOnCLick(this);
        setCentreBackgroundColor(Color.parseColor("#1C272E"));
        // The subclass hook and number-input registration run after all center views are bound, so
        // subclasses can use them.
        confirmController();
        setInputNumberRegistr();
        // Keys the media view passes up while the guide is active go through changeChannelPopUp,
        // which drops them while the search dialog is open.
        getMediaView().setGuideDispatch(new FullScreenDispatch() {
            @Override
            public void dispatchEvent(KeyEvent event) {
                changeChannelPopUp(event);
            }
        });
    }

    @Override
    public boolean onLongClick(View v) {
        // Resets the sleep timer and acts only when channels exist. A long press on the left arrow
        // jumps the table and then refreshes the title for the selected row without moving it. A
        // long press on the right arrow only jumps.
        appInterface.changSleepModeTime();
        if(chList != null && chList.size()>0)
        if(v.getId() == left_schedule.getId())
        {
            tableLayout.toLongLeft();
            onSelectMainView(null, tableLayout.getChannelSelectPos(),false);
        }else
        if(v.getId() == right_schedule.getId())
        {
            tableLayout.toLongRight();
        }
        // Returning false leaves the long click unconsumed, so Android may also run the view's
        // click listener when the press ends.
        return false;
    }
//***************************************************PRESETER***************************************************
    @Override
    public void setChannels(List<Channel> channelList)
    {
        int selectPos = -1;
        // Finds the row to select by matching channel ids. The old list is replaced before the
        // search, so indices refer to the new list.
        int channelId = getTitleView().getChannelSelecedtId();
        this.chList = channelList;

        // When the title reports this exact sentinel id, the user's playing channel id is matched
        // instead. If no row matches, selectPos stays -1. In the other branch a missing id falls
        // back to row 0.
        if (channelId == -1124578956) {
            for (int i = 0; i < channelList.size(); i++)
            {
                if (getAppInterface().getUserInfo().getPlayeChannelId() == channelList.get(i).getChannel_id()) {
                    selectPos = i;
                    break;
                }
            }
        } else
        {
            for (int i = 0; i < channelList.size(); i++)
            {
                if (channelId == channelList.get(i).getChannel_id()) {
                    selectPos = i;
                    break;
                }
            }
            if (selectPos == -1)
            {
                selectPos = 0;
            }
        }

        // On a normal load, if nothing is playing yet, the selected channel starts live and the
        // table is configured before the selection. If something is already playing, only the
        // selection moves. In both cases the title is refreshed for that row.
        if(!isChangeDispatch)
        {
            if (selectPos != -1)
            {
                if(!getMediaView().isStartPlay()) {
                    startPlay(selectPos, -100,true, true, false);
                    getTitleView().setInfoProgram(channelList.get(selectPos), null);
                    tableLayout.startConfigBeforSelect(selectPos);
                }
                else
                {
                    tableLayout.startSelect(selectPos);
                }
                onSelectMainView(null, selectPos,true);
            }
            else
            {
                // This branch is reached only when the sentinel lookup found nothing. The first
                // row is then selected without starting playback.
                if (channelList.size() > 0)
                {
                    tableLayout.startSelect(0);
                }
            }
        }else
        {
            // When the load comes from a day change or a filter, the selection is restored without
            // starting playback.
            tableLayout.startSelect(selectPos);
            onSelectMainView(null, selectPos,true);
        }
    }

    /**
     * Logs the summed pixel width of each channel's programs. Because the name comes from chList
     * at the same index, schList must not be longer than chList here.
     */
    private void channelsPrint(List<List<Schedule>> schList )
    {
        for (int i = 0; i < schList.size(); i++)
        {
            List<Schedule> item = schList.get(i);
            int widthPix = 0;
            if(item != null) {
                for (int j = 0; j < item.size(); j++) {
                    int oneInt = item.get(j).getWidth();
                    widthPix += oneInt;
                }
            }
            TVLog.wtf(TVLog.LOG_LEVEL_2, getClass(), "channelsPrint " + chList.get(i).getChannel_name() + "   widthPix : " + widthPix);
        }
    }

    @Override
    public void isAllChannels(boolean isAllChannel)
    {
        // Chooses the filter button label according to only-bought mode and whether all channels
        // are shown. Focus moves to the table, except when a filter leaves the list empty, in
        // which case the button itself is focused.
        if(!appInterface.getUserInfo().isOnlyBought()) {
            if (isAllChannel) {
                show_text.setText(appInterface.getAppContext().getResources().getText(R.string.all_chanels));
                update(3);
            } else {
                if (chList.size() == 0)
                    update(2);
                else
                    update(3);

                show_text.setText(appInterface.getAppContext().getResources().getText(R.string.show_all_channels));
            }
        } else {
            if(isAllChannel)
            {
                show_text.setText(appInterface.getAppContext().getResources().getText(R.string.all_bought_chanels));
                update(3);
            }
            else
            {
                show_text.setText(appInterface.getAppContext().getResources().getText(R.string.show_all_bought_channels));
                if(chList.size() == 0)
                    update(2);
                else
                    update(3);
            }
        }
    }

    @Override
    public void setSchedules(List<List<Schedule>> schList) {
        // Stores the new programs and redraws the table before choosing where to scroll. The cells
        // therefore already have their widths when the position methods below are called.
        this.schList = schList;
        tableLayout.notifyAdapter();

        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "setSchedules start to proccessing");
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "setSchedules isChangeDispatch : " + isChangeDispatch);
            if(isChangeDispatch)
            {
                TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "setSchedules isChangePortionDispatch : " + isChangePortionDispatch);
                // null means a same-day reload. The slider and the table are moved to the current
                // time, and the title follows the selected row.
                if(isChangePortionDispatch == null)
                {
                    timeLineController.changeSlider();
                    timeLineController.scrollTo();
                    tableLayout.scrollToCurrent(timeLineController.getNewPos());

                    onSelectMainView(null,tableLayout.getChannelSelectPos(),true);
                    tableLayout.notifyAdapter();

                    isChangeDispatch = false;
                }else
                if(isChangePortionDispatch)
                {
                    // A forward day step starts at the beginning of the new day and selects the
                    // first cell of the selected channel.
                    timeLineController.moveToStart();
                    tableLayout.scrollStart();

                    onSelectItemView(null, tableLayout.getChannelSelectPos(), 0);
                    tableLayout.setPixelToChangeDay();

                    tableLayout.notifyAdapter();
                }else
                {
                    // A backward day step waits until the time line has scrolled to its end. It
                    // then scrolls the table to the same pixel and selects the channel's last
                    // program, or the last empty slot.
                    timeLineController.moveToEnd(new SuccessScroll() {
                        @Override
                        public void onSuccessScroll(int scrollPosition) {
                            TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "setSchedules scrollPosition : " + scrollPosition);
                            tableLayout.scrollEnd(scrollPosition);
                            if(GuideStyle.this.schList != null && GuideStyle.this.schList.size() > tableLayout.getChannelSelectPos())
                            {
                                if(GuideStyle.this.schList.get(tableLayout.getChannelSelectPos()).size() > 0)
                                {
                                    onSelectItemView(null, tableLayout.getChannelSelectPos(), GuideStyle.this.schList.get(tableLayout.getChannelSelectPos()).size() - 1);
                                }else
                                {
                                    // last of the 48 half-hour slots shown when there is no program
                                    onSelectItemView(null, tableLayout.getChannelSelectPos(), 47);
                                }
                                tableLayout.setPixelToChangeDay();

                                tableLayout.notifyAdapter();
                            }
                        }
                    });
                }
                // The flags are cleared right away, before the asynchronous moveToEnd callback
                // runs. That callback does not read them.
                isChangePortionDispatch = null;
                isChangeDispatch = false;
            }else
            {
                TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "setSchedules loadGuide.isWaite : " + loadGuide.isWaite());

                tableLayout.changeTableSeletion(true);
                // On a normal load, the view stays at the start of the day while LoadGuide is
                // still waiting. Otherwise the table scrolls to the current time position.
                if(loadGuide.isWaite())
                {
                    timeLineController.moveToStart();
                    onSelectMainView(null,tableLayout.getChannelSelectPos(),true);
                }else{
                    tableLayout.scrollToCurrent(timeLineController.getNewPos());
                    onSelectMainView(null,tableLayout.getChannelSelectPos(),true);
                }
                tableLayout.notifyAdapter();
            }
            // Clearing the load flag makes isIgnor depend on the table's own ignore flag again.
            // This also closes the wait dialog opened in onCreate.
            tableLayout.setLoad(false);
        appInterface.hideLoadedDialog();
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "aaaaaaaaa setSchedules getScrollView : " + timeLineController.getScrollView().getScrollX());
    }

    //***************************************************ADAPTER***************************************************

    @Override
    public void onBindMainHolder(final TableHolder holder, int pos)
    {
        // Binds a channel row with its name, number, logo, and favorite and lock icons.
        GuideMainHolder guideMainHolder = (GuideMainHolder)holder;
        guideMainHolder.channel_name.setText(chList.get(pos).getChannel_name());
        // The logo URL is the user's logo path followed by the channel's icon name. Picasso loads
        // it asynchronously, and both callbacks do nothing.
        String urlIcon = appInterface.getUserInfo().getLogoPath()   + chList.get(pos).getChannel_icon();
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "urlIcon : " + urlIcon);
        Picasso.with(getActivity()).load(urlIcon).into(guideMainHolder.channel_icon, new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {

            }
        });

        guideMainHolder.channel_number.setText(Integer.toString(chList.get(pos).getChannel_number()));

        // The favorite and block flags are Booleans. When one is null, its icon background is not
        // set during this bind.
        if(chList.get(pos).getFavorite_favorite() != null){
            if(chList.get(pos).getFavorite_favorite()){
                guideMainHolder.favorite.setBackgroundResource(R.drawable.favorite);
            }else
                guideMainHolder.favorite.setBackgroundResource(R.drawable.unfavorite);
        }

        if(chList.get(pos).getFavorite_block() != null){
            if(chList.get(pos).getFavorite_block()){
                guideMainHolder.locker.setBackgroundResource(R.drawable.locker);
            }else
                guideMainHolder.locker.setBackgroundResource(R.drawable.unlocker);
        }
    }
    @Override
    public void onBindMainItemHolder(final TableHolder holder, int mainPos, int itemPos)
    {
        // An empty program list draws one No Program cell at the default slot width. A row with
        // programs draws the title at the program's own width.
        GuideItemHolder guideItemHolder = (GuideItemHolder)holder;
        if(schList != null) {
            if (schList.size() > mainPos)
            {
                if (schList.get(mainPos).size() == 0)
                {
                    guideItemHolder.program.setText(appInterface.getAppContext().getResources().getString(R.string.No_Program));
                    guideItemHolder.setItemWidth();
                }else
                {
                    guideItemHolder.program.setText(schList.get(mainPos).get(itemPos).getTitle());
                    guideItemHolder.setItemWidth(schList.get(mainPos).get(itemPos).getWidth());
                }
            }else
            {
                // When schedules are missing or shorter than the row index, a placeholder is
                // drawn, except during a day-change reload, when the cell is left as it is.
                if(!isChangeDispatch)
                {
                    guideItemHolder.program.setText(appInterface.getAppContext().getResources().getString(R.string.No_Program));
                    guideItemHolder.setItemWidth();
                }

            }
        }else
        {
            if(!isChangeDispatch)
            {
                guideItemHolder.program.setText(appInterface.getAppContext().getResources().getString(R.string.No_Program));
                guideItemHolder.setItemWidth();
            }

        }
    }

    @Override
    public int getTableHeight() {

        // The table height is a share of the display height. For a height of 1080, app type 0
        // gives (int)(1080*0.62*0.83) = 555 and other types give (int)(1080*0.7*0.83) = 627.
        if(appInterface.getAppType() == 0) {
            return (int)(appInterface.getDisplaye().getHeightPixels() * 0.62 * 0.83);
        }else
        {
            return (int)(appInterface.getDisplaye().getHeightPixels() * 0.7 * 0.83);
        }
    }

    @Override
    public HolderObject onCreateMainHolder(ViewGroup parent, int viewType)
    {
        // Pairs the channel row layout with the holder class the table instantiates for it.
        return new HolderObject(R.layout.chnel_info, GuideMainHolder.class);
    }
    @Override
    public HolderObject onCreateItemHolder(ViewGroup parent, int viewType)
    {
        // Pairs the program cell layout with its holder class.
        return new HolderObject(R.layout.program_view, GuideItemHolder.class);
    }
//******************************************DIALOG********************************************
    protected void showParental(final int position, boolean open_menu)
    {
        // Opens the parental and favorite dialog for the channel at the given row. The result
        // callback touches views and lists, so it runs through ThreadUtils.ObserverMainThread.
        if(chList != null && position<= chList.size()) {
            ParentalControl parentalControl = new ParentalControl();
            parentalControl.setAppInterface(appInterface);
            parentalControl.setChannel(chList.get(position));
            parentalControl.setResult(new ParentalControl.ParentalResult() {
                @Override
                public void parentalResult(final boolean isBlock, final boolean favorite) {
                    ThreadUtils.ObserverMainThread(new ThrowMainThred() {
                        @Override
                        public void thorwMain() {
                            // A row is removed only when the channel was not blocked, no longer
                            // passes the favorite filter, and is not a favorite. The table is
                            // redrawn in every case.
                            if (!isBlock) {
                                if (!LoadGuide.getInstance().isFilterFavorite(chList.get(position)) && !favorite) {
                                    // Removing the last row keeps the selection inside the list.
                                    // Otherwise the row that slides into the same position is selected.
                                    if (chList.size() - 1 == position) {
                                        chList.remove(position);
                                        schList.remove(position);
                                        if (tableLayout.getChannelSelectPos() >= chList.size())
                                            tableLayout.setChannelSelectPos(chList.size() - 1);
                                    } else {
                                        chList.remove(position);
                                        schList.remove(position);
                                        onSelectMainView(null, position,false);
                                    }
                                }
                            }
                            tableLayout.notifyAdapter();
                        }
                    });
                }
                @Override
                public void onSuccess() {

                }
            });
            // Keys inside the dialog are still routed to channel switching, and the dialog is told
            // whether the video is small.
            parentalControl.setFullScreenDispatch(new FullScreenDispatch() {
                @Override
                public void dispatchEvent(KeyEvent event) {
                    changeChannelPopUp(event);
                }
            }, getMediaView().isVideoSmall());
            // The menu is opened automatically when open_menu is true.
            parentalControl.autoClickMenu(open_menu);
        }
    }

    protected final void showSearchDialog() {
        menuController.isOpenSearchDialog();
    }

    //***************************************************CONFIG ADAPTER******************************************************
    @Override
    public int getMainCount() {
        // Reports zero rows until setChannels has stored a list.
        if(chList == null)
            return 0;
        else
            return chList.size();
    }
    @Override
    public int getItemCount(int mainPos) {
        // Returns zero for a null schedule list or an out-of-range row, so the table draws no
        // cells while a day loads.
        if(schList != null && schList.size() > mainPos && mainPos >= 0) {
            if(schList.get(mainPos) == null || schList.get(mainPos).size() == 0){
                // a day without programs is shown as 48 half-hour slots
                return 48;
            } else
            {
                return schList.get(mainPos).size();
            }
        } else
        {
            return 0;
        }
    }
//***************************************************CLICK EVENT***************************************************
    @Override
    public void onClickMainView(View view, int pos) {
        // A click on a channel cell plays that channel live. The -100 item position is unused on
        // the main path.
        startPlay(pos, -100,true,true, false);
    }
    @Override
    public void onLongClickMainView(View view, int pos) {
        appInterface.changSleepModeTime();
        // A long press on a channel resets the sleep timer and opens the parental dialog without
        // opening its menu.
        showParental(pos,false);
    }

    @Override
    public void sleepModeStart() {
        super.sleepModeStart();
        // Entering sleep mode also closes any open guide dialog.
        FragmentUtils.getInstance().checkAndRemoveGuideDialog();
    }

    @Override
    public void onSelectMainView(View view, int pos,boolean changePos) {
        appInterface.changSleepModeTime();
        // Returns early with no channels or a negative row.
        if(chList == null || chList.size() == 0 || chList.size()<pos || pos<0)
            return;

        Channel channel = chList.get(pos);

        // The title shows the channel's program from the loaded day. If there is none, it shows
        // channel-only info for the current time.
        Schedule schedule = loadGuide.getProgramLoadDay(chList.get(pos).getChannel_id());
        if(schedule != null)
        {
            getTitleView().setInfoProgram(channel, schedule);
        }else
            {
            getTitleView().setMainInfoNoGuide(channel, new DayObject(System.currentTimeMillis()));
        }

        // When changePos is set, the table moves the item selection to the cell that matches the
        // current time, and the table is told whether today's day is the one shown.
        if(changePos) {
            tableLayout.mainSelectItemTogether(loadGuide.isShownCurrentDay(),System.currentTimeMillis(),pos);
        }
    }
    @Override
    public void onClickItemView(View view, int mainPos, int itemPos)
    {
        // A click on a program cell plays by item. configPlay then decides between the record
        // dialog, archive playback, live playback or a toast.
        startPlay(mainPos, itemPos,false, true, false);
    }
    @Override
    public void onLongClickItemView(View view, int mainPos, int itemPos)
    {
        appInterface.changSleepModeTime();

        // Menu dialog type 1 maps action 0 to the info dialog and action 1 to record. Other types
        // and actions are ignored.
        final UnlockParentalMenu unlockParentalMenu = new UnlockParentalMenu();
        unlockParentalMenu.setAppInterface(appInterface);
        unlockParentalMenu.setActionDown(false);
        unlockParentalMenu.setTypeDialog(1);
        unlockParentalMenu.setResultViewDialog(new ResultViewDialog() {
            @Override
            public void resultViewDialog(int type, int action) {
                if(type == 1)
                {
                    if(action == 0)
                    {
                        clickInfo();
                    } else {
                        if(action == 1)
                        {
                            record();
                        }
                    }
                }
            }
        });
        unlockParentalMenu.show(appInterface.getDialogFragmentManager(),"parentalMenu");
    }

    /**
     * Returns -1 for a bad row or missing schedules.
     */
    @Override
    public int getMainItemPosWithTime(int mainPos,long time) {
        if(mainPos < 0 || chList.size() <= mainPos || schList == null || schList.size() <= mainPos)
            return -1;
        List<Schedule> list = schList.get(mainPos);
        if(list != null && list.size() > 0) {
            // Program start and end are compared in seconds, so the millisecond time is divided by
            // 1000. Both comparisons are strict, so a time exactly on a boundary matches no
            // program and gives -1.
            long currentTime = time / 1000;
            for (int i = 0; i < list.size(); i++)
            {
                if (currentTime > list.get(i).getStartTimeMil() && currentTime < list.get(i).getEndTimeMil())
                    return i;
            }
            return -1;
        }
        else
        {
            // In a row without programs, the slot is the slider pixel divided by one empty slot's
            // width. For example, with getHalfPixel() of 4 a slot is 120 px, and slider 500 gives
            // slot 4.
            return (int)(timeLineController.getSliderPos()/(getHalfPixel()*30));
        }
    }

    /**
     * Maps a horizontal pixel to the cell that contains it, returning -1 for a bad row or when the
     * pixel is past the last program.
     */
    @Override
    public int getMainItemPosWithPix(int mainPos, int pix) {
        if(mainPos < 0 || chList.size() <= mainPos || schList == null || schList.size() <= mainPos)
            return -1;

        List<Schedule> list = schList.get(mainPos);
        if(list != null && list.size() > 0) {
            int intPixelStart = 0;
            for(int i=0;i<list.size();i++)
            {
                // Both ends are inclusive, so a boundary pixel belongs to the earlier cell. With
                // widths 100 and 150, pixel 100 gives 0, pixel 101 gives 1, and pixel 251 gives
                // -1.
                if(intPixelStart<=pix && intPixelStart+list.get(i).getWidth()>= pix)
                {
                    return i;
                }else
                    {
                    intPixelStart += list.get(i).getWidth();
                }
            }
            return -1;
        }
        else
            {
            // In a row without programs, the division by one slot width is done in double and
            // truncated. With 120 px slots, pixel 359 gives slot 2.
            return  (int)((double)pix/((double)getHalfPixel()*(double)30));
        }
    }

    /**
     * Returns the center pixel of a cell. It needs schList loaded and a valid row, because the
     * list is read without checks.
     */
    @Override
    public int getSelectScrollPosPix(int mainPos, int itemPos) {
        int selectScrollPosPix = 0;

        List<Schedule> list = schList.get(mainPos);
        if(list != null && list.size() > 0) {
            // Adds the widths before the cell and half its own. With widths 100, 150 and 80, item
            // 1 gives 100 + 75 = 175.
            for (int i = 0; i < itemPos; i++)
                selectScrollPosPix += list.get(i).getWidth();

            selectScrollPosPix += list.get(itemPos).getWidth()/2;
        }else
            {
            // An empty row uses (itemPos + 0.5) slot widths. With 120 px slots, item 2 gives 300.
            selectScrollPosPix = (int)((double)(itemPos+0.5)*(double)30*(double)getHalfPixel());

        }
        return selectScrollPosPix;
    }

    private double getHalfPixel()
    {
       // Divides in double so fractional widths survive. Multiplied by 30, it gives the width of
       // one empty slot, which getItemCount, getItemWitdh and the position methods all use.
       return getLengthMin() / 60.0;
    }

    @Override
    public void onPlay(int mainPos) {
        // The media view reports which row is playing. dispatchVertical reads it back in full
        // video to pick the next channel.
        tableLayout.setChannelPlayPos(mainPos);
    }

    private void startPlay(int mainPos, int itemPos, boolean programMainItem, boolean fullPlay, boolean changeDispatch)
    {
        appInterface.changSleepModeTime();
        // Resets the sleep timer and then plays. chList must hold mainPos, since it is read
        // without a check.
        confirmPlayObjects(chList.get(mainPos),mainPos, itemPos, programMainItem,fullPlay,changeDispatch);
    }

    @Override
    public void mediaNotifyAdapter()
    {
        // Lets the media view redraw the table, for example after playback state changes the row
        // icons.
        tableLayout.notifyAdapter();
    }

    @Override
    public void mediaChangeChannelPopUp(KeyEvent event) {
        changeChannelPopUp(event);
    }

    private void confirmPlayObjects(final Channel channel, final int mainPos, final int itemPos, final boolean isMain, final boolean fullPlay, final boolean changeDispatch)
    {
        // configPlay is handed to ThreadUtils.ObserverMainThread, the same helper the dialog
        // callbacks use before they touch views and open dialogs.
        ThreadUtils.ObserverMainThread(new ThrowMainThred() {
            @Override
            public void thorwMain() {
                configPlay(channel, mainPos, itemPos, isMain, fullPlay, changeDispatch);
            }
        });
    }

    private void configPlay(Channel channel, int mainPos, int itemPos, boolean isMain, boolean fullPlay, boolean changeDispatch) {
        // The main path always plays live with no schedule.
        if(isMain)
        {
            getMediaView().hasPermissionsInChannel(channel, mainPos, null, true, fullPlay, changeDispatch);
        }else
        if(schList.get(mainPos).size() > itemPos)
        {
            Schedule schedule = schList.get(mainPos).get(itemPos);
            // Start and end are stored in seconds, and the channel's stream delta is treated as
            // milliseconds. A program is playable only if it starts after now minus |delta|.
            // Otherwise it has left the archive window and a toast is shown.
            if(schedule.getStartTimeMil() > (System.currentTimeMillis() - Math.abs(channel.getDeltaStrem()))/1000)
            {
                // Example: with now = 10,000,000 ms and delta 2,000,000, the window starts at
                // 8,000 s. A program from 9,000 s to 9,500 s passes the window check, has not
                // started in the future, and ended before now, so it plays from the archive. One
                // starting at 11,000 s opens the record dialog. One still running plays live.
                if(System.currentTimeMillis() < schedule.getStartTimeMil()*1000)
                {
                    GuideRecord guideRecord = new GuideRecord();
                    guideRecord.setChannel(channel);
                    guideRecord.setAppInterface(appInterface);
                    guideRecord.setStat(ConnectToProcessor.Stat.GUIDE_RECORD);
                    guideRecord.setSchedule(schedule);
                    guideRecord.setProgram(true);
                    guideRecord.setFullScreenDispatch(new FullScreenDispatch() {
                        @Override
                        public void dispatchEvent(KeyEvent event) {
                            changeChannelPopUp(event);
                        }
                    });
                    guideRecord.setVideoStat(getMediaView().isVideoSmall());
                    guideRecord.checkAndShow(appInterface.getDialogFragmentManager(),GuideRecord.class.getSimpleName());
                }else
                {
                    if(schedule.getEndTimeMil()*1000 < System.currentTimeMillis())
                    {
                        getMediaView().hasPermissionsInChannel(channel, mainPos, schedule, false, fullPlay, changeDispatch);
                    }
                    else
                    {
                        getMediaView().hasPermissionsInChannel(channel, mainPos, null, true, fullPlay, changeDispatch);
                    }
                }
            }else
            {
                Toast.makeText(appInterface.getAppContext(), getString(R.string.program_removed), Toast.LENGTH_SHORT).show();
            }
        }else
        {
            // no guide for this slot: every item is a 30 minute block
            long noProgramStartTime = UrlUtils.getNoProgramStartTime(loadGuide.getLoadDay().getCalendar().getTime(), itemPos, channel, false);
            long noProgramEndTime = 1800000 + noProgramStartTime;
            // The archive window and the future, past and current split are the same as for real
            // programs. A future slot opens the record dialog by day and slot instead of by
            // schedule.
            if(noProgramStartTime > System.currentTimeMillis() - Math.abs(channel.getDeltaStrem()))
            {
                if(System.currentTimeMillis() < noProgramStartTime)
                {
                    GuideRecord guideRecord = new GuideRecord();
                    guideRecord.setChannel(channel);
                    guideRecord.setAppInterface(appInterface);
                    guideRecord.setStat(ConnectToProcessor.Stat.GUIDE_RECORD);
                    guideRecord.setDateProgramPos(loadGuide.getLoadDay().getCalendar().getTime(), itemPos);
                    guideRecord.setProgram(false);
                    guideRecord.setFullScreenDispatch(new FullScreenDispatch() {
                        @Override
                        public void dispatchEvent(KeyEvent event) {
                            changeChannelPopUp(event);
                        }
                    });
                    guideRecord.setVideoStat(getMediaView().isVideoSmall());
                    guideRecord.checkAndShow(appInterface.getDialogFragmentManager(),GuideRecord.class.getSimpleName());
                }else
                if(noProgramEndTime < System.currentTimeMillis())
                {
                    // A past empty slot is played through a Schedule built here with program id
                    // -1. Its stream time comes from the same UrlUtils call with the last flag
                    // true. Its start comes from LoadGuide for the table's selected slot, in
                    // seconds, and its end is 1800 seconds later.
                    Schedule schedule = new Schedule();
                    schedule.setChannel_id(channel.getChannel_id());
                    schedule.setProgram_id(-1);
                    schedule.setStreamTime(UrlUtils.getNoProgramStartTime(loadGuide.getLoadDay().getCalendar().getTime(), itemPos, channel, true));
                    schedule.setStartTimeMil(LoadGuide.getInstance().getNoGuidStartTime(tableLayout.getScheduleSelectPos()));
                    schedule.setEndTimeMil(schedule.getStartTimeMil() + 1800);
                    getMediaView().hasPermissionsInChannel(channel, mainPos, schedule, false, fullPlay, changeDispatch);
                }
                else
                {
                    getMediaView().hasPermissionsInChannel(channel, mainPos, null, true, fullPlay, changeDispatch);
                }
            }else
            {
                Toast.makeText(appInterface.getAppContext(), getString(R.string.program_removed), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private long getBetweenNoGuid()
    {
        // Returns the middle of the selected empty slot, which is 1800 seconds long.
        long noGuidStartTime = LoadGuide.getInstance().getNoGuidStartTime(tableLayout.getScheduleSelectPos());
        return getBetween(noGuidStartTime, noGuidStartTime + 1800);
    }

    private long getBetween(long start, long end)
    {
        // Integer midpoint. Start 1000 and end 2800 give 1000 + 900 = 1900, and an odd span rounds
        // down.
        return start + (end - start) / 2;
    }

    @Override
    public void onSelectItemView(View view, int mainPos, int itemPos)
    {
        // Shows the selected program in the title, or the day and slot info for an empty row.
        // schList must be loaded, because it is read without a null check.
        appInterface.changSleepModeTime();
        if (chList != null && chList.size()> mainPos) {
            Channel mainChannel = chList.get(mainPos);
            if(mainChannel!= null) {
                if (schList.get(mainPos).size() >itemPos) {
                    Schedule schedule = schList.get(mainPos).get(itemPos);
                    getTitleView().setInfoProgram(mainChannel, schedule);
                } else {
                    getTitleView().setItemInfoNoGuide(mainChannel, loadGuide.getLoadDay(), itemPos);
                }
            }
        }
    }
    @Override
    public int getItemWitdh(int mainPos, int itemPos) {
        List<Schedule> list = schList.get(mainPos);
        // Every cell of an empty row gets the fixed slot width, so 48 slots span the day. With
        // getHalfPixel() of 4, each is 120 px.
        if(list.size() == 0){
         return    (int)(getHalfPixel()*30);
        }
        else
        {
        return list.get(itemPos).getWidth();
        }

    }

    @Deprecated
    private void addMenuView() {
        // Inflates the subclass menu, adds it to the content view, aligns it right at 28% of the
        // display width (for example (int)(1920*0.28) = 537), and passes it to getMenuLayout.
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View menu = inflater.inflate(getMenuResID(), null, false);
        getContentView().addView(menu);
        RelativeLayout.LayoutParams menuParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        menuParam.width = (int)(appInterface.getDisplaye().getWidthPixels() * 0.28);
        menuParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        menu.setLayoutParams(menuParam);
        getMenuLayout(menu);

    }
//**************************************************INTERFACE EVENT**************************************************
    @Override
    public void statTable(boolean stat) {
        // A true table state focuses the table, and false changes nothing.
        if(stat){
            update(3);
        }
    }
    @Override
    public void update(Object obj)
    {
        // obj must be an Integer giving the target layer. If it differs from the current layer,
        // the current layer's highlight or input is released first and then the target's is set.
        int index = (Integer) obj;

            if(index != activLayer)
            {
                if (activLayer == 0)
                    menuController.clearSelected();
                else if (activLayer == 1)
                    menuAdapter.setEnebleAdapter(false);
                else if (activLayer == 2)
                    show_text.setBackgroundColor(Color.TRANSPARENT);
                else if (activLayer == 3)
                    tableLayout.setIgnor(true);
                else if (activLayer == 4)
                    tvBoxLayoutController.unSelectTVBoxlayout();
                if (index == 0)
                    menuController.selectByDefult();
                else if (index == 1)
                    menuAdapter.setEnebleAdapter(true);
                else if (index == 2)
                    show_text.setBackgroundResource(R.drawable.select_item);
                else if (index == 3)
                    tableLayout.setIgnor(false);
                else if (index == 4)
                    tvBoxLayoutController.selectTVBoxlayout();
                // A value outside 0 to 4 releases the current layer but enables nothing, and is
                // still stored.
                activLayer = index;
            }
    }

    @Override
    public void changeActivtyLayer(int activeLayer) {
        update(activeLayer);
    }

    protected void goToNumber(int text)
    {
        // Finds the first channel with the typed number. On app type 1 focus also moves to the
        // table and leaves the TV box.
        boolean hasNumber = false;

        if(chList != null) {
            for (int i = 0; i < chList.size(); i++) {
                if (chList.get(i).getChannel_number() == text) {
                    hasNumber = true;
                    if(appInterface.getAppType() == 1) {

                        activLayer = 3;
                        tableLayout.configShowChannel();
                        tableLayout.setIgnor(false);
                        tvBoxLayoutController.unSelectTVBoxlayout();
                    }
                    selectInputNumberChannel(i);
                    break;
                }
            }
        }

        // An unknown number shows a toast and clears the typed digits.
        if(!hasNumber)
        {
            ToastView.showRecordMassege(appInterface.getAppContext(), appInterface.getAppContext().getResources().getString(R.string.channel_number_not_exist)).show();
            appInterface.getInputNumberText().clearText();
        }
    }

    private void selectInputNumberChannel(int position)
    {
        // Scrolls the table to the row before playing it live, so selection and playback match.
        tableLayout.goToPosition(position);
        startPlay(position, -100, true, true, false);
    }

//**************************************************CLICK EVENTS**************************************************
    @Override
    public void clickY() {
        // Does nothing when the selected row is past the end of the list. Otherwise it opens the
        // dialog with its favorite button pressed for the selected channel.
        if(tableLayout.getChannelSelectPos() >= chList.size())
            return;

        ParentalControl parentalControl = new ParentalControl();
        parentalControl.setAppInterface(appInterface);
        parentalControl.setChannel(chList.get(tableLayout.getChannelSelectPos()));
        parentalControl.setResult(new ParentalControl.ParentalResult() {
            @Override
            public void parentalResult(boolean isBlock, final boolean favorite) {
                ThreadUtils.ObserverMainThread(new ThrowMainThred() {
                    @Override
                    public void thorwMain()
                    {

                        // A channel that no longer passes the favorite filter is removed from both
                        // lists. Removing the last row moves the selection up one, and removing
                        // any other row refreshes the title for the row that takes its place.
                        if(!LoadGuide.getInstance().isFilterFavorite(chList.get(tableLayout.getChannelSelectPos()))&& !favorite) {
                            if (chList.size() - 1 == tableLayout.getChannelSelectPos()) {
                                chList.remove(tableLayout.getChannelSelectPos());
                                schList.remove(tableLayout.getChannelSelectPos());
                                tableLayout.setChannelSelectPos(tableLayout.getChannelSelectPos() - 1);
                            } else {
                                chList.remove(tableLayout.getChannelSelectPos());
                                schList.remove(tableLayout.getChannelSelectPos());
                                onSelectMainView(null, tableLayout.getChannelSelectPos(),false);
                            }
                        }
                        tableLayout.notifyAdapter();
                    }
                });
            }
            @Override
            public void onSuccess() {

            }
        });
        parentalControl.autoClickFavoriteButton();
    }
    @Override
    public void clickR() {
        // Opens the dialog with the block button pressed for the selected channel. Its result only
        // redraws the table and never removes rows.
        if(tableLayout.getChannelSelectPos() >= chList.size())
            return;

        Channel channel = chList.get(tableLayout.getChannelSelectPos());
        ParentalControl parentalControl = new ParentalControl();
        parentalControl.setResult(new ParentalControl.ParentalResult() {
            @Override
            public void parentalResult(boolean isBlock, boolean favorite) {
                ThreadUtils.ObserverMainThread(new ThrowMainThred() {
                    @Override
                    public void thorwMain() {
                        tableLayout.notifyAdapter();
                    }
                });
            }
            @Override
            public void onSuccess() {

            }
        });

        parentalControl.setFullScreenDispatch(new FullScreenDispatch() {
            @Override
            public void dispatchEvent(KeyEvent event) {
                changeChannelPopUp(event);
            }
        }, getMediaView().isVideoSmall());
        parentalControl.setAppInterface(getAppInterface());
        parentalControl.setChannel(channel);
        parentalControl.autoClickBlockButton();
    }

    @Override
    public void clickChangeDate() {
        // Asks the menu controller to show its date picker, whose choice comes back through
        // chengeDay.
        menuController.showChangeDate();
    }

    @Override
    public void clickInfo()
    {
        // On a channel cell, the info dialog gets LoadGuide's program for the current day. On a
        // program cell it gets that program, and it falls back to the LoadGuide lookup when the
        // cell is an empty slot or schedules are shorter than the row.
        if(chList != null && chList.size()> tableLayout.getChannelSelectPos()) {
            InfoFull infoFull = new InfoFull();
            infoFull.setAppInterface(getAppInterface());
            infoFull.setDayObject(getDay());
            infoFull.setChannel(chList.get(tableLayout.getChannelSelectPos()));
            infoFull.setFullScreenDispatch(new FullScreenDispatch() {
                @Override
                public void dispatchEvent(KeyEvent event) {
                    changeChannelPopUp(event);
                }
            });
            if (tableLayout.isMain()) {
                infoFull.setSchedule(loadGuide.getProgram(getDay(), chList.get(tableLayout.getChannelSelectPos()).getChannel_id()));
            } else {
                if (tableLayout.getChannelSelectPos() < schList.size()) {
                    if (schList.get(tableLayout.getChannelSelectPos()).size() > tableLayout.getScheduleSelectPos())
                        infoFull.setSchedule(schList.get(tableLayout.getChannelSelectPos()).get(tableLayout.getScheduleSelectPos()));
                    else
                        infoFull.setSchedule(loadGuide.getProgram(getDay(), chList.get(tableLayout.getChannelSelectPos()).getChannel_id()));
                } else
                    infoFull.setSchedule(loadGuide.getProgram(getDay(), chList.get(tableLayout.getChannelSelectPos()).getChannel_id()));
            }
            infoFull.Build();
        }
    }
    @Override
    public void chengeDay(DayObject dayObject)
    {
        // Drops the schedules so cells fall back to placeholders and the row counts go to zero.
        // The table is marked loading until setSchedules runs.
        if(schList != null)
            schList.clear();

        schList = null;
        tableLayout.setLoad(true);
        tableLayout.notifyAdapter();

        // The time line's current-time marker is shown only when the chosen day equals getDay(),
        // and only then is it moved.
        if(dayObject.getDay() != getDay().getDay())
            timeLineController.visibilityView(View.GONE);
        else
        {
            timeLineController.visibilityView(View.VISIBLE);
            timeLineController.moveTo();

        }
        timeLineController.changeDayOrTimeSystem(dayObject.getMillis());
        // The slider is reset for the new day before LoadGuide fetches it, and the result arrives
        // in setSchedules.
        loadGuide.changeDate(this, dayObject);
    }

    @Override
    public void dispatchChnageDay(long delta) {
        // The target day is the loaded day's time plus delta. Steps that leave the allowed
        // interval do nothing.
        DayObject dayObject = new DayObject(loadGuide.getLoadDay().currentTimeMillis() + delta);
        if(DayObject.isInIntervalDays(dayObject))
        {
            tableLayout.setLoad(true);
            // A positive delta marks a forward step, so the first cell is selected, and a negative
            // one marks a backward step, so the last cell is selected. Landing on getDay() leaves
            // the portion flag null, so setSchedules realigns to the current time.
            if(dayObject.getDay() != getDay().getDay()) {
                if (delta > 0) {
                    isChangeDispatch = true;
                    isChangePortionDispatch = true;
                } else if (delta < 0) {
                    isChangeDispatch = true;
                    isChangePortionDispatch = false;
                } else {
                    isChangeDispatch = false;
                    isChangePortionDispatch = null;
                }
            }else
            {
                isChangeDispatch = true;
                isChangePortionDispatch = null;
            }
            chengeDay(dayObject);
        }
    }

    @Override
    public void searchPlayeUrl(Channel channel, Schedule schedule) {
        // Plays the search result through the media view with -1 as the last argument.
        getMediaView().playVideoUrl(channel, schedule, -1);
    }

    @Override
    public boolean videoMoveToLeft() {
        // Shrinks the video to the left side and returns false.
        getMediaView().scaleToLeft();
        return false;
    }

    @Override
    public boolean videoFull() {

       // Enlarges the video to full screen and returns false.
       getMediaView().scaleToFull();
        return false;
    }

    @Override
    public void onTimeChange(Calendar calendar)
    {
        // The slider follows the clock, and the cleaner service is started only once
        // getCenterLayout has created the time line controller.
        super.onTimeChange(calendar);
        if(timeLineController != null) {
            timeLineController.changeSlider();
            loadGuide.autoCleanerServiceStart(calendar);
        }
    }

    @Override
    public boolean changeDay(Calendar calendar) {
        // The new day is marked so that no dispatch change happens. schList is replaced with
        // LoadGuide's empty list sized to chList, so chList must be loaded.
        DayObject day = new DayObject(calendar.getTimeInMillis());
        day.setDispatchChange(false);
        schList = loadGuide.getEmptyScheduleList(chList.size());

        timeLineController.changeDayOrTimeSystem(day.currentTimeMillis());
        loadGuide.changeDate(this, day);

        if(day.getDay() != getDay().getDay())
            timeLineController.visibilityView(View.GONE);
        else
        {
            timeLineController.visibilityView(View.VISIBLE);
            timeLineController.moveTo();
        }

        return false;
    }

    @Override
    public void DialogFiltersListner(boolean is) {
        // Confirming the filter dialog disables the menu, focuses the table, and marks the reload
        // as a dispatch change. setChannels then only reselects and setSchedules takes the
        // dispatch branch.
        if(is){
            if(menuAdapter!= null)
                menuAdapter.setEnebleAdapter(false);
            update(3);
            isChangeDispatch = true;
            tableLayout.showFilter();
            loadGuide.getFilters(this);
        }
    }
    protected final void changeChannelPopUp(KeyEvent keyEvent)
    {
            // Keys from dialogs and the player reach normal key dispatch only while the search
            // dialog is not open.
            if(!menuController.isOpenSearchDialog()) {
                dispatchKeyEvent(keyEvent);
            }
    }
    @Override
    public final boolean isHasChannel(){
        // True only with a loaded, non-empty channel list.
        return (chList != null && chList.size()>0);
    }
    @Override
    public void onTouchListener(MediaView.TouchDirection direction)
    {
         // Swipes are handled only on app type 2 and in full video. Left to right moves +1 and
         // right to left moves -1, and each also plays the new channel.
         if(appInterface.getAppType() == 2)
        {
            if(getMediaView().isVideoFull())
            {
                switch (direction)
                {
                    case FROM_LEFT_TO_RIGHT:
                        dispatchVertical(getMediaView().isVideoFull(),1,true);
                        break;
                    case FROM_RIGHT_TO_LEFT:
                        dispatchVertical(getMediaView().isVideoFull(),-1,true);
                        break;
                }
            }
        }
    }


    /**
     * Called from getCenterLayout after all center views are bound.
     */
    protected abstract void confirmController();

    /**
     * Receives the inflated view from getMenuResID.
     */
    public abstract void getMenuLayout(View menuLayout);

    /**
     * Layout inflated by addMenuView and passed to getMenuLayout.
     */
    public abstract int getMenuResID();

    @Override
    public void getPageNavigationController(View pageNavigationControllerLayout) {

    }

    @Override
    public int getCenterResID() {
        return R.layout.guide_layout;
    }

    @Override
    public int getTitleInfoResID() {
        return R.layout.guide_title;
    }

    /**
     * Called at the end of getCenterLayout to hook up number entry.
     */
    public abstract void setInputNumberRegistr();

    @Override
    public void onError(Exception exception) {

    }

    @Override
    public void onError(int main) {

    }

    @Override
    public Rect getViewPart(View part) {
        // No part rectangle is reported, and the method always returns null.
        return null;
    }

    @Override
    public boolean searchDispatchKeyEvent(KeyEvent keyEvent)
    {
        return false;
    }

    @Override
    public void onDestroyView() {
        // Detaches the video event listener before the parent destroys the view, so player events
        // no longer reach this fragment.
        getMediaView().getPlayer().setVideoEventListener(null);
        super.onDestroyView();
    }
}
