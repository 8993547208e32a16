/*
 * Shows an on-demand filter popup whose category list is fetched when the view is built. postView
 * requests the categories for the user's language, passing the dialog stat's ordinal as the parse
 * type. On success it hands the resulting list to a new adapter and attaches that adapter to the
 * list view. Network errors only hide the loading dialog, leaving the list empty. Cancel, red and
 * back close the popup, and raw key events are ignored here.
 */
package com.brabevik.connecttotvlauncher.tv.dialogfragments;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.connection.ApiClient;
import com.brabevik.connecttotvlauncher.connection.interfaces.GetResult;
import com.brabevik.connecttotvlauncher.connection.objects.SendObject;
import com.brabevik.connecttotvlauncher.tv.adapters.OnDemandFiltersAdpater;
import com.brabevik.connecttotvlauncher.tv.widget.HoverTextView;

import java.util.List;

public class OnDemandFilters extends AppDialogFragment {
    private HoverTextView ok, cancle;
    private RecyclerView recyclerView;
    OnDemandFiltersAdpater filtersAdpater;


    public OnDemandFilters() {

    }

    @Override
    public void dispatchEvent(ConnectToProcessor.SelectEnum selectEnum, KeyEvent event) {

    }

    @Override
    public boolean onLongEvent(ConnectToProcessor.SelectEnum selectEnum) {
        return false;
    }

    @Override
    public boolean isApprovedToShow() {
        // Allowed only while the current page state is the on-demand page.
        return appInterface.getCurrentPageState().ordinal() == ConnectToProcessor.Stat.PAGE_ON_DEMAND.ordinal();
    }

    @Override
    public void onDispatchGreen() {

    }

    @Override
    public void onDispatchRed() {
        dismiss();

    }

    @Override
    public void onDispatchBack() {
        dismiss();
    }

    @Override
    public void postView(View view) {
        recyclerView = view.findViewById(R.id.filters_name);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        cancle = view.findViewById(R.id.cancle);
        cancle.setOnClickListener(this);
        ok = view.findViewById(R.id.ok);
        ok.setOnClickListener(this);
        filtersAdpater = new OnDemandFiltersAdpater();


        SendObject metod = new SendObject(appInterface).setUrl(ConnectToProcessor.ondemand_categories + getAppInterface().getUserInfo().getLanguage()).setTypePars(getStat().ordinal()).setMetod("GET").setAccessToken(getAppInterface().getUserInfo().getAccessToken());

        // Each new view starts a new request, and the adapter is attached to the list only on
        // success.
        ApiClient.AddRequestChannels(metod, new GetResult() {
            @Override
            public void getResult(Object o) {
                getAppInterface().hideLoadedDialog();
                // The result is cast to a raw List, so the parse type set on the request must
                // produce one.
                filtersAdpater.setmList((List) o);
                recyclerView.setAdapter(filtersAdpater);
            }

            @Override
            public void onError(int ErrorType) {
                getAppInterface().hideLoadedDialog();
            }

            @Override
            public void onError(Exception error) {
                getAppInterface().hideLoadedDialog();
            }
        }, appInterface.isNetworkAvailableBoolean());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Buttons are told apart by view id, and cancel reaches dismiss through onDispatchRed.
        if (v.getId() == cancle.getId()) {

            onDispatchRed();
        } else if (v.getId() == ok.getId()) {

        }
    }

    @Override
    public int getThemeResId() {
        return 0;
    }

    @Override
    public int getViewResurceId() {
        return R.layout.on_demand_filters;
    }
}
