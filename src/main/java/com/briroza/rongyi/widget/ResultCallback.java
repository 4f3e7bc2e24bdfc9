/*
 * Turns an HTTP response body into a ResultBean and routes it by status. Status 0 hands the value
 * to onRYSuccess. The three login-expiry codes log the user out and show a dialog that leads to
 * the login screen. Anything else goes to onError. generateFinalResult reads the body and passes
 * it on with the request id.
 */
package com.briroza.rongyi.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.briroza.rongyi.R;
import com.briroza.rongyi.activity.LoginActivity;
import com.briroza.rongyi.bean.ResultBean;
import com.briroza.rongyi.event.LogoutEvent;
import com.briroza.rongyi.utils.UserUtil;
import com.ixvenor.library.MTHttp;
import com.ixvenor.library.utils.ScreenUtils;
import com.ixvenor.library.utils.http.okhttp.callback.CallBack;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public abstract class ResultCallback extends CallBack<String>{

    /**
     * The one-argument form turns isShowTip on.
     */
    public ResultCallback(Context context){
        this.mContext = context;
        isShowTip = true;
    }

    public ResultCallback(Context context , boolean isShowTip){
        this.mContext = context;
        this.isShowTip = isShowTip;
    }

    @Override
    public void generateFinalResult(Call call, Response response, int id) throws Exception {
        // An OkHttp body can be read only once, so it is turned into a string here and passed on.
        String bodyString = response.body().string();
        sendSuccessResultCallback(bodyString, id);
    }

    @Override
    public void onSuccess(String response, int id) {
        // Any exception, including one thrown by subclass callbacks, is printed and reported to
        // onError with the generic failure text.
        String message = "网络请求数据失败";
        try {
            if (TextUtils.isEmpty(response)) {
                onError(null, null, message, -1, id);
            } else {
                ResultBean resultBean = JSON.parseObject(response, ResultBean.class);
                if (resultBean != null) {
                    // 10001/10002/10003 表示登录凭证失效
                    if(resultBean.getStatus() == 10001 || resultBean.getStatus() == 10002 || resultBean.getStatus() == 10003){
                        tokenFailed();
                        return;
                    }
                    switch (resultBean.getStatus()) {
                        case 0:
                            String value = resultBean.getValue();
                            onRYSuccess(value);
                            break;
                        default:
                            // Other statuses report the server message, or the default text when
                            // that message is empty; for example, status 500 with no message gives
                            // onError the default text.
                            message = TextUtils.isEmpty(resultBean.getMessage()) ? message : resultBean.getMessage();
                            onError(null, null, message, -1, id);
                    }
                } else {
                    onError(null, null, message, -1, id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            onError(null, e, message, -1, id);
        }
    }

    private void tokenFailed() {
        // These three steps run even without a context; only the dialog needs one.
        MTHttp.headers.put("Authorization_Token", "");
        UserUtil.clearUser(mContext);
        EventBus.getDefault().post(new LogoutEvent());
        if(mContext != null) {
            // The dialog is built on mContext, whose window it shows in; its confirm launches the
            // login screen.
            RYDialog.Builder builder = new RYDialog.Builder(mContext);
            builder.setLayout(R.layout.dialog_name_auth);
            builder.setTitle("").setMessage(R.string.token_fial);
            builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                    dialog.dismiss();
                }
            });
            Dialog dialog = builder.create();
            // The dialog is widened to 85% of the screen, for example 918 pixels on a
            // 1080-pixel-wide screen, after create and before show.
            int screenWidth = (int) (ScreenUtils.getScreenWidth(mContext) * 0.85F);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = screenWidth;
            dialogWindow.setAttributes(lp);
            dialog.show();
        }
    }

    /**
     * Does nothing by default; subclasses override it to receive the value field of a status 0
     * result.
     */
    public void onRYSuccess(String value) {

    }

}
