/*
 * Drives a settings page where the user picks a 12- or 24-hour time format, by touch clicks or by
 * remote keys. The dispatch* key handlers move a focus marker (viewSelect plus selectId) across
 * three targets: the current-format row, a collapsible list holding the two formats, and an OK
 * button. Enter replays onClick on whichever view has focus. The list opens and closes through
 * view animations whose listener shows or hides it and sets isANimation, so clicks and moves are
 * ignored while an animation runs. OK sends the choice to the server only when it differs from the
 * stored user setting, then stores it and shows a result message.
 */
package com.brabevik.connecttotvlauncher.tv.fragments;

import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.connection.ApiClient;
import com.brabevik.connecttotvlauncher.connection.ThreadUtils;
import com.brabevik.connecttotvlauncher.connection.interfaces.GetResult;
import com.brabevik.connecttotvlauncher.connection.interfaces.ThrowMainThred;
import com.brabevik.connecttotvlauncher.connection.objects.SendObject;
import com.brabevik.connecttotvlauncher.tv.Listeners.AnimatorListeners;
import com.brabevik.connecttotvlauncher.tv.utils.ResponsParser;
import com.brabevik.connecttotvlauncher.tv.widget.HoverTextView;

import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

public class TimeSystem extends MainFragment {

    /**
     * curent_time_layout is the focusable row showing the active format; choose_time_system is the
     * list holding format12 and format24, visible only while expanded.
     */
    ConstraintLayout curent_time_layout, choose_time_system;
    TextView curent_system, format12, format24, resalt;
    HoverTextView ok;
    /**
     * Which zone holds remote focus: -1 none yet, 0 the page navigation controller, 1 this page's
     * own views. Arrow keys and Enter do nothing page-specific until it leaves -1.
     */
    int viewSelect = -1;
    /**
     * Id of the focused view inside zone 1 (curent_time_layout, format12, format24 or ok), or -1
     * when focus is elsewhere; dispatchClicke maps it back to a click.
     */
    int selectId = -1;
    /**
     * True while the list animation runs; onClick and startSelect return early while it is set,
     * reading it through isANimation().
     */
    private boolean isANimation = false;
    /**
     * One listener serves both directions: the flag given to setOpen in onClick before each
     * animation decides which branch onStart and onEnd take.
     */
    AnimatorListeners listeners = new AnimatorListeners(new AnimatorListeners.AnimatorProcess() {
        @Override
        public void onStart(boolean open) {
            // The list has to be visible for its opening animation to be seen, so it is shown at
            // the start; on closing it is hidden only at the end, after it has shrunk.
            if (open) {
                TimeSystem.this.choose_time_system.setVisibility(View.VISIBLE);
                resalt.setVisibility(View.GONE);
            }
            isANimation = true;
        }

        @Override
        public void onEnd(boolean open) {
            if (open == false) {
                TimeSystem.this.choose_time_system.setVisibility(View.GONE);
                // After closing, focus falls back to the current-format row, since a format entry
                // that may have held it is now hidden.
                selectId = TimeSystem.this.curent_time_layout.getId();
            }
            isANimation = false;
        }
    });
    /**
     * Format picked on this page, 12 or 24; it can differ from the stored user setting until OK
     * succeeds. Starts at 12 and stays there if the stored value is neither 12 nor 24.
     */
    private int selectFormat = 12;

    @Override
    public void getCenterLayout(View view) {
        setInfoBackgroundColor(Color.parseColor("#005C8F"));
        setTitleBackgroundColor(Color.parseColor("#005C8F"));
        setCentreBackgroundColor(Color.parseColor("#F1F2F3"));
        setBottomBackgroundColor(Color.parseColor("#50595A"));


        curent_time_layout = view.findViewById(R.id.curent_time_layout);
        curent_time_layout.setOnClickListener(this);
        ok = view.findViewById(R.id.ok);
        ok.setOnClickListener(this);
        choose_time_system = view.findViewById(R.id.choose_time_system);
        curent_system = view.findViewById(R.id.curent_system);
        format12 = view.findViewById(R.id.format12);
        format24 = view.findViewById(R.id.format24);
        resalt = view.findViewById(R.id.resalt);

        // Seeds the highlight, the picked format and the row text from the stored user setting; a
        // stored value other than 12 or 24 leaves all three untouched.
        if (appInterface.getUserInfo().getTimeSystem() == 12) {
            format12.setTextColor(appInterface.getAppContext().getResources().getColor(R.color.time_system_select_text));
            format24.setTextColor(Color.WHITE);
            selectFormat = 12;
            curent_system.setText("12");
        } else if (appInterface.getUserInfo().getTimeSystem() == 24) {
            format24.setTextColor(appInterface.getAppContext().getResources().getColor(R.color.time_system_select_text));
            format12.setTextColor(Color.WHITE);
            selectFormat = 24;
            curent_system.setText("24");
        }
        format12.setOnClickListener(this);
        format24.setOnClickListener(this);
        // When the page opens already selected, remote focus starts on the current-format row
        // instead of waiting for the first key.
        if (appInterface.isSelected()) {
            startSelect();
        }

    }


