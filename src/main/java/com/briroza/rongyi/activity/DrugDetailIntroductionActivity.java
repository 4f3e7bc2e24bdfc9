/*
 * Requests a drug's full leaflet. The standard code and product name from the starting Intent are
 * posted as JSON to the introduction endpoint. A reply with status 0 leads to updateViews, and any
 * other status to a toast of the server message. Ten section containers and ten text views are
 * bound, one pair per leaflet section, and the class is marked @Deprecated.
 */
package com.briroza.rongyi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiBaseActivity;
import com.briroza.rongyi.constant.CommonUrl;
import com.briroza.rongyi.utils.JSONUtil;
import com.briroza.rongyi.utils.LogUtils;
import com.briroza.rongyi.utils.ToastUtils;
import com.ixvenor.library.MTHttp;
import com.ixvenor.library.utils.http.okhttp.callback.StringCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 药品详细说明
 */
@Deprecated
public class DrugDetailIntroductionActivity extends RongYiBaseActivity {
    @Bind(R.id.layout_common_name)
    View commonNameView;
    @Bind(R.id.tv_common_name)
    TextView commonNameTv;
    @Bind(R.id.layout_function)
    View functionView;
    @Bind(R.id.tv_function)
    TextView functionTv;
    @Bind(R.id.layout_use)
    View useView;
    @Bind(R.id.tv_use)
    TextView useTv;
    @Bind(R.id.layout_dosage_form)
    View dosageFormView;
    @Bind(R.id.tv_dosage_form)
    TextView dosageFormTv;
    @Bind(R.id.layout_constituent)
    View constituentView;
    @Bind(R.id.tv_constituent)
    TextView constituentTv;
    @Bind(R.id.layout_adverse_reactions)
    View adverseReactionsView;
    @Bind(R.id.tv_adverse_reactions)
    TextView adverseReactionsTv;
    @Bind(R.id.layout_taboo)
    View tabooView;
    @Bind(R.id.tv_taboo)
    TextView tabooTv;
    @Bind(R.id.layout_attention)
    View attentionView;
    @Bind(R.id.tv_attention)
    TextView attentionTv;
    @Bind(R.id.layout_pregnant)
    View pregnantView;
    @Bind(R.id.tv_pregnant)
    TextView pregnantTv;
    @Bind(R.id.layout_interactions)
    View interactionsView;
    @Bind(R.id.tv_interactions)
    TextView interactionsTv;
    /**
     * Both come from Intent extras and are null when the caller omits them.
     */
    private String standardCode, productName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_detail_introduction);
        // The layout must be set before binding, and binding happens before the extras are read
        // and the request is sent.
        ButterKnife.bind(this);
        initData();
        initViews();
        getDrugIntroduction();
    }

    private void initData() {
        standardCode = getIntent().getStringExtra("standardCode");
        productName = getIntent().getStringExtra("productName");
    }

    private void initViews() {
        initTitleBar(R.string.drug_detail_introduction);
    }

    private void getDrugIntroduction() {
        JSONObject obj = new JSONObject();
        try {
            // org.json's put removes the key when the value is null, so a missing extra drops that
            // field from the body. JSONException is only raised for null names or non-finite
            // numbers, which cannot occur here.
            obj.put("standardCode", standardCode);
            obj.put("productName", productName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MTHttp.post(CommonUrl.DRUG_INTRODUCTION, obj.toString(), new StringCallBack() {
            @Override
            public void onSuccess(String result, int id) {
                LogUtils.i("详细说明书 " + result);
                try {
                    JSONUtil jsonUtil = new JSONUtil(new JSONObject(result));
                    // A missing "status" defaults to -1 and takes the toast branch. The reply's
                    // other entries are not read here, and parse errors are printed and swallowed.
                    int status = jsonUtil.getInt("status", -1);
                    String msg = jsonUtil.getString("message", "");
                    if (status == 0) {
                        updateViews();
                    } else {
                        ToastUtils.showToast(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void updateViews() {
    }
}
