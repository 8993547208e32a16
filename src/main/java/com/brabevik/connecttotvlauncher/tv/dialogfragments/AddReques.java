/*
 * Shows a dialog for creating or editing a recording request: the user picks frequency, title,
 * channel, date, time, duration and weekdays by touch or remote keys, and the choices are checked
 * and sent to the server. getAddRequest hands out one shared instance, and a caller sets an
 * existing RecordingsResultItem (which switches to edit mode) before postView runs, because
 * postView fills the form from it. onClick opens the pickers and writes their choices back into
 * the row items, while the dispatch methods move a row/column cursor whose centre key goes through
 * the same onClick path. Saving runs isSend, then POSTs or PATCHes a JSON body, then fetches the
 * stored request by id and passes the parsed item to the OnResultItem listener. Enable/disable and
 * delete PATCH a status and report back to the same listener.
 */
package com.brabevik.connecttotvlauncher.tv.dialogfragments;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.connection.ApiClient;
import com.brabevik.connecttotvlauncher.connection.ThreadUtils;
import com.brabevik.connecttotvlauncher.connection.interfaces.GetError;
import com.brabevik.connecttotvlauncher.connection.interfaces.GetResult;
import com.brabevik.connecttotvlauncher.connection.interfaces.ThrowMainThred;
import com.brabevik.connecttotvlauncher.connection.objects.Channel;
import com.brabevik.connecttotvlauncher.connection.objects.DayObject;
import com.brabevik.connecttotvlauncher.connection.objects.SendObject;
import com.brabevik.connecttotvlauncher.connection.objects.packageobjects.RecordingsResultItem;
import com.brabevik.connecttotvlauncher.tableadapter.Object.ObservableView;
import com.brabevik.connecttotvlauncher.tv.Listeners.WaitTimer;
import com.brabevik.connecttotvlauncher.tv.controller.KeyboardController;
import com.brabevik.connecttotvlauncher.tv.controller.LoadGuide;
import com.brabevik.connecttotvlauncher.tv.controller.PicassoLoad;
import com.brabevik.connecttotvlauncher.tv.popupdialog.AddRequestSelectPopUp;
import com.brabevik.connecttotvlauncher.tv.popupdialog.Calendar;
import com.brabevik.connecttotvlauncher.tv.popupdialog.SearchChanelPopup;
import com.brabevik.connecttotvlauncher.tv.popupdialog.TextMsg;
import com.brabevik.connecttotvlauncher.tv.utils.ResponsParser;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;
import com.brabevik.connecttotvlauncher.tv.utils.TextUtils;
import com.brabevik.connecttotvlauncher.tv.utils.TimeParser;
import com.brabevik.connecttotvlauncher.tv.utils.TimeUtils;
import com.brabevik.connecttotvlauncher.tv.utils.ViewUtils;
import com.brabevik.connecttotvlauncher.tv.widget.AddRequestItem;
import com.brabevik.connecttotvlauncher.tv.widget.HoverEditText;
import com.brabevik.connecttotvlauncher.tv.widget.HoverTextView;
import com.brabevik.connecttotvlauncher.tv.widget.ToastView;
import com.squareup.picasso.Picasso;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides the click, key-dispatch and lifecycle hooks of AppDialogFragment. All form state lives
 * in instance fields, so a freshly created instance starts with an empty form.
 */
public class AddReques extends AppDialogFragment {
    /**
     * Form rows looked up in postView. Each AddRequestItem keeps its own selection index through
     * setSelecet/getSelecet, where -1 means nothing has been chosen yet. Its first child holds the
     * text that is shown.
     */
    private AddRequestItem frequency, title, channel_name, date, hour, minutes, am, pm, duration_min, mon, tue, wed, thu, fri, sat, sun, sup_title;
    /**
     * Action buttons. They are not registered with observableView, so key navigation sets their
     * highlight directly with stateSelect and stateNormal.
     */
    private HoverTextView cancle, delete, eneble, ok;
    /**
     * Shared instance returned by getAddRequest and cleared again in dismiss.
     */
    private static AddReques addReques;
    private LinearLayout weeks, time_layout;
    private OnResultItem resultItem;
    /**
     * Channel picked in the channel popup during this session. It stays null until a pick, and
     * edits then fall back to the recording's stored channel id.
     */
    private Channel selectChannel;
    /**
     * Date picked in the calendar popup. When it is null, getDate and getSelectDate fall back to
     * the recording's start or to the current time.
     */
    private Date selectDate;
    /**
     * Becomes true in setRecordingsResultItem. It selects PATCH to the update URL instead of POST,
     * and it turns on the edit-only validation and body.
     */
    private boolean isUbdeat = false;
    private HoverEditText duration_input, title_input, sup_title_input;
    /**
     * Set by every picker choice and toggle. isSend reads it to spot an edit where nothing was
     * altered.
     */
    boolean isChange = false;
    private RecordingsResultItem recordingsItem;
    private ObservableView observableView;
    /**
     * Remote-control cursor. verSelectPos is the row: 0 frequency, 1 title, 2 sub-title, 3
     * channel, 4 date, 5 time, 6 duration, 7 weekdays, 8 buttons. horSelectPos is the column
     * inside rows 5, 7 and 8. -1 means no row has been selected yet.
     */
    private int verSelectPos = -1, horSelectPos = -1;
    /**
     * Delays the first focus on the frequency row. The reference is kept so onDestroyView can stop
     * it.
     */
    WaitTimer waitTimer;

    /**
     * Creates the instance lazily. dismiss nulls the reference, so the first call after closing
     * returns a new dialog with empty fields and no edit item.
     */
    public static AddReques getAddRequest() {
        if (addReques == null) {
            addReques = new AddReques();
        }
        return addReques;
    }

    @Override
    public void dismiss() {
        // Dropping the static reference after closing stops a later getAddRequest from reusing
        // this instance's recording or listener.
        super.dismiss();
        addReques = null;
    }

    /**
     * Receives the result of an action: the refreshed item after a save or status change, or null
     * after a delete.
     */
    public void setResultItem(OnResultItem resultItem) {
        this.resultItem = resultItem;
    }