    @Override
    public void updateLanguage(ConnectToProcessor.Stat stat) {
        super.updateLanguage(stat);
        ok.setText(appInterface.getAppContext().getResources().getString(R.string.Ok));
        resalt.setText(appInterface.getAppContext().getResources().getString(R.string.success));
    }

    @Override
    public int getCenterResID() {
        return R.layout.time_system;
    }

    @Override
    public void onClick(View v) {
        // Any click during the list animation is dropped, so visibility and focus never change
        // halfway through an animation.
        if (isANimation()) {
            return;
        }
        if (v.getId() == R.id.curent_time_layout) {
            // Clicking the row toggles the list. When hidden, it expands to full scale at its rest
            // position. When visible, it shrinks vertically to zero while moving up by one format
            // entry's measured height.
            if (choose_time_system.getVisibility() == View.GONE) {
                resalt.setVisibility(View.VISIBLE);
                choose_time_system.animate().
                        scaleX(1f)
                        .scaleY(1f)
                        .setDuration(300)
                        .translationX(0f)
                        .translationY(0f)
                        .setListener(listeners.setOpen(true))
                        .start();

                // On opening, focus moves into the list onto the entry that matches the picked
                // format, e.g. picked 24 highlights format24 and sets selectId to its id.
                if (selectFormat == 12) {
                    format12.setTextColor(appInterface.getAppContext().getResources().getColor(R.color.time_system_select_text));
                    format24.setTextColor(appInterface.getAppContext().getResources().getColor(R.color.white));
                    selectId = format12.getId();
                } else if (selectFormat == 24) {
                    format12.setTextColor(appInterface.getAppContext().getResources().getColor(R.color.white));
                    format24.setTextColor(appInterface.getAppContext().getResources().getColor(R.color.time_system_select_text));
                    selectId = format24.getId();
                }

            } else if (choose_time_system.getVisibility() == View.VISIBLE) {
                choose_time_system.animate().
                        scaleX(1f)
                        .scaleY(0f)
                        .setDuration(300)
                        .translationX(0f)
                        .translationY(-format12.getMeasuredHeight())
                        .setListener(listeners.setOpen(false))
                        .start();

            }
        } else if (v.getId() == format12.getId()) {
            format12.setTextColor(appInterface.getAppContext().getResources().getColor(R.color.time_system_select_text));
            format24.setTextColor(Color.WHITE);
            selectFormat = 12;
            // When format12 was reached by remote focus (selectId is its id), focus returns to the
            // current-format row and format12 drops its highlight colour, so the row rather than
            // the entry shows as focused.
            if (selectId == format12.getId()) {
                selectId = curent_time_layout.getId();
                format12.setTextColor(appInterface.getAppContext().getResources().getColor(R.color.white));
            }
            curent_system.setText("12");
            // Picking a format while the list is open collapses it and returns focus to the row; a
            // click with the list already hidden only changes the picked format and row text.
            if (choose_time_system.getVisibility() == View.VISIBLE) {
                choose_time_system.animate().
                        scaleX(1f)
                        .scaleY(0f)
                        .setDuration(300)
                        .translationX(0f)
                        .translationY(-format12.getMeasuredHeight())
                        .setListener(listeners.setOpen(false))
                        .start();
                curent_time_layout.setSelected(true);
                selectId = curent_time_layout.getId();
            }
        } else if (v.getId() == format24.getId()) {
            format24.setTextColor(appInterface.getAppContext().getResources().getColor(R.color.time_system_select_text));
            format12.setTextColor(Color.WHITE);
            selectFormat = 24;
            curent_system.setText("24");
            if (choose_time_system.getVisibility() == View.VISIBLE) {
                choose_time_system.animate().
                        scaleX(1f)
                        .scaleY(0f)
                        .setDuration(300)
                        .translationX(0f)
                        .translationY(-format12.getMeasuredHeight())
                        .setListener(listeners.setOpen(false))
                        .start();
                curent_time_layout.setSelected(true);
                selectId = curent_time_layout.getId();
            }
        } else if (v.getId() == ok.getId()) {

            // Nothing is sent when the picked format equals the stored one, e.g. stored 24 and
            // picked 24.
            if (selectFormat != getAppInterface().getUserInfo().getTimeSystem()) {
                // Captured so the success callback stores the format that was actually sent, even
                // if selectFormat changes before the reply arrives.
                final int sentFormat = selectFormat;
                // The value goes both into the query string and into the POST body map, and the
                // stored access token is attached.
                String stringURL = ConnectToProcessor.time_system + "?timeSystem=" + selectFormat;
                Map<String, String> sendStirng = new HashMap<>();
                sendStirng.put("timeSystem", Integer.toString(selectFormat));
                SendObject requestTask = new SendObject(appInterface)
                        .setMetod("POST")
                        .setSendMSG(sendStirng)
                        .setAccessToken(getAppInterface().getUserInfo().getAccessToken())
                        .setUrl(stringURL);
                ApiClient.Connection(requestTask, new GetResult() {
                    @Override
                    public void getResult(Object responce) {
                        // The reply is cast to String and parsed for success; only then is the
                        // stored setting changed, so after a failure the old format stays and OK
                        // can send again.
                        if (ResponsParser.parsMassegeSuccess((String) responce)) {
                            getAppInterface().getUserInfo().setTimeSystem(sentFormat);
                            // View updates from these callbacks are handed to
                            // ThreadUtils.ObserverMainThread rather than touching the views
                            // directly in the callback.
                            ThreadUtils.ObserverMainThread(new ThrowMainThred() {
                                @Override
                                public void thorwMain() {
                                    resalt.setVisibility(View.VISIBLE);
                                    resalt.setText(getAppInterface().getAppContext().getResources().getString(R.string.success));
                                    // Calls onTimeChange with the current moment so time shown on
                                    // the page is redrawn under the new format right away.
                                    onTimeChange(new GregorianCalendar());
                                }
                            });
                        } else {
                            // A reply without success, an exception or an error code all show the
                            // same please_try_later message and leave the stored setting
                            // unchanged.
                            ThreadUtils.ObserverMainThread(new ThrowMainThred() {
                                @Override
                                public void thorwMain() {
                                    resalt.setVisibility(View.VISIBLE);
                                    resalt.setText(getAppInterface().getAppContext().getResources().getString(R.string.please_try_later));
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Exception x) {
                        ThreadUtils.ObserverMainThread(new ThrowMainThred() {
                            @Override
                            public void thorwMain() {
                                resalt.setVisibility(View.VISIBLE);
                                resalt.setText(getAppInterface().getAppContext().getResources().getString(R.string.please_try_later));
                            }
                        });
                    }

                    @Override
                    public void onError(int error_code) {
                        ThreadUtils.ObserverMainThread(new ThrowMainThred() {
                            @Override
                            public void thorwMain() {
                                resalt.setVisibility(View.VISIBLE);
                                resalt.setText(getAppInterface().getAppContext().getResources().getString(R.string.please_try_later));
                            }
                        });
                    }
                }, appInterface.isNetworkAvailableBoolean());
            }
        }
    }

    @Override
    public void dispatchLeft() {
        startSelect(false, true);
    }

    @Override
    public void dispatchRigth() {
        startSelect(false, false);
    }

    @Override
    public void dispatchTop() {
        startSelect(true, true);
    }

    @Override
    public void dispatchButtom() {
        startSelect(true, false);
    }

    @Override
    public void dispatchEnter() {
        dispatchClickeEnter();
    }

    @Override
    public void dispatchBack() {
        // Back first closes an open list through the same path as clicking the row. Only with the
        // list hidden does it navigate back, and never on the main menu page.
        if (choose_time_system.getVisibility() == View.VISIBLE) {
            onClick(curent_time_layout);
        } else if (getState() != ConnectToProcessor.Stat.PAGE_MAIN_MENU) {
            dispatchPageNavigationControllerBack();
        }
    }

    /**
     * Puts focus on the current-format row of this page; used on the first key press and when the
     * page opens already selected.
     */
    private void startSelect() {
        viewSelect = 1;
        selectId = curent_time_layout.getId();
        curent_time_layout.setSelected(true);
    }

    // vertical: up/down keys, otherwise left/right; toStart: up or left
    private void startSelect(boolean vertical, boolean toStart) {
        if (isANimation()) {
            return;
        }
        // The first arrow key, in any direction, only places focus on the row.
        if (viewSelect == -1) {
            startSelect();
        } else if (vertical) {
            if (toStart) {

                // Up inside the page: from the row, focus leaves to the navigation controller with
                // -1 and all page highlights clear; format24 moves to format12; ok moves to
                // format24 if the list is open, else to the row. Up on format12 does nothing.
                if (viewSelect == 1) {
                    if (selectId == curent_time_layout.getId()) {
                        viewSelect = 0;
                        dispatchPageNavigationController(-1);
                        ok.stateNormal();
                        curent_time_layout.setSelected(false);
                        selectId = -1;
                    } else if (selectId == format24.getId()) {
                        format12.setTextColor(appInterface.getAppContext().getResources().getColor(R.color.time_system_select_text));
                        format24.setTextColor(appInterface.getAppContext().getResources().getColor(R.color.white));
                        selectId = format12.getId();
                    } else if (selectId == ok.getId()) {
                        ok.stateNormal();
                        if (choose_time_system.getVisibility() == View.VISIBLE) {
                            selectId = format24.getId();
                            format24.setTextColor(appInterface.getAppContext().getResources().getColor(R.color.time_system_select_text));
                        } else {
                            selectId = curent_time_layout.getId();
                            curent_time_layout.setSelected(true);
                        }
                    }
                }
            } else {
                // Down from the navigation zone enters the page at the row and passes 0 to the
                // controller.
                if (viewSelect == 0) {
                    viewSelect = 1;
                    dispatchPageNavigationController(0);
                    selectId = curent_time_layout.getId();
                    curent_time_layout.setSelected(true);
                } else if (viewSelect == 1) {
                    // Down from the row enters the list at format12 when it is open, else jumps to
                    // ok. Down from format12 reaches format24, and down from format24 or ok does
                    // nothing.
                    if (selectId == curent_time_layout.getId()) {
                        if (choose_time_system.getVisibility() == View.VISIBLE) {
                            format12.setTextColor(appInterface.getAppContext().getResources().getColor(R.color.time_system_select_text));
                            choose_time_system.setSelected(false);
                            selectId = format12.getId();
                        } else {
                            curent_time_layout.setSelected(false);
                            selectId = ok.getId();
                            ok.stateSelect();
                        }
                    } else if (selectId == format12.getId()) {
                        format12.setTextColor(appInterface.getAppContext().getResources().getColor(R.color.white));
                        format24.setTextColor(appInterface.getAppContext().getResources().getColor(R.color.time_system_select_text));
                        selectId = format24.getId();
                    }
                }
            }
        } else {
            // Left and right only act in the navigation zone, passing -1 or 1 to the controller;
            // inside the page they are ignored.
            if (toStart) {
                if (viewSelect == 0) {
                    dispatchPageNavigationController(-1);
                }
            } else {
                if (viewSelect == 0) {
                    dispatchPageNavigationController(1);
                }
            }
        }
    }

    /**
     * Turns remote focus into a click on the focused view, reusing onClick so keys and touch share
     * one path; with nothing focused it does nothing.
     */
    public void dispatchClicke() {
        if (selectId == -1) {
            return;
        } else if (selectId == curent_time_layout.getId()) {
            onClick(curent_time_layout);
        } else if (selectId == format12.getId()) {
            onClick(format12);
        } else if (selectId == format24.getId()) {
            onClick(format24);
        } else if (selectId == ok.getId()) {
            onClick(ok);
        }
    }

    /**
     * Clears a flag still set while the list is already hidden, so a stale true cannot keep
     * blocking input.
     */
    private boolean isANimation() {
        if (isANimation && choose_time_system.getVisibility() == View.GONE) {
            isANimation = false;
        }
        return isANimation;
    }

    /**
     * Enter goes to the navigation controller in zone 0 and to the focused view in zone 1, and is
     * ignored before any focus exists.
     */
    private void dispatchClickeEnter() {
        if (viewSelect != -1) {
            if (viewSelect == 0) {
                dispatchPageNavigationControllerEnter();
            } else if (viewSelect == 1) {
                dispatchClicke();
            }
        }
    }
}
