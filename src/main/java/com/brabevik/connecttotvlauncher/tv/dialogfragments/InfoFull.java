/*
 * Shows a program info popup for a TV channel. A caller sets the channel and optionally a schedule
 * entry, then calls Build. Without a schedule, Build shows the dialog at once; with one, it first
 * fetches program details over HTTP behind the shared loading dialog. parseResponse turns the
 * fetched JSON into one multi-line string in the show field. postView later fills the logo, name,
 * rating, air time and that string from it. Up and down keys scroll the text, and any other key,
 * the close button and the color and back keys dismiss it.
 */
package com.brabevik.connecttotvlauncher.tv.dialogfragments;

import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.connection.ApiClient;
import com.brabevik.connecttotvlauncher.connection.interfaces.GetResult;
import com.brabevik.connecttotvlauncher.connection.objects.Channel;
import com.brabevik.connecttotvlauncher.connection.objects.DayObject;
import com.brabevik.connecttotvlauncher.connection.objects.Schedule;
import com.brabevik.connecttotvlauncher.connection.objects.SendObject;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;
import com.brabevik.connecttotvlauncher.tv.utils.TimeParser;
import com.brabevik.connecttotvlauncher.tv.utils.TimeUtils;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoFull extends DispatchDialogFragment {
    public static final String Tag = "com.brabevik.connecttotvlauncher.tv.dialogfragments.InfoFull";
    /**
     * Assigned in postView and used by dispatchEvent, so key handling needs the view to have been
     * built first.
     */
    ScrollView scrollView;
    Schedule schedule;
    Channel channel;
    DayObject dayObject;
    /**
     * Program details text filled by parseResponse. It stays null when no fetch succeeded, and
     * postView then leaves the title view's layout text in place.
     */
    String show = null;

    @Override
    public void postView(View view) {
        setShowAfterMode(false);


        ImageView channelLogo = view.findViewById(R.id.title_chanel_logo);

        TextView chanel_name = view.findViewById(R.id.inf_chanel_name);

        TextView info_reting = view.findViewById(R.id.info_reting);

        TextView info_title = view.findViewById(R.id.info_title);
        ImageView close = view.findViewById(R.id.close);
        // Draws the close icon above its siblings so the scrolling text cannot cover it.
        close.bringToFront();
        close.setOnClickListener(this);


        // The air time row is only filled when a schedule entry was set; without one the view
        // keeps its layout text.
        if (schedule != null) {
            TextView time_to_show = view.findViewById(R.id.time_to_show);
            String time = TimeParser.getProgramShowTime(schedule, appInterface.getAppContext().getResources(), appInterface.getUserInfo().getTimeSystem().intValue());

            time_to_show.setText(time);
        }

        // channel must be set before the view is built, since its icon and name are read with no
        // null check. The logo URL is the user's logo base path followed by the channel's icon
        // name.
        String inco = appInterface.getUserInfo().getLogoPath() + channel.getChannel_icon();
        Picasso.with(getActivity()).load(inco).into(channelLogo);

        chanel_name.setText(channel.getChannel_name());
        info_reting.setText(appInterface.getUserInfo().getRatingAge() + "|" + channel.getRating());
        if (show != null && !show.equalsIgnoreCase("")) {
            info_title.setText(show);
        }
        scrollView = view.findViewById(R.id.scroll_view);

    }


    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public void setSchedule(Schedule schedule) {
        this.schedule = schedule;
    }

    public void setDayObject(DayObject dayObject) {
        this.dayObject = dayObject;
    }

    /**
     * Entry point after the setters. With a schedule it shows the wait message, requests program
     * info and shows this dialog from every outcome: success through parseResponse, and both error
     * callbacks directly. The popup therefore appears even when the fetch fails.
     */
    public void Build() {
        if (schedule != null) {
            appInterface.showLoadedDialog(appInterface.getAppContext().getResources().getString(R.string.Please_Wait));
            // The query carries the program id, the device time zone, the schedule end time times
            // 1000 and the channel id. The L suffix makes the multiplication long, so an end time
            // of 1234 is sent as 1234000 without int overflow.
            String url = ConnectToProcessor.load_primaya_schedule + "?programId=" + schedule.getProgram_id() + "&timezone=" + TimeUtils.getTimeZone() + "&current_day=" + (schedule.getEndTimeMil() * 1000L) + "&channelid=" + channel.getChannel_id();
            SendObject metod = new SendObject(appInterface).setUrl(url).setMetod("GET").setAccessToken(appInterface.getUserInfo().getAccessToken());
            ApiClient.Connection(metod, new GetResult() {
                @Override
                public void getResult(Object o) {
                    String b;
                    // The callback casts the result Object to String, so the client must deliver
                    // the response body as text here.
                    b = (String) o;
                    parseResponse(b);

                }

                @Override
                public void onError(int ErrorType) {
                    // On either error type the loader is hidden and the dialog is still shown,
                    // with show left as it was.
                    appInterface.hideLoadedDialog();
                    show(appInterface.getDialogFragmentManager(), "secondClass");
                }

                @Override
                public void onError(Exception error) {
                    appInterface.hideLoadedDialog();
                    show(appInterface.getDialogFragmentManager(), "secondClass");
                }
            }, appInterface.isNetworkAvailableBoolean());

        } else {
            show(appInterface.getDialogFragmentManager(), "secondClass");
        }

    }

    /**
     * Reads status, then response, then programInfo, turning each nested value into a string and
     * parsing it again. Only a status of exactly SUCCESS, case sensitive, is accepted. Otherwise,
     * or on a JSONException, show keeps its previous value.
     */
    private void parseResponse(String result) {
        try {
            JSONObject moteJson = new JSONObject(result);

            if (moteJson.getString("status").equals("SUCCESS") && moteJson.has("response") && !moteJson.isNull("response")) {
                JSONObject response = new JSONObject(moteJson.getString("response"));
                if (response.has("programInfo") && !response.isNull("programInfo")) {
                    JSONObject programInfo = new JSONObject(response.getString("programInfo"));
                    // Each field becomes null when it is missing or JSON null, so the later checks
                    // only test for null and emptiness.
                    String actor = null;
                    if (programInfo.has("actor") && !programInfo.isNull("actor")) {
                        actor = programInfo.getString("actor");
                    }

                    String audio = null;
                    if (programInfo.has("audio") && !programInfo.isNull("audio")) {
                        audio = programInfo.getString("audio");
                    }
                    String category = null;
                    if (programInfo.has("category") && !programInfo.isNull("category")) {
                        category = programInfo.getString("category");
                    }
                    String date = null;
                    if (programInfo.has("date") && !programInfo.isNull("date")) {
                        date = programInfo.getString("date");
                    }

                    String director = null;
                    if (programInfo.has("director") && !programInfo.isNull("director")) {
                        director = programInfo.getString("director");
                    }

                    String dsc = null;
                    if (programInfo.has("dsc") && !programInfo.isNull("dsc")) {
                        dsc = programInfo.getString("dsc");
                    }

                    String episodeNum = null;
                    if (programInfo.has("episodeNum") && !programInfo.isNull("episodeNum")) {
                        episodeNum = programInfo.getString("episodeNum");
                    }

                    String writer = null;
                    if (programInfo.has("writer") && !programInfo.isNull("writer")) {
                        writer = programInfo.getString("writer");
                    }
                    if (programInfo.has("icon") && !programInfo.isNull("icon")) {
                        programInfo.getString("icon");
                    }
                    String language = null;
                    if (programInfo.has("language") && !programInfo.isNull("language")) {
                        language = programInfo.getString("language");
                    }
                    String origLanguage = null;
                    if (programInfo.has("origLanguage") && !programInfo.isNull("origLanguage")) {
                        origLanguage = programInfo.getString("origLanguage");
                    }
                    String producer = null;
                    if (programInfo.has("producer") && !programInfo.isNull("producer")) {
                        producer = programInfo.getString("producer");
                    }
                    String programRating = null;
                    if (programInfo.has("programRating") && !programInfo.isNull("programRating")) {
                        programRating = programInfo.getString("programRating");
                    }
                    String starRating = null;
                    if (programInfo.has("starRating") && !programInfo.isNull("starRating")) {
                        starRating = programInfo.getString("starRating");
                    }
                    String title = null;
                    if (programInfo.has("title") && !programInfo.isNull("title")) {
                        title = programInfo.getString("title");
                    }

                    // show is reset only after every field was read, and each non-empty field
                    // appends its localized label line and then its value line. For example, title
                    // News and category Sport with all else absent gives four lines: title label,
                    // News, category label, Sport. The order comes from these checks, not from the
                    // JSON.
                    show = "";
                    Resources resources = appInterface.getAppContext().getResources();
                    if (title != null && !title.equalsIgnoreCase("")) {
                        show += resources.getString(R.string.title) + "\n" + title + "\n";
                    }
                    if (actor != null && !actor.equalsIgnoreCase("")) {
                        show += resources.getString(R.string.actor) + "\n" + actor + "\n";
                    }

                    if (audio != null && !audio.equalsIgnoreCase("")) {
                        show += resources.getString(R.string.audio) + "\n" + audio + "\n";
                    }

                    if (category != null && !category.equalsIgnoreCase("")) {
                        show += resources.getString(R.string.category) + "\n" + category + "\n";
                    }

                    if (date != null && !date.equalsIgnoreCase("")) {
                        show += resources.getString(R.string.date) + "\n" + date + "\n";
                    }
                    if (director != null && !director.equalsIgnoreCase("")) {
                        show += resources.getString(R.string.director) + "\n" + director + "\n";
                    }
                    if (dsc != null && !dsc.equalsIgnoreCase("")) {
                        show += resources.getString(R.string.dsc) + "\n" + dsc + "\n";
                    }


                    if (episodeNum != null && !episodeNum.equalsIgnoreCase("")) {
                        show += resources.getString(R.string.episodeNum) + "\n" + episodeNum + "\n";
                    }

                    if (writer != null && !writer.equalsIgnoreCase("")) {
                        show += resources.getString(R.string.writer) + "\n" + writer + "\n";
                    }
                    if (language != null && !language.equalsIgnoreCase("")) {
                        show += resources.getString(R.string.language) + "\n" + language + "\n";
                    }
                    if (origLanguage != null && !origLanguage.equalsIgnoreCase("")) {
                        show += resources.getString(R.string.origLanguage) + "\n" + origLanguage + "\n";
                    }
                    if (producer != null && !producer.equalsIgnoreCase("")) {
                        show += resources.getString(R.string.producer) + "\n" + producer + "\n";
                    }
                    // programRating is shown under the general rating label.
                    if (programRating != null && !programRating.equalsIgnoreCase("")) {
                        show += resources.getString(R.string.rating) + "\n" + programRating + "\n";
                    }
                    if (starRating != null && !starRating.equalsIgnoreCase("")) {
                        show += resources.getString(R.string.starRating) + "\n" + starRating + "\n";
                    }


                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after success, a rejected status and a parse error alike, so the loader is hidden
        // and the popup shown in each of these cases.
        appInterface.hideLoadedDialog();
        show(appInterface.getDialogFragmentManager(), "secondClass");

    }

    @Override
    public int getThemeResId() {
        return 0;
    }

    @Override
    public int getViewResurceId() {
        return R.layout.dialog_text_view;
    }


    /**
     * Calls the base class first, then maps keys: UP scrolls the text 100 pixels up, DOWN 100
     * pixels down, and every other key closes the popup. event is logged through toString, so it
     * must not be null.
     */
    @Override
    public void dispatchEvent(ConnectToProcessor.SelectEnum selectEnum, KeyEvent event) {
        super.dispatchEvent(selectEnum, event);

        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "InfoFull selectEnum : " + selectEnum);
        TVLog.wtf(TVLog.LOG_LEVEL_5, getClass(), "InfoFull event : " + event.toString());

        if (selectEnum.ordinal() == ConnectToProcessor.SelectEnum.UP.ordinal()) {
            scrollView.scrollBy(0, -100);
        } else if (selectEnum.ordinal() == ConnectToProcessor.SelectEnum.DOWN.ordinal()) {
            scrollView.scrollBy(0, 100);
        } else {
            dismiss();
        }
    }


    @Override
    public boolean isApprovedToShow() {
        // Allowed only while the current page state is the TV page. Comparing ordinals here equals
        // comparing the enum constants.
        return appInterface.getCurrentPageState().ordinal() == ConnectToProcessor.Stat.PAGE_TV.ordinal();
    }

    @Override
    public void onDispatchGreen() {
        closePopUp();
    }

    @Override
    public void onClick(View v) {
        // The close button is the only view given this listener here, so a click closes the popup
        // after the base handling.
        super.onClick(v);
        closePopUp();
    }

    @Override
    public void onDispatchRed() {
        closePopUp();
    }

    @Override
    public void onDispatchBack() {
        closePopUp();
    }

    /**
     * Shared close path for the close button and the green, red and back keys.
     */
    public void closePopUp() {
        dismiss();
    }
}
