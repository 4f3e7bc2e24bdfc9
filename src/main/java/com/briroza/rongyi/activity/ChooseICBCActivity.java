/*
 * Lets the user pick an insurance company and hands it back to the calling screen as an activity
 * result. The list view and adapter are set up first, then the company dictionary is fetched and
 * stored in icbcList. Tapping a row returns that list's entry under the "icbc" extra and closes
 * the screen.
 */
package com.briroza.rongyi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiBaseActivity;
import com.briroza.rongyi.adapter.ICBCAdapter;
import com.briroza.rongyi.bean.ICBC;
import com.briroza.rongyi.constant.CommonUrl;
import com.briroza.rongyi.widget.ResultCallback;
import com.ixvenor.library.MTHttp;

import java.util.List;

public class ChooseICBCActivity extends RongYiBaseActivity {

    private ListView icbcListView;
    private ICBCAdapter mAdapter;
    private List<ICBC> icbcList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_icbc);
        initTitleBar(0,"选择保险公司");
        initListView();
        initData();
    }

    private void initData() {
        // Asks the dictionary service for entries of type "policy_company".
        String param = "{\"type\":\"policy_company\"}";
        MTHttp.post(CommonUrl.GETDICTLIST, param, new ResultCallback(context,true) {
            @Override
            public void onSuccess(String result, int id) {
                super.onSuccess(result, id);
                // The companies are the reply's value. A null parse result leaves the adapter
                // untouched, so the list simply stays empty.
                icbcList = JSON.parseArray(JSON.parseObject(result).getString("value"), ICBC.class);
                if (null != icbcList) {
                    mAdapter.setIcbcs(icbcList);
                }
            }
        });
    }

    private void initListView() {
        icbcListView = (ListView) findViewById(R.id.icbcs);
        mAdapter = new ICBCAdapter(context);
        icbcListView.setAdapter(mAdapter);
        icbcListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reuses the launching intent as the result, so any extras it already carried go
                // back to the caller along with "icbc".
                Intent i = getIntent();
                // ICBC is Serializable; the position indexes icbcList, the same list held by the
                // adapter.
                i.putExtra("icbc", icbcList.get(position));
                // Marks the pick as successful; pressing back instead leaves the default result in
                // place.
                setResult(Activity.RESULT_OK,i);
                finish();
            }
        });
    }
}
