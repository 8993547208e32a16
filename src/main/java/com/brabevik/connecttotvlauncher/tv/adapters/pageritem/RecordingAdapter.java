/*
 * Shows two kinds of row in one adapter, recorded programs and recording requests, and picks the
 * binding and click behaviour from the current Stat. Rows are chosen in two steps: the first click
 * or enter selects a row, and only a click on the row that is already selected acts on it. For
 * recordings the action is either playback, which passes through purchase, lock and age checks, or
 * a confirmed DELETE call. For requests the action opens the shared AddReques dialog, whose result
 * replaces or removes the row. setMediaView and setFragmentModel must be called before the
 * playback and purchase paths run, because those paths use the fields without a null check.
 */
package com.brabevik.connecttotvlauncher.tv.adapters.pageritem;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.connection.ApiClient;
import com.brabevik.connecttotvlauncher.connection.ThreadUtils;
import com.brabevik.connecttotvlauncher.connection.interfaces.GetResult;
import com.brabevik.connecttotvlauncher.connection.interfaces.ThrowMainThred;
import com.brabevik.connecttotvlauncher.connection.objects.SendObject;
import com.brabevik.connecttotvlauncher.connection.objects.packageobjects.RecordingsItem;
import com.brabevik.connecttotvlauncher.connection.objects.packageobjects.RecordingsResultItem;
import com.brabevik.connecttotvlauncher.tv.controller.FragmentModel;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.AddReques;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.AppDialogFragment;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.BuyChannel;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.ByReting;
import com.brabevik.connecttotvlauncher.tv.fragments.MediaView;
import com.brabevik.connecttotvlauncher.tv.interfaces.AppInterface;
import com.brabevik.connecttotvlauncher.tv.interfaces.FullScreenDispatch;
import com.brabevik.connecttotvlauncher.tv.objects.ObserverObject;
import com.brabevik.connecttotvlauncher.tv.popupdialog.TextMsg;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;
import com.brabevik.connecttotvlauncher.tv.utils.TimeParser;
import com.brabevik.connecttotvlauncher.tv.utils.TimeUtils;
import com.brabevik.connecttotvlauncher.tv.widget.HoverTextView;
import com.brabevik.connecttotvlauncher.tv.widget.ToastView;
import com.brabevik.connecttotvlauncher.tv.widget.holder.PackagesHolder;
import com.squareup.picasso.Picasso;

