package com.briroza.rongyi.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.briroza.rongyi.R;
import com.briroza.rongyi.activity.AccountBalanceActivity;
import com.briroza.rongyi.activity.H5Activity;
import com.briroza.rongyi.activity.MessageCenterActivity;
import com.briroza.rongyi.activity.MyAppointmentActivity;
import com.briroza.rongyi.activity.MyCaseActivity;
import com.briroza.rongyi.activity.MyPrescriptionOrderActivity;
import com.briroza.rongyi.activity.MyScoreActivity;
import com.briroza.rongyi.activity.MySettingActivity;
import com.briroza.rongyi.activity.NameAuthActivity;
import com.briroza.rongyi.activity.OpenPayPwdActivity;
import com.briroza.rongyi.activity.SelfOrderListActivity;
import com.briroza.rongyi.activity.UserInfoActivity;
import com.briroza.rongyi.base.RongyYiFragment;
import com.briroza.rongyi.bean.ScoreBean;
import com.briroza.rongyi.bean.User;
import com.briroza.rongyi.constant.CommonUrl;
import com.briroza.rongyi.event.LoginEvent;
import com.briroza.rongyi.event.MessageReadedEvent;
import com.briroza.rongyi.event.MessageReceivedEvent;
import com.briroza.rongyi.sharepreference.RongYiSp;
import com.briroza.rongyi.utils.JSONUtil;
import com.briroza.rongyi.utils.NameAuthUtil;
import com.briroza.rongyi.utils.UserUtil;
import com.briroza.rongyi.widget.BrirozaSpecialLinearLayout;
import com.briroza.rongyi.widget.RYDialog;
import com.briroza.rongyi.widget.ResultCallback;
import com.ixvenor.library.MTHttp;
import com.ixvenor.library.MTImageLoader;
import com.ixvenor.library.utils.SPUtils;
import com.ixvenor.library.utils.http.okhttp.callback.StringCallBack;
import com.ixvenor.library.widget.TopBar;

import java.util.Locale;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account tab fragment. It shows the real-name status, credit line, points and unread-message dot,
 * and routes each row to its own screen. The view is inflated once and reused, so every refresh
 * writes into the same widgets.
 */
public class MineFragment extends RongyYiFragment implements View.OnClickListener, TopBar.OnTopBarListener {

    private View view;

    private TopBar topBar;

    private TextView txt_name;

    private ImageView dotIv;

    private ImageView img_head;

    private BrirozaSpecialLinearLayout btn_my_money;

    private BrirozaSpecialLinearLayout btn_my_score;

    private BrirozaSpecialLinearLayout btn_customer_service;

    private int status = -1; // 实名信息 0 待实名认证 1 认证失败 2 已实名 3 认证中

    private String serviceWorkTime;

