/*
 * Shared base for screens that request a verification code. It styles input hints, enables a
 * submit button only when every given field has text, and wires a clear button to a field through
 * three helper listeners that call back into it. requestVerifyCode shows the progress dialog pd
 * and calls CodeEvent.getCode. The resulting CodeEvent arrives in onEvent, which dismisses pd and,
 * on success, calls the subclass hook onCodeSent. Subclasses also supply onFieldReady, which
 * ClearableTextWatcher calls after each text change in a bound field.
 */
package cn.caltevel.mine;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.caltevel.BaseActivity;
import cn.caltevel.R;
import cn.caltevel.business.CodeEvent;
import cn.caltevel.utils.ErrorToast;

public abstract class BaseCodeActivity extends BaseActivity
{
    /**
     * 设置输入框提示字体
     */
    public void setSpannedHint(EditText editText, String hint)
    {
        // Wraps the whole hint in an absolute-size span set to the text_size_min dimension. The
        // span covers index 0 to the hint's length with exclusive bounds.
        SpannableString ss = new SpannableString(hint);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(
                R.dimen.text_size_min));
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannedString(ss));
    }
    
    /**
     * 输入框发生变化时,更新操作按钮
     */
    public void updateSubmitEnabled(TextView submitButton, EditText... editTexts)
    {
        boolean enabled = true;
        // With no fields (null or empty varargs) the button stays enabled. Otherwise the first
        // empty field disables it and stops the scan: for fields "138" and "", the result is false
        // at the second field.
        if (editTexts == null || editTexts.length <= 0)
        {
            enabled = true;
        }
        else
        {
            for (int i = 0; i < editTexts.length; i++)
            {
                String text = editTexts[i].getText().toString();
                if (TextUtils.isEmpty(text))
                {
                    enabled = false;
                    break;
                }
            }
        }
        
        submitButton.setEnabled(enabled);
    }
    
    /**
     * 绑定清空输入框按钮
     */
    public void bindClearButton(EditText editText, ImageView clearButtonItem)
    {
        editText.addTextChangedListener(new ClearableTextWatcher(this, editText, clearButtonItem));
        //绑定清空输入框按钮
        clearButtonItem.setOnClickListener(new ClearTextClickListener(this, editText));
        editText.setOnFocusChangeListener(new ClearFocusChangeListener(this, editText, clearButtonItem));
    }
    
    /**
     * Called by ClearableTextWatcher after every edit. GONE rather than INVISIBLE means the hidden
     * button takes no layout space.
     */
    public void updateClearVisibility(EditText editText, ImageView clearButtonItem)
    {
        String input = editText.getText().toString();
        if (!TextUtils.isEmpty(input))
        {
            clearButtonItem.setVisibility(View.VISIBLE);
        }
        else
        {
            clearButtonItem.setVisibility(View.GONE);
        }
    }
    
    /**
     * 请求验证码的监听
     */
    public void onEvent(CodeEvent event)
    {
        // 本方法只处理注册和忘记密码的回调
        if (this instanceof SendCodeActivity || this instanceof RegisterActivity1 || this instanceof ForgetPasswordActivity)
        {
            // pd is dismissed before the outcome is checked, so the progress dialog closes on both
            // success and failure.
            if (pd != null)
            {
                pd.dismiss();
            }
            if (event.success)
            {
                showToast("发送成功");
                onCodeSent();
            }
            else
            {
                // On failure, a message in event.res wins. Only when it is null does ErrorToast
                // present event.error.
                String desc = event.res;
                if (desc != null)
                {
                    showToast(desc);
                }
                else
                {
                    ErrorToast.showError(event.error, true, mContext);
                }
            }
        }
    }
    
    /**
     * Disables the button, then runs a 60 000 ms countdown ticking every 1 000 ms.
     * CodeCountDownTimer re-enables the button when it finishes, so it stays unusable for about 60
     * seconds.
     */
    public void startCountdown(TextView button)
    {
        button.setEnabled(false);
        new CodeCountDownTimer(this, 60000L, 1000L, button).start();
    }
    
    /**
     * 获取验证码
     */
    public void requestVerifyCode(String phone, boolean registerFlag)
    {
        // The dialog is shown before the request is made; onEvent dismisses it when the CodeEvent
        // reply arrives.
        pd.show();
        pd.setMessage("正在请求验证码...");
        CodeEvent.getCode(client, mContext, phone, registerFlag);
    }
    
    /**
     * Invoked by ClearableTextWatcher on every change in a bound field, before the clear button's
     * visibility is updated.
     */
    public abstract void onFieldReady(EditText editText);
    
    /**
     * 验证码发送成功
     */
    public abstract void onCodeSent();
}
