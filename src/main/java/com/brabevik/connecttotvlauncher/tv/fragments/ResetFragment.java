/*
 * Asks for confirmation and, when OK is activated, deletes all stored guide data from the default
 * Realm, clears app configuration except the rating, and resets the image and guide loaders. The
 * success text is then shown and waitTimer is started; when it fires, onWaitTimer switches to the
 * main menu page. Key handling uses the same two-level scheme as the other setup pages, with
 * viewSelect 0 for the inherited navigation controller and 1 for the single OK button, whose
 * highlight is tracked in selectId.
 */
package com.brabevik.connecttotvlauncher.tv.fragments;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.connection.objects.CategoriesObject;
import com.brabevik.connecttotvlauncher.connection.objects.Channel;
import com.brabevik.connecttotvlauncher.connection.objects.ExsitingDate;
import com.brabevik.connecttotvlauncher.connection.objects.LanguagesObject;
import com.brabevik.connecttotvlauncher.connection.objects.Schedule;
import com.brabevik.connecttotvlauncher.connection.objects.TimeZones;
import com.brabevik.connecttotvlauncher.tv.Listeners.WaitTimer;
import com.brabevik.connecttotvlauncher.tv.controller.LoadGuide;
import com.brabevik.connecttotvlauncher.tv.controller.PicassoLoad;
import com.brabevik.connecttotvlauncher.tv.widget.HoverTextView;

import io.realm.Realm;

public class ResetFragment extends MainFragment implements WaitTimer.WaitTimerListeners
{

    int viewSelect = -1;
    int selectId = -1;
    HoverTextView ok;
    TextView resalt;
    TextView reset_title;
    /**
     * Started after a reset; when it fires the page leaves for the main menu, and dispatchBack
     * stops it.
     */
    WaitTimer waitTimer;
    /**
     * Created only when isSelected() is true, to move focus onto OK after a short delay;
     * onDestroyView stops it.
     */
    WaitTimer selectedWait;

    @Override
    public void getCenterLayout(View centerView)
    {
        ok = centerView.findViewById(R.id.ok);
        ok.setOnClickListener(this);
        reset_title = centerView.findViewById(R.id.reset_title);
        resalt = centerView.findViewById(R.id.resalt);
        setInfoBackgroundColor(Color.parseColor("#005C8F"));
        setTitleBackgroundColor(Color.parseColor("#005C8F"));
        setCentreBackgroundColor(Color.parseColor("#F1F2F3"));
        setBottomBackgroundColor(Color.parseColor("#50595A"));
        // The fragment itself is the listener, so expiry calls onWaitTimer below.
        waitTimer = new WaitTimer(this, 1000);
        if (appInterface.isSelected())
        {
            selectedWait = new WaitTimer(new WaitTimer.WaitTimerListeners()
            {
                @Override
                public void onWaitTimer()
                {
                    // selectId is still -1 here, so horzontalDispatch highlights OK; the next two
                    // assignments then put the key state at button level, as if a key had already
                    // moved focus there.
                    horzontalDispatch(false);
                    selectId = ok.getId();
                    viewSelect = 1;
                }
            }, 300);
            selectedWait.onStart();
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Stopping a timer that is still pending keeps its callback from touching the button after
        // the view is gone.
        if (selectedWait != null && selectedWait.isProcessing())
        {
            selectedWait.onStop();
            selectedWait = null;
        }
    }

    @Override
    public int getCenterResID()
    {
        return R.layout.reset;
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == ok.getId())
        {
            // The instance is closed in finally whether or not the transaction succeeds.
            Realm realm = Realm.getDefaultInstance();
            try
            {
            realm.executeTransaction(new Realm.Transaction()
            {
                @Override
                public void execute(Realm realm)
                {
                    // executeTransaction runs this block on the calling thread and commits when it
                    // returns; if any step throws, the transaction is cancelled and the exception
                    // propagates, so the UI and reset steps after the deletions are skipped.
                    realm.delete(Channel.class);
                    realm.delete(Schedule.class);
                    realm.delete(CategoriesObject.class);
                    realm.delete(ExsitingDate.class);
                    realm.delete(LanguagesObject.class);
                    realm.delete(TimeZones.class);
                    resalt.setVisibility(View.VISIBLE);
                    appInterface.getConnectionInfo().ClearAppConfigExceptRating();
                    PicassoLoad.newInstance(appInterface.getAppContext());
                    LoadGuide.getInstance().reset();
                    waitTimer.onStart();
                }
            });
            } finally
            {
                realm.close();
            }
        }
    }

    @Override
    public void onWaitTimer()
    {
        // Called when waitTimer expires after a reset.
        appInterface.onClikePage(ConnectToProcessor.Stat.PAGE_MAIN_MENU);
    }

    @Override
    public void updateLanguage(ConnectToProcessor.Stat stat)
    {
        super.updateLanguage(stat);
        reset_title.setText(appInterface.getAppContext().getResources().getString(R.string.reset_msg));
        resalt.setText(appInterface.getAppContext().getResources().getString(R.string.success));
        ok.setText(appInterface.getAppContext().getResources().getString(R.string.Ok));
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
        // Back is ignored on the main menu; elsewhere, stopping waitTimer keeps a pending
        // post-reset redirect from pulling the user to the main menu after they have left.
        if (getState() != ConnectToProcessor.Stat.PAGE_MAIN_MENU)
        {
            dispatchPageNavigationControllerBack();
            waitTimer.onStop();
        }

    }

    /**
     * v picks the vertical axis and p up or left, as passed by the four dispatch methods; the
     * first key while viewSelect is -1 only highlights OK.
     */
    private void startSelect(boolean v, boolean p)
    {
        if (viewSelect == -1)
        {
            viewSelect = 1;
            horzontalDispatch(false);
        } else if (v)
        {
            if (p)
            {
                // Up from OK hands focus to the navigation controller and un-highlights OK;
                // clearing selectId lets horzontalDispatch select it again on the way back down.
                if (viewSelect == 1)
                {
                    viewSelect = 0;
                    dispatchPageNavigationController(-1);
                    ok.stateNormal();
                    selectId = -1;
                }
            } else
            {
                if (viewSelect == 0)
                {
                    viewSelect = 1;
                    dispatchPageNavigationController(0);
                    horzontalDispatch(false);
                }
            }
        } else
        {
            if (p)
            {
                // At level 0 left and right go to the navigation controller as -1 and 1; at level
                // 1 both keys just keep OK highlighted, since there is no other button.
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
     * The direction is ignored: with only one button, this highlights OK when nothing is
     * highlighted and leaves an existing highlight alone.
     */
    private void horzontalDispatch(boolean l)
    {
        if (selectId == -1)
        {
            selectId = ok.getId();
            ok.stateSelect();
        }
    }

    /**
     * Enter on a highlighted OK runs the same path as a touch click.
     */
    private void dispatchEnterView()
    {
        if (selectId == -1)
        {
            return;
        }
        if (selectId == ok.getId())
        {
            onClick(ok);
        }
    }

}
