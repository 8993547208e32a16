/*
 * A settings page that shows the device serial number and lets the user reload the accounts and
 * change the language, using only D-pad navigation. Focus moves among three items: back, language
 * and the refresh button. selectedItemId holds the view id of the focused item, and the center key
 * activates it. Refresh calls LoadAcount and shows the result's string resource, which is kept in
 * status so a language change can show it again. All dialogs are hidden when the view is created,
 * and the last dialog is shown again when the view is destroyed.
 */
package com.brabevik.connecttotvlauncher.tv.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.connection.interfaces.GetError;
import com.brabevik.connecttotvlauncher.mediaview.widget.HoverImageView;
import com.brabevik.connecttotvlauncher.tv.controller.LoadAcount;
import com.brabevik.connecttotvlauncher.tv.utils.Device;
import com.brabevik.connecttotvlauncher.tv.utils.FragmentUtils;
import com.brabevik.connecttotvlauncher.tv.widget.MenuLayout;
import com.brabevik.connecttotvlauncher.tv.widget.MenuViewBack;
import com.brabevik.connecttotvlauncher.tv.widget.MenuViewLanguage;

import java.util.Calendar;

public class DeviceSerialNumberFragment extends PageFragment {
    private MenuViewBack back;
    private HoverImageView imgRefresh;
    private TextView textRequestStatus, textTitle, textDeviceSerialNumberTitle, textAccountState;
    private MenuViewLanguage language;
    /**
     * The chosen language name is saved in the user info before the app-wide language change is
     * started.
     */
    private MenuViewLanguage.ChangeLanguage changeLanguage = new MenuViewLanguage.ChangeLanguage() {

        @Override
        public void changeLanguage(ConnectToProcessor.Stat lang, String name) {
            appInterface.getUserInfo().setLanguage(name);
            appInterface.changeLanguage(lang);
        }
    };
    /**
     * String resource of the last reload result. It stays -1 until a reload finishes, and then
     * updateLanguage can show the result again in the new language.
     */
    private int status = -1;
    /**
     * View id of the focused item, or -1 when nothing has been focused yet. The first direction
     * key then always focuses back.
     */
    private int selectedItemId = -1;

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentUtils.getInstance().hideAllDialogs();
        // The layout is inflated with a null root, so no layout params from a parent container are
        // applied to its root view.
        return inflater.inflate(R.layout.device_serial_number_layout_v2, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imgRefresh = view.findViewById(R.id.imgRefresh);
        imgRefresh.setOnClickListener(this);
        TextView textDeviceSerialNumber = view.findViewById(R.id.textDeviceSerialNumber);
        // The serial number shown depends on the app type.
        textDeviceSerialNumber.setText(Device.getSerialNumber(appInterface.getAppType()));
        textRequestStatus = view.findViewById(R.id.textRequestStatus);
        textTitle = view.findViewById(R.id.textTitle);
        textDeviceSerialNumberTitle = view.findViewById(R.id.textDeviceSerialNumberTitle);
        textAccountState = view.findViewById(R.id.textAccountState);
        language = view.findViewById(R.id.language);
        language.setChangeLanguage(changeLanguage);
        language.initView(MenuLayout.ViewType.IMAGE_TEXT_VERTICAL);
        language.setAppInterface(appInterface);
        language.setStatPage(ConnectToProcessor.Stat.NAVIGATION_VIEW);
        language.setStatView(ConnectToProcessor.Stat.LANGUAGE);
        language.setStateLang();
        language.setTextResColor(getResources().getColor(R.color.device_serial_navigation_text_normal), getResources().getColor(R.color.device_serial_number_color));
        back = view.findViewById(R.id.back);
        back.setOnClikePage(getAppInterface());
        back.initView(MenuLayout.ViewType.IMAGE_TEXT_VERTICAL);
        back.viewState(getState());
        back.setStatView(ConnectToProcessor.Stat.NAVIGATION_VIEW);
        back.setTextResColor(getResources().getColor(R.color.device_serial_navigation_text_normal), getResources().getColor(R.color.device_serial_number_color));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgRefresh) {
            loadAllDivicesAccount();
        }
    }

    private void loadAllDivicesAccount() {
        // Each result makes the hidden status text visible and stores its string in status.
        // Success shows the success text only if accounts were found. Otherwise, and on both error
        // callbacks, it shows the "not registered" text.
        LoadAcount.getInstance().startToGetAccounts(new ForceVersionCode() {
            @Override
            public void getForceVersion(boolean isForce, String url, String notes) {
                if (textRequestStatus.getVisibility() == View.INVISIBLE)
                    textRequestStatus.setVisibility(View.VISIBLE);
                if (LoadAcount.getInstance().isHasAccounts()) {
                    status = R.string.success;
                } else {
                    status = R.string.account_not_registr;
                }
                textRequestStatus.setText(status);
                if (isForce && url != null && !url.equalsIgnoreCase("")) {

                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                if (textRequestStatus.getVisibility() == View.INVISIBLE)
                    textRequestStatus.setVisibility(View.VISIBLE);
                status = R.string.account_not_registr;
                textRequestStatus.setText(status);
            }

            @Override
            public void onError(int code) {
                if (textRequestStatus.getVisibility() == View.INVISIBLE)
                    textRequestStatus.setVisibility(View.VISIBLE);
                status = R.string.account_not_registr;
                textRequestStatus.setText(status);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Shows again the last dialog hidden in onCreateView.
        FragmentUtils.getInstance().showLastDialog(false);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The key is mapped to a direction or action and handled here, then still passed to the
        // superclass. Keys that map to none of the handled values only reach the superclass.
        ConnectToProcessor.SelectEnum selectEnum = ConnectToProcessor.getEventDispatch(event);
        dispatchEvent(selectEnum);
        return super.dispatchKeyEvent(event);
    }

    private void dispatchEvent(ConnectToProcessor.SelectEnum selectEnum) {
        // Back leaves this page for the launcher app page.
        if (selectEnum.ordinal() == ConnectToProcessor.SelectEnum.BACK.ordinal()) {
            appInterface.onClikePage(ConnectToProcessor.Stat.PAGE_LAUNCHER_APP);
        } else if (selectEnum.ordinal() == ConnectToProcessor.SelectEnum.CENTER.ordinal()) {
            enter();
        } else if (selectEnum.ordinal() == ConnectToProcessor.SelectEnum.LEFT.ordinal()) {
            goLeft();
        } else if (selectEnum.ordinal() == ConnectToProcessor.SelectEnum.RIGHT.ordinal()) {
            goRight();
        } else if (selectEnum.ordinal() == ConnectToProcessor.SelectEnum.UP.ordinal()) {
            goUp();
        } else if (selectEnum.ordinal() == ConnectToProcessor.SelectEnum.DOWN.ordinal()) {
            goDown();
        }
    }

    @Override
    public void updateLanguage(ConnectToProcessor.Stat stat) {
        super.updateLanguage(stat);
        back.updateLanguage();
        language.changeLanguage();
        // The focus highlight is applied again when the language item is focused.
        if (selectedItemId == language.getId()) {
            language.scaleOn();
        }
        // All texts are reset in the new language. The status line is first set to the settings
        // title and then replaced with the saved result, but only if a reload finished and the
        // line is visible.
        textRequestStatus.setText(R.string.connectto_settings);
        textTitle.setText(R.string.connectto_settings);
        textDeviceSerialNumberTitle.setText(R.string.device_serial_number);
        textAccountState.setText(R.string.load_reload_account);
        if (textRequestStatus.getVisibility() == View.VISIBLE && status != -1) {
            textRequestStatus.setText(status);
        }
    }

    /**
     * Down moves from either top item (back or language) to refresh. On refresh it does nothing.
     * With no focus it selects back.
     */
    private void goDown() {
        if (selectedItemId != -1) {
            if (selectedItemId == R.id.back || selectedItemId == R.id.language) {
                selectedItemId = imgRefresh.getId();
                unselectViews();
                imgRefresh.stateSelect();
            }
        } else {
            selectedItemId = back.getId();
            unselectViews();
            back.scaleOn();
        }
    }

    /**
     * Up from refresh always lands on back, not language.
     */
    private void goUp() {
        if (selectedItemId != -1) {
            if (selectedItemId == R.id.imgRefresh) {
                selectedItemId = back.getId();
                unselectViews();
                back.scaleOn();
            }
        } else {
            selectedItemId = back.getId();
            unselectViews();
            back.scaleOn();
        }
    }

    /**
     * Left moves only from language to back. Right, below, moves only from back to language. Other
     * focused items stay where they are.
     */
    private void goLeft() {
        if (selectedItemId != -1) {
            if (selectedItemId == R.id.language) {
                selectedItemId = back.getId();
                unselectViews();
                back.scaleOn();
            }
        } else {
            selectedItemId = back.getId();
            unselectViews();
            back.scaleOn();
        }
    }

    private void goRight() {
        if (selectedItemId != -1) {
            if (selectedItemId == R.id.back) {
                selectedItemId = language.getId();
                unselectViews();
                language.scaleOn();
            }
        } else {
            selectedItemId = back.getId();
            unselectViews();
            back.scaleOn();
        }
    }

    private void enter() {
        // With no focus (-1) no case matches and the center key does nothing. Refresh goes through
        // onClick, so it starts the same reload as a touch.
        switch (selectedItemId) {
            case R.id.back:
                back.callOnClick();
                break;
            case R.id.language:
                language.callOnClick();
                break;
            case R.id.imgRefresh:
                onClick(imgRefresh);
                break;
        }
    }

    /**
     * Clears the highlight on all three items so that only the item highlighted next is shown as
     * focused.
     */
    private void unselectViews() {
        back.scaleOFF();
        language.scaleOFF();
        imgRefresh.stateNormal();
    }

    /**
     * Callback for the account reload. getForceVersion reports success, and the two GetError
     * onError overloads (exception and int code) report failure.
     */
    public interface ForceVersionCode extends GetError {
        void getForceVersion(boolean isForce, String url, String notes);
    }

    @Override
    public boolean onLongEvent(ConnectToProcessor.SelectEnum selectEnum) {
        return false;
    }

    @Override
    public boolean changeDay(Calendar calendar) {
        return false;
    }
}
