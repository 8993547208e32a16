/*
 * Shows on-demand items as cards with a name, title, rating, price, poster and buy control, using
 * the single-column navigation of PackagesAdapter. Moving the selection and clicking a card both
 * publish a SELECTED ObserverObject that carries the item. selectTitle sends it through the shared
 * FragmentModel observable, and a click sends it through the holder's own observer. The buy
 * control is drawn selected only on the selected row while the base class's inner-view flag is
 * set. Which rows are selected and how keys move the selection live in the base class; this class
 * supplies the card layout, binding, publishing and the filter dialog.
 */
package com.brabevik.connecttotvlauncher.tv.adapters.pageritem;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.connection.objects.packageobjects.OnDemandItem;
import com.brabevik.connecttotvlauncher.tv.controller.PicassoLoad;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.OnDemandFilters;
import com.brabevik.connecttotvlauncher.tv.fragments.MediaView;
import com.brabevik.connecttotvlauncher.tv.interfaces.AppInterface;
import com.brabevik.connecttotvlauncher.tv.objects.ObserverObject;
import com.brabevik.connecttotvlauncher.tv.widget.HoverTextView;
import com.brabevik.connecttotvlauncher.tv.widget.holder.PackagesHolder;
import com.squareup.picasso.Picasso;

public class OnDemandAdapter extends PackagesAdapter {
    private MediaView mediaView;
    /**
     * Declared again here, so setItemHeight below writes this field and leaves the base class's
     * field of the same name unchanged.
     */
    int itemHeight = 0;

    public OnDemandAdapter(AppInterface appInterface, ConnectToProcessor.Stat stat) {
        super(appInterface, stat);
        // Column mode makes the base key handlers step one item on left and right. Up and down
        // first toggle inner focus on the buy control, then step two positions.
        isColumn = true;
    }

    @Override
    public PackagesHolder createHolder(LayoutInflater inflater) {
        View itemView = inflater.inflate(R.layout.ondemand_item, null, false);
        return new OnDemandHolder(itemView);
    }


    public void setMediaView(MediaView mediaView) {
        this.mediaView = mediaView;
    }


    @Override
    public void enterHolder(PackagesHolder managerHolder) {
        // A press on the item that is already selected only reads the flag and changes nothing.
        // Any other item becomes the selection with inner focus off, which publishes it and
        // redraws every row.
        if (isClickedSelectItem(managerHolder.getAdapterPosition())) {
            isItemViewSelect();
        } else {
            startSelectPosition(managerHolder.getAdapterPosition(), false);
        }
    }


    @Override
    public void selectTitle(int postion) {
        // getObject returns null for an index outside the list, so the published object can carry
        // a null item.
        OnDemandItem item = (OnDemandItem) getObject(postion);
        // startChenge is called before every notifyObservers on this shared observable, in the
        // same way as the click path in the holder.
        getObserverHolder().startChenge();
        getObserverHolder().notifyObservers(new ObserverObject(ConnectToProcessor.Stat.SELECTED, getStat(), item));
    }

    @Override
    public void openDialog(ConnectToProcessor.Stat mStat) {
        // A new filter dialog is built on every call, given the app interface and the stat passed
        // in, and shown with the class's simple name as its fragment tag.
        OnDemandFilters dialogFragment = new OnDemandFilters();
        dialogFragment.setAppInterface(getAppInterface());
        dialogFragment.setStat(mStat);
        dialogFragment.show(getAppInterface().getDialogFragmentManager(), OnDemandFilters.class.getSimpleName());
    }

