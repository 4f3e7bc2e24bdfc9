/*
 * Loads the logged-in user's id into Constants, fetches that user's signature over HTTP, stores
 * it, and then starts business initialization.
 */
package com.briroza.rongyi.video;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briroza.rongyi.constant.CommonUrl;
import com.briroza.rongyi.utils.UserUtil;
import com.ixvenor.library.MTHttp;
import com.ixvenor.library.utils.http.okhttp.callback.StringCallBack;

public class VideoHelper {
    private Context context;

    public VideoHelper(Context context) {
        this.context = context;
    }

    public void initApp() {
        Constants.USERID = UserUtil.getUser(context).getId();
        Constants.IDENTIFIER = UserUtil.getUser(context).getId();

        // InitBusinessHelper.initApp runs only from onSuccess, after USERSIGN has been set from
        // the response's "value" field; nothing here reacts to a failed request.
        MTHttp.get(CommonUrl.GETSIG + Constants.USERID, new StringCallBack() {
            @Override
            public void onSuccess(String response, int id) {
                JSONObject data = JSON.parseObject(response);
                Constants.USERSIGN = data.getString("value");
                InitBusinessHelper.initApp(context);
            }
        });
    }
}
