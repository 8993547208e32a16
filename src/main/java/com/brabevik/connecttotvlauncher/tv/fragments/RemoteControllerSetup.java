/*
 * Shows the device's IPv4 address and two store buttons for getting the companion remote app, and
 * drives them from remote-control keys. The inherited dispatch callbacks feed startSelect, which
 * keeps a two-level focus: viewSelect -1 means nothing is focused yet, 0 means focus belongs to
 * the inherited page navigation controller, and 1 means one of the two buttons is highlighted. At
 * level 1, horzontalDispatch moves the highlight between playMarket on the left and appStore on
 * the right, tracked in selectId, by swapping their drawables. Enter either goes to the navigation
 * controller or calls onClick with the highlighted button, which opens the matching store page
 * with a view intent.
 */
package com.brabevik.connecttotvlauncher.tv.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.mediaview.widget.HoverImageView;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class RemoteControllerSetup extends MainFragment
{
    /**
     * Starts at -1, so the first arrow key only places focus on the buttons instead of moving it.
     */
    int viewSelect = -1;
    /**
     * View id of the highlighted button, or -1 when neither is highlighted; it is compared against
     * getId() of the two buttons.
     */
    int selectId = -1;
    HoverImageView appStore;
    HoverImageView playMarket;

    @Override
    public void getCenterLayout(View centerView)
    {
        TextView ip = centerView.findViewById(R.id.ip);
        // Only IPv4 is asked for, so an empty string is shown if there is no non-loopback IPv4
        // address or the lookup throws.
        ip.setText(getIPAddress(true));

        appStore = centerView.findViewById(R.id.app_store);
        appStore.setOnClickListener(this);

        playMarket = centerView.findViewById(R.id.playe_market);
        playMarket.setOnClickListener(this);

        setInfoBackgroundColor(Color.parseColor("#005C8F"));
        setTitleBackgroundColor(Color.parseColor("#005C8F"));
        setCentreBackgroundColor(Color.parseColor("#F1F2F3"));
        setBottomBackgroundColor(Color.parseColor("#50595A"));

        // When isLoading() is true the page opens with focus already on the buttons, so playMarket
        // is highlighted without waiting for a key.
        if (appInterface.isLoading())
        {
            startSelect();
        }

    }

    /**
     * Returns the first non-loopback address of the requested family, scanning interfaces and
     * their addresses in enumeration order; the family is judged by the text form alone, since
     * only IPv6 text contains ':'.
     */
    private String getIPAddress(boolean useIPv4)
    {
        try
        {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces)
            {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs)
                {
                    if (!addr.isLoopbackAddress())
                    {
                        String sAddr = addr.getHostAddress();
                        boolean isIPv4 = sAddr.indexOf(':') < 0;

                        if (useIPv4)
                        {
                            if (isIPv4)
                                return sAddr;
                        } else
                        {
                            if (!isIPv4)
                            {
                                // drop the IPv6 zone suffix
                                int delim = sAddr.indexOf('%');
                                // For example fe80::1a2b%wlan0 becomes FE80::1A2B, and an address
                                // without a zone is only upper-cased.
                                return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (Exception ex)
        {
            // A failure while enumerating interfaces is only logged, and the method falls through
            // to the empty result.
            ex.printStackTrace();
        }
        return "";
    }

    @Override
    public int getCenterResID()
    {
        return R.layout.remote_controller_setup;
    }

    @Override
    public void onClick(View v)
    {
        // Buttons are matched by view id, so this works both for real clicks and for
        // dispatchEnterView, which calls onClick directly with the highlighted view.
        if (v.getId() == playMarket.getId())
        {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.ConnectToRemote.RemoteIME"));
            // If no installed app can handle the view intent, the exception is logged and the
            // click does nothing.
            try
            {
                startActivity(intent);
            } catch (ActivityNotFoundException e)
            {
                e.printStackTrace();
            }
        } else if (v.getId() == appStore.getId())
        {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://itunes.apple.com/am/app/connecttoremote/id1071379682?mt=8"));
            try
            {
                startActivity(intent);
            } catch (ActivityNotFoundException e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void updateLanguage(ConnectToProcessor.Stat stat)
    {
        // Labels are re-read from the application context's resources after the base update, so
        // they follow the language now in use; getView() must be non-null, so this only works
        // while the view exists.
        super.updateLanguage(stat);
        TextView yourIp = getView().findViewById(R.id.your_ip);
        yourIp.setText(appInterface.getAppContext().getResources().getString(R.string.divice_ip));
        TextView hostedApp = getView().findViewById(R.id.msg);
        hostedApp.setText(appInterface.getAppContext().getResources().getString(R.string.store_info));
        ((TextView) getView().findViewById(R.id.app_store_text)).setText(appInterface.getAppContext().getResources().getString(R.string.app_store));
        ((TextView) getView().findViewById(R.id.playe_market_text)).setText(appInterface.getAppContext().getResources().getString(R.string.google_play));
    }


    @Override
    public void dispatchLeft()
    {
        startSelect(false, true);
    }

    @Override
    public void dispatchRigth()
    {
        startSelect(false, false);
    }

    @Override
    public void dispatchTop()
    {
        startSelect(true, true);
    }

    @Override
    public void dispatchButtom()
    {
        startSelect(true, false);
    }

    @Override
    public void dispatchEnter()
    {
        dispatchClickeEnter();
    }

    @Override
    public void dispatchBack()
    {
        // Back is ignored on the main menu page; on any other page it goes to the navigation
        // controller.
        if (getState() != ConnectToProcessor.Stat.PAGE_MAIN_MENU)
        {
            dispatchPageNavigationControllerBack();
        }
    }

    /**
     * With selectId at -1 this highlights playMarket; if appStore was highlighted, the true
     * argument moves the highlight to playMarket.
     */
    private void startSelect()
    {
        viewSelect = 1;
        horzontalDispatch(true);
    }

    /**
     * v selects the vertical axis and p the up or left direction: the dispatch methods pass
     * (false,true) for left, (false,false) for right, (true,true) for up and (true,false) for
     * down. Any key while viewSelect is -1 only starts selection.
     */
    private void startSelect(boolean v, boolean p)
    {
        if (viewSelect == -1)
        {
            startSelect();
        } else if (v)
        {
            if (p)
            {
                // Up from the buttons hands focus to the navigation controller and restores both
                // unselected drawables; clearing selectId makes a later down key highlight
                // playMarket again.
                if (viewSelect == 1)
                {
                    dispatchPageNavigationController(-1);
                    viewSelect = 0;
                    appStore.setBackgroundResource(R.drawable.app_store);
                    playMarket.setBackgroundResource(R.drawable.playe_market);
                    selectId = -1;
                }
            } else
            {
                // Down from the navigation controller returns focus to the buttons; up at level 0
                // and down at level 1 change nothing.
                if (viewSelect == 0)
                {
                    viewSelect = 1;
                    dispatchPageNavigationController(0);
                    horzontalDispatch(true);
                }
            }
        } else
        {
            if (p)
            {
                // At level 0 horizontal keys go to the navigation controller as -1 for left and 1
                // for right.
                if (viewSelect == 0)
                {
                    dispatchPageNavigationController(-1);
                } else if (viewSelect == 1)
                {
                    horzontalDispatch(true);
                }
            } else
            {
                if (viewSelect == 0)
                {
                    dispatchPageNavigationController(1);
                } else if (viewSelect == 1)
                {
                    horzontalDispatch(false);
                }
            }
        }
    }

    private void dispatchClickeEnter()
    {
        if (viewSelect == -1)
        {
            return;
        } else if (viewSelect == 0)
        {
            dispatchPageNavigationControllerEnter();
        } else if (viewSelect == 1)
        {
            dispatchEnterView();
        }
    }

    /**
     * l true moves the highlight left to playMarket and false moves it right to appStore; a move
     * toward the edge already highlighted leaves state unchanged, and with no highlight either
     * direction picks playMarket.
     */
    private void horzontalDispatch(boolean l)
    {
        if (selectId == -1)
        {
            selectId = playMarket.getId();
            playMarket.setBackgroundResource(R.drawable.playe_market_select);
        } else
        {
            if (l)
            {
                if (selectId == appStore.getId())
                {
                    selectId = playMarket.getId();
                    appStore.setBackgroundResource(R.drawable.app_store);
                    playMarket.setBackgroundResource(R.drawable.playe_market_select);
                }
            } else
            {
                if (selectId == playMarket.getId())
                {
                    selectId = appStore.getId();
                    playMarket.setBackgroundResource(R.drawable.playe_market);
                    appStore.setBackgroundResource(R.drawable.app_store_select);
                }
            }
        }
    }

    /**
     * Does nothing when no button is highlighted.
     */
    private void dispatchEnterView()
    {
        if (selectId == -1)
        {
            return;
        }
        if (selectId == playMarket.getId())
        {
            onClick(playMarket);
        } else if (selectId == appStore.getId())
        {
            onClick(appStore);
        }
    }

}
