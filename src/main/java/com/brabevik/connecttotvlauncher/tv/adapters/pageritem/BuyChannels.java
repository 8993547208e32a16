/*
 * Shows a list of channels, channel packages or VOD packages, picked by getStat(), and lets the
 * user buy or remove each entry through a confirmation dialog followed by a server call.
 * onBindViewHolder fills each row from a BuyChannelItem for CHANNELS or a BuyPackageItem
 * otherwise, showing bought state, selection and, for packages, an expandable list of included
 * channels. Clicks and enter presses go through onClickPostion or enterHolder: the first hit on a
 * row only selects it, and a second hit on the selected row runs its action. Holders join
 * observableView while attached so selection changes reach visible rows, and selectHolder
 * remembers the expanded package row so beforeChange can collapse it when the selection moves.
 */
package com.brabevik.connecttotvlauncher.tv.adapters.pageritem;

import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.connection.ApiClient;
import com.brabevik.connecttotvlauncher.connection.ThreadUtils;
import com.brabevik.connecttotvlauncher.connection.interfaces.GetResult;
import com.brabevik.connecttotvlauncher.connection.interfaces.ThrowMainThred;
import com.brabevik.connecttotvlauncher.connection.objects.SendObject;
import com.brabevik.connecttotvlauncher.connection.objects.packageobjects.BuyChannelItem;
import com.brabevik.connecttotvlauncher.connection.objects.packageobjects.BuyPackageItem;
import com.brabevik.connecttotvlauncher.tableadapter.Object.ObservableView;
import com.brabevik.connecttotvlauncher.tv.controller.LoadGuide;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.AppDialogFragment;
import com.brabevik.connecttotvlauncher.tv.interfaces.AppInterface;
import com.brabevik.connecttotvlauncher.tv.objects.ObserverObject;
import com.brabevik.connecttotvlauncher.tv.popupdialog.TextMsg;
import com.brabevik.connecttotvlauncher.tv.utils.ResponsParser;
import com.brabevik.connecttotvlauncher.tv.widget.holder.PackagesHolder;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

public class BuyChannels extends PackagesAdapter
{
    /**
     * Holders are added in onViewAttachedToWindow and removed in onViewDetachedFromWindow, so
     * changeObservable only reaches rows that are currently on screen.
     */
    ObservableView observableView;
    /**
     * Holder whose package row is expanded to show its channel list, or null when none is. It is
     * set only in the PACKAGES branch when a row opens, and cleared on close, on a load error or
     * by beforeChange, which is why beforeChange can cast the item to BuyPackageItem.
     */
    BuyChannelsHolder selectHolder;
    /**
     * Holds one sixth of the value given to setItemHeight and stays 0 until that method is called.
     */
    int itemHeight = 0;

    public BuyChannels(AppInterface appInterface, ConnectToProcessor.Stat stat)
    {
        super(appInterface, stat);
        isColumn = false;
        observableView = new ObservableView();
    }

    /**
     * One row of the list, used for every stat. include, include_channels and justified are looked
     * up only when the stat is not CHANNELS, so they stay null on channel rows, and any code that
     * touches them must be limited to package stats.
     */
    protected class BuyChannelsHolder extends PackagesHolder
    {
        private ConstraintLayout include;
        private TextView include_channels;
        private TextView justified;
        private ImageView is_buy;
        private ImageView logo;
        private TextView number;
        private TextView name;
        private TextView price;
        private TextView add_or_remove;

        public BuyChannelsHolder(@NonNull View itemView)
        {
            super(itemView, true, BuyChannels.this.getAppInterface());
            logo = itemView.findViewById(R.id.iv_icon);
            number = itemView.findViewById(R.id.number);
            name = itemView.findViewById(R.id.name);
            price = itemView.findViewById(R.id.price);
            add_or_remove = itemView.findViewById(R.id.add_or_remove);
            // The add/remove button shares the holder's click listener, so its clicks also reach
            // onClickPostion, carrying the button's own view id; startToProccessClick uses that id
            // to tell a button press from a row press.
            add_or_remove.setOnClickListener(getOnClickListener());

            is_buy = itemView.findViewById(R.id.is_buy);
            if (getStat() != ConnectToProcessor.Stat.CHANNELS)
            {
                // INVISIBLE rather than GONE keeps the number's space in the layout, so package
                // rows line up with the same layout used for channels.
                number.setVisibility(View.INVISIBLE);
                include = itemView.findViewById(R.id.include);
                include_channels = itemView.findViewById(R.id.include_channels);
                justified = itemView.findViewById(R.id.justified);
            }
        }