    // ..start. post view
    @Override
    public void postView(View v) {
        // Each row added with addObserver below receives the view id that notifaySelect
        // broadcasts. This is how remote navigation highlights a single row.
        observableView = new ObservableView();

        frequency = v.findViewById(R.id.frequency);
        frequency.setOnClickListener(this);
        observableView.addObserver(frequency);

        title = v.findViewById(R.id.title);
        title.setOnClickListener(this);
        observableView.addObserver(title);

        sup_title = v.findViewById(R.id.sup_title);

        channel_name = v.findViewById(R.id.channel_name);
        channel_name.setOnClickListener(this);
        observableView.addObserver(channel_name);

        date = v.findViewById(R.id.date);
        date.setOnClickListener(this);
        ((TextView) date.getChildAt(0)).setText(TimeUtils.getFormaterDate(new Date(), "yyyy-MM-dd"));
        observableView.addObserver(date);

        hour = v.findViewById(R.id.hour);
        hour.setOnClickListener(this);
        observableView.addObserver(hour);

        minutes = v.findViewById(R.id.minutes);
        minutes.setOnClickListener(this);
        observableView.addObserver(minutes);

        am = v.findViewById(R.id.am);
        am.setOnClickListener(this);
        observableView.addObserver(am);

        pm = v.findViewById(R.id.pm);
        pm.setOnClickListener(this);
        observableView.addObserver(pm);
        // With a 24-hour clock the AM/PM group is hidden, and getDate then sets HOUR_OF_DAY
        // instead of HOUR with AM_PM.
        if (appInterface.getUserInfo().getTimeSystem() == 24) {
            v.findViewById(R.id.am_pm).setVisibility(View.GONE);
        }

        duration_min = v.findViewById(R.id.duration_min);
        duration_min.setOnClickListener(this);
        observableView.addObserver(duration_min);

        // The duration input sits inside the duration_min row. Its text is read as whole minutes.
        duration_input = duration_min.findViewById(R.id.duration_input);
        duration_input.setFocusableInTouchMode(true);
        duration_input.fixLayoutParams();
        duration_input.stateNormal();
        // Closes the keyboard on the Done action. Returning false leaves the TextView's default
        // handling of the action in place.
        duration_input.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            KeyboardController.getInstance().closeKeyboard();
                        }
                        return false;
                    }
                });


        mon = v.findViewById(R.id.mon);
        mon.setOnClickListener(this);
        observableView.addObserver(mon);

        tue = v.findViewById(R.id.tue);
        tue.setOnClickListener(this);
        observableView.addObserver(tue);

        wed = v.findViewById(R.id.wed);
        wed.setOnClickListener(this);
        observableView.addObserver(wed);

        thu = v.findViewById(R.id.thu);
        thu.setOnClickListener(this);
        observableView.addObserver(thu);

        fri = v.findViewById(R.id.fri);
        fri.setOnClickListener(this);
        observableView.addObserver(fri);

        sat = v.findViewById(R.id.sat);
        sat.setOnClickListener(this);
        observableView.addObserver(sat);

        sun = v.findViewById(R.id.sun);
        sun.setOnClickListener(this);
        observableView.addObserver(sun);

        title_input = v.findViewById(R.id.title_input);
        title_input.setFocusableInTouchMode(true);
        title_input.fixLayoutParams();
        title_input.stateNormal();
        title_input.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            KeyboardController.getInstance().closeKeyboard();
                        }
                        return false;
                    }
                });
        sup_title_input = v.findViewById(R.id.sup_title_input);
        sup_title_input.setFocusableInTouchMode(true);
        sup_title_input.fixLayoutParams();
        sup_title_input.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            KeyboardController.getInstance().closeKeyboard();
                        }
                        return false;
                    }
                });
        cancle = v.findViewById(R.id.cancle);
        cancle.setOnClickListener(this);

        delete = v.findViewById(R.id.delete);
        delete.setOnClickListener(this);
        observableView.addObserver(frequency);

        eneble = v.findViewById(R.id.eneble);
        eneble.setOnClickListener(this);

        ok = v.findViewById(R.id.ok);
        ok.setOnClickListener(this);

        weeks = v.findViewById(R.id.weeks);
        time_layout = v.findViewById(R.id.time_layout);

        // Edit mode widens the dialog and fills every row from recordingsItem. This is why
        // setRecordingsResultItem must be called before the view is built.
        if (recordingsItem != null) {
            ((TextView) v.findViewById(R.id.title_text)).setText(appInterface.getAppContext().getResources().getString(R.string.Edit_Request));
            // The top and centre blocks get 1.35 times the add_request_witdh dimension, cast to
            // int. For example, 400 px becomes 540 px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) ((appInterface.getAppContext().getResources().getDimensionPixelOffset(R.dimen.add_request_witdh)) * 1.35), ViewGroup.LayoutParams.WRAP_CONTENT);
            View top = v.findViewById(R.id.top);
            View centre = v.findViewById(R.id.centre_layout);
            top.setLayoutParams(params);
            params.leftMargin = (int) appInterface.getAppContext().getResources().getDimensionPixelOffset(R.dimen.padding10);
            params.rightMargin = appInterface.getAppContext().getResources().getDimensionPixelOffset(R.dimen.padding10);
            params.leftMargin = appInterface.getAppContext().getResources().getDimensionPixelOffset(R.dimen.padding5);
            params.leftMargin = appInterface.getAppContext().getResources().getDimensionPixelOffset(R.dimen.padding5);
            centre.setLayoutParams(params);
            v.invalidate();

            // The frequency labels are indexed by selection, and selection is the server frequency
            // id minus one. Id 1 maps to index 0 (single date), id 2 to index 1 (weekdays), and id
            // 3 to index 2 (all programs).
            String[] feweny = appInterface.getAppContext().getResources().getStringArray(R.array.frequency);
            frequency.setSelecet(recordingsItem.getRecordingFrequency().getId() - 1);
            // Single-date request: the date, time and duration rows can be edited, and the weekday
            // row and its container are dimmed.
            if (recordingsItem.getRecordingFrequency().getId() == 1) {//iz date chenge

                eneble(date);
                eneble(duration_min);
                weeksChange(false);
                timeChange(true);
                dizeble(weeks);
                ((TextView) frequency.getChildAt(0)).setText(feweny[0]);
                if (recordingsItem.getSubTitle() != null) {
                    sup_title_input.setText(recordingsItem.getSubTitle());
                } else {
                    sup_title_input.setText("");
                }
                ((TextView) date.getChildAt(0)).setText(TimeUtils.getFormaterDate(new Date(recordingsItem.getProgramStartDate()), "yyyy-MM-dd"));
                // DayObject splits the stored start into hour and minute strings. The hour index
                // is the hour minus one, so a 12-hour "07" selects index 6 and a 24-hour "19"
                // selects index 18.
                DayObject d = new DayObject(recordingsItem.getProgramStartDate());
                if (appInterface.getUserInfo().getTimeSystem() == 12) {
                    ((TextView) hour.getChildAt(0)).setText(d.getHours(false));
                    hour.setSelecet(Integer.parseInt(d.getHours(false)) - 1);
                    // AM or PM is set by calling click() on the item, the same call a user tap
                    // makes.
                    if (d.isAM()) {
                        am.click();
                    } else {
                        pm.click();
                    }
                } else {
                    ((TextView) hour.getChildAt(0)).setText(d.getHours(true));
                    hour.setSelecet(Integer.parseInt(d.getHours(true)) - 1);
                }

                ((TextView) minutes.getChildAt(0)).setText(d.getMinute());
                // Minutes are offered in 5-minute steps, so the index is minute / 5 in integer
                // division. "35" selects 7, and "37" would also land on 7.
                minutes.setSelecet(Integer.parseInt(d.getMinute()) / 5);

                // The stored duration is in seconds, so 5400 is shown as 90 minutes. The cursor is
                // then placed after the last character.
                duration_input.setText(TimeParser.getString(recordingsItem.getDuration() / 60));
                duration_input.setSelection(duration_input.getText().length());
            } else if (recordingsItem.getRecordingFrequency().getId() == 2) { //build date change
                dizeble(date);
                weeksChange(true);
                timeChange(true);
                eneble(duration_min);
                ((TextView) frequency.getChildAt(0)).setText(feweny[1]);
                if (recordingsItem.getSubTitle() != null) {
                    sup_title_input.setText(recordingsItem.getSubTitle());
                } else {
                    sup_title_input.setText("");
                }
                // The first two characters of programStartTime are read as the hour, and
                // characters 3 and 4 as the minutes.
                String hours = recordingsItem.getProgramStartTime().substring(0, 2);
                if (appInterface.getUserInfo().getTimeSystem() == 12) {
                    ((TextView) hour.getChildAt(0)).setText(hours);
                    hour.setSelecet(Integer.parseInt(hours) - 1);
                    // In 12-hour mode the 24-hour value is folded. "09" is index 8, which is below
                    // 11, so it gets AM. "12" is index 11, keeps the label "12" and gets PM. "14"
                    // is index 13, is shown as 13 - 11 = 2 and gets PM. The index keeps its
                    // 24-hour position.
                    if (hour.getSelecet() < 11) {
                        am.click();
                    } else {
                        if (hour.getSelecet() > 11) {
                            ((TextView) hour.getChildAt(0)).setText(TimeParser.getString((hour.getSelecet() - 11)));
                        }
                        pm.click();
                    }
                } else {
                    ((TextView) hour.getChildAt(0)).setText(hours);
                    hour.setSelecet(Integer.parseInt(hours) - 1);
                }

                String minuts = recordingsItem.getProgramStartTime().substring(3, 5);
                ((TextView) minutes.getChildAt(0)).setText(minuts);
                minutes.setSelecet(Integer.parseInt(minuts) / 5);

                duration_input.setText(TimeParser.getString(recordingsItem.getDuration() / 60));
                // cheickWeek clicks each day the stored request has on. It goes through onClick,
                // which also sets isChange to true for each clicked day.
                cheickWeek(mon, recordingsItem.getMonday());
                cheickWeek(tue, recordingsItem.getTuesday());
                cheickWeek(wed, recordingsItem.getWednesday());
                cheickWeek(thu, recordingsItem.getThursday());
                cheickWeek(fri, recordingsItem.getFriday());
                cheickWeek(sat, recordingsItem.getSaturday());
                cheickWeek(sun, recordingsItem.getSunday());
                // selectDate is preset from the stored start, so later date calculations build on
                // it rather than on today.
                if (recordingsItem.getProgramStartDate() != null) {
                    selectDate = new Date(recordingsItem.getProgramStartDate());
                }
                duration_input.setSelection(duration_input.getText().length());
            } else if (recordingsItem.getRecordingFrequency().getId() == 3) {//all date chenge
                dizeble(date);
                dizeble(duration_min);
                weeksChange(false);
                timeChange(false);
                ((TextView) frequency.getChildAt(0)).setText(feweny[2]);
                if (recordingsItem.getSubTitle() != null) {
                    sup_title_input.setText(recordingsItem.getSubTitle());
                    sup_title_input.setSelection(sup_title_input.getText().length());
                } else {
                    sup_title_input.setText("");
                }
            }
            // A null title becomes an empty field. Both cases then get the cursor moved to the end
            // of the text.
            if (recordingsItem.getTitle() != null) {
                TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "Title : " + recordingsItem.getTitle() + "  Title.length : " + recordingsItem.getTitle().length());
                title_input.setText(recordingsItem.getTitle());
            } else {
                title_input.setText("");
            }
            title_input.setSelection(title_input.getText().length());

            // The stored channel id is resolved through LoadGuide. With no stored channel, the row
            // shows the all-channels label at index 0.
            if (recordingsItem.getChannel() != null && recordingsItem.getChannel().getChannelId() != null) {
                Channel ch = LoadGuide.getInstance().getRequestsChannel(
                        recordingsItem.getChannel().getChannelId()
                );
                if (ch != null) {
                    String urlLogo = "kfkkug";
                    // A channel whose id is 0 is shown by name only, and the initial urlLogo
                    // string is passed to Picasso unchanged. Any other channel shows its number
                    // and name, and its logo path is built from the user's logo base path.
                    if (ch.getChannel_id() != 0) {
                        ((TextView) ((LinearLayout) channel_name.getChildAt(0)).getChildAt(1)).setText(ch.getChannel_number() + "  " + ch.getChannel_name());
                        urlLogo = appInterface.getUserInfo().getLogoPath() + ch.getChannel_icon();
                    } else {
                        ((TextView) ((LinearLayout) channel_name.getChildAt(0)).getChildAt(1)).setText(ch.getChannel_name());
                    }
                    ImageView logo = channel_name.findViewById(R.id.logo);
                    logo.setVisibility(View.VISIBLE);
                    PicassoLoad.getPicasso();
                    // Picasso loads the logo into the ImageView asynchronously, after the
                    // ImageView has been made visible.
                    Picasso
                            .with(appInterface.getAppContext())
                            .load(urlLogo)
                            .into(logo);
                }
            } else {
                channel_name.setSelecet(0);
                ((TextView) ((LinearLayout) channel_name.getChildAt(0)).getChildAt(1)).setText(R.string.all_channels);
            }
            // Delete and enable/disable only apply to a stored request, so they are shown only in
            // edit mode. Left/right navigation checks their visibility.
            delete.setVisibility(View.VISIBLE);
            eneble.setVisibility(View.VISIBLE);
            // Status id 2 shows the enable label, and any other status shows the disable label.
            if (recordingsItem.getDvrStatus().getId() == 2) {
                eneble.setText(R.string.eneble);
            } else {
                eneble.setText(R.string.dizeble);
            }
        }
        // When appInterface.isSelected() is true, the frequency row is focused 300 ms after the
        // view is built rather than at once.
        if (appInterface.isSelected()) {
            WaitTimer.WaitTimerListeners listeners = new WaitTimer.WaitTimerListeners() {
                @Override
                public void onWaitTimer() {
                    addSelectorPos(0, -1);
                    notifaySelect(frequency.getId());
                }
            };
            waitTimer = new WaitTimer(listeners, 300L);
            waitTimer.onStart();
        }
    }
    // ..finish. post view

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer is stopped only while it is still processing, so the focus callback does not
        // run after the view is destroyed.
        if (waitTimer != null && waitTimer.isProcessing()) {
            waitTimer.onStop();
            waitTimer = null;
        }
    }

    // ..start.  recheak Week
    private void cheickWeek(AddRequestItem add, boolean isON) {
        // Only days that are on get clicked. A day that is off keeps the state the layout gave it.
        if (isON) {
            onClick(add);
        }
    }// ..finish.  recheak Week


    // ..start. set resurs
    public void setRecordingsResultItem(RecordingsResultItem recordingsItem) {
        // Must be called before the view is built. It puts the dialog into edit mode for the given
        // request.
        this.recordingsItem = recordingsItem;
        isUbdeat = true;
    }// ..finish. set resurs

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Any click outside the duration row and the title row first closes an open keyboard.
        if (!(v.getId() == R.id.duration_min || v.getId() == R.id.title) && KeyboardController.getInstance().isOpenKeyboard()) {
            KeyboardController.getInstance().closeKeyboard();
        }
        if (v.getId() == R.id.frequency) {
            // The local popup shadows the frequency field, so the callbacks reach the row through
            // AddReques.this.frequency.
            final AddRequestSelectPopUp frequency = new AddRequestSelectPopUp();
            frequency.setStat(ConnectToProcessor.Stat.FREQUQNCY);
            frequency.setAppInterface(getAppInterface());
            // The popup is anchored at the row's screen position. A navigation-bar adjustment
            // depends on the app type.
            frequency.setScreenLocation(ViewUtils.locateView(v,ViewUtils.isAddNavigationBar(appInterface.getAppType())));
            frequency.setSelectPos(this.frequency.getSelecet());
            frequency.setOnSelect(new AddRequestSelectPopUp.OnSelect() {
                @Override
                public void onSelect(int pos, Object object) {
                    frequency.dismiss();
                    AddReques.this.frequency.setSelecet(pos);
                    isChange = true;
                    // Each choice applies the same enable/dim pattern as the edit setup: 0 is
                    // single date, 1 is weekdays, 2 is all programs. Values already entered in
                    // rows that become dimmed are not cleared.
                    if (pos == 0) {//iz date chenge
                        eneble(date);
                        eneble(duration_min);
                        weeksChange(false);
                        timeChange(true);
                        dizeble(weeks);
                    } else if (pos == 1) {//build date chenge
                        dizeble(date);
                        weeksChange(true);
                        timeChange(true);
                        eneble(duration_min);
                    } else if (pos == 2) {//all date chenge
                        dizeble(date);
                        dizeble(duration_min);
                        weeksChange(false);
                        timeChange(false);
                    }
                    ((TextView) AddReques.this.frequency.getChildAt(0)).setText((String) object);
                }

                @Override
                public int getSelectItem() {
                    return AddReques.this.frequency.getSelecet();
                }
            });
            frequency.show(appInterface.getDialogFragmentManager(), "Frequency");
        } else if (v.getId() == R.id.date) {
            // The calendar opens on getSelectDate, which returns the picked date, else the stored
            // start, else today.
            final Calendar calendar = new Calendar();
            calendar.setCanceledOnTouchOutside(true);
            calendar.setStat(ConnectToProcessor.Stat.CALENDAR);
            calendar.setAppInterface(getAppInterface());
            calendar.setCurentDate(getSelectDate());
            calendar.setEventHandler(new Calendar.EventHandler() {
                @Override
                public void onDayOnClike(Date date) {
                    calendar.dismiss();
                    selectDate = date;
                    isChange = true;
                    ((TextView) AddReques.this.date.getChildAt(0)).setText(TimeUtils.getFormaterDate(date, "yyyy-MM-dd"));
                }
            });
            calendar.show(appInterface.getDialogFragmentManager(), "Calendar");
        } else if (v.getId() == R.id.hour) {
            final AddRequestSelectPopUp hours = new AddRequestSelectPopUp();
            hours.setStat(ConnectToProcessor.Stat.HOUR);
            hours.setAppInterface(getAppInterface());
            hours.setScreenLocation(ViewUtils.locateView(v,ViewUtils.isAddNavigationBar(appInterface.getAppType())));
            hours.setSelectPos(this.hour.getSelecet());
            hours.setOnSelect(new AddRequestSelectPopUp.OnSelect() {
                @Override
                public void onSelect(int pos, Object object) {
                    hours.dismiss();
                    AddReques.this.hour.setSelecet(pos);
                    isChange = true;
                    ((TextView) AddReques.this.hour.getChildAt(0)).setText((String) object);
                }

                // Reports the hour shown on the label, not the index. A label of "07" gives 7, and
                // a row with no selection gives 0.
                @Override
                public int getSelectItem() {
                    if (AddReques.this.hour.getSelecet() < 0) {
                        return 0;
                    }
                    return Integer.parseInt(((TextView) AddReques.this.hour.getChildAt(0)).getText().toString());
                }
            });
            hours.show(appInterface.getDialogFragmentManager(), "Hour");
        } else if (v.getId() == R.id.minutes) {
            final AddRequestSelectPopUp min = new AddRequestSelectPopUp();
            min.setStat(ConnectToProcessor.Stat.MINUTES);
            min.setAppInterface(getAppInterface());
            min.setScreenLocation(ViewUtils.locateView(v,ViewUtils.isAddNavigationBar(appInterface.getAppType())));
            min.setSelectPos(minutes.getSelecet());
            min.setOnSelect(new AddRequestSelectPopUp.OnSelect() {
                @Override
                public void onSelect(int pos, Object object) {
                    min.dismiss();
                    AddReques.this.minutes.setSelecet(pos);
                    isChange = true;
                    ((TextView) AddReques.this.minutes.getChildAt(0)).setText((String) object);
                }

                // Reports the minute shown on the label: "35" gives 35, and an unselected row
                // gives 0.
                @Override
                public int getSelectItem() {
                    if (AddReques.this.minutes.getSelecet() < 0) {
                        return 0;
                    }
                    return Integer.parseInt(((TextView) AddReques.this.minutes.getChildAt(0)).getText().toString());
                }
            });
            min.show(appInterface.getDialogFragmentManager(), "Minutes");
        } else if (v.getId() == R.id.am) {
            am.click();
            if (pm.isSelect()) {
                pm.click();
            }
            isChange = true;
        } else if (v.getId() == R.id.pm) {
            pm.click();
            if (am.isSelect()) {
                am.click();
            }
            isChange = true;
        } else if (v.getId() == R.id.duration_min) {
            KeyboardController.getInstance().showKeyboard(duration_input);
        } else if (v.getId() == R.id.channel_name) {
            // SearchChanelPopup reuses AddRequestSelectPopUp.OnSelect, and the object it passes
            // back is the chosen Channel.
            final SearchChanelPopup channels = new SearchChanelPopup();
            channels.setStat(ConnectToProcessor.Stat.CHANNELS_NAME);
            channels.setAppInterface(getAppInterface());
            channels.setScreenLocation(ViewUtils.locateView(v,ViewUtils.isAddNavigationBar(appInterface.getAppType())));
            channels.setSelectPos(channel_name.getSelecet());
            channels.setOnSelect(new AddRequestSelectPopUp.OnSelect() {
                @Override
                public void onSelect(int pos, Object object) {
                    channels.dismiss();
                    channel_name.setSelecet(pos);
                    isChange = true;
                    selectChannel = (Channel) object;
                    String nameChannel;
                    String urlLogo = "jsdhgs";
                    // Channel id 0 is shown by name only, with no number, and keeps the initial
                    // urlLogo string. Any other id gets its number and its logo path.
                    if (selectChannel.getChannel_id() != 0) {
                        nameChannel = selectChannel.getChannel_number() + " " + selectChannel.getChannel_name();
                        urlLogo = appInterface.getUserInfo().getLogoPath() + selectChannel.getChannel_icon();
                    } else {
                        nameChannel = selectChannel.getChannel_name();
                    }
                    ((TextView) ((LinearLayout) channel_name.getChildAt(0)).getChildAt(1)).setText(nameChannel);
                    ImageView logo = channel_name.findViewById(R.id.logo);
                    logo.setVisibility(View.VISIBLE);
                    PicassoLoad.getPicasso();
                    Picasso
                            .with(appInterface.getAppContext())
                            .load(urlLogo)
                            .into(logo);
                }

                // Gives the popup the channel id to highlight: the picked channel, else the stored
                // channel while editing, else -1.
                @Override
                public int getSelectItem() {
                    if (selectChannel == null) {
                        if (isUbdeat && recordingsItem != null && recordingsItem.getChannel() != null && recordingsItem.getChannel().getChannelId() != null)
                            return recordingsItem.getChannel().getChannelId();
                        else return -1;
                    }
                    return selectChannel.getChannel_id();
                }
            });
            channels.show(appInterface.getDialogFragmentManager(), "Duration Min");
        } else if (v.getId() == R.id.mon) {
            mon.click();
            isChange = true;
        } else if (v.getId() == R.id.tue) {
            tue.click();
            isChange = true;
        } else if (v.getId() == R.id.wed) {
            wed.click();
            isChange = true;
        } else if (v.getId() == R.id.thu) {
            thu.click();
            isChange = true;
        } else if (v.getId() == R.id.fri) {
            fri.click();
            isChange = true;
        } else if (v.getId() == R.id.sat) {
            sat.click();
            isChange = true;
        } else if (v.getId() == R.id.sun) {
            sun.click();
            isChange = true;
        } else if (v.getId() == R.id.cancle) {
            // Cancel closes the dialog without sending anything.
            dismiss();
        } else if (v.getId() == R.id.ok) {
            startCheckFilds();
        } else if (v.getId() == R.id.eneble) {
            // Asks for confirmation first. The question text depends on whether the request is
            // currently deactivated.
            TextMsg msg = new TextMsg();
            msg.setViewType(3);
            msg.setTitleText(recordingsItem.getDvrStatus().isDeactive() ? getAppInterface().getAppContext().getResources().getString(R.string.ask_eneble_request) : getAppInterface().getAppContext().getResources().getString(R.string.ask_disable_request));
            msg.setAppInterface(getAppInterface());
            msg.setSuccess(new Success() {
                @Override
                public void onSuccess() {
                    appInterface.showLoadedDialog(appInterface.getAppContext().getResources().getString(R.string.Please_Wait));
                    String url = ConnectToProcessor.RECORD_STATUS_CHANGE;
                    HashMap<String, String> par = new HashMap<>();
                    par.put("dvrRepeatingRequestId", Integer.toString(recordingsItem.getId()));
                    par.put("statusId", Integer.toString(recordingsItem.getId()));
                    // A deactivated request is sent status 1 and an active one status 2. The
                    // request id goes in dvrRepeatingRequestId.
                    if (recordingsItem.getDvrStatus().isDeactive()) {
                        par.put("statusId", "1");
                    } else {
                        par.put("statusId", "2");
                    }
                    // ConnectionOK reports through GetError. onError(int) carries a status code
                    // and only 200 counts as success, while onError(Exception) just hides the
                    // loading dialog.
                    ApiClient.ConnectionOK(new SendObject(appInterface).setUrl(url).setSendMSG(par).setAccessToken(appInterface.getUserInfo().getAccessToken()).setMetod("PATCH"), new GetError() {
                        @Override
                        public void onError(Exception e) {
                            appInterface.hideLoadedDialog();

                        }

                        @Override
                        public void onError(int status) {
                            appInterface.hideLoadedDialog();
                            // On 200 the dialog closes, a toast confirms the change, the local
                            // status flips, and the listener receives the same item.
                            if (status == 200) {
                                dismiss();
                                // The toast is handed to ThreadUtils.ObserverMainThread instead of
                                // being shown straight from the network callback.
                                ThreadUtils.ObserverMainThread(new ThrowMainThred() {
                                    @Override
                                    public void thorwMain() {
                                        String msg = !recordingsItem.getDvrStatus().isDeactive() ? appInterface.getAppContext().getString(R.string.request_successfully_enabled) : appInterface.getAppContext().getString(R.string.request_successfully_disable);
                                        ToastView.showRecordMassege(appInterface.getAppContext(), msg).show();
                                    }
                                });
                                // Flipping 2 to 1 and anything else to 2 follows the same rule
                                // postView uses to label the button, so the local item changes
                                // without a refetch.
                                if (recordingsItem.getDvrStatus().getId() == 2) {
                                    recordingsItem.getDvrStatus().setId(1);
                                } else {
                                    recordingsItem.getDvrStatus().setId(2);
                                }
                                resultItem.onResultItem(recordingsItem);
                            }
                        }
                    }, appInterface.isNetworkAvailableBoolean());
                }

                @Override
                public void cancle() {

                }
            });
            msg.checkAndShow(appInterface.getDialogFragmentManager(), TextMsg.class.getSimpleName());
        } else if (v.getId() == R.id.delete) {
            // Deleting is a status PATCH with statusId 3 to the same endpoint as enable/disable.
            TextMsg msg = new TextMsg();
            msg.setViewType(3);
            msg.setTitleText(getAppInterface().getAppContext().getResources().getString(R.string.ask_delete));
            msg.setAppInterface(getAppInterface());
            msg.setSuccess(new Success() {
                @Override
                public void onSuccess() {
                    appInterface.showLoadedDialog(appInterface.getAppContext().getResources().getString(R.string.Please_Wait));
                    String url = ConnectToProcessor.RECORD_STATUS_CHANGE;
                    HashMap<String, String> par = new HashMap<>();
                    par.put("dvrRepeatingRequestId", Integer.toString(recordingsItem.getId()));
                    par.put("statusId", "3");
                    ApiClient.ConnectionOK(new SendObject(appInterface).setUrl(url).setSendMSG(par).setAccessToken(appInterface.getUserInfo().getAccessToken()).setMetod("PATCH"), new GetError() {
                        @Override
                        public void onError(Exception e) {
                            appInterface.hideLoadedDialog();

                        }

                        @Override
                        public void onError(int status) {
                            appInterface.hideLoadedDialog();
                            if (status == 200) {
                                dismiss();
                                ThreadUtils.ObserverMainThread(new ThrowMainThred() {
                                    @Override
                                    public void thorwMain() {
                                        ToastView.showRecordMassege(appInterface.getAppContext(), appInterface.getAppContext().getResources().getString(R.string.request_delete)).show();

                                    }
                                });
                                // After a delete the listener receives null instead of an item.
                                if (resultItem != null) {
                                    resultItem.onResultItem(null);
                                }
                            }
                        }
                    }, appInterface.isNetworkAvailableBoolean());
                }

                @Override
                public void cancle() {

                }
            });
            msg.checkAndShow(appInterface.getDialogFragmentManager(), TextMsg.class.getSimpleName());
        } else if (v.getId() == title.getId()) {
            KeyboardController.getInstance().showKeyboard(title_input);
        } else if (v.getId() == sup_title.getId()) {
            sup_title_input.setFocusable(true);
            sup_title_input.requestFocus();
            KeyboardController.getInstance().showKeyboard(sup_title_input);
        }
    }

    //..start. start check all filds
    private void startCheckFilds() {
        // Nothing is sent unless isSend passes. The loading dialog stays up until the follow-up
        // fetch in getObjectInId finishes or an error hides it.
        if (isSend()) {
            appInterface.showLoadedDialog(appInterface.getAppContext().getResources().getString(R.string.Please_Wait));
            String url = getUrl();
            JSONObject jsonObject = null;
            try {
                jsonObject = getSendMsg();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The method and URL follow isUbdeat through getConnectionType and getUrl. Only this
            // save call passes setErrorMsg(true) and setWrite(true).
            ApiClient.Connection(new SendObject(appInterface).setAccessToken(appInterface.getUserInfo().getAccessToken()).setMetod(getConnectionType()).setUrl(url).setErrorMsg(true).setSendMSG(jsonObject).setWrite(true), new GetResult() {
                @Override
                public void getResult(Object object) {
                    // A new request's id is parsed from the response body, while an update reuses
                    // the known id. In both cases the stored request is fetched again.
                    if (!isUbdeat) {
                        getObjectInId(ResponsParser.parsMassegeId((String) object));
                    } else {
                        getObjectInId(recordingsItem.getId());
                    }

                }

                @Override
                public void onError(Exception e) {
                    appInterface.hideLoadedDialog();
                    dismiss();
                    // ResponsParser turns the exception message into user text. When it returns
                    // null, no toast is shown.
                    String msg = ResponsParser.getErrorRecordingMsg(e.getMessage(), appInterface.getAppContext().getResources());
                    if (msg != null)
                        ToastView.showRecordMassege(appInterface.getAppContext(), msg).show();
                }

                @Override
                public void onError(int status) {
                    appInterface.hideLoadedDialog();
                    dismiss();
                }
            }, appInterface.isNetworkAvailableBoolean());
        }
    } //..finish. start check all filds

    //..start. get Selected Date
    private Date getSelectDate() {
        // Priority order: the calendar choice, then the stored request start, then now. Only the
        // calendar popup uses this value.
        if (selectDate != null) {
            return selectDate;
        } else if (recordingsItem != null && recordingsItem.getProgramStartDate() != null) {
            return new Date(recordingsItem.getProgramStartDate());
        }
        return new Date();
    }//..finish. get Selected Date

    //..start. send type
    private String getConnectionType() {
        // Edits go as PATCH and new requests as POST. getUrl picks the matching endpoint.
        if (isUbdeat) {
            return "PATCH";
        }
        return "POST";
    } //..finish. send type

    //..start. rigistred to give you id
    private void getObjectInId(final int id) {
        // An id of -1 closes the dialog without fetching anything.
        if (id == -1) {
            appInterface.hideLoadedDialog();
            dismiss();
            return;
        }
        HashMap<String, String> sendMSG = new HashMap<>();
        sendMSG.put("timezone", TimeUtils.getTimeZone());
        sendMSG.put("id", Integer.toString(id));
        try {
            // The id is appended to RECORD_BY_ID and fetched with GET, carrying the access token.
            String url = ConnectToProcessor.RECORD_BY_ID + id;
            ApiClient.Connection(new SendObject(appInterface).setAccessToken(appInterface.getUserInfo().getAccessToken()).setMetod("GET").setUrl(url), new GetResult() {
                @Override
                public void getResult(Object object) {
                    // On success the dialog closes, the toast says added or updated according to
                    // isUbdeat, and the listener receives the item parsed from the response.
                    appInterface.hideLoadedDialog();
                    dismiss();
                    ThreadUtils.ObserverMainThread(new ThrowMainThred() {
                        @Override
                        public void thorwMain() {
                            String msg = isUbdeat ? appInterface.getAppContext().getString(R.string.request_updated_msg) : appInterface.getAppContext().getString(R.string.request_added_msg);
                            ToastView.showRecordMassege(appInterface.getAppContext(), msg).show();
                        }
                    });
                    if (resultItem != null) {
                        resultItem.onResultItem(ResponsParser.getRecordingsResultItem((String) object));
                    }
                }

                @Override
                public void onError(Exception e) {
                    appInterface.hideLoadedDialog();
                    dismiss();
                }

                @Override
                public void onError(int status) {
                    appInterface.hideLoadedDialog();
                    dismiss();
                }
            }, appInterface.isNetworkAvailableBoolean());
        } catch (Exception e) {
            // Any exception while starting the fetch also hides the loading dialog and closes the
            // dialog.
            appInterface.hideLoadedDialog();
            e.printStackTrace();
            dismiss();
        }
    }// ..finish. rigistred to give you

    //..start. open Dvr
    private String getUrl() {
        // The update endpoint is used for edits and the guide-record endpoint for new requests.
        if (isUbdeat) {
            return ConnectToProcessor.RECORD_REQUEST_UPDATE;
        } else {
            return ConnectToProcessor.GUIDE_RECORD;
        }
    }//..finish. open Dvr

    //..start. is send all filds
    private boolean isSend() {
        // Every rule is checked even after one fails. Each failure appends its message and a
        // newline, and all the messages appear together in one toast.
        String msg = "";
        // An edit with no picker changes and the same title (ignoring case), subtitle and duration
        // closes without a request. The stored duration is compared in minutes, seconds / 60.
        if (isUbdeat && !isChange && title_input.getText().toString().equalsIgnoreCase(recordingsItem.getTitle()) && sup_title_input.getText().toString().equals(recordingsItem.getSubTitle() != null ? recordingsItem.getSubTitle() : "") && duration_input.getText().toString().equalsIgnoreCase(Integer.toString(recordingsItem.getDuration() / 60))) {
            dismiss();
            return false;
        }
        boolean isCheack = true;
        // A frequency must be chosen, meaning the index is not -1.
        if (frequency.getSelecet() == -1) {
            msg = msg + appInterface.getAppContext().getResources().getString(R.string.select_frequency) + "\n";
            isCheack = false;
        }
        // A title needs at least 3 characters. "ab" fails with the same message as an empty title.
        if (TextUtils.isEmpty(title_input)) {
            msg = msg + appInterface.getAppContext().getResources().getString(R.string.title_is_required_error) + "\n";
            isCheack = false;
        } else {
            if (title_input.getText().toString().length() < 3) {
                msg = msg + appInterface.getAppContext().getResources().getString(R.string.title_is_required_error) + "\n";
                isCheack = false;
            }
        }
        // A new request needs a picked channel, while an edit keeps its stored one.
        if (!isUbdeat && selectChannel == null) {
            msg = msg + appInterface.getAppContext().getResources().getString(R.string.select_channel)+"\n";
            isCheack = false;
        }
        // Frequency index 2 (all programs) skips the channel-id, time, duration, weekday and AM/PM
        // checks.
        if (frequency.getSelecet() != 2) {
            if (isUbdeat) {
                // An edit needs a stored channel id of 1 or more. A new request needs a channel
                // row selection. Neither failure adds a message of its own.
                if (recordingsItem.getChannel().getChannelId() == null || recordingsItem.getChannel().getChannelId() < 1) {
                    isCheack = false;
                }
            } else {
                if (channel_name.getSelecet() == -1) {
                    isCheack = false;
                }
            }
            if (hour.getSelecet() == -1) {
                msg = msg + appInterface.getAppContext().getResources().getString(R.string.hour_required)+"\n";
                isCheack = false;
            }
            if (minutes.getSelecet() == -1) {
                msg = msg + appInterface.getAppContext().getResources().getString(R.string.minute_required)+"\n";
                isCheack = false;
            }
            if (TextUtils.isEmpty(duration_input)) {
                msg = msg + appInterface.getAppContext().getResources().getString(R.string.duration_required)+"\n";
                isCheack = false;
            } else {
                try {
                    int duration = Integer.parseInt(duration_input.getText().toString());
                    // Duration is whole minutes from 5 to 180 inclusive. "4", "181" and "1.5" all
                    // fail with the same message.
                    if (duration < 5 || duration > 180) {
                        isCheack = false;
                        msg = msg + appInterface.getAppContext().getResources().getString(R.string.duration_in_minutes_error)+"\n";
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    isCheack = false;
                    msg = msg + appInterface.getAppContext().getResources().getString(R.string.duration_in_minutes_error)+"\n";
                }
            }
            // Index 1 needs at least one weekday, checked through isSlelectDay.
            if (frequency.getSelecet() == 1) {//iz date
                if (!isSlelectDay()) {
                    msg = msg + appInterface.getAppContext().getResources().getString(R.string.select_last_day);
                    isCheack = false;
                }
            }
            // In 12-hour mode a new request must have AM or PM chosen. An edit asks for it only
            // when the stored start's hour or minute string reads "00".
            if (appInterface.getUserInfo().getTimeSystem() == 12) {
                if (recordingsItem != null) {
                    DayObject dayObject;
                    if (recordingsItem.getProgramStartDate() != null) {
                        dayObject = new DayObject(recordingsItem.getProgramStartDate());
                    } else {
                        // When there is no stored start, the instant built by getDate is used
                        // instead.
                        dayObject = new DayObject(Long.parseLong(getDate()));
                    }
                    if (dayObject.getHours(false).equalsIgnoreCase("00") || dayObject.getMinute().equalsIgnoreCase("00")) {
                        if (!pm.isSelect() && !am.isSelect()) {
                            msg = msg + appInterface.getAppContext().getResources().getString(R.string.select_pm_am);
                            isCheack = false;
                        }
                    }

                } else {
                    if (!pm.isSelect() && !am.isSelect()) {
                        msg = msg + appInterface.getAppContext().getResources().getString(R.string.select_pm_am);
                        isCheack = false;
                    }
                }
            }
        }
        if (!isCheack)
            ToastView.showRecordMassege(appInterface.getAppContext(), msg).show();

        return isCheack;
    }//..finish. is send all filds

    //..start. save send Msg
    private JSONObject getSendMsg() throws JSONException {
        // Edits and new requests use different body layouts, described below.
        if (isUbdeat) {
            return getisUbdeatMsg();
        }
        return getSnedMsg();
    }//..finish. save send Msg

    //..start. get update sendMsg
    private JSONObject getisUbdeatMsg() throws JSONException {
        // The update body always carries id, a dvrStatus with id 0, the frequency id, the time
        // zone, title, sub-title and channel.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", Integer.toString(recordingsItem.getId()));

        JSONObject recordingFrequency_ivent = new JSONObject();
        JSONObject channel = new JSONObject();
        JSONObject dvrStatus = new JSONObject();
        dvrStatus.put("id", 0);
        jsonObject.put("dvrStatus", dvrStatus);
        // The frequency id is index + 1, so index 1 is sent as 2. The title string sent with it is
        // the same for every frequency.
        recordingFrequency_ivent.put("id", frequency.getSelecet() + 1);
        recordingFrequency_ivent.put("title", "By Week Day(s)");
        jsonObject.put("recordingFrequency", recordingFrequency_ivent);
        jsonObject.put("userTimeZone", TimeUtils.getTimeZone());
        jsonObject.put("title", title_input.getText().toString());
        jsonObject.put("subTitle", sup_title_input.getText().toString());
        // When the channel row has a selection, the picked channel id is sent, or 0 if nothing was
        // picked this session. For example, editing an all-channels request sends 0. With no
        // selection, the stored channel id is sent.
        if (channel_name.getSelecet() != -1) {
            if (selectChannel == null) {
                channel.put("channelId", 0);
            } else {
                channel.put("channelId", selectChannel.getChannel_id());
            }
        } else {
            channel.put("channelId", recordingsItem.getChannel().getChannelId());
        }
        jsonObject.put("channel", channel);
        // Weekday flags and duration are sent for indexes 0 and 1. Duration is minutes × 60 as a
        // string, so 90 becomes "5400".
        if (frequency.getSelecet() == 0 || frequency.getSelecet() == 1) {//iz date
            jsonObject.put("monday", mon.isSelect());
            jsonObject.put("tuesday", tue.isSelect());
            jsonObject.put("wednesday", wed.isSelect());
            jsonObject.put("thursday", thu.isSelect());
            jsonObject.put("friday", fri.isSelect());
            jsonObject.put("saturday", sat.isSelect());
            jsonObject.put("sunday", sun.isSelect());
            jsonObject.put("duration", Integer.toString(Integer.parseInt(((TextView) duration_min.getChildAt(0)).getText().toString()) * 60));
            if (frequency.getSelecet() == 0) {//iz date
                // Single date: the start is the getDate instant in milliseconds and the stop is
                // start + minutes × 60000, so 90 minutes adds 5,400,000 ms.
                jsonObject.put("programStartDate", Long.valueOf(getDate()));
                jsonObject.put("programStopDate", Long.valueOf(getDate()) + Long.valueOf(((TextView) duration_min.getChildAt(0)).getText().toString()) * 60000);
            } else if (frequency.getSelecet() == 1) {//builed date
                // Weekdays: the start and stop are times of day, computed from getDate shifted by
                // TimeUtils.getTimeZoneInMilliseconds() and then formatted by TimeUtils.
                jsonObject.put("programStartTime", TimeUtils.getTimeFromMilliseconds(Long.valueOf(getDate()) + TimeUtils.getTimeZoneInMilliseconds()));
                jsonObject.put("programStopTime", TimeUtils.getTimeFromMilliseconds(Long.valueOf(getDate()) + TimeUtils.getTimeZoneInMilliseconds() + Long.valueOf(((TextView) duration_min.getChildAt(0)).getText().toString()) * 60000));
            }
        }
        return jsonObject;
    }//..finish. get update sendMsg

    //..start. get send Msg
    private JSONObject getSnedMsg() throws JSONException {
        // The create body has no id, dvrStatus or duration field, and index 2 sends only the
        // common fields.
        JSONObject jsonObject = new JSONObject();
        JSONObject recordingFrequency_ivent = new JSONObject();
        JSONObject channel = new JSONObject();
        recordingFrequency_ivent.put("id", frequency.getSelecet() + 1);
        jsonObject.put("recordingFrequency", recordingFrequency_ivent);
        jsonObject.put("userTimeZone", TimeUtils.getTimeZone());
        jsonObject.put("title", title_input.getText().toString());
        jsonObject.put("subTitle", sup_title_input.getText().toString());
        // A missing channel is sent as 0, and a picked one as its id converted to long.
        if (selectChannel == null) {
            channel.put("channelId", 0);
        } else {
            channel.put("channelId", selectChannel.getChannel_id().longValue());
        }
        jsonObject.put("channel", channel);
        switch (frequency.getSelecet()) {
            case 0: {//iz date
                jsonObject.put("programStartDate", Long.valueOf(getDate()));
                jsonObject.put("programStopDate", Long.valueOf(getDate()) + Long.valueOf(((TextView) duration_min.getChildAt(0)).getText().toString()) * 60000);
                break;
            }
            // Weekdays: a start and stop time of day plus the seven day flags.
            case 1: {//builed date
                jsonObject.put("programStartTime", TimeUtils.getTimeFromMilliseconds(Long.valueOf(getDate()) + TimeUtils.getTimeZoneInMilliseconds()));
                jsonObject.put("programStopTime", TimeUtils.getTimeFromMilliseconds(Long.valueOf(getDate()) + TimeUtils.getTimeZoneInMilliseconds() + Long.valueOf(((TextView) duration_min.getChildAt(0)).getText().toString()) * 60000));
                jsonObject.put("monday", mon.isSelect());
                jsonObject.put("tuesday", tue.isSelect());
                jsonObject.put("wednesday", wed.isSelect());
                jsonObject.put("thursday", thu.isSelect());
                jsonObject.put("friday", fri.isSelect());
                jsonObject.put("saturday", sat.isSelect());
                jsonObject.put("sunday", sun.isSelect());
            }
        }
        return jsonObject;
    }//..finish. get send Msg

    private void closeAddRequestPoUp() {
        // Closing through dismiss also clears the shared instance.
        dismiss();
    }

    //..start. get Date in Milliseconds
    private String getDate() {
        // Builds the start instant from a base day: the picked date, else the stored start when
        // editing, else today. The hour and minute come from the rows, seconds and milliseconds
        // are cleared, and the result is returned as a decimal string of milliseconds.
        GregorianCalendar calendar = new GregorianCalendar();
        if (selectDate == null) {
            if (isUbdeat && recordingsItem.getProgramStartDate() != null) {
                calendar.setTime(new Date(recordingsItem.getProgramStartDate()));
            } else {
                calendar.setTime(new Date());
            }
        } else {
            calendar.setTime(selectDate);
        }
        // The hour is parsed from the row's label text, not from its index.
        int hour = Integer.parseInt(((TextView) this.hour.getChildAt(0)).getText().toString());
        if (appInterface.getUserInfo().getTimeSystem() == 12) {
            // Calendar.HOUR runs 0-11, so 12 is mapped to 0. Label "12" with PM gives noon, with
            // AM gives midnight, and "3" with PM gives 15:00. The PM half is used when
            // pm.getSelecet() returns 0.
            if (pm.getSelecet() == 0) {
                if (hour == 12) {
                    hour = 0;
                }
                calendar.set(GregorianCalendar.AM_PM, GregorianCalendar.PM);
            } else {
                if (hour == 12) {
                    hour = 0;
                }
                calendar.set(GregorianCalendar.AM_PM, GregorianCalendar.AM);
            }
            calendar.set(GregorianCalendar.HOUR, hour);
        } else {
            calendar.set(GregorianCalendar.HOUR_OF_DAY, hour);
        }
        // The minute is the index × 5, so index 7 sets 35.
        calendar.set(GregorianCalendar.MINUTE, minutes.getSelecet() * 5);
        calendar.set(GregorianCalendar.SECOND, 0);
        calendar.set(GregorianCalendar.MILLISECOND, 0);

        return Long.toString(calendar.getTimeInMillis());
    }//..finish. get Date in Milliseconds

    private boolean isSlelectDay() {
        // True when any weekday item reports selected.
        return mon.isSelect() || tue.isSelect() || tue.isSelect() || wed.isSelect() || thu.isSelect() || fri.isSelect() || sat.isSelect() || sun.isSelect();
    }

    //..start. weeks layout
    private void weeksChange(boolean isChenge) {
        // On true the weeks container and all days are enabled. On false only the day items are
        // dimmed, so callers that want the container dimmed also call dizeble(weeks).
        if (isChenge) {
            eneble(weeks);
            eneble(mon);
            eneble(tue);
            eneble(wed);
            eneble(thu);
            eneble(fri);
            eneble(sat);
            eneble(sun);
        } else {
            dizeble(mon);
            dizeble(tue);
            dizeble(wed);
            dizeble(thu);
            dizeble(fri);
            dizeble(sat);
            dizeble(sun);
        }
    }
    //..finish. weeks layout

    //..start. time layout
    private void timeChange(boolean isChange) {
        // On false only hour, minutes, am and pm are dimmed; time_layout keeps its current state.
        if (isChange) {
            eneble(time_layout);
            eneble(hour);
            eneble(minutes);
            eneble(am);
            eneble(pm);
        } else {
            dizeble(hour);
            dizeble(minutes);
            dizeble(am);
            dizeble(pm);
        }
    }
    //..finish. time layout

    //..start. eneble view
    private void eneble(View view) {
        // Enabled rows are drawn fully opaque.
        view.setEnabled(true);
        view.setAlpha(1f);
    }
    //..finish. eneble view

    //..start. dizeble view
    private void dizeble(View view) {
        // Disabled rows are drawn at 40% opacity. Key navigation calls onClick directly, without
        // checking isEnabled.
        view.setEnabled(false);
        view.setAlpha(0.4f);
    }//..finish. dizeble view

    @Override
    public boolean isApprovedToShow() {
        // The dialog may only be shown while the recordings page is current.
        return appInterface.getCurrentPageState() == ConnectToProcessor.Stat.PAGE_RECORDINGS;
    }

    @Override
    public void onDispatchGreen() {

    }

    @Override
    public void onDispatchRed() {
        // Red and Back both close the dialog without saving.
        dismiss();
    }

    @Override
    public void onDispatchBack() {
        dismiss();
    }

    @Override
    public boolean onLongEvent(ConnectToProcessor.SelectEnum centerButton) {
        // Long presses are not handled here and return false.
        return false;
    }

    @Override
    public void dispatchEvent(ConnectToProcessor.SelectEnum result, KeyEvent event) {
        // Remote keys are routed by comparing enum ordinals, and any other key is ignored.
        if (result.ordinal() == ConnectToProcessor.SelectEnum.UP.ordinal()) {
            dispatchTop();
        } else if (result.ordinal() == ConnectToProcessor.SelectEnum.DOWN.ordinal()) {
            dispatchButtom();
        } else if (result.ordinal() == ConnectToProcessor.SelectEnum.CENTER.ordinal()) {
            dispatchEnter();
        } else if (result.ordinal() == ConnectToProcessor.SelectEnum.LEFT.ordinal()) {
            dispatchLeft();
        } else if (result.ordinal() == ConnectToProcessor.SelectEnum.RIGHT.ordinal()) {
            dispatchRigth();
        }
    }
    //..finish. dispatchEvent

    //..start. up
    private void dispatchTop() {
        // From any direction, the first key press selects the frequency row when nothing is
        // selected yet.
        if (verSelectPos == -1) {
            addSelectorPos(0, -1);
            notifaySelect(frequency.getId());
        } else if (verSelectPos == 8) {//knopk
            cancle.stateNormal();
            delete.stateNormal();
            eneble.stateNormal();
            ok.stateNormal();
            if (frequency.getSelecet() == -1 || frequency.getSelecet() == 1) {//None and Builed Date
                if (horSelectPos == 3) {//ok
                    addSelectorPos(7, 6);
                    notifaySelect(sun.getId());
                } else {
                    addSelectorPos(7, 0);
                    notifaySelect(mon.getId());
                }
            } else if (frequency.getSelecet() == 0) {//iz date chenge
                if (horSelectPos == 1) {//delete
                    addSelectorPos(6, -1);
                    notifaySelect(duration_min.getId());
                    duration_input.setSelection(duration_input.getText().length());
                } else {
                    addSelectorPos(6, -1);
                    notifaySelect(duration_min.getId());
                    duration_input.setSelection(duration_input.getText().length());
                }
                // The input inside the duration row gets its own select state, next to the row
                // highlight.
                duration_input.stateSelect();

            } else if (frequency.getSelecet() == 2) {//all date chenge
                addSelectorPos(3, 0);
                notifaySelect(channel_name.getId());
            }

        } else if (verSelectPos == 7) {//week
            addSelectorPos(6, -1);
            notifaySelect(duration_min.getId());
            duration_input.stateSelect();
            duration_input.setSelection(duration_input.getText().length());
        } else if (verSelectPos == 6) {//duration_input
            addSelectorPos(5, 0);
            notifaySelect(hour.getId());
            duration_input.stateNormal();
        } else if (verSelectPos == 5) {// hour
            // Weekday requests have no active date row, so up from the time row skips to channel.
            if(frequency.getSelecet() == 1){//builed date
                addSelectorPos(3, 0);
                notifaySelect(channel_name.getId());
            }else {
                addSelectorPos(4, 0);
                notifaySelect(date.getId());
            }
        } else if (verSelectPos == 4) {// date
            // Up from date goes to channel. Up from channel then lands on title, passing over the
            // sub-title row.
            addSelectorPos(3, -1);
            notifaySelect(channel_name.getId());
        } else if (verSelectPos == 3) {// channel name
            addSelectorPos(1, -1);
            notifaySelect(title.getId());
            title_input.stateSelect();

        } else if (verSelectPos == 2) {// sup title
            // Leaving the sub-title makes its input unfocusable again. An empty field is cleared
            // and its hint restored.
            addSelectorPos(1, -1);
            notifaySelect(title.getId());
            sup_title_input.setFocusable(false);
            if(TextUtils.isEmpty(sup_title_input)){
                sup_title_input.setText(null);
            }
            sup_title_input.setHint(appInterface.getAppContext().getResources().getString( R.string.Sub_Title));
            title_input.stateSelect();
            title_input.setSelection(title_input.getText().length());
        } else if (verSelectPos == 1) {// title
            addSelectorPos(0, -1);
            notifaySelect(frequency.getId());
            title_input.stateNormal();
            // An empty title is cleared and its hint restored, so the hint is what shows.
            if(TextUtils.isEmpty(title_input)){
                title_input.setText(null);
            }
            title_input.setHint(appInterface.getAppContext().getResources().getString( R.string.Title));
        }

    }//..finish. dispatch

    //..start. button
    private void dispatchButtom() {
        if (verSelectPos == -1) {
            addSelectorPos(0, -1);
            notifaySelect(frequency.getId());
        } else if (verSelectPos == 0) {//frequency
            // Down from frequency selects title and puts the cursor at the end of its text.
            addSelectorPos(1, -1);
            notifaySelect(title.getId());
            title_input.stateSelect();
            title_input.setSelection(title_input.getText().length());
        } else if (verSelectPos == 1) {// title
            addSelectorPos(3, -1);
            notifaySelect(channel_name.getId());
            title_input.stateNormal();
            if(TextUtils.isEmpty(title_input)){
                title_input.setText(null);
            }
            title_input.setHint(appInterface.getAppContext().getResources().getString( R.string.Title));
            // Leaving the title moves the cursor row to channel, and gives focus to the sub-title
            // input after making it focusable.
            sup_title_input.setFocusable(true);
            sup_title_input.requestFocus();

        } else if (verSelectPos == 2) {// sup title
            addSelectorPos(3, -1);
            notifaySelect(channel_name.getId());
            sup_title_input.setFocusable(false);
            if(TextUtils.isEmpty(sup_title_input)){
                sup_title_input.setText(null);
            }
            sup_title_input.setHint(appInterface.getAppContext().getResources().getString( R.string.Sub_Title));
        } else if (verSelectPos == 3) {// channel name
            // Down from channel: weekdays skip the date row, all programs go straight to Cancel,
            // and the rest go to date.
            if(frequency.getSelecet() == 1){//builed date
                addSelectorPos(5, 0);
                notifaySelect(hour.getId());
            }else if(frequency.getSelecet() == 2){//all date
                addSelectorPos(8, 0);
                notifaySelect(cancle.getId());
                cancle.stateSelect();
            } else {
                addSelectorPos(4, 0);
                notifaySelect(date.getId());
            }
        } else if (verSelectPos == 4) {// date
            addSelectorPos(5, 0);
            notifaySelect(hour.getId());
        } else if (verSelectPos == 5) {//hours
            addSelectorPos(6, -1);
            notifaySelect(duration_min.getId());
            duration_input.stateSelect();
            duration_input.setSelection(duration_input.getText().length());
        } else if (verSelectPos == 6) {//duration
            // Down from duration: single date goes to Cancel because the weekday row is dimmed.
            // Otherwise the cursor lands on thu, in the middle of the week.
            if(frequency.getSelecet() == 0){//date
                addSelectorPos(8, 0);
                notifaySelect(cancle.getId());
                cancle.stateSelect();
            }else{
                addSelectorPos(7, 3);
                notifaySelect(thu.getId());
            }
            duration_input.stateNormal();
        } else if (verSelectPos == 7) {//week
            // Days mon to thu (columns 0-3) go down to Cancel, and fri to sun (4-6) go down to OK.
            if(horSelectPos<=3){
                addSelectorPos(8,0);
                notifaySelect(cancle.getId());
                cancle.stateSelect();
            }else{
                addSelectorPos(8,3);
                notifaySelect(ok.getId());
                ok.stateSelect();
            }
        }
    }//..finish.button

    //..start. left
    private void dispatchLeft() {
        if (verSelectPos == -1) {
            addSelectorPos(0, -1);
            notifaySelect(frequency.getId());
        } else if (verSelectPos == 5) {//hours
            // The time row runs hour(0), minutes(1), am(2), pm(3). Left steps back one column and
            // stops at hour.
            if (horSelectPos == 3) {//pm
                addSelectorPos(verSelectPos, 2);
                notifaySelect(am.getId());
            } else if (horSelectPos == 2) {//am
                addSelectorPos(verSelectPos, 1);
                notifaySelect(minutes.getId());
            } else if (horSelectPos == 1) {//minutes
                addSelectorPos(verSelectPos, 0);
                notifaySelect(hour.getId());
            }
        } else if (verSelectPos == 7) {//week
            // Weekday columns 0-6 are mon to sun. Left steps back one day and stops at mon.
            if (horSelectPos == 6) {//sun
                addSelectorPos(verSelectPos, 5);
                notifaySelect(sat.getId());
            } else if (horSelectPos == 5) {//sat
                addSelectorPos(verSelectPos, 4);
                notifaySelect(fri.getId());
            } else if (horSelectPos == 4) {//fri
                addSelectorPos(verSelectPos, 3);
                notifaySelect(thu.getId());
            } else if (horSelectPos == 3) {//thu
                addSelectorPos(verSelectPos, 2);
                notifaySelect(wed.getId());
            } else if (horSelectPos == 2) {//wed
                addSelectorPos(verSelectPos, 1);
                notifaySelect(tue.getId());
            } else if (horSelectPos == 1) {//tue
                addSelectorPos(verSelectPos, 0);
                notifaySelect(mon.getId());
            }
        } else if (verSelectPos == 8) {//kntki
            // Buttons are cancel(0), delete(1), enable(2), ok(3). When enable is hidden, as in
            // create mode, left from OK jumps straight to Cancel.
            if (horSelectPos == 3) {//ok
                if (eneble.getVisibility() == View.VISIBLE) {
                    addSelectorPos(verSelectPos, 2);
                    notifaySelect(eneble.getId());
                    ok.stateNormal();
                    eneble.stateSelect();
                } else {
                    addSelectorPos(verSelectPos, 0);
                    notifaySelect(cancle.getId());
                    ok.stateNormal();
                    cancle.stateSelect();
                }
            } else if (horSelectPos == 2) {//eneble
                addSelectorPos(verSelectPos, 1);
                notifaySelect(delete.getId());
                eneble.stateNormal();
                delete.stateSelect();
            } else if (horSelectPos == 1) {//delete
                addSelectorPos(verSelectPos, 0);
                notifaySelect(cancle.getId());
                delete.stateNormal();
                cancle.stateSelect();
            }
        }
    } //..finish. left

    //..start. rigth
    private void dispatchRigth() {
        if (verSelectPos == -1) {
            addSelectorPos(0, -1);
            notifaySelect(frequency.getId());
        } else if (verSelectPos == 5) {//hours
            if (horSelectPos == 0) {//hour
                addSelectorPos(verSelectPos, 1);
                notifaySelect(minutes.getId());
            } else if (horSelectPos == 1) {//minutes
                // Right from minutes moves to am only when am reports VISIBLE.
                if(am.getVisibility()== View.VISIBLE){
                    addSelectorPos(verSelectPos, 2);
                    notifaySelect(am.getId());
                }
            } else if (horSelectPos == 2) {//am
                // Right stops at pm, the last column of the time row.
                addSelectorPos(verSelectPos, 3);
                notifaySelect(pm.getId());
            }
        } else if (verSelectPos == 7) {//week
            // Right steps one day forward and stops at sun.
            if (horSelectPos == 0) {//mon
                addSelectorPos(verSelectPos, 1);
                notifaySelect(tue.getId());
            } else if (horSelectPos == 1) {//tue
                addSelectorPos(verSelectPos, 2);
                notifaySelect(wed.getId());
            } else if (horSelectPos == 2) {//wed
                addSelectorPos(verSelectPos, 3);
                notifaySelect(thu.getId());
            } else if (horSelectPos == 3) {//thu
                addSelectorPos(verSelectPos, 4);
                notifaySelect(fri.getId());
            } else if (horSelectPos == 4) {//fri
                addSelectorPos(verSelectPos, 5);
                notifaySelect(sat.getId());
            } else if (horSelectPos == 5) {//sat
                addSelectorPos(verSelectPos, 6);
                notifaySelect(sun.getId());
            }
        } else if (verSelectPos == 8) {//kntki

            if (horSelectPos == 0) {//cancle
                // From Cancel, right goes to delete when it is visible (edit mode) and otherwise
                // straight to OK.
                if (delete.getVisibility() == View.VISIBLE) {
                    addSelectorPos(verSelectPos, 1);
                    notifaySelect(delete.getId());
                    cancle.stateNormal();
                    delete.stateSelect();
                } else {
                    addSelectorPos(verSelectPos, 3);
                    notifaySelect(ok.getId());
                    cancle.stateNormal();
                    ok.stateSelect();
                }
            } else if (horSelectPos == 1) {//delete
                addSelectorPos(verSelectPos, 2);
                notifaySelect(eneble.getId());
                delete.stateNormal();
                eneble.stateSelect();
            } else if (horSelectPos == 2) {//eneble
                addSelectorPos(verSelectPos, 3);
                notifaySelect(ok.getId());
                eneble.stateNormal();
                ok.stateSelect();
            }
        }
    }//..finish. rigth

    //..start. enter
    private void dispatchEnter() {
        // The centre key acts on the cursor cell by calling onClick with the matching view, the
        // same path a tap takes. Title and sub-title open the keyboard directly.
        if (verSelectPos == 0) {
            onClick(frequency);
        } else if (verSelectPos == 1) {// title
            KeyboardController.getInstance().showKeyboard(title_input);
        } else if (verSelectPos == 2) {// sup title
            KeyboardController.getInstance().showKeyboard(sup_title_input);
        } else if (verSelectPos == 3) {// channel name
            onClick(channel_name);
        } else if (verSelectPos == 4) {// date
            onClick(date);
        } else if (verSelectPos == 5) {//hours
            if (horSelectPos == 0) {
                onClick(hour);
            } else if (horSelectPos == 1) {
                onClick(minutes);
            } else if (horSelectPos == 2) {
                onClick(am);
            } else if (horSelectPos == 3) {
                onClick(pm);
            }
        } else if (verSelectPos == 6) {// duration min
            onClick(duration_min);
        } else if (verSelectPos == 7) {//week
            if (horSelectPos == 0) {
                onClick(mon);
            } else if (horSelectPos == 1) {
                onClick(tue);
            } else if (horSelectPos == 2) {
                onClick(wed);
            } else if (horSelectPos == 3) {
                onClick(thu);
            } else if (horSelectPos == 4) {
                onClick(fri);
            } else if (horSelectPos == 5) {
                onClick(sat);
            } else if (horSelectPos == 6) {
                onClick(sun);
            }
        } else if (verSelectPos == 8) {//kntki
            if (horSelectPos == 0) {
                onClick(cancle);
            } else if (horSelectPos == 1) {
                onClick(delete);
            } else if (horSelectPos == 2) {
                onClick(eneble);
            } else if (horSelectPos == 3) {
                onClick(ok);
            }
        }
    }

    private void addSelectorPos(int verSelectPos, int horSelectPos) {
        // The row and column are always stored together, and callers pass -1 as the column for
        // rows that have none.
        this.horSelectPos = horSelectPos;
        this.verSelectPos = verSelectPos;
    }

    private void notifaySelect(int id) {
        // startChenge is called before the row id is broadcast to the items registered in
        // postView.
        observableView.startChenge();
        observableView.notifyObservers(id);
    }

    // ..start. OnResultItem
    public interface OnResultItem {
        /**
         * Receives the refreshed RecordingsResultItem after a save or status change, and null
         * after a delete.
         */
        void onResultItem(Object object);
    }//..finish. OnResultItem

    @Override
    public int getThemeResId() {
        return 0;
    }

    @Override
    public int getViewResurceId() {
        // The form layout whose view ids postView looks up.
        return R.layout.add_request;
    }

}
