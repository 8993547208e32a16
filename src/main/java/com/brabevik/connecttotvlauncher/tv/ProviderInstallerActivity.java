package com.brabevik.connecttotvlauncher.tv;

import android.content.Intent;
import android.os.Bundle;

import com.brabevik.connecttotvlauncher.tv.activity.MainBoxActivity;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

/**
 * The launcher activity: brings the security provider up to date, then runs the launcher.
 */
public class ProviderInstallerActivity extends MainBoxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            ProviderInstaller.installIfNeeded(this);
        } catch (GooglePlayServicesRepairableException e) {
            // Indicates that Google Play services is out of date, disabled, etc.
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            // Without Play services the platform's own provider is used.
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Started as the home screen it is the TV box launcher (type 0).
     */
    @Override
    public int IsTablet() {
        Intent intent = getIntent();
        if (intent != null && intent.hasCategory(Intent.CATEGORY_HOME)) {
            return 0;
        }
        return super.IsTablet();
    }
}
