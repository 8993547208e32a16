/*
 * Static entry points that start each kind of server request. Every public method takes the
 * network state from its caller rather than probing it; when the flag is true it builds a fresh
 * OkHttpClientConnection subclass, gives it the callback plus any extra context, attaches the
 * SendObject and only then calls create(). When the flag is false no request is made and no
 * callback fires; the shared NoInternetDialog is shown instead, tagged with a name for the call.
 * The only shared state is clientConnection, used by the cancel-aware Connection overload to abort
 * its previous request.
 */
package com.brabevik.connecttotvlauncher.connection;

import android.content.Context;
import android.net.ConnectivityManager;

import com.brabevik.connecttotvlauncher.connection.interfaces.Finish;
import com.brabevik.connecttotvlauncher.connection.interfaces.GetAllSearch;
import com.brabevik.connecttotvlauncher.connection.interfaces.GetError;
import com.brabevik.connecttotvlauncher.connection.interfaces.GetResult;
import com.brabevik.connecttotvlauncher.connection.objects.ConnectionInfo;
import com.brabevik.connecttotvlauncher.connection.objects.DayObject;
import com.brabevik.connecttotvlauncher.connection.objects.SendObject;
import com.brabevik.connecttotvlauncher.tv.dialogfragments.NoInternetDialog;
import com.brabevik.connecttotvlauncher.tv.utils.TVLog;

public class ApiClient {
    /**
     * Most recent request started by the four-argument Connection overload; no other method reads
     * or writes it, so their requests cannot be cancelled through this field.
     */
    private static OkHttpClientConnection clientConnection;

// create connection search
    public static void ConnectionSearch(SendObject sendObject, GetAllSearch  getSearchResult, boolean isNetworkAvailableBoolean){
        TVLog.wtf(TVLog.LOG_LEVEL_5, ApiClient.class, "ConnectionSearch isNetworkAvailableBoolean : " + isNetworkAvailableBoolean);
        // All setup precedes create(), which starts the request, so the callback and SendObject
        // are in place before any reply can arrive.
        if(isNetworkAvailableBoolean) {
            ConnectionSearch connectionSearch = new ConnectionSearch();
            connectionSearch.setSearchResult(getSearchResult);
            connectionSearch.setSendObject(sendObject);
            connectionSearch.create();
        }else {
            showDialog("ConnectionSearch");
        }
    }

// for connection change date
    public static void ConnectionChangeDate(SendObject sendObject, DayObject dayObject, ConnectionInfo infoItem, Finish onFinish, boolean isNetworkAvailableBoolean){
        TVLog.wtf(TVLog.LOG_LEVEL_5, ApiClient.class, "ConnectionChangeDate isNetworkAvailableBoolean : " + isNetworkAvailableBoolean);
        // Same build-then-create order as ConnectionSearch, with the caller's ConnectionInfo and
        // DayObject also attached to the request.
        if(isNetworkAvailableBoolean) {
            ConnectionChangeDate connectionChangeDate = new ConnectionChangeDate();
            connectionChangeDate.setFinish(onFinish);
            connectionChangeDate.setConnectionInfo(infoItem);
            connectionChangeDate.setDayObject(dayObject);
            connectionChangeDate.setSendObject(sendObject);
            connectionChangeDate.create();
        }else {
            showDialog("ConnectionChangeDate");
        }
    }

// create connection
    public static void Connection(SendObject sendObject, GetResult getResult, boolean isNetworkAvailableBoolean){
        TVLog.wtf(TVLog.LOG_LEVEL_5, ApiClient.class, "Connection isNetworkAvailableBoolean : " + isNetworkAvailableBoolean);
        // Plain variant: the request is not stored in clientConnection, so a later cancel-aware
        // call cannot cancel it.
        if(isNetworkAvailableBoolean) {
            Connection connection = new Connection();
            connection.setGetResult(getResult);
            connection.setSendObject(sendObject);
            connection.create();
        }else
            showDialog("Connection");
    }

    // create connection, optionally cancelling the previous one
    public static void Connection(SendObject sendObject, GetResult getResult, boolean isNetworkAvailableBoolean, boolean isPreviusCancel){
        TVLog.wtf(TVLog.LOG_LEVEL_5, ApiClient.class, "Connection isNetworkAvailableBoolean : " + isNetworkAvailableBoolean + "  isPreviusCancel : " + isPreviusCancel);
        if(isNetworkAvailableBoolean) {
            // Cancellation happens only when the flag is set and an earlier tracked request
            // exists; the field is cleared right away so the same request is not cancelled twice.
            if(isPreviusCancel && clientConnection != null){
                clientConnection.cancelConnection();
                clientConnection = null;
            }
            Connection connection = new Connection();
            // The new request is tracked even when isPreviusCancel is false, so a later call with
            // the flag set will cancel it. Example: call A with false, then B with true; A is
            // cancelled and B becomes the tracked request.
            clientConnection = connection;
            connection.setGetResult(getResult);
            connection.setSendObject(sendObject);
            connection.create();
        }else
            showDialog("Connection");
    }


// config connection
    public static void ConnectionConfig(SendObject sendObject, Finish  onFinish, boolean isNetworkAvailableBoolean){
        TVLog.wtf(TVLog.LOG_LEVEL_5, ApiClient.class, "ConnectionConfig isNetworkAvailableBoolean : " + isNetworkAvailableBoolean);
        // Config, exist-update, guide, OK and package requests follow the same build-then-create
        // order and differ in the callback type they report to: Finish, Finish, Finish, GetError
        // and GetResult.
        if(isNetworkAvailableBoolean) {
            ConnectionConfig connectionConfig = new ConnectionConfig();
            connectionConfig.setResult(onFinish);
            connectionConfig.setSendObject(sendObject);
            connectionConfig.create();
        }else
            showDialog("ConnectionConfig");
    }

