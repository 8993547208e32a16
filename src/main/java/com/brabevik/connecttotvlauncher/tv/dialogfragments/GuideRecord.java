/*
 * Lets the viewer request a recording of a channel, either for a scheduled program or for a slot
 * computed from a date and position. Setters fill the channel, schedule, mode flags and date
 * before the view exists; postView then binds the title field, OK and Cancel buttons and an error
 * line, and prefills the title. Remote keys move a highlight between the field and the two
 * buttons. OK or Green checks the channel and program length before sendJson posts a JSON request
 * to the guide-record endpoint. Success dismisses the dialog with a toast; failures write a
 * message into the error line.
 */
package com.brabevik.connecttotvlauncher.tv.dialogfragments;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.connection.ApiClient;
import com.brabevik.connecttotvlauncher.connection.ThreadUtils;
import com.brabevik.connecttotvlauncher.connection.interfaces.GetResult;
import com.brabevik.connecttotvlauncher.connection.interfaces.ThrowMainThred;
import com.brabevik.connecttotvlauncher.connection.objects.Channel;
import com.brabevik.connecttotvlauncher.connection.objects.DayObject;
import com.brabevik.connecttotvlauncher.connection.objects.Schedule;
import com.brabevik.connecttotvlauncher.connection.objects.SendObject;
import com.brabevik.connecttotvlauncher.tv.controller.KeyboardController;
import com.brabevik.connecttotvlauncher.tv.utils.ResponsParser;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;
import com.brabevik.connecttotvlauncher.tv.utils.TimeParser;
import com.brabevik.connecttotvlauncher.tv.utils.TimeUtils;
import com.brabevik.connecttotvlauncher.tv.widget.HoverEditText;
import com.brabevik.connecttotvlauncher.tv.widget.HoverTextView;
import com.brabevik.connecttotvlauncher.tv.widget.ToastView;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GuideRecord extends DispatchDialogFragment implements TextWatcher {

    public static final String Tag = GuideRecord.class.getCanonicalName();
    private static final String channelId = "channelId";
    private static final String programId = "programId";
    private static final String startDt = "startDt";
    private static final String endDt = "endDt";
    private static final String title = "title";
    private Channel channel;
    /**
     * The title field, although it is named password; sendJson reads the recording title from it.
     */
    private HoverEditText password;
    private HoverTextView ok;
    private HoverTextView cancle;
    private Selector selector;
    private ByReting.OnSuccess onSuccess;
    private boolean videoStat;
    private TextView error_msg;
    /**
     * Read only when isProgram is true, for the prefilled title, the duration check, the program
     * id and the start and stop times.
     */
    private Schedule schedule;
    private boolean isProgram;
    private Date dateProgram;
    /**
     * Slot position passed with dateProgram to TimeParser.getRecordTime; it stays -1 unless
     * setDateProgramPos(Date, int) is called.
     */
    private int posRecord = -1;
    /**
     * Picks the time units for non-program recordings. When true, start and end stay in
     * milliseconds; when false, the start is divided down to seconds and 30 minutes are added as
     * seconds.
     */
    private boolean isGuide = true;

    @Override
    public int getViewResurceId() {
        return R.layout.guide_record;
    }

    @Override
    public void postView(View v) {

        ok = v.findViewById(R.id.ok);
        ok.setText(getResources().getString(R.string.Record));
        ok.setOnClickListener(this);
        cancle = v.findViewById(R.id.cancle);
        cancle.setOnClickListener(this);
        TextView channalName = v.findViewById(R.id.channal_name);
        channalName.setText(getResources().getString(R.string.Recording));
        View digit = v.findViewById(R.id.rating_dsc);
        digit.setVisibility(View.GONE);
        TextView rate = v.findViewById(R.id.rating_text);
        rate.setText(getResources().getString(R.string.input_title_text));
        password = v.findViewById(R.id.password_unlock);
        password.setFocusableInTouchMode(true);
        password.fixLayoutParams();
        password.setTextColor(Color.BLACK);
        // In program mode the field and its hint start as the schedule's title, so schedule must
        // already be set; otherwise both use the generic title string.
        if (isProgram) {
            password.setHint(schedule.getTitle());
            password.setText(schedule.getTitle());
        } else {
            password.setHint(getResources().getString(R.string.title));
            password.setText(getResources().getString(R.string.title));

        }
        // 1 is InputType.TYPE_CLASS_TEXT, a plain single-line text field.
        password.setInputType(1);
        password.addTextChangedListener(this);
        password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // For app type 2 the Done action always acts. For other app types it acts only
                    // while the highlight is on the field; otherwise it is handled as a CENTER key
                    // press.
                    if ((selector !=null&&selector.isTop && appInterface.getAppType()!=2) || appInterface.getAppType()==2) {

                        // If the keyboard is open, Done closes it and submits through the OK path;
                        // if it is closed, Done opens it on the field.
                        if (KeyboardController.getInstance().isOpenKeyboard()) {
                            KeyboardController.getInstance().closeKeyboard();
                            onClick(ok);
                        } else {
                            KeyboardController.getInstance().showKeyboard(password);
                        }
                    }else{
                        dispatchEvent(ConnectToProcessor.SelectEnum.CENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
                    }

                }
                // Returning false does not consume the action, so the field's default Done
                // handling still runs.
                return false;
            }
        });
        error_msg = v.findViewById(R.id.error_msg);

        // The selector starts with the field highlighted and Cancel as the remembered button.
        selector = new Selector();
        // In select mode the field is highlighted at once, so remote navigation starts from the
        // top row.
        if (appInterface.isSelected()) {
            startSelect();
        }

    }



    public void setVideoStat(boolean b) {
        videoStat = b;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // OK is enabled only while the field holds at least one character; clearing the text
        // disables it.
        if (s.toString().length() > 0) {
            if (!ok.isEnabled()) {
                ok.setEnabled(true);
            }
        } else {
            ok.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public int getThemeResId() {
        return 0;
    }

    public void setGuide(boolean guide) {
        isGuide = guide;
    }

    /**
     * Highlight state for remote navigation: isTop means the title field has the highlight, and
     * isLeft means Cancel rather than OK is the chosen button on the bottom row.
     */
    private class Selector extends AppDialogFragment.Selector {
        boolean isTop = true;
        boolean isLeft = true;
    }

    @Override
    public void dispatchEvent(ConnectToProcessor.SelectEnum dispatch, KeyEvent event) {
        // The parent handles the key first; this class then moves the highlight.
        super.dispatchEvent(dispatch, event);
        if (selector != null)
            selectView(dispatch);
        else
            startSelect();
    }

    private void startSelect() {
        selector.isTop = true;
        password.stateSelect();
    }

    @Override
    public boolean isApprovedToShow() {
        // The dialog may appear only when the current page state's ordinal is at or after
        // PAGE_MAIN_MENU in the Stat enum.
        return appInterface.getCurrentPageState().ordinal() >= ConnectToProcessor.Stat.PAGE_MAIN_MENU.ordinal();
    }

    private void selectView(ConnectToProcessor.SelectEnum dispatch) {

        // Left and Right swap the highlight between Cancel and OK, but only while the bottom row
        // is active; on the field they are ignored.
        if (dispatch.ordinal() == ConnectToProcessor.SelectEnum.LEFT.ordinal() || dispatch.ordinal() == ConnectToProcessor.SelectEnum.RIGHT.ordinal()) {
            if (!selector.isTop) {

                if (selector.isLeft) {
                    selector.isLeft = false;
                    cancle.stateNormal();
                    ok.stateSelect();
                } else {
                    selector.isLeft = true;
                    cancle.stateSelect();
                    ok.stateNormal();
                }

            }


        } else if (dispatch.ordinal() == ConnectToProcessor.SelectEnum.UP.ordinal() || dispatch.ordinal() == ConnectToProcessor.SelectEnum.DOWN.ordinal()) {

            // Up and Down both toggle between the field and the button row, so with only two rows
            // either key reaches the other row. The button chosen last is restored from isLeft.
            if (selector.isTop) {

                selector.isTop = false;
                // Select-all-on-focus is turned on only while the field has the highlight, so that
                // returning to it selects the existing title.
                password.setSelectAllOnFocus(false);
                password.stateNormal();
                if (selector.isLeft)
                    cancle.stateSelect();
                else
                    ok.stateSelect();
            } else {
                selector.isTop = true;

                password.setSelectAllOnFocus(true);
                password.stateSelect();
                if (selector.isLeft)
                    cancle.stateNormal();
                else
                    ok.stateNormal();
            }

        } else if (dispatch.ordinal() == ConnectToProcessor.SelectEnum.CENTER.ordinal()) {
            // Center opens the keyboard on the field, or clicks whichever button is highlighted.
            if (selector.isTop) {
                KeyboardController.getInstance().showKeyboard(password);
            } else if (selector.isLeft) {
                onClick(cancle);
            } else {
                onClick(ok);
            }
        }
    }

    @Override
    public void onDispatchRed() {
        // Red and Back act as Cancel and Green acts as OK, so colour keys work wherever the
        // highlight is.
        onClick(cancle);
    }

    @Override
    public void onDispatchGreen() {
        onClick(ok);

    }

    @Override
    public void onDispatchBack() {
        onClick(cancle);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.cancle) {
            dismiss();
        } else if (v.getId() == R.id.ok) {

            try {

                // Channels that do not allow recording stop here with a message, and no request is
                // sent.
                if(!channel.getIs_recording()){

                    error_msg.setVisibility(View.VISIBLE);
                    error_msg.setText(appInterface.getAppContext().getResources().getString(R.string.recording_not_available));

                    return;
                }


                if (isProgram) {

                    TVLog.wtf(Log.WARN, getClass(),"schedule.getEndTimeMil : "+schedule.getEndTimeMil() + " schedule.getEndTimeMil : "+schedule.getEndTimeMil());
                    // The schedule times are treated as seconds, since sendJson multiplies them by
                    // 1000. Lengths from 300 to 10800 inclusive, meaning 5 minutes to 3 hours,
                    // pass. A 90-minute program gives 5400 and is accepted; a 4-hour program gives
                    // 14400 and is rejected.
                    if ((schedule.getEndTimeMil() - schedule.getStartTimeMil()) > 10800L || (schedule.getEndTimeMil() - schedule.getStartTimeMil()) < 300L) {

                        error_msg.setVisibility(View.VISIBLE);
                        error_msg.setText(appInterface.getAppContext().getResources().getString(R.string.duration_in_minutes_error));
                        return;
                    }
                }
                // A message left from an earlier attempt is hidden before the new request is sent.
                error_msg.setVisibility(View.GONE);
                sendJson();


            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    private void sendJson() throws UnsupportedEncodingException, JSONException {

        String title = "";
        long startTime;
        long endTime;

        Map<String, String> postBody = new HashMap<>();
        JSONObject jsonRequest = new JSONObject();
        JSONObject jsonChannelId = new JSONObject();
        JSONObject jsonRecordingFrequency = new JSONObject();

        // The request has a fixed part: the channel id, a recording-frequency id of 1 and the
        // user's time zone. Title, start and stop are added below for each mode.
        postBody.put("timezone", TimeParser.getTimeZoneRecord());

        postBody.put(this.channelId, Integer.toString(channel.getChannel_id()));
        jsonChannelId.put("channelId", channel.getChannel_id());
        jsonRecordingFrequency.put("id", 1);


        jsonRequest.put("channel", jsonChannelId);
        jsonRequest.put("recordingFrequency", jsonRecordingFrequency);
        jsonRequest.put("userTimeZone", TimeUtils.getTimeZone());

        if (isProgram) {

            // A field that is empty after trimming falls back to the schedule's title. Otherwise
            // the raw, untrimmed text must be at least 3 characters: "ab" shows the required-title
            // error and returns before any request, and "abc" passes.
            if (!password.getText().toString().trim().toLowerCase().isEmpty()) {
                title = password.getText().toString();
                if(title.length() < 3){
                    error_msg.setVisibility(View.VISIBLE);
                    error_msg.setText(appInterface.getAppContext().getResources().getString(R.string.title_is_required_error));
                    return;
                }
            } else {
                title = schedule.getTitle();
            }

            postBody.put(programId, Integer.toString(schedule.getProgram_id()));
            // Converts the schedule's second values to milliseconds for programStartDate and
            // programStopDate.
            startTime = schedule.getStartTimeMil()*1000L;
            endTime = schedule.getEndTimeMil()*1000L;
            postBody.put(GuideRecord.title, title);

        } else {
            // The start comes from the channel's time zone, dateProgram and posRecord, all set
            // beforehand through the setters.
            startTime = getStartTime();

            if (!isGuide) {
                // Outside the guide the start is sent in seconds. For example, 1700000000000
                // becomes 1700000000.
                startTime = (startTime) / 1000L;
            }

            if (!password.getText().toString().trim().toLowerCase().isEmpty()) {
                title = password.getText().toString();
                if(title.length() < 3){
                    error_msg.setVisibility(View.VISIBLE);
                    error_msg.setText(appInterface.getAppContext().getResources().getString(R.string.title_is_required_error));
                    return;
                }
            } else {
                // Without a typed title, the No_Program string is sent as the title.
                title = getActivity().getResources().getString(R.string.No_Program);
            }

            postBody.put(GuideRecord.title, title);
            postBody.put(startDt, Long.toString(startTime));
            //add 30 minute
            endTime = startTime + (isGuide ? 30 * 60 * 1000L : 30 * 60L);
            // The end uses the same units as the start. In guide mode 1700000000000 becomes
            // 1700001800000; otherwise 1700000000 becomes 1700001800.
            postBody.put(endDt, Long.toString(endTime));

        }

        jsonRequest.put("title", title);
        jsonRequest.put("programStartDate", startTime);
        jsonRequest.put("programStopDate", endTime);

        // The loading dialog stays up until one of the three callbacks below hides it.
        appInterface.showLoadedDialog(appInterface.getAppContext().getResources().getString(R.string.Please_Wait));
        // The request is a POST to GUIDE_RECORD carrying the JSON body and the user's access
        // token; the last argument passes whether the network is available.
        ApiClient.Connection(new SendObject(appInterface)
                        .setUrl(ConnectToProcessor.GUIDE_RECORD)
                        .setSendMSG(jsonRequest).setErrorMsg(true)
                        .setAccessToken(appInterface.getUserInfo().getAccessToken())
                        .setMetod("POST"),
                new GetResult() {
                    @Override
                    public void getResult(Object result) {


                        appInterface.hideLoadedDialog();
                        // On success the dialog closes and a toast confirms that the request was
                        // set.
                        dismiss();

                        ToastView.showRecordMassege(appInterface.getAppContext(), appInterface.getAppContext().getResources().getString(R.string.your_request_is_set)).show();
                    }

                    @Override
                    public void onError(final Exception ex) {
                        TVLog.wtf(Log.WARN, getClass(), "onError : " + ex.getMessage());
                        ex.printStackTrace();

                        appInterface.hideLoadedDialog();
                        // When the parser returns null, the earlier error text stays. Otherwise
                        // the error line is shown with the parsed text on the main thread.
                        final String msgRecObj = ResponsParser.getErrorRecordingMsg(ex.getMessage(), appInterface.getAppContext().getResources());
                        if(msgRecObj!=null)
                        ThreadUtils.ObserverMainThread(new ThrowMainThred() {
                            @Override
                            public void thorwMain() {
                                error_msg.setVisibility(View.VISIBLE);
                                error_msg.setText(msgRecObj);
                            }
                        });
                    }

                    @Override
                    public void onError(final int responseCode) {

                        appInterface.hideLoadedDialog();
                        // The status code is handled on the main thread, because showError touches
                        // views.
                        ThreadUtils.ObserverMainThread(new ThrowMainThred() {
                            @Override
                            public void thorwMain() {
                                    showError(responseCode);
                            }
                        });
                    }
                },
                appInterface.isNetworkAvailableBoolean());
    }



    private void showError(int responseCode) {
        // Only 409, 403, 500 and 404 get a message; any other code leaves the error line as it
        // was.
        switch (responseCode) {
            case 409:
                error_msg.setVisibility(View.VISIBLE);
                error_msg.setText(getResources().getString(R.string.duplicate_date_massege));
                break;
            case 403:
                error_msg.setVisibility(View.VISIBLE);
                error_msg.setText(getResources().getString(R.string.permission_denied_massege));
                break;
            case 500:
                error_msg.setVisibility(View.VISIBLE);
                error_msg.setText(getResources().getString(R.string.internal_error_massege));
                break;
            case 404:
                error_msg.setVisibility(View.VISIBLE);
                error_msg.setText(getResources().getString(R.string.data_not_found_massege));
                break;
        }

    }

    private long getStartTime() {

        // Delegates to TimeParser with the channel's time zone, the chosen date and the slot
        // position. The result is in milliseconds, as sendJson's guide branch uses it directly.
        return TimeParser.getRecordTime(channel.getChanle_timezone(), dateProgram, posRecord);
    }

    /**
     * Returns this so that calls can be chained. The channel must be set before OK is pressed,
     * because onClick and sendJson read it.
     */
    public GuideRecord setChannel(Channel channel) {
        this.channel = channel;
        return this;
    }

    public void setSchedule(Schedule s) {
        this.schedule = s;
        // Logs the schedule as it is stored, so s must not be null.
        s.print();
    }

    public void setProgram(boolean isProgram) {
        this.isProgram = isProgram;
    }

    /**
     * Supplies the date and slot position that getStartTime uses when the dialog is not in program
     * mode.
     */
    public void setDateProgramPos(Date responsVal, int pos) {
        this.dateProgram = responsVal;
        this.posRecord = pos;
    }
    public void setDateProgramPos(long val){
        DayObject responsVal = new DayObject(val*1000L);

    }
}
