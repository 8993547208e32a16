/*
 * Base fragment that connects each page to the shared FragmentModel singleton when it is created.
 * When arguments are present it creates an ObservableView, registers it with the model, takes
 * appInterface from the model, and passes the "state" argument to the subclass's setState.
 * onAttach wraps the context in the locale stored in UserInfo, or "en" when none is set.
 * isAccessProcess is a flag that starts true and is read and set only through its accessors.
 */
package com.brabevik.connecttotvlauncher.tv.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.brabevik.connecttotvlauncher.tableadapter.Object.ObservableView;
import com.brabevik.connecttotvlauncher.tv.controller.FragmentModel;
import com.brabevik.connecttotvlauncher.tv.controller.LocaleHelper;
import com.brabevik.connecttotvlauncher.tv.interfaces.AppInterface;
import com.brabevik.connecttotvlauncher.tv.objects.UserInfo;

abstract class AppFragment extends Fragment implements View.OnClickListener {
    protected AppInterface appInterface;
    FragmentModel fragmentModel;
    private ObservableView observable;
    private boolean isAccessProcess=true;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentModel=FragmentModel.getInstance();
        setRetainInstance(false);
        // Without arguments no observable is made, setState is not called, and appInterface stays
        // null unless setAppInterface supplies it.
        if(getArguments()!=null){
            if(fragmentModel!=null){
                observable=new ObservableView();
                fragmentModel.setObservable(observable);
                if(fragmentModel.getAppInterface()!=null){
                    appInterface =fragmentModel.getAppInterface();
                }
            }
            // Bundle.getInt returns 0 when "state" is missing.
            setState(getArguments().getInt("state"));
        }
    }
    protected abstract void setState(int state);
    @Override
    public void onDestroyView() {
            super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        // A null or empty stored language falls back to "en".
        if(UserInfo.getInstance()!=null&&UserInfo.getInstance().getLanguage()!=null&&!UserInfo.getInstance().getLanguage().equalsIgnoreCase("")) super.onAttach(LocaleHelper.onAttach(context,UserInfo.getInstance().getLanguage()));
        else super.onAttach(LocaleHelper.onAttach(context,"en"));
    }
    public AppInterface getAppInterface() {
        return appInterface;
    }

    public void setAppInterface(AppInterface appInterface) {
        this.appInterface = appInterface;
        appInterface.getUserInfo();
    }
    public final FragmentModel getFragmentModel() {
        return fragmentModel;
    }

    public final ObservableView getObservable() {
        return observable;
    }

    public final boolean isAccessProcess() {
        return isAccessProcess;
    }

    public final void setAccessProcess(boolean accessProcess) {
        isAccessProcess = accessProcess;
    }
}
