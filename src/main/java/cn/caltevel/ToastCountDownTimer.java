/*
 * CountDownTimer that calls show() on its toast at each tick and again at finish, so the toast
 * keeps reappearing for millisInFuture. For example, 5000 ms with a 1000 ms interval re-shows it
 * about once per second.
 */
package cn.caltevel;

import android.os.CountDownTimer;
import android.widget.Toast;

class ToastCountDownTimer extends CountDownTimer {
    /**
     * Generated reference to the outer class.
     */
    final BaseActivity outerClass;
    /**
     * The toast that goes with this timer.
     */
    private final Toast toast;

    ToastCountDownTimer(BaseActivity outerClass, long millisInFuture, long countDownInterval, Toast toast) {
        super(millisInFuture, countDownInterval);
        this.outerClass = outerClass;
        this.toast = toast;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        toast.show();
    }

    @Override
    public void onFinish() {
        toast.show();
    }
}
