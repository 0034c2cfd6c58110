/*
 * Delayed task that ReviewDialog posts after hiding its emoji panel; it toggles the soft keyboard
 * through the host activity's input manager.
 */
package cn.caltevel;

import android.view.inputmethod.InputMethodManager;

final class ToggleInputRunnable implements Runnable {

  final ReviewDialog _host;

  ToggleInputRunnable(ReviewDialog host) {
    this._host = host;
  }

  @Override
  public void run() {
    this._host.activity.im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
  }
  
}
