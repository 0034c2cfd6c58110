/*
 * Scrolls text by re-sending message 0: each step lowers textX by one and redraws, repeating after
 * 30 ms, and once |textX| exceeds textWidth + 100 it resets to 0 and waits 2 s. Rescheduling stops
 * when the view is detached.
 */
package cn.caltevel.view;

import android.os.Handler;
import android.os.Message;

class MarqueeHandler extends Handler {
	final MarqueeTextView view;

	MarqueeHandler(MarqueeTextView tv) {
		this.view = tv;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (Math.abs(this.view.textX) > this.view.textWidth + 100) {
				this.view.textX = 0;
				this.view.invalidate();
				if (!this.view.detached)
					sendEmptyMessageDelayed(0, 2000L);
			} else {
				this.view.textX -= 1;
				this.view.invalidate();
				if (!this.view.detached)
					sendEmptyMessageDelayed(0, 30L);
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
