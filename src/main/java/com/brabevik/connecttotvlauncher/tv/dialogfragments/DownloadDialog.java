/*
 * Shows a download's progress as a circular bar, a percentage and a downloaded/total size line.
 * postView looks up the three views from the dialog_file_download layout and resets the bar to 0;
 * setProgress uses those views, so it must run after postView. Back dismisses the dialog, and the
 * other key hooks do nothing.
 */
package com.brabevik.connecttotvlauncher.tv.dialogfragments;

import android.support.v7.widget.AppCompatTextView;
import android.view.KeyEvent;
import android.view.View;

import com.brabevik.connecttotvlauncher.ConnectToProcessor;
import com.brabevik.connecttotvlauncher.R;
import com.brabevik.connecttotvlauncher.tv.utils.ConvertingFileSize;
import com.brabevik.connecttotvlauncher.tv.widget.CircleProgressBar;

public class DownloadDialog extends AppDialogFragment {


    private AppCompatTextView vProgressPercent;
    private CircleProgressBar vProgressBar;
    private AppCompatTextView vDownloadInfo;

    @Override
    public void onDispatchRed() {

    }

    @Override
    public void dispatchEvent(ConnectToProcessor.SelectEnum dispatch, KeyEvent event) {

    }

    @Override
    public boolean onLongEvent(ConnectToProcessor.SelectEnum dispatch) {
        return false;
    }

    @Override
    public int getViewResurceId() {
        return R.layout.dialog_file_download;
    }

    @Override
    public void onDispatchGreen() {

    }

    @Override
    public boolean isApprovedToShow() {
        // Returns true without checking page or app state, so this dialog can be shown at any
        // point.
        return true;
    }

    @Override
    public void onDispatchBack() {
        dismiss();
    }
    @Override
    public void postView(View v) {
        vProgressBar = v.findViewById(R.id.vProgressBar);
        // Starts the bar at 0 before the first setProgress call.
        vProgressBar.setProgress(0);
        vProgressPercent = v.findViewById(R.id.vProgressPercent);
        vDownloadInfo = v.findViewById(R.id.vDownloadInfo);
    }

    @Override
    public int getThemeResId() {
        return 0;
    }

    public void setProgress(long downloadBytes, long totalSize){

        int progress = 0;

        // A zero or negative size or byte count leaves the bar at 0, which also keeps the
        // division away from a zero divisor.
        if(downloadBytes > 0 && totalSize > 0){
            // For example, 100000 of 250000 bytes gives 100000 * 100 / 250000 = 40.
            progress = (int) (downloadBytes * 100 / totalSize);
        }
        vProgressBar.setProgress(progress);
        // The text uses the same integer as the bar, so 40 shows as "40%".
        vProgressPercent.setText(progress +"%");
        vDownloadInfo.setText(ConvertingFileSize.size(downloadBytes) +"/"+ConvertingFileSize.size(totalSize));

    }

}
