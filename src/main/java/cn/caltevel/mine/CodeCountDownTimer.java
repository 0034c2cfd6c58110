/*
 * Rewrites the send-code button's label on each tick with the whole seconds remaining. When time
 * runs out, it restores the default label and re-enables the button.
 */
package cn.caltevel.mine;

import android.os.CountDownTimer;
import android.widget.TextView;

class CodeCountDownTimer extends CountDownTimer
{
    private final TextView textView;
    final BaseCodeActivity owner;
    
    CodeCountDownTimer(BaseCodeActivity owner, long millisInFuture, long countDownInterval, TextView textView)
    {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
        this.textView = textView;
    }
    
    @Override
    public void onTick(long millisUntil)
    {
        // Integer division truncates, so 59 999 ms remaining shows as 59.
        textView.setText("(重新发送" + millisUntil / 1000 + ")");
    }

    @Override
    public void onFinish()
    {
        textView.setText("发送验证码");
        textView.setEnabled(true);
    }
}
