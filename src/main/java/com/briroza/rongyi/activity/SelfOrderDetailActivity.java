/*
 * Shows one self-pickup order fetched by id. onCreate reads the orderId extra, sets the title,
 * then posts a single request; while it runs, a progress dialog is shown and the scroll content is
 * hidden. A successful reply is parsed with Gson into the order and its drug lines, which are
 * stored in fields, and updateViews renders them. The order's status and invalid status are joined
 * into a two-character key that decides which tip, amount and points sections appear. The drug
 * lines are inflated one by one into a LinearLayout rather than an adapter-backed list.
 */
package com.briroza.rongyi.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiBaseActivity;
import com.briroza.rongyi.bean.SelfOrder;
import com.briroza.rongyi.bean.SelfOrderDrug;
import com.briroza.rongyi.constant.CommonUrl;
import com.briroza.rongyi.utils.JSONUtil;
import com.briroza.rongyi.utils.PhoneUtil;
import com.briroza.rongyi.utils.PriceUtil;
import com.ixvenor.library.MTHttp;
import com.ixvenor.library.utils.SPUtils;
import com.ixvenor.library.utils.http.okhttp.callback.StringCallBack;
import com.ixvenor.library.widget.dialog.CommonProgressDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class SelfOrderDetailActivity extends RongYiBaseActivity {
    @Bind(R.id.layout_tip)
    View tipView;
    @Bind(R.id.tv_tip_1)
    TextView tipTv1;
    @Bind(R.id.tv_tip_2)
    TextView tipTv2;
    @Bind(R.id.tv_order_num)
    TextView orderNumTv;
    @Bind(R.id.tv_drugstore_name)
    TextView drugstoreNameTv;
    @Bind(R.id.tv_drugstore_address)
    TextView drugstoreAddressTv;
    @Bind(R.id.tv_drugstore_phone)
    TextView drugstorePhoneTv;
    @Bind(R.id.tv_agent_phone)
    TextView agentPhoneTv;
    @Bind(R.id.tip_get)
    TextView tipTv;
    @Bind(R.id.lv_drug)
    LinearLayout drugLv;
    @Bind(R.id.layout_amount)
    View amountView;
    @Bind(R.id.tv_amount)
    TextView amountTv;
    @Bind(R.id.layout_integral)
    View integralView;
    @Bind(R.id.content)
    ScrollView contentView;

    /**
     * Set only by the request callback. updateViews dereferences it, so updateViews is called only
     * once this is non-null.
     */
    private SelfOrder selfOrder;
    /**
     * Filled with addAll from the reply. There is one request per onCreate, so the list is not
     * cleared first.
     */
    private List<SelfOrderDrug> selfOrderDrugList = new ArrayList<>();

    private String orderId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_order_detail);
        // Binding must follow setContentView and come before the request, because the callbacks
        // touch the bound views.
        ButterKnife.bind(this);
        initData();
        initViews();
        getSelfOrderDetail();
    }

    private void initData() {
        orderId = getIntent().getStringExtra("orderId");
    }

    private void initViews() {
        initTitleBar(R.string.order_detail);
    }

    private void getSelfOrderDetail() {
        JSONObject obj = new JSONObject();
        try {
            // A missing extra leaves orderId null, and JSONObject.put with a null value removes
            // the key, so the body would then be {}.
            obj.put("rySelfPrescriptionId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MTHttp.post(CommonUrl.SELF_ORDER_DETAIL, obj.toString(), new StringCallBack() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                CommonProgressDialog.showProgressBar(SelfOrderDetailActivity.this, true);
                // INVISIBLE rather than GONE keeps the content's layout space. It is made visible
                // again only when the reply reports status 0.
                contentView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onSuccess(String result, int id) {
                CommonProgressDialog.close();
                try {
                    JSONUtil jsonUtil = new JSONUtil(new JSONObject(result));
                    // A missing or non-numeric status falls back to -1, which takes the failure
                    // path: the dialog closes but the content stays hidden.
                    int status = jsonUtil.getInt("status", -1);
                    if (status == 0) {
                        contentView.setVisibility(View.VISIBLE);
                        JSONUtil valueUtil = new JSONUtil(jsonUtil.getJSONObject("value", new JSONObject()));
                        Gson gson = new Gson();
                        // A missing key yields "", and Gson returns null for empty input, which
                        // the null checks below absorb. A null order leaves the content visible
                        // but showing only the layout's defaults.
                        selfOrder = gson.fromJson(valueUtil.getString("rySelfPrescription", ""), SelfOrder.class);
                        List<SelfOrderDrug> list = gson.fromJson(valueUtil.getString("rySelfPrescriptionDrugsList", ""),
                                new TypeToken<List<SelfOrderDrug>>() {
                                }.getType());
                        if (list != null) {
                            selfOrderDrugList.addAll(list);
                        }
                        if (selfOrder != null) {
                            updateViews();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean onError(Call call, Exception e, String errorMessage, int errorType, int id) {
                CommonProgressDialog.close();
                return super.onError(call, e, errorMessage, errorType, id);
            }
        });
    }

    private void updateViews() {
        // Joins the two values as text: for example, a status of 1 and an invalid status of 0 give
        // "10". Any key other than the three below matches no case and leaves these sections as
        // the layout declares them.
        String status = "" + selfOrder.getStatus() + selfOrder.getInvalidStatus();
        switch (status) {
            // Key "10" (not yet collected) shows both tip lines, hides the amount and shows the
            // points section.
            case "10":
                tipView.setVisibility(View.VISIBLE);
                tipTv1.setText(R.string.self_order_receive_tip_1);
                tipTv2.setText(R.string.self_order_receive_tip_2);
                amountView.setVisibility(View.GONE);
                integralView.setVisibility(View.VISIBLE);
                break;
            // Key "20" (collected) hides the tip and shows the drug price, formatted by PriceUtil,
            // in place of the points section.
            case "20":
                tipView.setVisibility(View.GONE);
                amountView.setVisibility(View.VISIBLE);
                amountTv.setText(PriceUtil.toPriceStr(selfOrder.getDrugPrice()));
                integralView.setVisibility(View.GONE);
                break;
            // Key "11" (expired) shows a single expiration tip and hides the second tip line.
            case "11":
                tipView.setVisibility(View.VISIBLE);
                tipTv1.setText(R.string.order_status_expiration_tip);
                tipTv2.setVisibility(View.GONE);
                amountView.setVisibility(View.GONE);
                integralView.setVisibility(View.VISIBLE);
                break;
        }

        orderNumTv.setText(selfOrder.getOrderNum());
        drugstoreNameTv.setText(selfOrder.getRoomName());
        drugstoreAddressTv.setText(selfOrder.getRoomAddress());
        drugstorePhoneTv.setText(selfOrder.getRoomPhone());
        // The agent phone passes through PhoneUtil.mobileNumberEncode before it is placed into the
        // order_captcha format string.
        agentPhoneTv.setText(String.format(context.getResources().getString(R.string.order_captcha), PhoneUtil.mobileNumberEncode(selfOrder.getAgentPhone())));
        // The service phone comes from shared preferences under "servicePhone" and falls back to
        // an empty string, so the tip shows a blank number if it was never stored.
        String phone = (String) SPUtils.get(this, "servicePhone", "");
        tipTv.setText(String.format(context.getResources().getString(R.string.order_captcha_selfget_tip), phone));


        // Clearing first stops repeat calls from stacking duplicate rows. The container is hidden
        // entirely when there are no drug lines.
        drugLv.removeAllViews();
        drugLv.setVisibility(selfOrderDrugList.size() > 0 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < selfOrderDrugList.size(); i++) {
            SelfOrderDrug selfOrderDrug = selfOrderDrugList.get(i);
            // Inflating with a null parent means the item root's layout_ attributes are not
            // applied; addView gives it the LinearLayout's default layout parameters instead.
            View view = LayoutInflater.from(this).inflate(R.layout.item_self_order_drug, null);
            View dividerView = view.findViewById(R.id.divider);
            ImageView drugPicIv = (ImageView) view.findViewById(R.id.iv_drug_pic);
            TextView drugNameTv = (TextView) view.findViewById(R.id.tv_drug_name);
            TextView drugCountTv = (TextView) view.findViewById(R.id.tv_drug_count);


            // Only the first row hides its divider, and it uses INVISIBLE so that every row keeps
            // the same height.
            dividerView.setVisibility(i == 0 ? View.INVISIBLE : View.VISIBLE);
            // Loads the picture with a placeholder while pending, a 100 ms cross-fade, disk
            // caching of the source data, and center cropping into the image view.
            Glide.with(this).load(selfOrderDrug.getDrugsPic()).crossFade(100).placeholder(R.drawable.drug_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop().into(drugPicIv);
            drugNameTv.setText(selfOrderDrug.getGenericName());
            // The order_price_count format receives the formatted unit price and then the drug
            // count, in that order.
            drugCountTv.setText(String.format(getResources().getString(R.string.order_price_count), PriceUtil.toPriceStr(selfOrderDrug.getPrice()), selfOrderDrug.getDrugNum()));

            drugLv.addView(view);
        }
    }
}