    // exist update connection
    public static void ConnectionExistUpdate(SendObject sendObject, ConnectionInfo infoItem, Finish onFinish, boolean isNetworkAvailableBoolean){
        TVLog.wtf(TVLog.LOG_LEVEL_5, ApiClient.class, "ConnectionExistUpdate isNetworkAvailableBoolean : " + isNetworkAvailableBoolean);
        if(isNetworkAvailableBoolean) {
            ConnectionExistUpdeat connectionExistUpdeat = new ConnectionExistUpdeat();
            connectionExistUpdeat.setResult(onFinish);
            connectionExistUpdeat.setConnectionInfo(infoItem);
            connectionExistUpdeat.setSendObject(sendObject);
            connectionExistUpdeat.create();
        }else
            showDialog("ConnectionExistUpdeat");
    }

// guide connection
    public static void ConnectionGuide(SendObject sendObject, ConnectionInfo connectionInfo, DayObject dayObject, Finish onFinish, boolean isNetworkAvailableBoolean){
        // Logs with a plain string tag instead of the class reference used by the methods above;
        // both TVLog.wtf forms are accepted.
        TVLog.wtf("ApiClient", "ConnectionGuide isNetworkAvailableBoolean : " + isNetworkAvailableBoolean);
        if(isNetworkAvailableBoolean) {
            ConnectionGuide connectionGuide = new ConnectionGuide();
            connectionGuide.setGuideResult(onFinish);
            connectionGuide.setSendObject(sendObject);
            connectionGuide.setConnectionInfo(connectionInfo);
            connectionGuide.setDayObject(dayObject);
            connectionGuide.create();
        }else
            showDialog("ConnectionGuide");
    }

    // OK connection
    public static void ConnectionOK(SendObject sendObject, GetError onFinish, boolean isNetworkAvailableBoolean){
        TVLog.wtf("ApiClient", "ConnectionOK isNetworkAvailableBoolean : " + isNetworkAvailableBoolean);
        // Reports through a GetError callback instead of GetResult or Finish.
        if(isNetworkAvailableBoolean) {
            ConnectionOK connectionOK = new ConnectionOK();
            connectionOK.setResultOK(onFinish);
            connectionOK.setSendObject(sendObject);
            connectionOK.create();
        }else
            showDialog("ConnectionOK");
    }

    // package connection
    public static void PackageConnection(SendObject sendObject, GetResult onFinish, boolean isNetworkAvailableBoolean){
        TVLog.wtf("ApiClient", "PackageConnection isNetworkAvailableBoolean : " + isNetworkAvailableBoolean);
        if(isNetworkAvailableBoolean) {
            PackageConnection packageConnection = new PackageConnection();
            packageConnection.setResult(onFinish);
            packageConnection.setSendObject(sendObject);
            packageConnection.create();
        }else
            showDialog("PackageConnection");
    }

    // AddRequestChannels
    public static void AddRequestChannels(SendObject sendObject, GetResult requestChannels, boolean isNetworkAvailableBoolean){
        TVLog.wtf("ApiClient", "AddRequestChannels isNetworkAvailableBoolean : " + isNetworkAvailableBoolean);
        // The GetResult given here receives the lists that AddRequestChannels parses, picked by
        // the SendObject's parse type.
        if(isNetworkAvailableBoolean) {
            AddRequestChannels addRequestChannels = new AddRequestChannels();
            addRequestChannels.setSearchResult(requestChannels);
            addRequestChannels.setSendObject(sendObject);
            addRequestChannels.create();
        }else
            showDialog("AddRequestChannels");
    }

    /**
     * True only when an active network exists and reports itself connected; with no active network
     * the null check makes it return false.
     */
    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return (cm.getActiveNetworkInfo() != null && cm
                .getActiveNetworkInfo().isConnected());
    }

    /**
     * Tags the dialog with a name for the request that was skipped, e.g. "PackageConnection" when
     * PackageConnection is called offline.
     */
    private static void showDialog(String whereIsdis){
        NoInternetDialog.getInstance().showDialog(whereIsdis);
    }
}