    private String servicePhone;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls, so findViewById and listener setup
        // in setUpView run only once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_mine, container, false);
            setUpView();
        }
        // A reused view may still be attached to the container from the previous time. It must be
        // detached before it is returned, or adding it again throws because a view can have only
        // one parent.
        ViewGroup p = (ViewGroup) view.getParent();
        if (p != null) {
            p.removeView(view);
        }
        // This runs on every view creation, whether or not the user is logged in. The logged-in
        // refreshes happen in onResume and onHiddenChanged.
        getUnreadMessage(); // 获取未读消息
        // Both values are read from shared preferences with "" as the default. Missing keys
        // therefore give empty strings, not null, which the customer-service dialog relies on when
        // it concatenates and measures servicePhone.
        servicePhone = (String) SPUtils.get(getActivity(), "servicePhone", "");
        serviceWorkTime =(String) SPUtils.get(getActivity(),"serviceWorkTime","");
        return view;
    }

    /**
     * Fills the header and rows from the locally stored user. It runs both before and after
     * getPatientInfo saves fresh data, so the screen first shows cached values and then updated
     * ones.
     */
    private void initData() {
        User user = UserUtil.getUser(getActivity());
        if (!TextUtils.isEmpty(user.getHeadPic())) {
            MTImageLoader.loadCircleImage(getActivity(),user.getHeadPic(), R.drawable.default_head, img_head);
        }
        // The approved status arrives as a string. A non-numeric value makes parseInt throw
        // NumberFormatException. The field keeps the parsed code, and any value other than 0 to 3
        // leaves txt_name unchanged.
        status = Integer.parseInt(user.getApprovedStatus());

        if (status == 2) {
            txt_name.setText((TextUtils.isEmpty(user.getName()) ? "" : user.getName()));
        } else if (status == 0) {
            txt_name.setText("去实名认证 >");
        } else if (status == 1) {
            txt_name.setText("认证失败");
        } else if (status == 3) {
            txt_name.setText("认证中");
        }

        // Policy status rules. null or unknown shows "apply for a limit". 0 or 1 is under review.
        // 2 or 4 is rejected. Only 3 shows the balance, masked as "****" when the user has chosen
        // to hide it.
        if(user.getPolicyStatus()==null) {
            btn_my_money.setRightText("申请额度");
        }else if(user.getPolicyStatus().trim().equals("0") || user.getPolicyStatus().trim().equals("1")){
            btn_my_money.setRightText("审核中");
        }else if(user.getPolicyStatus().trim().equals("2")|| user.getPolicyStatus().trim().equals("4")){
            btn_my_money.setRightText("审核失败");
        }else if(user.getPolicyStatus().trim().equals("3")){
            if(RongYiSp.getInstance(getActivity()).gethiddenAccountBalance()){
                btn_my_money.setRightText("****");
            }else{
                btn_my_money.setRightText(TextUtils.isEmpty(user.getPatientSurplusAmount()) ? "" : user.getPatientSurplusAmount());
            }
        }else{
            btn_my_money.setRightText("申请额度");
        }
        // The phone row keeps its layout default unless a number was stored.
        if(!TextUtils.isEmpty(servicePhone)){
            btn_customer_service.setRightText(servicePhone);
        }
    }

    private void setUpView() {
        topBar = (TopBar) view.findViewById(R.id.topBar);
        topBar.setOnTopBarListener(this);
        dotIv = (ImageView) view.findViewById(R.id.dot);
        img_head = (ImageView) view.findViewById(R.id.img_head);
        txt_name = (TextView) view.findViewById(R.id.txt_name);
        img_head.setOnClickListener(this);

        btn_my_money = (BrirozaSpecialLinearLayout) view.findViewById(R.id.btn_my_money);
        btn_my_score = (BrirozaSpecialLinearLayout) view.findViewById(R.id.btn_my_score);

        view.findViewById(R.id.btn_all_order).setOnClickListener(this);
        view.findViewById(R.id.txt_wait_pay).setOnClickListener(this);
        view.findViewById(R.id.txt_paying).setOnClickListener(this);
        view.findViewById(R.id.txt_payed).setOnClickListener(this);
        view.findViewById(R.id.txt_invalid).setOnClickListener(this);

        view.findViewById(R.id.btn_my_money).setOnClickListener(this);
        view.findViewById(R.id.btn_my_score).setOnClickListener(this);
        view.findViewById(R.id.btn_self_prescription).setOnClickListener(this);
        view.findViewById(R.id.btn_my_reservation).setOnClickListener(this);
        view.findViewById(R.id.btn_my_case).setOnClickListener(this);
        view.findViewById(R.id.btn_my_address).setOnClickListener(this);
        view.findViewById(R.id.btn_recipient_management).setOnClickListener(this);
        view.findViewById(R.id.btn_help_center).setOnClickListener(this);
        btn_customer_service = (BrirozaSpecialLinearLayout) view.findViewById(R.id.btn_customer_service);
        btn_customer_service.setOnClickListener(this);
        view.findViewById(R.id.txt_name).setOnClickListener(this);
    }

    /**
     * Asks the server whether unread messages exist. The dot is shown only when status is 0 and
     * value.code is 1. Any other successful reply hides it. A failed parse logs the error and
     * leaves the dot as it was.
     */
    private void getUnreadMessage() {
        JSONObject obj = new JSONObject();
        String httpTag = CommonUrl.UNREAD_MESSAGE;
        MTHttp.post(CommonUrl.UNREAD_MESSAGE, httpTag, obj.toString(), new StringCallBack() {
            @Override
            public void onSuccess(String result, int id) {
                try {
                    JSONUtil jsonUtil = new JSONUtil(new JSONObject(result));
                    // This local status is the response status and shadows the real-name status
                    // field.
                    int status = jsonUtil.getInt("status", -1);
                    if(status == 0){
                        JSONUtil valueUtil = new JSONUtil(jsonUtil.getJSONObject("value", new JSONObject()));
                        int code = valueUtil.getInt("code", 0);
                        dotIv.setVisibility(code == 1 ? View.VISIBLE : View.INVISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Only users whose status has not yet passed go to the real-name screen. The checks are
        // against the raw string, not the parsed field.
        case R.id.txt_name:
            String status_txt = UserUtil.getUser(getActivity()).getApprovedStatus();
            if (status_txt.endsWith("0") || status_txt.equals("1")) {
                startActivity(new Intent(getActivity(), NameAuthActivity.class));
            }
            break;
        case R.id.img_head:
            Intent intent = new Intent(getActivity(), UserInfoActivity.class);
            startActivity(intent);
            break;
        case R.id.btn_all_order:
            intent = new Intent(getActivity(), MyPrescriptionOrderActivity.class);
            // The index picks the order-list tab: 0 all, 1 waiting for payment, 2 paying, 3 paid,
            // 4 invalid. The four shortcut cases below follow the same mapping.
            intent.putExtra("index", 0);
            startActivity(intent);
            break;
        case R.id.txt_wait_pay:
            intent = new Intent(getActivity(), MyPrescriptionOrderActivity.class);
            intent.putExtra("index", 1);
            startActivity(intent);
            break;
        case R.id.txt_paying:
            intent = new Intent(getActivity(), MyPrescriptionOrderActivity.class);
            intent.putExtra("index", 2);
            startActivity(intent);
            break;
        case R.id.txt_payed:
            intent = new Intent(getActivity(), MyPrescriptionOrderActivity.class);
            intent.putExtra("index", 3);
            startActivity(intent);
            break;
        case R.id.txt_invalid:
            intent = new Intent(getActivity(), MyPrescriptionOrderActivity.class);
            intent.putExtra("index", 4);
            startActivity(intent);
            break;
        // Opening the balance has two gates, in this order. First, users who are not real-name
        // approved ("2") get the auth dialog. Second, users with an approved policy ("3") but no
        // pay password are sent to set one. Everyone else reaches AccountBalanceActivity.
        case R.id.btn_my_money:
            User user = UserUtil.getUser(getActivity());
            if(user != null){
                if (!user.getApprovedStatus().equals("2")) {
                    NameAuthUtil.showDialog(getActivity());
                    return;
                }
            }

            if(user != null){
                if("3".equals(user.getPolicyStatus()) && TextUtils.isEmpty(user.getPayPwd())){
                    intent = new Intent(getActivity(), OpenPayPwdActivity.class);
                    startActivity(intent);
                    return;
                }
            }

            intent = new Intent(getActivity(), AccountBalanceActivity.class);
            startActivity(intent);
            break;
        case R.id.btn_my_score:
            intent = new Intent(getActivity(), MyScoreActivity.class);
            startActivity(intent);
            break;
        case R.id.btn_self_prescription:
            intent = new Intent(getActivity(), SelfOrderListActivity.class);
            startActivity(intent);
            break;
        case R.id.btn_my_reservation:
            intent = new Intent(getActivity(), MyAppointmentActivity.class);
            startActivity(intent);
            break;
        case R.id.btn_my_case:
            intent = new Intent(getActivity(), MyCaseActivity.class);
            startActivity(intent);
            break;
        case R.id.btn_my_address:
            RongYiSp sp = RongYiSp.getInstance(getActivity());
            intent = new Intent(getActivity(), H5Activity.class);
            intent.putExtra("title", getActivity().getString(R.string.commit_success_receiver_address_tip));
            String formatAddress = CommonUrl.H5_ADDRESS_LIST;
            // 我的地址传递省市区编码
            String url = String.format(Locale.CHINA, formatAddress, sp.getProvinceCode(), sp.getCityCode(), sp.getDistrictCode());
            intent.putExtra("url", url);
            startActivity(intent);
            break;
        case R.id.btn_recipient_management:
            sp = RongYiSp.getInstance(getActivity());
            intent = new Intent(getActivity(), H5Activity.class);
            intent.putExtra("title", getActivity().getString(R.string.recipient_management));
            url = CommonUrl.H5_RECEIPTOR_LIST;
            intent.putExtra("url", url);
            startActivity(intent);
            break;
        case R.id.btn_help_center:
            intent = new Intent(getActivity(), H5Activity.class);
            intent.putExtra("title", getActivity().getString(R.string.ab_tx12));
            url = CommonUrl.H5_HELP;
            intent.putExtra("url", url);
            startActivity(intent);
            break;

        case R.id.btn_customer_service:
            RYDialog.Builder builder = new RYDialog.Builder(getActivity());
            // The message starts with nine spaces for alignment. The prefix "         联系客服：" is 9
            // + 5 = 14 characters, so the phone number begins at offset 14.
            SpannableStringBuilder style = new SpannableStringBuilder("         联系客服："+servicePhone +"\n         工作时间："+Html.fromHtml(serviceWorkTime));
            // Colours only the phone number, from offset 14 to 14 + servicePhone.length(). For
            // example, a 12-character number colours characters 14 to 25. The offsets must change
            // if the prefix text changes.
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_primary)),14, servicePhone.length()+14, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setMessage(style);
            builder.setPositiveButton(R.string.cancel, new android.content.DialogInterface.OnClickListener() {
                public void onClick(android.content.DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("联系客服", new android.content.DialogInterface.OnClickListener() {
                public void onClick(android.content.DialogInterface dialog, int which) {
                    String phone = servicePhone.replace("-","");
                    // ACTION_CALL dials directly and needs the CALL_PHONE permission. Without it,
                    // startActivity throws a SecurityException.
                    Intent tel = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phone));
                    startActivity(tel);
                }
            });
            builder.setMessageCenter();
            builder.create().show();
            break;
        }
    }

    /**
     * Status "3" (verification in progress) shows an information dialog only. Any other status
     * offers to open the real-name screen.
     */
    private void showDialog(String status) {
        RYDialog.Builder builder = new RYDialog.Builder(getActivity());
        builder.setLayout(R.layout.ry_dialog2);
        if (status.equals("3")) {
            builder.setTitle("")
                    .setMessage("您的实名认证信息，系统正在审核中，请耐心等待，谢谢！");
            builder.setNegativeButton("知道了", new android.content.DialogInterface.OnClickListener() {
                public void onClick(android.content.DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            RYDialog dialog = builder.create();
            dialog.show();
        } else {
            builder.setTitle("")
                    .setMessage("系统检测您还未实名认证,需要先实名认证");
            builder.setNegativeButton("去实名认证", new android.content.DialogInterface.OnClickListener() {
                public void onClick(android.content.DialogInterface dialog, int which) {
                    startActivity(new Intent(getActivity(), NameAuthActivity.class));
                    dialog.dismiss();
                }
            }).setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
                public void onClick(android.content.DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            RYDialog dialog = builder.create();
            dialog.show();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only for logged-in users, because initData reads the stored user and calls
        // methods on it.
        if (UserUtil.isLogined(getActivity())) {
            initData();
            getPatientInfo();
            getMyScore();
        }
    }

    /**
     * 我的积分
     */
    private void getMyScore() {
        // The false argument is passed to ResultCallback. The reply is mapped to ScoreBean, and
        // the points row is blank when surplusNum is empty.
        MTHttp.post(CommonUrl.GETPATIENTINTEGRAL, "", new ResultCallback(getActivity(),false) {
            @Override
            public void onRYSuccess(String result) {
                super.onRYSuccess(result);
                ScoreBean scoreBean = JSON.parseObject(result, ScoreBean.class);
                if(scoreBean != null){
                    btn_my_score.setRightText(TextUtils.isEmpty(scoreBean.getSurplusNum())?"":scoreBean.getSurplusNum().trim());
                }
            }
        });
    }

    /**
     * These three event handlers all just re-query the unread dot, because login, reading a
     * message and receiving one can each change it.
     */
    @Subscribe
    public void onLoginEvent(LoginEvent loginEvent) {
        getUnreadMessage();
    }

    @Subscribe
    public void onMessageReadedEvent(MessageReadedEvent messageReadedEvent) {
        getUnreadMessage();
    }

    @Subscribe
    public void onMessageReceivedEvent(MessageReceivedEvent messageReceivedEvent) {
        getUnreadMessage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is tied to onCreate and onDestroy, not to view creation. Events can
        // therefore arrive while the view is detached, and getUnreadMessage will write into the
        // retained widgets.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Tab switches use show and hide, which do not call onResume. Becoming visible repeats the
     * onResume refresh and also re-queries the unread dot.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && UserUtil.isLogined(getActivity())) {
            initData();
            getPatientInfo();
            getMyScore();
            getUnreadMessage();
        }
    }

    /**
     * 获取用户信息
     */
    private void getPatientInfo() {
        MTHttp.post(CommonUrl.GET_PATIENT_INFO, "", new ResultCallback(getActivity()) {

            @Override
            public void onRYSuccess(String result) {
                super.onRYSuccess(result);
                // The raw result is saved as the current user before initData re-reads it. An
                // empty body keeps the cached user.
                if (!TextUtils.isEmpty(result)) {
                    UserUtil.saveUser(getActivity(), result);
                    initData();
                }
            }

            @Override
            public boolean onError(Call call, Exception exception, String message, int type, int id) {
                return super.onError(call, exception, message, type, id);
            }

        });
    }

    @Override
    public void onLeftClick(View v) {
        startActivity(new Intent(getActivity(), MySettingActivity.class));
    }

    @Override
    public void onRightClick(View v) {
        Intent intent = new Intent(getActivity(), MessageCenterActivity.class);
        startActivity(intent);
    }

    @Override
    public void onTitleClick(View v) {

    }
}
