/*
 * Connects the activity to DownloadConnectToService between onStart and onStop, binding only when
 * that service is already listed as running. Once the binder arrives, subclasses get the service
 * through onConfirmServices and can start an update check with checkNewVersion. serviceConnect
 * tracks a live connection, while serviceBound records that bindService succeeded and an unbind is
 * owed.
 */
package com.brabevik.connecttotvlauncher.tv.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;

import com.brabevik.connecttotvlauncher.tv.Update.DownloadConnectToService;

public abstract class ServiceActivity extends AppCompatActivity implements ServiceConnection {

    public ServiceActivity(){}

    public DownloadConnectToService connectToService;
    public boolean      serviceConnect = false;
    private boolean     serviceBound = false;

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        connectToService = ((DownloadConnectToService.DownloadServicBinder)service).getService();
        // The hook runs before serviceConnect turns true.
        onConfirmServices(connectToService);
        serviceConnect = true;
    }

    public void onConfirmServices(DownloadConnectToService service){

    }

    public final void checkNewVersion(){
        // Does nothing until a service is connected; the check is started with a null argument.
        if (connectToService!=null){
            connectToService.startCheck(null);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        serviceConnect = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isMyServiceRunning(DownloadConnectToService.class)){
            // With BIND_AUTO_CREATE the bind could create the service, but it is only attempted
            // when the service already runs.
            serviceBound = bindService(new Intent(this, DownloadConnectToService.class),this,Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (serviceBound) {
            unbindService(this);
            serviceBound = false;
            // The flags are cleared here because unbinding by the client does not trigger
            // onServiceDisconnected.
            serviceConnect = false;
        }
    }

    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Matches on the fully qualified class name of each running service entry.
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

}
