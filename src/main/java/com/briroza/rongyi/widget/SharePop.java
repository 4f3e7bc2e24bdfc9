/*
 * Shows a full-screen popup that dims the screen and offers three buttons: cancel, share to a
 * WeChat friend, or share to WeChat Moments. The constructor inflates the layout, wires the
 * buttons, sets a fixed share title, text, image URL and link, and initialises the sharing SDK. A
 * share click hands those fields to ShareUtil with this object as the callback, then dismisses the
 * popup and shows a progress dialog. The SDK callbacks onComplete, onError and onCancel each close
 * that dialog, and only a completed Moments share shows a success toast.
 */
package com.briroza.rongyi.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiApplication;
import com.briroza.rongyi.constant.CommonUrl;
import com.briroza.rongyi.utils.ShareUtil;
import com.briroza.rongyi.utils.ToastUtils;
import com.ixvenor.library.widget.dialog.CommonProgressDialog;

import java.util.HashMap;

public class SharePop extends PopupWindow implements View.OnClickListener,PlatformActionListener {
    private LayoutInflater inflater;
    private Context mcontext;
    private View conentView;
    private String title;
    private String shareText;
    private String img_url;
    private String url;


    public SharePop(final Context context) {
        super(context);
        this.mcontext = context;
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.add_popup_dialog, null);
        setContentView(conentView);
        // Both dimensions match the parent, so the translucent background below covers the whole
        // screen around the inflated layout.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // The colour is ARGB: alpha 0x80 (about half opacity) over black, which dims whatever lies
        // behind the popup.
        ColorDrawable dw = new ColorDrawable(0x80000000);
        this.setBackgroundDrawable(dw);
        conentView.findViewById(R.id.img_cancel).setOnClickListener(this);
        conentView.findViewById(R.id.wx_friend).setOnClickListener(this);
        conentView.findViewById(R.id.wx_circle_friend).setOnClickListener(this);
        // These four fields are set only here and are read by both share buttons, so every share
        // sends the same content.
        title="开药";
        shareText = "开药新版上市，由医学人士专业打造，依托网络医院，为特病患者提供诊疗服务，关爱患者身心健康。";
        img_url= CommonUrl.PIC_SHARE;
        url= CommonUrl.H5_SHARE;
        // The SDK is initialised on every construction, before any share call can be made from
        // onClick.
        ShareUtil.initShareSdk();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_cancel:
                dismiss();
                break;
            case R.id.wx_friend:
                ShareUtil.share_WxFriend(mcontext,title,shareText,img_url,url,this);
                this.dismiss();
                // The progress dialog uses the application context rather than mcontext and stays
                // up until one of the three callbacks below closes it.
                CommonProgressDialog.showProgressBar(RongYiApplication.getContext(),true);
                break;
            case R.id.wx_circle_friend:
                ShareUtil.share_CircleFriend(mcontext,title,shareText,img_url,url,this);
                this.dismiss();
                CommonProgressDialog.showProgressBar(RongYiApplication.getContext(),true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        CommonProgressDialog.close();
        // Only a Moments share gets a toast; a completed share to a friend just closes the dialog.
        if(WechatMoments.NAME.equals(platform.getName()))
        {
            ToastUtils.showToast("分享成功！");
        }
    }

    /**
     * Failure and cancellation only close the progress dialog and show no message.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        CommonProgressDialog.close();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        CommonProgressDialog.close();
    }
}
