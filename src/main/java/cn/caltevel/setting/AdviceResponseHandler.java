/*
 * Handles the advice-submission response: body "1" thanks the user and closes the advice screen,
 * any other body reports a send failure, and a null body or onFailure reports a network error;
 * onFinish ends the progress display.
 */
package cn.caltevel.setting;

import cn.caltevel.BaseActivity;

class AdviceResponseHandler extends com.a.a.a.f {
    final SettingAdviceActivity activity;

    AdviceResponseHandler(SettingAdviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        if (content != null) {
            if (content.equals("1")) {
                BaseActivity.showToast(SettingAdviceActivity.instance, "建议已发送！感谢您对软件的支持！");
                activity.finish();
            } else {
                BaseActivity.showToast(SettingAdviceActivity.instance, "发送失败");
            }
        } else {
            activity.showToast("网络错误");
        }
    }

    @Override
    public void onFinish() {
        activity.finishProgress();
    }

    @Override
    public void onFailure(Throwable error) {
        activity.showToast("网络错误");
    }
}
