/*
 * Lists insurance products fetched once from the insurance list endpoint and opens a chosen
 * product's link in H5Activity. onCreate binds the views, registers with EventBus, builds the
 * adapter over insuranceList, then sends the request. A reply with status 0 is parsed by Gson,
 * appended to that list, and the adapter is notified. When a logged-out user taps a product,
 * LoginActivity is opened with CODE_INSURANCE and the product. A later LoginEvent carrying that
 * code makes onLoginEvent open the carried product's link. onDestroy unregisters from EventBus.
 */
package com.briroza.rongyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiBaseActivity;
import com.briroza.rongyi.adapter.InsuranceAdapter;
import com.briroza.rongyi.bean.Insurance;
import com.briroza.rongyi.constant.CommonUrl;
import com.briroza.rongyi.event.LoginEvent;
import com.briroza.rongyi.utils.JSONUtil;
import com.briroza.rongyi.utils.UserUtil;
import com.ixvenor.library.MTHttp;
import com.ixvenor.library.utils.http.okhttp.callback.StringCallBack;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceListActivity extends RongYiBaseActivity {

    @Bind(R.id.rv_insurance)
    PullLoadMoreRecyclerView recyclerView;
    private InsuranceAdapter insuranceAdapter;

    /**
     * Passed to the adapter when it is created and only appended to afterwards.
     */
    private List<Insurance> insuranceList = new ArrayList<Insurance>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_list);
        ButterKnife.bind(this);
        // Registering before the request lets onLoginEvent receive events for as long as the
        // activity lives; onDestroy undoes it.
        EventBus.getDefault().register(this);
        initViews();
        getInsuranceList();
    }

    private void initViews() {
        initTitleBar(R.string.insurance_title);
        insuranceAdapter = new InsuranceAdapter(InsuranceListActivity.this, insuranceList);
        insuranceAdapter.setOnItemClickListener(new InsuranceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, Insurance insurance) {
                if (!UserUtil.isLogined(InsuranceListActivity.this)) {
                    Intent intent = new Intent(InsuranceListActivity.this, LoginActivity.class);
                    intent.putExtra("requestCode", LoginEvent.CODE_INSURANCE);
                    // The product travels with the request code as "obj"; onLoginEvent later reads
                    // the product back through event.getObj().
                    intent.putExtra("obj", insurance);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(InsuranceListActivity.this, H5Activity.class);
                    intent.putExtra("title",getString(R.string.insurance_detail));
                    intent.putExtra("url",insurance.getLink());
                    startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(insuranceAdapter);
        // Pull-down refresh and push-up loading are both off, so the list is loaded only once,
        // from onCreate.
        recyclerView.setPullRefreshEnable(false);
        recyclerView.setPushRefreshEnable(false);
        recyclerView.setLinearLayout();

    }

    private void getInsuranceList() {
        // The request body is an empty JSON object {}.
        JSONObject obj = new JSONObject();
        MTHttp.post(CommonUrl.INSURANCE_LIST, obj.toString(), new StringCallBack() {
            @Override
            public void onSuccess(String result, int id) {
                try {
                    JSONUtil jsonUtil = new JSONUtil(new JSONObject(result));
                    int status = jsonUtil.getInt("status", -1);
                    if (status == 0) {
                        Gson gson = new Gson();
                        // The "value" string is parsed as a JSON array; the TypeToken subclass
                        // keeps the List<Insurance> element type for Gson.
                        List<Insurance> list = gson.fromJson(jsonUtil.getString("value", ""), new TypeToken<List<Insurance>>() {
                        }.getType());
                        // Rows are appended, so every successful reply adds to whatever the list
                        // already holds.
                        insuranceList.addAll(list);
                        insuranceAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    @Subscribe
    public void onLoginEvent(LoginEvent event){
        // Calling equals on the constant keeps a null request code from throwing. Events with any
        // other code are ignored, and the cast assumes obj is an Insurance.
        if(LoginEvent.CODE_INSURANCE.equals(event.getRequestCode())){
            Insurance insurance = (Insurance)event.getObj();
            Intent intent = new Intent(InsuranceListActivity.this, H5Activity.class);
            intent.putExtra("title",getString(R.string.insurance_detail));
            intent.putExtra("url",insurance.getLink());
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in onCreate, so EventBus stops delivering events to
        // the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
