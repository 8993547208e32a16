/*
 * Shows a popup list of choices for a recording request, placed at a given screen position and
 * size. What fills the list depends on getStat(). Channels and rating ages are fetched from the
 * server, and the channel list gets an all-channels entry at its front. Every other stat uses a
 * list built locally by getObject. Remote keys move the highlight inside the adapter, and the
 * chosen row reaches the caller through OnSelect. setOnSelect, setSelectPos and setScreenLocation
 * must be called before the dialog is shown, because postView, onCreateView and onStart read them.
 */
package com.brabevik.connecttotvlauncher.tv.popupdialog;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.connection.ApiClient;
import com.brabevik.connecttotvlauncher.connection.interfaces.GetResult;
import com.brabevik.connecttotvlauncher.connection.objects.Channel;
import com.brabevik.connecttotvlauncher.connection.objects.SendObject;
import com.brabevik.connecttotvlauncher.tv.adapters.popup.AddRequestPopUpAdapter;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.AppDialogFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddRequestSelectPopUp extends AppDialogFragment {
    RecyclerView recyclerView;
    AddRequestPopUpAdapter popUpAdapter;
    OnSelect onSelect;
    /**
     * Server channel list with the all-channels entry at index 0. It is set only when the channel
     * request succeeds, and filterListByKeyword reads it, so filtering needs that load first.
     */
    private List<Object> fullListOfChannels;
    /**
     * Row highlighted at the start, handed to the adapter in postView. setSelectPos must run
     * before the view is built for it to take effect.
     */
    private int selectPos=0;
    /**
     * Read as x, y, width and height. The first two place the window in onCreateView and the last
     * two size it in onStart, so it must be set before the dialog is shown.
     */
    private int[] screenLocation;

    @Override
    public void postView(View view) {
        setShowAfterMode(false);
        recyclerView= (RecyclerView) view;

        // A vertical list with a divider drawable between rows. The adapter gets the current stat
        // and the list view, so it can drive its own highlight and scrolling.
        recyclerView.setLayoutManager(new LinearLayoutManager(getAppInterface().getAppContext(),RecyclerView.VERTICAL,false));
        DividerItemDecoration dividerItemDecoration= new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getAppInterface().getAppContext().getResources().getDrawable(R.drawable.divider_line));
        recyclerView.addItemDecoration(dividerItemDecoration);
        popUpAdapter= new AddRequestPopUpAdapter(getAppInterface(),getStat(),recyclerView);
        popUpAdapter.setPosSelect(selectPos);
        popUpAdapter.setOnSelect(onSelect);



        // The stat chooses the list. Channels and rating ages are fetched from the server behind a
        // wait dialog, and every other stat uses a list built locally by getObject.
        if(getStat()== ConnectToProcessor.Stat.CHANNELS_NAME){
            getAppInterface().showLoadedDialog(getAppInterface().getAppContext().getResources().getString(R.string.Please_Wait));
            // Requests the channels able to record for the user's partition. The response is
            // parsed by the CHANNELS_NAME ordinal and comes back as a list.
            ApiClient.AddRequestChannels(new SendObject(getAppInterface()).
                            setUrl(ConnectToProcessor.recordingChannels+getAppInterface().getUserInfo().getPartitionId()+"&recording=true")
                            .setTypePars(ConnectToProcessor.Stat.CHANNELS_NAME.ordinal())
                            .setMetod("GET")
                            .setAccessToken(getAppInterface().getUserInfo().getAccessToken())
                    , new GetResult() {
                        @Override
                        public void getResult(Object result) {
                            fullListOfChannels=(List<Object>)result;
                            // Prepends an entry with id 0 and the localized all-channels name, so
                            // row 0 is always the no-channel choice. The number search in
                            // filterListByKeyword skips it.
                            fullListOfChannels.add(0,getChannlDefult());
                            getAppInterface().hideLoadedDialog();
                            popUpAdapter.setmList(fullListOfChannels);
                            // The scroll target is the adapter row for the caller's current
                            // selection. It is computed after the list is set and before the
                            // adapter is attached.
                            recyclerView.scrollToPosition(popUpAdapter.getAdapterScrollPos(onSelect.getSelectItem()));
                            recyclerView.setAdapter(popUpAdapter);

                        }
                        @Override
                        public void onError(int codeError) {
                            // On failure only the wait dialog is hidden. No adapter is attached,
                            // so the popup stays empty.
                            getAppInterface().hideLoadedDialog();
                        }
                        @Override
                        public void onError(Exception e) {
                            getAppInterface().hideLoadedDialog();
                        }
                    }
                    , getAppInterface().isNetworkAvailableBoolean());
        }else if(getStat()== ConnectToProcessor.Stat.RATING_AGES){
            getAppInterface().showLoadedDialog(getAppInterface().getAppContext().getResources().getString(R.string.Please_Wait));
            // Rating ages get a white background, and unlike channels the list is used as
            // returned, with no extra entry.
            recyclerView.setBackgroundColor(Color.WHITE);
            ApiClient.AddRequestChannels(new SendObject(getAppInterface()).
                            setUrl(ConnectToProcessor.rating_ages_us)
                            .setMetod("GET")
                            .setTypePars(ConnectToProcessor.Stat.RATING_AGES.ordinal())
                            .setAccessToken(getAppInterface().getUserInfo().getAccessToken())
                    , new GetResult() {
                        @Override
                        public void getResult(Object result) {
                            getAppInterface().hideLoadedDialog();
                            popUpAdapter.setmList((List<Object>)result);
                            recyclerView.scrollToPosition(popUpAdapter.getAdapterScrollPos(onSelect.getSelectItem()));
                            recyclerView.setAdapter(popUpAdapter);

                        }
                        @Override
                        public void onError(int codeError) {
                            getAppInterface().hideLoadedDialog();
                        }
                        @Override
                        public void onError(Exception e) {
                            getAppInterface().hideLoadedDialog();
                        }
                    }
                    , getAppInterface().isNetworkAvailableBoolean());
        }else {
            popUpAdapter.setmList((List<Object>)getObject());
            recyclerView.scrollToPosition(popUpAdapter.getAdapterScrollPos(onSelect.getSelectItem()));
            recyclerView.setAdapter(popUpAdapter);
        }

    }

    @Override
    public boolean isApprovedToShow() {
        // Shown only while the recordings page is the current page.
        return getAppInterface().getCurrentPageState().ordinal() == ConnectToProcessor.Stat.PAGE_RECORDINGS.ordinal();
    }

    @Override
    public int getViewResurceId() {
        return R.layout.recyclerview;
    }

    @Override
    public int getThemeResId() {
        return 0;
    }

    @Override
    public boolean onLongEvent(ConnectToProcessor.SelectEnum selectEnum) {
        return false;
    }

    protected void setSelectedContainer(SearchChanelPopup.Container item) {
    }

    private Channel getChannlDefult(){
        Channel channel= new Channel();
        channel.setChannel_name(getAppInterface().getAppContext().getResources().getString(R.string.all_chanels));
        channel.setChannel_id(0);
        return channel;
    }

    public void setOnSelect(OnSelect onSelect) {
        this.onSelect = onSelect;
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

    public void setScreenLocation(int[] screenLocation) {
        this.screenLocation = screenLocation;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Tapping outside closes the popup. The window is pinned by its top-left corner, so x and
        // y are absolute offsets rather than offsets from the center.
        isCanceledOnTouchOutside=true;
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = screenLocation[0];
        params.y = screenLocation[1];
        window.setAttributes(params);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // Width is used as given, and height is 1.25 times the given value, truncated; a height of
        // 80 gives 100 pixels.
        window.setLayout(screenLocation[2], (int) (screenLocation[3]*1.25));

    }

    @Override
    public void dispatchEvent(ConnectToProcessor.SelectEnum se, KeyEvent event) {
        // Up and down move the adapter highlight, and center clicks the highlighted row. Left and
        // right go to onMoveSelect, which is empty here but can be overridden.
        if(se.ordinal() == ConnectToProcessor.SelectEnum.UP.ordinal()){
            popUpAdapter.dispatchChange(false);
        }
        else if(se.ordinal() == ConnectToProcessor.SelectEnum.DOWN.ordinal()){
            popUpAdapter.dispatchChange(true);
        }else if(se.ordinal() == ConnectToProcessor.SelectEnum.CENTER.ordinal()){
            popUpAdapter.dispatchClick();
        }else if(se.ordinal() == ConnectToProcessor.SelectEnum.LEFT.ordinal()){
            onMoveSelect(true);
        }else if(se.ordinal() == ConnectToProcessor.SelectEnum.RIGHT.ordinal()){
            onMoveSelect(false);
        }
    }

    public void onDispatchRed() {
        dismiss();
    }
    @Override
    public void onDispatchBack() {
        dismiss();
    }

    @Override
    public void onDispatchGreen() {
    }

    public void onMoveSelect(boolean isLeft) {

    }

    /**
     * Builds the local list for each stat that is not fetched from the server. HOUR follows the
     * user's 12- or 24-hour setting, and any stat not listed returns null.
     */
    private Object getObject(){

        if(getStat()== ConnectToProcessor.Stat.FREQUQNCY){
            return Arrays.asList(getAppInterface().getAppContext().getResources().getStringArray(R.array.frequency));
        }else if(getStat()== ConnectToProcessor.Stat.HOUR){
            if(getAppInterface().getUserInfo().getTimeSystem()==12) {
                // 12-hour mode gives "01" to "12", and 24-hour mode gives "00" to "23".
                return getList(1, 1, 13);

            }else {
                return getList(0, 1, 24);
            }
        }else if(getStat()== ConnectToProcessor.Stat.MINUTES){
            // Minutes in steps of five, from "00" and "05" up to "55".
            return getList(0,5,60);
        }else if(getStat()== ConnectToProcessor.Stat.DURATION_MINUTES){
            return getList(15,15,180);
        }else if (getStat()== ConnectToProcessor.Stat.SLEEP_TIME){
            return getSleepTimes();
        }
        return null;
    }

    /**
     * Produces zero-padded strings from start up to, but not including, end. Values above 60 take
     * an extra 15 before being added, so getList(15,15,180) gives 15, 30, 45 and 60, then 75
     * becomes 90, 105 becomes 120, 135 becomes 150 and 165 becomes 180.
     */
    private List<String> getList(int start,int setp,int end){
        List<String> list= new ArrayList<>();
        for (int i=start;i<end;i=i+setp){
            if(i<=60){
                if(i>9) {
                    list.add(Integer.toString(i));
                }else {
                    list.add("0" +i);
                }
            }else {
                i=i+15;
                list.add(Integer.toString(i));
            }
        }
        return list;
    }

    private List<String> getSleepTimes(){
        List<String> list= new ArrayList<>();
        // Sleep choices are a localized none entry followed by fixed values.
        list.add(getAppInterface().getAppContext().getResources().getString(R.string.none));
        list.add("2");
        list.add("4");
        list.add("8");
        list.add("16");
        list.add("24");
        return list;
    }

    /**
     * Filters into a new list without changing fullListOfChannels, so every keyword searches the
     * whole list. A keyword that parseInt accepts is matched by substring against channel numbers,
     * after the round trip drops leading zeros, so "07" searches for "7". Any other keyword is
     * matched against names without regard to case. Only the number search starts at index 1,
     * which skips the all-channels entry.
     */
    protected void filterListByKeyword(String keyword) {

        List<Object> tempList=new ArrayList<>();
        if (isNumeric(keyword)) {
            final String number = String.valueOf(Integer.parseInt(keyword));

            for (int i=1;i<fullListOfChannels.size();i++){
                if (String.valueOf(((Channel)fullListOfChannels.get(i)).getChannel_number()).toLowerCase().contains(number.toLowerCase())) {
                    tempList.add(fullListOfChannels.get(i));
                }
            }

        }else {
            for (int i=0;i<fullListOfChannels.size();i++){
                if (String.valueOf(((Channel)fullListOfChannels.get(i)).getChannel_name().toLowerCase()).contains(keyword.toLowerCase())) {
                    tempList.add(fullListOfChannels.get(i));
                }
            }

        }
        // hasItems is an empty hook here that reports whether anything matched; after it, the
        // adapter shows the filtered list.
        hasItems(tempList.size()>0?true:false);
        popUpAdapter.setList(tempList);
    }

    /**
     * True when parseInt accepts the whole string, including a leading sign. Empty text, or a
     * value outside int range, gives false.
     */
    public static boolean isNumeric(String str) {
        try
        {
            Integer.parseInt(str);
        }
        catch(NumberFormatException e)
        {
            return false;
        }
        return true;
    }

    public void hasItems(boolean found){

    }

    /**
     * Supplied by the caller. getSelectItem names the current item so the list can scroll to it,
     * and onSelect is handed to the adapter for the chosen row.
     */
    public interface OnSelect{
        int getSelectItem();
        void onSelect(int pos,Object obj);
    }
}
