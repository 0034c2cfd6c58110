/*
 * Deferred task that ReviewDialog posts to a Handler to make its emoji panel visible.
 */
package cn.caltevel;

import android.view.View;

final class ShowEmojiRunnable implements Runnable {

  final ReviewDialog _host;

  ShowEmojiRunnable(ReviewDialog host) {
    this._host = host;
  }

  @Override
  public void run() {
    this._host.emojiView.setVisibility(View.VISIBLE);
  }

}
