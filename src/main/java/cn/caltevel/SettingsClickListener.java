package cn.caltevel;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

/**
 * Intercepts the click handler associated with the button that opens the phone settings.
 */
class SettingsClickListener implements DialogInterface.OnClickListener {
    /**
     * Generated reference to the outer class so the click handler can start the intent.
     */
    final BaseActivity outerClass;

    SettingsClickListener(BaseActivity outerClass) {
        this.outerClass = outerClass;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // SDK_INT above 10 opens the general settings screen. Level 10 and below open the wireless
        // settings screen instead.
        if (Build.VERSION.SDK_INT > 10) {
            outerClass.startActivity(new Intent(Settings.ACTION_SETTINGS));
        } else {
            outerClass.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        }
    }
}
