/*
 * Shows countries as flag-and-name rows in a RecyclerView, keeps one highlighted row for
 * remote-control navigation, and passes the chosen country to a CountryPickerListener. The
 * highlight index `selectPos` (-1 means none) is read by every bind. `lastSeleted` keeps that
 * index while the list is unfocused, so `unSelectAdapter` and `selectAdapter` bracket each visit
 * to the list. Vertical keys move the highlight, and Enter or a tap sends that row's country
 * through `beforClike` to the listener. The country list is shared by reference with its owner,
 * which refills it in place.
 */
package com.brabevik.connecttotvlauncher.phonnumberpicker;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.R;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;

public class CountryListAdapter extends RecyclerView.Adapter<CountryListAdapter.ViewHolder> {



    /**
     * Held by reference: the owning picker clears and refills this same list when filtering, so
     * positions always index its current contents.
     */
    List<Country> countries;
    RecyclerView recyclerView ;
    LinearLayoutManager layoutManager ;
    CountryPickerListener pickerListener;
    Resources resources;

    /**
     * Index of the highlighted row, -1 for none; `onBindViewHolder` paints only the row whose
     * index equals this.
     */
    private int selectPos = -1;
    /**
     * Highlight saved by `unSelectAdapter` so `selectAdapter` can restore it; stays -1 until the
     * first unselect.
     */
    private int lastSeleted = -1;


    public CountryListAdapter(List<Country> countries, RecyclerView recyclerView) {
        this.countries = countries;
        this.recyclerView = recyclerView ;
        // The cast needs a LinearLayoutManager already set on the RecyclerView; `selectAdapter`
        // reads the visible range from it.
        this.layoutManager =(LinearLayoutManager)recyclerView.getLayoutManager() ;
        this.resources = recyclerView.getResources() ;
    }


    // Looks up a drawable id by its field name in R.drawable, -1 if not found
    private int getResId(String resName) {
        try {
            // Looks up a public static field such as "flag_" plus the lowercased country code; a
            // missing name throws and falls through to -1.
            Field idField = R.drawable.class.getField(resName);
            return idField.getInt(null);
        } catch (Exception e) {
            Log.e("CountryCodePicker", "Failure to get drawable id.", e);
        }
        return -1;
    }

    public void setPickerListener(CountryPickerListener pickerListener) {
        this.pickerListener = pickerListener;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with no parent, so the row's XML layout params are dropped; the ViewHolder sets
        // MATCH_PARENT width itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row, null);
        return new ViewHolder(view);
    }


    /**
     * Picks the highlight when the list gains focus: row 0 on the first visit, or -1 if the list
     * is empty. Later it returns to the saved row if it is still on screen, else the middle
     * visible row, e.g. first=10, last=17 gives 10 + 7/2 = 13.
     */
    public void selectAdapter() {
        if(lastSeleted == -1) {
            selectPos = (countries == null || countries.isEmpty()) ? -1 : 0 ;
        }else {
            if(layoutManager.findFirstVisibleItemPosition() <= lastSeleted  && lastSeleted <= layoutManager.findLastVisibleItemPosition()){
                selectPos = lastSeleted ;
            }else {
                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();
                selectPos = first + ((last - first)/2);
            }

        }

        // Full rebind so both the old and new highlighted rows repaint.
        notifyDataSetChanged();
    }

    public void unSelectAdapter(){
        lastSeleted = selectPos ;
        selectPos = -1 ;
        notifyDataSetChanged();
    }


    public void dispatchKeyEventVerticall(  boolean up) {
        if(countries == null || countries.size() == 0 ) {
            return ;
        }




        // The first vertical key only highlights row 0 and does not move.
        if(selectPos == -1) {
            selectPos = 0 ;
            notifyDataSetChanged();
        }else {
            if(up) {
                // No wrap-around: Up at row 0 and Down at the last row leave the highlight as it
                // is.
                if(selectPos > 0) {
                    selectPos-- ;
                    // Scrolls before repainting so the new highlight is on screen.
                    recyclerView.scrollToPosition(selectPos);
                    notifyDataSetChanged();
                }
            }else {
                if(selectPos + 1 < countries.size()) {
                    selectPos++;
                    recyclerView.scrollToPosition(selectPos);
                    notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * Clears the highlight without saving it; called before the list contents are replaced so the
     * index cannot land on a different country.
     */
    public void notifaySelect() {
        selectPos = -1 ;
        notifyDataSetChanged();
    }


    public void dispatchKeyEventEnter() {

        // Enter with no highlighted row does nothing.
        if(selectPos == -1) {
            return;
        }


        beforClike(selectPos);

    }



    protected class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView textView;
        public ImageView imageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            params.width = RecyclerView.LayoutParams.MATCH_PARENT ;
            itemView.setLayoutParams(params);

            itemView.setOnClickListener(this);
            textView = itemView.findViewById(R.id.row_title);
            imageView = itemView.findViewById(R.id.row_icon);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // A holder that was removed or is waiting for layout has no position; the click is
            // ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            beforClike(position);
        }
    }




    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        Country country = countries.get(i);
        viewHolder.textView.setText(country.getName());

        // Lowercasing with Locale.ENGLISH keeps the drawable name the same whatever the device
        // locale, e.g. code "SE" gives "flag_se".
        String flagResourceName = "flag_" + country.getCode().toLowerCase(Locale.ENGLISH);

        int id = getResId(flagResourceName);

        viewHolder.imageView.setImageResource(id);



        // Both branches set the background on every bind, so a recycled view never keeps an old
        // highlight.
        if(selectPos == i) {
            viewHolder.itemView.setBackgroundColor(resources.getColor(R.color.select_country_picker));
        }else {
            viewHolder.itemView.setBackgroundColor(resources.getColor(R.color.transparent));
        }
    }



    @Override
    public int getItemCount() {
        if (countries == null) {
            return 0;
        }
        return countries.size();
    }

    /**
     * Sends the name, code, dial code and flag drawable id (-1 when no drawable matches) of the
     * row at this position; nothing happens while no listener is set.
     */
    private void beforClike(int adapterPosition) {

        Country country = countries.get(adapterPosition);

        if (pickerListener != null) {
            String flagResourceName = "flag_" + country.getCode().toLowerCase(Locale.ENGLISH);

            int id = getResId(flagResourceName);
            pickerListener.onSelectCountry(country.getName(), country.getCode(), country.getDialCode(), id);
        }
    }



}
