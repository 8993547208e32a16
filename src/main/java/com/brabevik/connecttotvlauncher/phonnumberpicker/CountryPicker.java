/*
 * Dialog for choosing a country with a TV remote or touch. It decodes a Base64 string resource
 * into a JSON country list, sorts it by name, shows it through CountryListAdapter and filters it
 * as the user types in the search field. The field `select` records whether the search field (0)
 * or the list (1) has focus. Long Up and Down move focus between the two, short Up and Down move
 * the highlight within the list, and Center opens the keyboard or picks the highlighted country.
 * `postView` builds the adapter and search field that every key handler uses, and it hands the
 * current listener to the adapter.
 */
package com.brabevik.connecttotvlauncher.phonnumberpicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.tv.controller.KeyboardController;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.AppDialogFragment;
import com.brabevik.connecttotvlauncher.tv.widget.HoverEditText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class CountryPicker extends  AppDialogFragment implements Comparator<Country>{


    private RecyclerView countryListView;
    private HoverEditText searchEditText;
    private CountryPickerListener listener;
    /**
     * Full sorted list, parsed once.
     */
    private List<Country> allCountriesList;
    /**
     * Filtered rows shown by the adapter; the same list object is cleared and refilled in place.
     */
    private List<Country> selectedCountriesList;
    private CountryListAdapter adapter;
    // -1: nothing focused, 0: search field focused, 1: country list focused
    private  int select = -1;




    public void setListener(CountryPickerListener listener) {
        this.listener = listener;
    }

    public HoverEditText getSearchEditText() {
        return searchEditText;
    }

    public RecyclerView getCountryListView() {
        return countryListView;
    }

    @Override
    public boolean isApprovedToShow() {
        // The dialog may show only while the app's current page state is sign-up.
        return getAppInterface().getCurrentPageState().ordinal() == ConnectToProcessor.Stat.PAGE_SIGN_UP.ordinal() ;
    }

    @Override
    public int getViewResurceId() {
        return R.layout.country_picker;
    }


    /**
     * Builds an English-language Locale for the given country code and returns its currency, or
     * null if the lookup throws.
     */
    public Currency getCurrencyCode(String country){
        try {
            Locale locale =new Locale("en",country);
            Currency currency = Currency.getInstance(locale);
            return currency ;
        }catch (Exception e) {
            return null ;
        }

    }

    @Override
    public boolean onLongEvent(ConnectToProcessor.SelectEnum key) {
       if(key.ordinal() ==  ConnectToProcessor.SelectEnum.UP.ordinal()) {
           onKeyLongPressUp() ;
       }else if(key.ordinal()== ConnectToProcessor.SelectEnum.DOWN.ordinal()) {
            onKeyLongPressDown();
       }
        // Returns false in every branch.
        return false;
    }

    private void onKeyLongPressUp() {

        // Acts only while the list has focus; `unSelectAdapter` saves the list highlight before
        // focus returns to the search field.
        if(select == 1) {
            select = 0 ;
            adapter.unSelectAdapter();
            searchEditText.stateSelect();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = ((AppDialog)getDialog()).getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        // Sizes the dialog to half the display width and 70% of its height, e.g. 1920x1080 gives
        // 960x756.
        params.width = (int) (getAppInterface().getDisplaye().getWidthPixels() * 0.5);
        params.height = (int) (getAppInterface().getDisplaye().getHeightPixels() * 0.7);
        window.setAttributes(params);
    }

    private void onKeyLongPressDown() {
        // Acts only while the search field has focus; `selectAdapter` restores the saved highlight
        // or picks a visible row.
        if(select == 0) {
            select = 1 ;
            adapter.selectAdapter();
            searchEditText.stateNormal();
        }
    }

    @Override
    public void dispatchEvent(ConnectToProcessor.SelectEnum key, KeyEvent event) {


        // While nothing has focus, any key only focuses the search field and is otherwise
        // consumed.
        if(select == -1)  {
            select = 0 ;
            searchEditText.stateSelect();
            return;
        }


        // Short Up and Down do nothing while the search field has focus; moving into the list
        // takes a long press.
        if(key.ordinal() == ConnectToProcessor.SelectEnum.DOWN.ordinal()) {
            if(select == 1 ) {
                adapter.dispatchKeyEventVerticall(false);
            }
        }else if(key.ordinal()  == ConnectToProcessor.SelectEnum.UP.ordinal()){
            if(select == 1 ) {
                adapter.dispatchKeyEventVerticall(true);
            }
        }else if(key.ordinal() == ConnectToProcessor.SelectEnum.CENTER.ordinal()) {
            if(select == 0) {
                KeyboardController.getInstance().showKeyboard(searchEditText);
            }else if(select == 1) {
                adapter.dispatchKeyEventEnter();
            }
        }


    }

    @Override
    public void onDispatchRed() {
        dismiss();
    }

    @Override
    public void onDispatchGreen() {
        // not supported
    }

    @Override
    public void onDispatchBack() {
        dismiss();
    }

    @Override
    public void postView(View view) {

        // Must run before the adapter is created, because it fills `selectedCountriesList` on
        // first use.
        getAllCountries();
        searchEditText = view.findViewById(R.id.country_code_picker_search);
        searchEditText.setFocusableInTouchMode(true);
        searchEditText.fixLayoutParams();
        view.setFocusableInTouchMode(true);
        countryListView = view.findViewById(R.id.country_code_picker_listview);
        countryListView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getAppInterface().getAppContext(), DividerItemDecoration.VERTICAL);

        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.vertical_divider));
        countryListView.addItemDecoration(dividerItemDecoration);

        // The adapter gets the same list object that filtering mutates. The listener is copied
        // now, so a later `setListener` call does not reach the adapter.
        adapter = new CountryListAdapter(selectedCountriesList, countryListView);
        countryListView.setAdapter(adapter);
        adapter.setPickerListener(listener);


        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s != null){
                    // Empty text restores the full country list.
                    if(s.toString().length() > 0) {
                        search(s.toString());
                    } else {
                        // The highlight is cleared before the rows are replaced with the full
                        // list.
                        adapter.notifaySelect();
                        selectedCountriesList.clear();
                        selectedCountriesList.addAll(allCountriesList);
                        adapter.notifyDataSetChanged();
                    }

                }
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if( actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_GO ||
                        actionId == EditorInfo.IME_ACTION_DONE  ||
                        actionId == EditorInfo.IME_ACTION_NEXT) {

                    // An editor action picks a country only while the list has focus; returning
                    // false leaves the IME's default handling in place.
                    if(select == 1) {
                        adapter.dispatchKeyEventEnter();
                    }

                }

                return false;
            }
        });


        // For app type 2 nothing has focus at first, so the first key press focuses the search
        // field through `dispatchEvent`.
        if(getAppInterface().getAppType() != 2) {
            select = 0 ;
            searchEditText.stateSelect();
        }

    }


    private List<Country> getAllCountries() {
        // Parses only on the first call. `postView` relies on the fields this sets, and later
        // calls return null.
        if (allCountriesList == null) {
            try {
                allCountriesList = new ArrayList<Country>();
                String jsonString = readEncodedJsonString(getActivity());
                JSONArray jsonarr = new JSONArray(jsonString);

                for (int i = 0; i < jsonarr.length(); i++) {
                    JSONObject jsonobj = jsonarr.getJSONObject(i);
                    String name = jsonobj.getString("name");
                    String dialcode = jsonobj.getString("dial_code");
                    String code = jsonobj.getString("code");
                    Country country = new Country();
                    country.setCode(code);
                    country.setName(name);
                    country.setDialCode(dialcode);
                    allCountriesList.add(country);
                }
                // Sorted through `compare`, i.e. by name with String.compareTo, which is
                // case-sensitive.
                Collections.sort(allCountriesList,this);
                // The filtered list starts as a full copy.
                selectedCountriesList = new ArrayList<Country>();
                selectedCountriesList.addAll(allCountriesList);

                return allCountriesList;
            } catch (Exception e) {
                // Parse errors are printed and swallowed.
                e.printStackTrace();
            }
        }

        return null;
    }




    private String readEncodedJsonString(Context context) throws IOException {

        // The resource holds Base64 text that decodes to a UTF-8 JSON array of objects with
        // "name", "dial_code" and "code".
        byte[] data = Base64.decode(context.getResources().getString(R.string.countries_code), Base64.DEFAULT);
        String jsonCountries = new String(data, "UTF-8");
        return jsonCountries;
    }

    @SuppressLint("DefaultLocale")
    private void search(String text) {
        if (text == null || text.isEmpty() || text.equalsIgnoreCase("") || text.length() < 1) {
            return;
        }
        adapter.notifaySelect();
        selectedCountriesList.clear();

        // Case-insensitive substring match on the name, e.g. "den" matches both "Denmark" and
        // "Sweden". Walking the sorted list keeps the results in name order.
        for (Country country : allCountriesList) {
            if (country.getName().toLowerCase(Locale.ENGLISH).contains(text.toLowerCase())) {
                selectedCountriesList.add(country);
            }
        }

        adapter.notifyDataSetChanged();
    }


    @Override
    public int compare(Country lhs, Country rhs) {
        // Orders countries by name for `Collections.sort`.
        return lhs.getName().compareTo(rhs.getName());
    }


    @Override
    public int getThemeResId() {
        return 0 ;
    }
}
