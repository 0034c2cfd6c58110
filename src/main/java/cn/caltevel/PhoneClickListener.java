package cn.caltevel;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;
import android.widget.Toast;

class PhoneClickListener implements DialogInterface.OnClickListener {
    /**
     * The generated reference to the outer class.
     */
    final PhoneActionActivity outerClass;
    /**
     * The exact value to interact with regarding the selection, either call or copy.
     */
    private final String value;

    PhoneClickListener(PhoneActionActivity outerClass, String value) {
        this.outerClass = outerClass;
        this.value = value;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Index 0 opens the dialer. Index 1 copies to the clipboard and shows a confirmation
        // toast. Other indices do nothing.
        if (which == 0) {
            // call
            outerClass.dialPhone(value);
        } else if (which == 1) {
            // copy
            ClipboardManager clip = (ClipboardManager) outerClass.getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setText(value);
            Toast.makeText(outerClass.getApplicationContext(), "已复制到剪贴板", Toast.LENGTH_SHORT).show();
        }
    }
}