    @Override
    public void onBindViewHolder(@NonNull PackagesHolder holder, int position) {
        OnDemandHolder onDemandHolder = (OnDemandHolder) holder;
        OnDemandItem publishedItem = (OnDemandItem) getObject(position);
        // A null value makes its view INVISIBLE rather than GONE, so the card keeps its size. Each
        // branch must set visibility again because holders are reused for other items.
        if (publishedItem.getFileTitle() != null) {
            onDemandHolder.item_name.setVisibility(View.VISIBLE);
            onDemandHolder.item_name.setText(publishedItem.getFileTitle());
        } else {
            onDemandHolder.item_name.setVisibility(View.INVISIBLE);
        }
        if (publishedItem.getFileName() != null) {
            onDemandHolder.item_title.setVisibility(View.VISIBLE);
            onDemandHolder.item_title.setText(publishedItem.getFileName());
        } else {
            onDemandHolder.item_title.setVisibility(View.INVISIBLE);
        }
        if (publishedItem.getRatingTitle() != null) {
            onDemandHolder.item_rating.setVisibility(View.VISIBLE);
            onDemandHolder.item_rating.setText(publishedItem.getRatingTitle());
        } else {
            onDemandHolder.item_rating.setVisibility(View.INVISIBLE);
        }

        if (publishedItem.getFilePrice() != null) {
            onDemandHolder.item_price.setVisibility(View.VISIBLE);
            // Price and currency are joined with one space, so 4.99 and EUR give "4.99 EUR". Only
            // the price is checked for null.
            onDemandHolder.item_price.setText(publishedItem.getFilePrice() + " " + publishedItem.getCurrencyType());
        } else {
            onDemandHolder.item_price.setVisibility(View.INVISIBLE);
        }
        PicassoLoad.getPicasso();
        // The poster URL is the user's logo path with the item's poster path appended, loaded into
        // the square image view.
        Picasso.with(getAppInterface().getAppContext()).load(getAppInterface().getUserInfo().getLogoPath() + publishedItem.getPoster()).into(onDemandHolder.image);
        // Every row other than the selected one is reset to normal here, which also clears a
        // selected state left on a reused holder.
        if (selectPos == position) {
            if (isItemViewSelect()) {
                onDemandHolder.item_buy.stateSelect();
            } else {
                onDemandHolder.item_buy.stateNormal();
            }
        } else {
            onDemandHolder.item_buy.stateNormal();
        }

    }


    @Override
    public void setItemHeight(int itemHeight) {
        // Stores half the given height using integer division, so both 600 and 601 give 300.
        this.itemHeight = itemHeight / 2;
    }


    @Override
    public void beforeChange(int lastPos) {

    }

    protected class OnDemandHolder extends PackagesHolder {
        private TextView item_name;
        protected ImageView image;
        private TextView item_title;
        private TextView item_rating;
        private TextView item_price;
        private HoverTextView item_buy;

        public OnDemandHolder(@NonNull View item) {
            super(item, true, OnDemandAdapter.this.getAppInterface());
            image = item.findViewById(R.id.image);
            // The poster becomes a square whose side is the intrinsic width of the trailer_normal
            // drawable. The cast requires the image's parent in ondemand_item to be a
            // LinearLayout.
            int originWidth = ContextCompat.getDrawable(OnDemandAdapter.this.getAppInterface().getAppContext(), R.drawable.trailer_normal).getIntrinsicWidth();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image.getLayoutParams();
            params.width = originWidth;
            params.height = originWidth;
            image.setLayoutParams(params);
            item_name = item.findViewById(R.id.item_name);
            item_title = item.findViewById(R.id.item_title);
            item_rating = item.findViewById(R.id.item_rating);
            item_price = item.findViewById(R.id.item_price);
            item_buy = item.findViewById(R.id.item_buy);

        }


        @Override
        public void onClickPostion(int clickPos, int lastPos) {
            // onClikeMain runs first, so the click report to selectChange and the host, and the
            // redraw of the clicked row, come before the item is published.
            onClikeMain(clickPos);
            OnDemandItem item = (OnDemandItem) getObject(clickPos);
            getObserver().startChenge();
            getObserver().notifyObservers(new ObserverObject(ConnectToProcessor.Stat.SELECTED, getStat(), item));
        }


        @Override
        public void startHover(View view) {

        }

        @Override
        public void beforeClickChange(int lastPos) {

        }


        @Override
        public void exitHover(View view) {


        }

    }


}