        @Override
        public void beforeClickChange(int tmpPos)
        {
            // Collapses the expanded package row only when a different row is hit; hitting the
            // selected row again leaves the toggle to startToProccessClick.
            if (tmpPos != selectPos)
            {
                beforeChange(selectPos);
            }
        }

        @Override
        public void onClickPostion(final int posClick, int clickId)
        {
            selectChange.update(2);
            // Observers are told about the old selected position before the selection can move.
            changeObservable(selectPos);
            // Only a second hit on the already selected row runs its action. A first hit just
            // selects the row, passing true to startSelectPosition when the click came from a view
            // other than the row itself, such as add_or_remove.
            if (isClickedSelectItem(posClick))
            {
                startToProccessClick(posClick, clickId);
            }
            else
            {
                startSelectPosition(posClick, !isItemID(clickId));
            }
        }

        /**
         * Function to proccessing about click item. doing needing action
         *
         * @param posClick clicked position
         * @param clickId id of the clicked view
         */
        private void startToProccessClick(final int posClick, int clickId)
        {
            // A press on the row itself: PACKAGES toggles the channel list, while the other stats
            // only play the click feedback.
            if (clickId == getItemViewId())
            {
                if (getStat() == ConnectToProcessor.Stat.PACKAGES)
                {
                    show.clikeItem();
                    final BuyPackageItem buyPackageItem = (BuyPackageItem) getObject(posClick);
                    // The open flag lives on the item, not the holder, so the expanded state
                    // survives recycling and is restored in onBindViewHolder.
                    if (buyPackageItem.isOpen())
                    {
                        buyPackageItem.setOpen(false);
                        include.setVisibility(View.GONE);
                        selectHolder = null;
                    }
                    else
                    {
                        // Recorded before the request goes out, so beforeChange can still collapse
                        // this row if the selection moves while the list loads.
                        selectHolder = this;
                        buyPackageItem.setOpen(true);
                        // The package id is appended to the base path; for a package id of 12, the
                        // digits 12 are added to the end of include_package_channels.
                        String url = ConnectToProcessor.include_package_channels +
                                     buyPackageItem.getPackageId();
                        getAppInterface().showLoadedDialog(getAppInterface().getAppContext().getResources().getString(R.string.Please_Wait));
                        // typePars is set to -500 and the method to GET; the response object is
                        // cast to String and used as the channel list text.
                        ApiClient.PackageConnection(
                                new SendObject(getAppInterface())
                                        .setTypePars(-500)
                                        .setMetod("GET")
                                        .setAccessToken(getAppInterface().getUserInfo().getAccessToken())
                                        .setUrl(url),
                                new GetResult()
                                {
                                    @Override
                                    public void getResult(Object object)
                                    {
                                        // The views are changed inside
                                        // ThreadUtils.ObserverMainThread. The text is also stored
                                        // on the item, so a later bind of this position can show
                                        // it again without another request.
                                        ThreadUtils.ObserverMainThread(new ThrowMainThred()
                                        {
                                            @Override
                                            public void thorwMain()
                                            {
                                                getAppInterface().hideLoadedDialog();
                                                justified.setText((String) object);
                                                ((BuyPackageItem)getObject(posClick)).setPackageChannels((String) object);
                                                ((BuyPackageItem)getObject(posClick)).setOpen(true);
                                                include.setVisibility(View.VISIBLE);
                                                include.invalidate();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(Exception error)
                                    {
                                        // Both error paths hide the loading dialog and mark the
                                        // item closed again, so the next click retries the load.
                                        error.printStackTrace();
                                        getAppInterface().hideLoadedDialog();
                                        buyPackageItem.setOpen(false);
                                        selectHolder = null;

                                    }

                                    @Override
                                    public void onError(int code)
                                    {
                                        // Same clean-up as the Exception path, for a failure
                                        // reported by code.
                                        getAppInterface().hideLoadedDialog();
                                        buyPackageItem.setOpen(false);
                                        selectHolder = null;
                                    }
                                }, getAppInterface().isNetworkAvailableBoolean());


                    }
                }
                else if (getStat() ==  ConnectToProcessor.Stat.VOD_PACKAGES)
                {
                    // VOD packages have no channel list, so a row press here does nothing beyond
                    // the click feedback.
                    show.clikeItem();
                    BuyPackageItem buyPackageItem = (BuyPackageItem) getObject(posClick);
                }
                else if (getStat() ==  ConnectToProcessor.Stat.CHANNELS)
                {
                    show.clikeItem();
                    // Clearing isRigth makes the next bind draw this channel's add/remove button
                    // as not selected.
                    isRigth = false;
                    BuyChannelItem buyChannelItem = (BuyChannelItem) getObject(posClick);
                }
            }
            else if (clickId == R.id.add_or_remove)
            {
                if (getStat() == ConnectToProcessor.Stat.CHANNELS)
                {
                    // A channel that comes with a bought package (isBuyPackage) cannot be bought
                    // or removed on its own; onBindViewHolder also hides its button.
                    if (!((BuyChannelItem) getObject(posClick)).isBuyPackage())
                    {
                      showAddOrRemove(posClick);
                    }
                }
                else
                {
                    // Package and VOD package rows always open the dialog from the button.
                    showAddOrRemove(posClick);
                }
            }
        }

        /**
         * This function throw dialog for Add and Remove.
         * @param posClick position
         */
        private void showAddOrRemove(final int posClick)
        {
            show.clikeItem();
            // The dialog's title comes from getMsg. Only onSuccess sends the request through
            // buyConnection, and cancle does nothing, so nothing changes unless the user confirms.
            TextMsg textMsg = new TextMsg()
                    .setTitleText(getMsg(posClick))
                    .setViewType(0)
                    .setSuccess(new AppDialogFragment.Success()
                    {
                        @Override
                        public void onSuccess()
                        {
                            buyConnection(posClick);
                        }

                        @Override
                        public void cancle()
                        {
                        }
                    });
            textMsg.setStartSelectLeft(isSelectCancle(posClick));
            textMsg.setAppInterface(getAppInterface());
            textMsg.checkAndShow(getAppInterface().getDialogFragmentManager(),
                                 TextMsg.class.getSimpleName());
        }

        /**
         * Select cancel or Done. Cancel is preselected when the item is already bought.
         *
         * @param posClick item position
         * @return boolean isSelectChancel
         */
        private boolean isSelectCancle(int posClick) {
         if (getStat() == ConnectToProcessor.Stat.CHANNELS)
         {
             // getChecked is true for items already bought, and the same flag decides between
             // remove and buy in getMsg and buyConnection.
             return ((BuyChannelItem) getObject(posClick)).getChecked();
         }
         return ((BuyPackageItem) getObject(posClick)).getChecked();
        }

        /**
         * Function to get massage from two button dialog
         *
         * @param posClick item selected position
         * @return string with massage
         */
        private String getMsg(int posClick)
        {
            String retriveString = "";
            // The text is the buy or remove string, then " - ", the price and " USD". For example,
            // an unbought channel priced 2.5 gives the buy string followed by " - 2.5 USD", and
            // once bought it gives the remove string with the same price.
            if (getStat() == ConnectToProcessor.Stat.CHANNELS)
            {
                BuyChannelItem buyPackageItem = (BuyChannelItem) getObject(posClick);
                if (buyPackageItem.getChecked())
                {
                    retriveString =
                            getAppInterface().getAppContext().getResources().getString(
                                    R.string.remove) + " - " +
                            buyPackageItem.getPrice() +
                            " USD";
                }
                else
                {
                    retriveString =
                            getAppInterface().getAppContext().getResources().getString(
                                    R.string.buy) + " - " +
                            buyPackageItem.getPrice() +
                            " USD";
                }
            }
            else
            {
                // Packages and VOD packages share this branch because both are BuyPackageItem.
                BuyPackageItem buyPackageItem = (BuyPackageItem) getObject(posClick);
                if (buyPackageItem.getChecked())
                {
                    retriveString =
                            getAppInterface().getAppContext().getResources().getString(
                                    R.string.remove) + " - " +
                            buyPackageItem.getPrice() +
                            " USD";
                }
                else
                {
                    retriveString =
                            getAppInterface().getAppContext().getResources().getString(
                                    R.string.buy) + " - " + buyPackageItem.getPrice() +
                            " USD";
                }
            }
            return retriveString;
        }

        /**
         * Function to proccess at server
         */
        private void buyConnection(final int posClick)
        {
            // The endpoint, HTTP method and form fields depend on the stat and on the bought flag.
            // A bought item sends DELETE with only its id, and an unbought one sends PUT with its
            // id and price.
            String url = "";
            String metodName = "";
            HashMap<String, String> hashMap = new HashMap<>();
            if (getStat() == ConnectToProcessor.Stat.CHANNELS)
            {
                BuyChannelItem buyChannelItem = (BuyChannelItem) getObject(posClick);
                if (buyChannelItem.getChecked())
                {
                    url = ConnectToProcessor.removeChannel;
                    hashMap.put("channelId", Integer.toString(buyChannelItem.getChannelId()));
                    metodName = "DELETE";
                }
                else
                {
                    url = ConnectToProcessor.buyChannel;
                    hashMap.put("channelId", Integer.toString(buyChannelItem.getChannelId()));
                    // A channel's price is a number turned into text with Double.toString, so 3.0
                    // is sent as "3.0". A package's price is put in as getPrice returns it.
                    hashMap.put("price", Double.toString(buyChannelItem.getPrice()));
                    metodName = "PUT";
                }
            } else if (getStat() == ConnectToProcessor.Stat.PACKAGES)
            {
                BuyPackageItem buyPackageItem = (BuyPackageItem) getObject(posClick);
                if (buyPackageItem.getChecked())
                {
                    url = ConnectToProcessor.removePackage;
                    hashMap.put("packageId", Integer.toString(buyPackageItem.getPackageId()));
                    metodName = "DELETE";
                }
                else
                {
                    url = ConnectToProcessor.buyPackage;
                    // isVod is "0" for TV packages here and "1" for VOD packages below; both use
                    // the same buy and remove endpoints.
                    hashMap.put("isVod", Integer.toString(0));
                    hashMap.put("packageId", Integer.toString(buyPackageItem.getPackageId()));
                    hashMap.put("price", buyPackageItem.getPrice());
                    metodName = "PUT";
                }
            }
            else if (getStat() == ConnectToProcessor.Stat.VOD_PACKAGES)
            {
                BuyPackageItem buyPackageItem = (BuyPackageItem) getObject(posClick);
                if (buyPackageItem.getChecked())
                {
                    url = ConnectToProcessor.removePackage;
                    hashMap.put("packageId", Integer.toString(buyPackageItem.getPackageId()));
                    metodName = "DELETE";
                }
                else
                {
                    url = ConnectToProcessor.buyPackage;
                    hashMap.put("isVod", Integer.toString(1));
                    hashMap.put("packageId", Integer.toString(buyPackageItem.getPackageId()));
                    hashMap.put("price", buyPackageItem.getPrice());
                    metodName = "PUT";
                }
            }
            // The loading dialog is hidden in every callback path below, on success and on both
            // errors.
            getAppInterface().showLoadedDialog(getAppInterface().getAppContext().getResources().getString(R.string.Please_Wait));
            ApiClient.Connection(
                    new SendObject(getAppInterface())
                            .setUrl(url)
                            .setAccessToken(getAppInterface().getUserInfo().getAccessToken())
                            .setSendMSG(hashMap)
                            .setMetod(metodName),
                    new GetResult()
                    {
                        @Override
                        public void getResult(Object object)
                        {
                            getAppInterface().hideLoadedDialog();
                            // A state of 0 means success. The bought flag is flipped and this
                            // holder's views are updated at once, without rebinding the row.
                            int stat = ResponsParser.parseMassegeState((String) object);
                            if (stat == 0)
                            {
                                if (getStat() == ConnectToProcessor.Stat.PACKAGES ||
                                    getStat() == ConnectToProcessor.Stat.VOD_PACKAGES)
                                {
                                    BuyPackageItem buyPackageItem = (BuyPackageItem) getObject(posClick);
                                    if (buyPackageItem.getChecked())
                                    {
                                        buyPackageItem.setChecked(false);
                                        add_or_remove.setText(getAppInterface().getAppContext().getResources().getString(R.string.buy));
                                        is_buy.setVisibility(View.INVISIBLE);
                                        // Same logo background as onBindViewHolder uses for an
                                        // unbought package, so a later rebind draws the same
                                        // thing.
                                        logo.setBackgroundResource(R.drawable.buy_package_tab);
                                    }
                                    else
                                    {
                                        buyPackageItem.setChecked(true);
                                        add_or_remove.setText(getAppInterface().getAppContext().getResources().getString(R.string.remove));
                                        is_buy.setVisibility(View.VISIBLE);
                                        logo.setBackgroundResource(R.drawable.remove_package_tab);
                                    }
                                } else if (getStat() == ConnectToProcessor.Stat.CHANNELS)
                                {
                                    BuyChannelItem buyChannelItem = (BuyChannelItem) getObject(posClick);
                                    if (buyChannelItem.getChecked())
                                    {
                                        buyChannelItem.setChecked(false);
                                        add_or_remove.setText(getAppInterface().getAppContext().getResources().getString(R.string.buy));
                                        is_buy.setVisibility(View.INVISIBLE);
                                    }
                                    else
                                    {
                                        buyChannelItem.setChecked(true);
                                        add_or_remove.setText(getAppInterface().getAppContext().getResources().getString(R.string.remove));
                                        is_buy.setVisibility(View.VISIBLE);
                                    }
                                }

                                // When the user's guide shows only bought content, its list is
                                // reset so the bought or removed item is reflected there.
                                if (getAppInterface().getUserInfo().isOnlyBought())
                                {
                                    //Reset guide items
                                    LoadGuide.getInstance().resetList();
                                }

                            }
                            else if (stat == 1)
                            {
                                // A state of 1 shows the dialog with view type 1. Any other state
                                // only hides the loading dialog, and the item stays as it was.
                                TextMsg textMsg = new TextMsg().setViewType(1);
                                textMsg.setAppInterface(getAppInterface());
                                textMsg.checkAndShow(getAppInterface().getDialogFragmentManager(),
                                                     TextMsg.class.getSimpleName());
                            }
                        }

                        @Override
                        public void onError(Exception error)
                        {
                            // On failure the item's bought flag and the row's views are left
                            // unchanged.
                            getAppInterface().hideLoadedDialog();
                        }

                        @Override
                        public void onError(int code)
                        {
                            getAppInterface().hideLoadedDialog();
                        }
                    },
                    getAppInterface().isNetworkAvailableBoolean());
        }

        /**
         * Hover has no effect on these rows.
         */
        @Override
        public void startHover(View view)
        {
        }

        @Override
        public void exitHover(View view)
        {
        }
    }

    @Override
    public void onViewDetachedFromWindow(PackagesHolder holder)
    {
        super.onViewDetachedFromWindow(holder);
        // Removed first, so a detached row no longer gets selection notices.
        observableView.deleteObserver(holder);
        // Clears the highlight so a recycled view does not come back looking selected for another
        // position.
        holder.getItemView().setSelected(false);
    }

    @Override
    public void onViewAttachedToWindow(PackagesHolder holder)
    {
        super.onViewAttachedToWindow(holder);
        observableView.addObserver(holder);
    }

    @Override
    public PackagesHolder createHolder(@NonNull LayoutInflater layoutInflater)
    {
        // Inflating with a null parent drops the layout root's own size params, so the next line
        // sets full width and a height that wraps the content.
        View view = layoutInflater.inflate(R.layout.buy_package_item, null, false);
        view.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
        return new BuyChannelsHolder(view);
    }

    @Override
    public void setItemHeight(int itemHeight)
    {
        // Integer division: 600 gives 100, and 599 gives 99.
        this.itemHeight = itemHeight / 6;
    }

    @Override
    public void onBindViewHolder(@NonNull PackagesHolder holder, int position)
    {
        BuyChannelsHolder buyChannelsHolder = (BuyChannelsHolder) holder;
        if (getStat() == ConnectToProcessor.Stat.CHANNELS)
        {
            BuyChannelItem buyChannelItem = (BuyChannelItem) getObject(position);
            // Integer.toString is needed because setText with a bare int would be read as a string
            // resource id.
            buyChannelsHolder.number.setText(Integer.toString(buyChannelItem.getChannelNumber()));
            buyChannelsHolder.name.setText(buyChannelItem.getChannelName());
            buyChannelsHolder.price.setText("USD " + buyChannelItem.getPrice());
            // Only the selected row is highlighted. For a channel that can be bought or removed,
            // the button's selected state follows isRigth, which marks whether focus is on the
            // button rather than the row.
            if (selectPos == position)
            {
                holder.getItemView().setSelected(true);
                if (!buyChannelItem.isBuyPackage())
                {
                    if (isRigth)
                    {
                        buyChannelsHolder.add_or_remove.setSelected(true);
                    }
                    else
                    {
                        buyChannelsHolder.add_or_remove.setSelected(false);
                    }
                }
            }
            else
            {
                holder.getItemView().setSelected(false);
            }

            // A channel that comes with a bought package gets no button and always shows is_buy,
            // whatever its checked flag.
            if (buyChannelItem.isBuyPackage())
            {
                buyChannelsHolder.add_or_remove.setVisibility(View.GONE);
                buyChannelsHolder.is_buy.setVisibility(View.VISIBLE);
                if (buyChannelItem.getChecked())
                {
                    // The remove label is set even though the button is hidden, so it is already
                    // right if the view is reused.
                    buyChannelsHolder.add_or_remove.setText(getAppInterface().getAppContext().getResources().getString(R.string.remove));
                }
            }
            else
            {
                buyChannelsHolder.add_or_remove.setVisibility(View.VISIBLE);
                if (buyChannelItem.getChecked())
                {
                    buyChannelsHolder.add_or_remove.setText(getAppInterface().getAppContext().getResources().getString(R.string.remove));
                    buyChannelsHolder.is_buy.setVisibility(View.VISIBLE);
                }
                else
                {
                    buyChannelsHolder.add_or_remove.setText(getAppInterface().getAppContext().getResources().getString(R.string.buy));
                    buyChannelsHolder.is_buy.setVisibility(View.INVISIBLE);
                }
            }
            // The image URL is the user's logo path with the channel's icon name appended.
            Picasso.with(getAppInterface().getAppContext()).load(getAppInterface().getUserInfo().getLogoPath() + buyChannelItem.getIcon()).into(buyChannelsHolder.logo);
        }
        else
        {
            BuyPackageItem buyPackageItem = (BuyPackageItem) getObject(position);
            // Bought packages get the remove tab background and unbought ones the buy tab,
            // matching the changes made after a successful request.
            if (buyPackageItem.getChecked())
            {
                buyChannelsHolder.logo.setBackgroundResource(R.drawable.remove_package_tab);
            }
            else
            {
                buyChannelsHolder.logo.setBackgroundResource(R.drawable.buy_package_tab);
            }
            buyChannelsHolder.name.setText(buyPackageItem.getPackageName());
            buyChannelsHolder.price.setText("USD " + buyPackageItem.getPrice());
            if (buyPackageItem.getChecked())
            {
                buyChannelsHolder.add_or_remove.setText(getAppInterface().getAppContext().getResources().getString(R.string.remove));
                buyChannelsHolder.is_buy.setVisibility(View.VISIBLE);
            }
            else
            {
                buyChannelsHolder.add_or_remove.setText(getAppInterface().getAppContext().getResources().getString(R.string.buy));
                buyChannelsHolder.is_buy.setVisibility(View.INVISIBLE);
            }
            // Because holders are recycled, every bind either restores or clears the expanded
            // channel list from the item's open flag and stored text, so an open row's list never
            // shows on another package.
            if (buyPackageItem.isOpen())
            {
                buyChannelsHolder.justified.setText(buyPackageItem.getPackageChannels());
                buyChannelsHolder.include.setVisibility(View.VISIBLE);
            }
            else
            {
                buyChannelsHolder.justified.setText("");
                buyChannelsHolder.include.setVisibility(View.GONE);
            }

            if (selectPos == position)
            {
                holder.getItemView().setSelected(true);
                // Unlike channel rows, package rows always let the button's selected state follow
                // isRigth, since every package can be bought or removed.
                if (isRigth)
                {
                    buyChannelsHolder.add_or_remove.setSelected(true);
                }
                else
                {
                    buyChannelsHolder.add_or_remove.setSelected(false);
                }
            }
            else
            {
                holder.getItemView().setSelected(false);
            }
        }
    }

    private void changeObservable(int nuberStart)
    {
        // startChenge is called before startObservers so the attached holders are notified with
        // nuberStart, the position being left.
        observableView.startChenge();
        observableView.startObservers(nuberStart);
    }

    @Override
    public void beforeChange(int nuberStart)
    {
        // The position is checked for a non-null item before the cast; with no expanded row,
        // nothing happens.
        if (selectHolder != null &&
            getObject(nuberStart) != null)
        {
            ((BuyPackageItem) getObject(nuberStart)).setOpen(false);
            BuyChannelsHolder buyChannelsHolder = selectHolder;
            buyChannelsHolder.include.setVisibility(View.GONE);
            selectHolder = null;
        }
    }

    @Override
    public void enterHolder(PackagesHolder holder)
    {
        BuyChannelsHolder holderCast = (BuyChannelsHolder) holder;
        // Same order as onClickPostion: selectChange.update(2) runs before any action or new
        // selection.
        selectChange.update(2);

        // Enter acts like a click: on the selected row it runs the action, and elsewhere it only
        // moves the selection.
        if (isClickedSelectItem(holder.getAdapterPosition()))
        {
            if (getStat() == ConnectToProcessor.Stat.CHANNELS)
            {
                // On a channel row, enter always goes to the add/remove button, whatever isRigth
                // says.
                holderCast.onClickPostion(selectPos, holderCast.add_or_remove.getId());
            }
            else if (isRigth)
            {
                // On a package row, isRigth picks the target: true means the buy/remove button,
                // false means the row, which toggles the channel list.
                holderCast.onClickPostion(selectPos, holderCast.add_or_remove.getId());
            }
            else
            {
                holderCast.onClickPostion(selectPos, holderCast.getItemViewId());
            }
        }
        else
        {
            // A first enter only selects the row, keeping the current isRigth side.
            startSelectPosition(holder.getAdapterPosition(), isRigth);
        }
    }

    @Override
    public void selectTitle(int selectPos)
    {
        // Sends a SELECTED event with the stat and the item at selectPos to getObserverHolder's
        // observers. Packages and VOD packages send a BuyPackageItem, channels send a
        // BuyChannelItem, and other stats send nothing.
        if (getStat() == ConnectToProcessor.Stat.PACKAGES)
        {
            BuyPackageItem buyPackageItem = (BuyPackageItem) getObject(selectPos);
            getObserverHolder().startChenge();
            getObserverHolder().notifyObservers(new ObserverObject(ConnectToProcessor.Stat.SELECTED, getStat(), buyPackageItem));
        }
        else if (getStat() == ConnectToProcessor.Stat.VOD_PACKAGES)
        {
            BuyPackageItem buyPackageItem = (BuyPackageItem) getObject(selectPos);
            getObserverHolder().startChenge();
            getObserverHolder().notifyObservers(new ObserverObject(ConnectToProcessor.Stat.SELECTED, getStat(), buyPackageItem));
        }
        else if (getStat() == ConnectToProcessor.Stat.CHANNELS)
        {
            BuyChannelItem buyChannelItem = (BuyChannelItem) getObject(selectPos);
            getObserverHolder().startChenge();
            getObserverHolder().notifyObservers(new ObserverObject(ConnectToProcessor.Stat.SELECTED, getStat(), buyChannelItem));
        }
    }

    /**
     * No dialog is opened here for any stat.
     */
    @Override
    public void openDialog(ConnectToProcessor.Stat stat)
    {
    }
}