public class RecordingAdapter extends PackagesAdapter {
    /**
     * Set by setItemHeight to half of the given height using integer division, so 300 and 301 both
     * give 150.
     */
    int itemHeight = 0;
    private MediaView mediaView;
    // time of the last accepted play click, used to ignore rapid repeats
    private long lastClick =System.currentTimeMillis();
    /**
     * Read only by the success callback in goToBought, which stores the recording's channel id in
     * it before switching to the buy page.
     */
    FragmentModel fragmentModel;
    /**
     * Sets the inherited isColumn flag to true. The Stat passed in decides whether getObject
     * returns RecordingsItem or RecordingsResultItem, and the casts below depend on that.
     */
    public RecordingAdapter(AppInterface appInterface, ConnectToProcessor.Stat stat) {
        super(appInterface, stat);
        isColumn = true;
    }
    @Override
    public PackagesHolder createHolder(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.recording_item,null,false);
        return new RecordingHolder(view);
    }

    @Override
    public void selectTitle(int position) {
        if(getStat()== ConnectToProcessor.Stat.ALL_RECORDINGS){
            RecordingsItem recordingsItem = (RecordingsItem) getObject(position);
            getObserverHolder().startChenge();
            getObserverHolder().notifyObservers(new ObserverObject(ConnectToProcessor.Stat.SELECTED,getStat(),recordingsItem));
        }else if(getStat()== ConnectToProcessor.Stat.ALL_REQUESTS){
            RecordingsResultItem recordingsItem = (RecordingsResultItem) getObject(position);
            getObserverHolder().startChenge();
            getObserverHolder().notifyObservers(new ObserverObject(ConnectToProcessor.Stat.SELECTED,getStat(),recordingsItem));
        }
    }

    public void setMediaView(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    @Override
    public void enterHolder(PackagesHolder packagesHolder) {
        RecordingHolder recordingHolder = (RecordingHolder) packagesHolder;
        TVLog.wtf(TVLog.LOG_LEVEL_5,getClass(),"enterHolder enterHolder onClick : Start");
        selectChange.update(2);
        if(isClickedSelectItem(packagesHolder.getAdapterPosition()))
            if(isItemViewSelect())
                recordingHolder.OnClikeItemBuy(selectPos,recordingHolder.item_buy.getId());
            else
                recordingHolder.OnClikeItemBuy(selectPos,recordingHolder.getItemViewId());
        else
            startSelectPosition(packagesHolder.getAdapterPosition(),false);
    }

    @Override
    public void beforeChange(int currentPos) {

    }


    @Override
    public void onBindViewHolder(@NonNull PackagesHolder holder , int position)
    {
        RecordingHolder recordingHolder = (RecordingHolder)holder;
        if(getStat()== ConnectToProcessor.Stat.ALL_RECORDINGS){
            RecordingsItem recordingsItem = (RecordingsItem) getObject(position);

            if(recordingsItem.getTitle()!=null) {
                recordingHolder.item_name.setVisibility(View.VISIBLE);
                recordingHolder.item_name.setText(recordingsItem.getTitle());
            }else
                recordingHolder.item_name.setVisibility(View.INVISIBLE);

            if(recordingsItem.getSubTitle()!=null){
                recordingHolder.item_title.setVisibility(View.VISIBLE);
                recordingHolder.item_title.setText(recordingsItem.getSubTitle());
            }else
                recordingHolder.item_title.setVisibility(View.INVISIBLE);

            if(recordingsItem.getUserStartDt()!=null){
                recordingHolder.item_rating.setVisibility(View.VISIBLE);
                recordingHolder.item_rating.setText(TimeUtils.getDate(getAppInterface(),recordingsItem.getUserStartDt()));
            }else
                recordingHolder.item_rating.setVisibility(View.INVISIBLE);

            // Here the duration is compared directly. The request branch below also checks it for
            // null before comparing.
            if(recordingsItem.getDuration()>0){
                recordingHolder.item_price.setVisibility(View.VISIBLE);
                recordingHolder.item_price.setText(TimeParser.getDuration(recordingsItem.getDuration()));
            }else
                recordingHolder.item_price.setVisibility(View.INVISIBLE);

                // Recordings show a delete label on the button. The logo URL is the user's logo
                // path with the item's logo appended.
                recordingHolder.item_buy.setText(getAppInterface().getAppContext().getResources().getString(R.string.delete));
                Picasso.with(getAppInterface().getAppContext())
                        .load(getAppInterface().getUserInfo().getLogoPath()+recordingsItem.getLogo()).into(recordingHolder.image);

                    // The button is highlighted only on the selected row, and only while
                    // isItemViewSelect is true. Every other row is reset to normal so that a
                    // recycled highlight does not remain.
                    if(selectPos==position){
                        if(isItemViewSelect())
                        recordingHolder.item_buy.stateSelect();
                        else
                         recordingHolder.item_buy.stateNormal();
                    }else
                        recordingHolder.item_buy.stateNormal();

        }else if(getStat()== ConnectToProcessor.Stat.ALL_REQUESTS){
            RecordingsResultItem recordingsItem = (RecordingsResultItem) getObject(position);

            if(recordingsItem.getTitle()!=null) {
                recordingHolder.item_name.setVisibility(View.VISIBLE);
                recordingHolder.item_name.setText(recordingsItem.getTitle());
            }else
                recordingHolder.item_name.setVisibility(View.INVISIBLE);


            if(recordingsItem.getDuration()!=null&&recordingsItem.getDuration()>0){
                recordingHolder.item_price.setVisibility(View.VISIBLE);
                recordingHolder.item_price.setText(TimeParser.getRecordingDuration(recordingsItem.getDuration()));
            }else
                recordingHolder.item_price.setVisibility(View.INVISIBLE);


            // The text is cleared first, so a frequency id other than 1, 2 or 3, which no branch
            // handles, shows empty text instead of a recycled row's date.
            recordingHolder.item_rating.setText("");
            // Frequency 1 shows the program start date, but only when it is above 100000.
            // Frequency 2 shows the start time in the user's time system. Frequency 3 needs both
            // values but shows only the date.
            if(recordingsItem.getRecordingFrequency().getId()==1) {
                if (recordingsItem.getProgramStartDate()>100000) {
                    recordingHolder.item_rating.setVisibility(View.VISIBLE);
                    recordingHolder.item_rating.setText(TimeUtils.getDate(getAppInterface(), recordingsItem.getProgramStartDate()));
                }else
                    recordingHolder.item_rating.setVisibility(View.INVISIBLE);
            }else if(recordingsItem.getRecordingFrequency().getId()==2) {
                if (recordingsItem.getProgramStartTime() != null) {
                    recordingHolder.item_rating.setVisibility(View.VISIBLE);
                    recordingHolder.item_rating.setText(TimeUtils.getTimeFormatChnage(recordingsItem.getProgramStartTime(),getAppInterface().getUserInfo().getTimeSystem()));
                }else
                    recordingHolder.item_rating.setVisibility(View.INVISIBLE);
            }else if(recordingsItem.getRecordingFrequency().getId()==3){
                if (recordingsItem.getProgramStartTime() != null&&recordingsItem.getProgramStartDate()>100000) {
                    recordingHolder.item_rating.setVisibility(View.VISIBLE);
                    recordingHolder.item_rating.setText(TimeUtils.getDate(getAppInterface(),recordingsItem.getProgramStartDate()));
                }else
                    recordingHolder.item_rating.setVisibility(View.INVISIBLE);
            }


                if(recordingsItem.getSubTitle()!=null){
                    recordingHolder.item_title.setVisibility(View.VISIBLE);
                    recordingHolder.item_title.setText(recordingsItem.getSubTitle());
                }else
                    recordingHolder.item_title.setVisibility(View.INVISIBLE);

                recordingHolder.item_buy.setText(getAppInterface().getAppContext().getResources().getString(R.string.edit_request));

                // When a request has no channel, a bundled fallback icon is loaded instead of a
                // URL.
                if(recordingsItem.getChannel()==null){
                    Picasso.with(getAppInterface().getAppContext())
                            .load(R.drawable.request_icon_missing).into(recordingHolder.image);
                }else{
                    Picasso.with(getAppInterface().getAppContext())
                            .load(getAppInterface().getUserInfo().getLogoPath()+recordingsItem.getChannel().getLogo()).into(recordingHolder.image);
                }


            if(selectPos==position){
                if(isItemViewSelect())
                    recordingHolder.item_buy.stateSelect();
                else
                    recordingHolder.item_buy.stateNormal();
            }else
                recordingHolder.item_buy.stateNormal();

            // A DVR status id of 2 dims the logo to 20 percent opacity. The else branch restores
            // full opacity for recycled holders.
            if(recordingsItem.getDvrStatus().getId()==2){
                recordingHolder.image.setAlpha(0.2f);
            }else{
                recordingHolder.image.setAlpha(1f);
            }

        }

        // The row's selected state follows selectPos for both stats, separately from the button
        // highlight above.
        if(selectPos==position)
            recordingHolder.getItemView().setSelected(true);
        else
            recordingHolder.getItemView().setSelected(false);

        // Binding the final position triggers lastItemReached. With 20 items, that happens when
        // position 19 is bound.
        if(position==getItemCount()-1)
            lastItemReached();
    }




    @Override
    public void openDialog(ConnectToProcessor.Stat stat) {
        if(AddReques.getAddRequest().isVisible())
            return;
        startAddReques();

    }

    public void setFragmentModel(FragmentModel fragmentModel) {
        this.fragmentModel = fragmentModel;
    }

    @Override
    public void setItemHeight(int height) {
        itemHeight = height/2;
    }

    /**
     * Configures the single shared AddReques instance for adding a request. The callback inserts
     * the new object at position 0 only if the list still shows requests, since the stat can
     * change while the dialog is open.
     */
    private void startAddReques(){
        AddReques.getAddRequest().setStat(ConnectToProcessor.Stat.ADD_REQUEST_RECORD);
        AddReques.getAddRequest().setAppInterface(getAppInterface());
        AddReques.getAddRequest().setResultItem(new AddReques.OnResultItem() {
            @Override
            public void onResultItem(Object object) {
                if(getStat()== ConnectToProcessor.Stat.ALL_REQUESTS) {
                    addPosObject(object, 0);
                    notifyDataSetChanged();
                }
            }
        });
        AddReques.getAddRequest().show(getAppInterface().getDialogFragmentManager(),"AddReques");
    }

    @Override
    public void removePosObject(final int pos) {
        final Object deleteItem = getObject(pos);
        String url = ConnectToProcessor.RECORDING_DELETE+((RecordingsItem)deleteItem).getId();
        ApiClient.Connection(new SendObject(getAppInterface())
                .setUrl(url).setMetod("DELETE").setAccessToken(getAppInterface().getUserInfo().getAccessToken()), new GetResult() {
            @Override
            public void getResult(final Object result) {
                // The item is removed on the main thread, looked up by the object captured when
                // the delete started, since its position may have changed meanwhile.
                ThreadUtils.ObserverMainThread(new ThrowMainThred() {
                    @Override
                    public void thorwMain() {
                        // Matching uses reference equality, so only the same instance is removed.
                        // If it is no longer in the list, nothing is removed, but the refresh and
                        // the message still happen.
                        for(int i=0;i<getItemCount();i++){
                            if(getObject(i)==deleteItem){
                                removeObject(i);
                                break;
                            }
                        }
                        notifyDataSetChanged();
                        // The confirmation text depends on the stat at the moment the response
                        // arrives.
                        if(getStat()==ConnectToProcessor.Stat.ALL_RECORDINGS){
                            showMsg(getAppInterface().getAppContext().getResources().getString(R.string.recording_delete));
                        }else if(getStat()==ConnectToProcessor.Stat.ALL_REQUESTS){
                            showMsg(getAppInterface().getAppContext().getResources().getString(R.string.request_delete));
                        }
                    }
                });
            }

            @Override
            public void onError(Exception e) {

                e.printStackTrace();
            }

            @Override
            public void onError(int error) {

            }
        },getAppInterface().isNetworkAvailableBoolean());
    }

    private void showMsg(String massage){
        ToastView.showRecordMassege(getAppInterface().getAppContext(),massage).show();
    }

    /**
     * Runs the checks in this order. An unlockAll time later than now skips the lock and age
     * checks but still needs the item to be bought. Otherwise an unbought item goes to purchase, a
     * blocked item asks for a password, and a user rating age below the item's shows the age
     * dialog. Only when all checks pass does playback start. For example, a bought, unblocked item
     * rated 16 for a user rated 12 shows the age dialog.
     */
    private void startPlateRecord(final RecordingsItem recordingsItem,final int pos){
        recordingsItem.print();
        String massage = "isBought : "+ recordingsItem.isBought()+" isBlock : "+ recordingsItem.isBlock() +"  UserInfo().getRatingAge : "+ getAppInterface().getUserInfo().getRatingAge()+"  recordingsItem.getRatingAge : "+recordingsItem.getRatingAge();
        TVLog.wtf(TVLog.LOG_LEVEL_5,getClass(),massage);

        if(getAppInterface().getUserInfo().getUnlockAll()>System.currentTimeMillis()){
            if(recordingsItem.isBought())
                mediaView.playVideoUrl(recordingsItem.getRecordUrl(), ConnectToProcessor.Stat.ALL_RECORDINGS);
            else
                goToBought(recordingsItem);
            return;
        }

        if(!recordingsItem.isBought()){
            goToBought(recordingsItem);
        }else if(recordingsItem.isBlock()){
            // The password dialog re-checks isBought on success, then plays or offers purchase.
            // Cancel and key dispatch do nothing. setVideoState passes whether the video is
            // currently small.
            ByReting byReting = new ByReting();
            byReting.setAppInterface(getAppInterface());
            byReting.setStat(ConnectToProcessor.Stat.PASSWORD_UNLOCK_RECORDING);
            byReting.setChInfo(recordingsItem.getChannelName(),getAppInterface().getAppContext().getResources().getString(R.string.channel_locked));
            byReting.setOnSuccess(new ByReting.OnSuccess() {
                @Override
                public void onSuccess() {
                    TVLog.wtf(TVLog.LOG_LEVEL_5,getClass(),"startPlateRecord recordingsItem.isBought 466 : "+ recordingsItem.isBought());
                    if(recordingsItem.isBought())
                        mediaView.playVideoUrl(recordingsItem.getRecordUrl(), ConnectToProcessor.Stat.ALL_RECORDINGS);
                    else
                        goToBought(recordingsItem);

                }

                @Override
                public void cancle() {

                }
            });

            byReting.setFullScreenDispatch(new FullScreenDispatch() {
                @Override
                public void dispatchEvent(KeyEvent event) {

                }
            });
            byReting.setVideoState(mediaView.isVideoSmall());
            byReting.checkAndShow(getAppInterface().getDialogFragmentManager(),ByReting.class.getSimpleName());
        }else if(getAppInterface().getUserInfo().getRatingAge()<recordingsItem.getRatingAge()){
            ByReting byReting = new ByReting();
            byReting.setAppInterface(getAppInterface());
            byReting.setStat(ConnectToProcessor.Stat.AGE_LIMIT);
            byReting.setChInfo(recordingsItem.getChannelName(),recordingsItem.getRating());
            byReting.setOnSuccess(new ByReting.OnSuccess() {
                @Override
                public void onSuccess() {
                    TVLog.wtf(TVLog.LOG_LEVEL_5,getClass(),"startPlateRecord recordingsItem.isBought 516 : "+ recordingsItem.isBought());
                    if(recordingsItem.isBought())
                        mediaView.playVideoUrl(recordingsItem.getRecordUrl(), ConnectToProcessor.Stat.ALL_RECORDINGS);
                    else
                        goToBought(recordingsItem);
                }

                @Override
                public void cancle() {

                }
            });
            byReting.setFullScreenDispatch(new FullScreenDispatch() {
                @Override
                public void dispatchEvent(KeyEvent event) {

                }
            });
            byReting.setVideoState(mediaView.isVideoSmall());
            byReting.checkAndShow(getAppInterface().getDialogFragmentManager(),ByReting.class.getSimpleName());
        }else
            mediaView.playVideoUrl(recordingsItem.getRecordUrl(), ConnectToProcessor.Stat.ALL_RECORDINGS);

    }

    /**
     * Offers to buy the recording's channel. On success, the channel id goes to fragmentModel and
     * the app switches to the buy packages page. Cancel does nothing.
     */
    private void goToBought(final RecordingsItem recordingsItem){
        BuyChannel buyChannel = new BuyChannel();
        buyChannel.setAppInterface(getAppInterface());
        buyChannel.setStat(ConnectToProcessor.Stat.BUY_CHANNEL);
        buyChannel.setSuccess(new AppDialogFragment.Success() {
            @Override
            public void onSuccess() {
                fragmentModel.setBuyChannelID(recordingsItem.getRecordChannelId());
                getAppInterface().onClikePage(ConnectToProcessor.Stat.PAGE_BUY_PACKAGES_CHANNELS);
            }

            @Override
            public void cancle() {

            }
        });
        buyChannel.show(getAppInterface().getDialogFragmentManager(), BuyChannel.class.getSimpleName());
    }

    protected class RecordingHolder extends PackagesHolder{
        private View item_layout;
        protected ImageView image;
        private TextView item_name;
        private TextView item_title;
        private TextView item_rating;
        private TextView item_price;
        private HoverTextView item_buy;

        public RecordingHolder(@NonNull View view) {
            super(view, true,getAppInterface());
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            item_layout = view.findViewById(R.id.item_layout);
            image = view.findViewById(R.id.image);
            // The logo is made square at 80 percent of the trailer_normal drawable's intrinsic
            // width, so 100 px becomes 80. The cast requires the image's parent to be a
            // LinearLayout.
            double sizeDouble = ContextCompat.getDrawable(getAppInterface().getAppContext(), R.drawable.trailer_normal).getIntrinsicWidth();
            sizeDouble*=0.8;
            int imageSize = (int)sizeDouble;

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) image.getLayoutParams();
            lp.width = imageSize;
            lp.height = imageSize;
            image.setLayoutParams(lp);

            item_name = view.findViewById(R.id.item_name);
            item_title = view.findViewById(R.id.item_title);
            item_rating = view.findViewById(R.id.item_rating);
            item_price = view.findViewById(R.id.item_price);
            item_buy = view.findViewById(R.id.item_buy);
            // A button click follows the same select-then-act rule as enterHolder, but passes true
            // to startSelectPosition where enterHolder passes false.
            item_buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TVLog.wtf(TVLog.LOG_LEVEL_5,getClass(),"RecordingHolder isClickedSelectItem onClick : Start");
                    RecordingAdapter.this.selectChange.update(2);
                    if(RecordingAdapter.this.isClickedSelectItem(getAdapterPosition()))
                        OnClikeItemBuy(getAdapterPosition(),v.getId());
                    else
                        RecordingAdapter.this.startSelectPosition(RecordingHolder.this.getAdapterPosition(),true);

                }
            });

        }

        /**
         * For requests, opens AddReques in FILTER_GUIDE mode with the row's item. Its result is
         * posted to the main thread and applied with the position captured when the dialog opened.
         * For recordings, it goes through onClickPostion with the button's id or the given viewId.
         */
        private void OnClikeItemBuy(final int pos,int viewId){
            if(getStat()== ConnectToProcessor.Stat.ALL_REQUESTS){
                if(AddReques.getAddRequest().isVisible())
                    return;
                AddReques.getAddRequest().setStat(ConnectToProcessor.Stat.FILTER_GUIDE);
                AddReques.getAddRequest().setAppInterface(getAppInterface());
                AddReques.getAddRequest().setRecordingsResultItem((RecordingsResultItem)getObject(pos));
                AddReques.getAddRequest().setResultItem(new AddReques.OnResultItem() {
                    @Override
                    public void onResultItem(final Object object) {
                        ThreadUtils.ObserverMainThread(new ThrowMainThred() {
                            @Override
                            public void thorwMain() {
                                startChange(object,pos);
                            }
                        });
                    }

                });

                AddReques.getAddRequest().show(getAppInterface().getDialogFragmentManager(),"AddReques");

            }else if(getStat()== ConnectToProcessor.Stat.ALL_RECORDINGS){
                if(isItemViewSelect())
                    onClickPostion(pos,item_buy.getId());
                else
                    onClickPostion(pos,viewId);

            }
        }

        // a null result means the request was deleted, otherwise it replaces the item
        private void startChange(Object object,int pos){
            if(object==null) {
                removeObject(pos);
                notifyDataSetChanged();
            }else {
                changePosObject(object,pos);
                notifyDataSetChanged();
            }
        }


        @Override
        public void beforeClickChange(int currentPos) {

        }

        @Override
        public void onClickPostion(int posClike,int viewId) {
            RecordingAdapter.this.selectChange.update(2);
            if(isClickedSelectItem(posClike))
                startToProccessClick(posClike,viewId);
            else
                startSelectPosition(posClike,false);
        }
        /**
         * Sends SELECTED for any stat, then handles recordings only. The item view's id starts
         * playback, and other view ids ask to confirm the delete.
         */
        private void startToProccessClick(final int posClike,int viewId){
            Object mainObject = getObject(posClike);
            getObserver().startChenge();
            getObserver().notifyObservers(new ObserverObject(ConnectToProcessor.Stat.SELECTED,getStat(),mainObject));
            if(getStat()== ConnectToProcessor.Stat.ALL_RECORDINGS){
                if(viewId==getItemViewId()){
                    // Play clicks within 700 ms of the last accepted one are ignored. A click at t
                    // is accepted, one at t+500 is dropped, and one at t+800 is accepted.
                    if(System.currentTimeMillis()-lastClick>700) {
                        lastClick =System.currentTimeMillis();
                        startPlateRecord((RecordingsItem)mainObject,posClike);
                    }
                }else{
                        // A view type 3 confirmation dialog. On success, removePosObject is called
                        // with the position held when the dialog opened, and cancel does nothing.
                        TextMsg textMsg = new TextMsg();
                        textMsg.setViewType(3);
                        textMsg.setTitleText(getAppInterface().getAppContext().getResources().getString(R.string.ask_delete));
                        textMsg.setAppInterface(getAppInterface());
                        textMsg.setSuccess(new AppDialogFragment.Success() {
                                               @Override
                                               public void onSuccess() {
                                                   removePosObject(posClike);
                                               }

                                               @Override
                                               public void cancle() {

                                               }
                                           }
                        );
                        textMsg.checkAndShow(getAppInterface().getDialogFragmentManager(), TextMsg.class.getSimpleName());
                    }
            }
        }

        @Override
        public void startHover(View view) {

        }

        @Override
        public void exitHover(View view) {

        }
    }

}
