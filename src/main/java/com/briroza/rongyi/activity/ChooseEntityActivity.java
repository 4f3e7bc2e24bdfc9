/*
 * Shows a list of condition entities and opens a consulting-files screen for the one the user
 * taps. The list comes from the launching intent's "entity" extra, or from the server when that
 * extra is absent. Both sources fill the shared entity field, which the adapter displays and the
 * click handler indexes by row position. The click listener is attached before the data arrives
 * and reads the field only when a tap happens.
 */
package com.briroza.rongyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiBaseActivity;
import com.briroza.rongyi.adapter.ChooseEntityAdapter;
import com.briroza.rongyi.bean.Entity;
import com.briroza.rongyi.bean.EntityObject;
import com.briroza.rongyi.constant.CommonUrl;
import com.briroza.rongyi.widget.ResultCallback;
import com.ixvenor.library.MTHttp;
import com.ixvenor.library.utils.LogUtils;
import com.ixvenor.library.widget.dialog.CommonProgressDialog;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 选择病症实体
 */
public class ChooseEntityActivity extends RongYiBaseActivity {

    private ChooseEntityAdapter mAdapter;

    private ListView mListView;

    private List<Entity> entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_entity);
        initTitleBar(R.string.choose_entity);
        initList();
        initView();
    }

    private void initList() {
        mListView = (ListView) findViewById(R.id.list_choose_entity);

        mAdapter = new ChooseEntityAdapter(this);

        mListView.setAdapter(mAdapter);
        // An absent extra yields null, which is what sends the screen to the network request
        // below.
        entity = (List<Entity>) getIntent().getSerializableExtra("entity");

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(context, ConsultingFilesActivity.class);
                // The row position indexes entity, the same list handed to the adapter, so row and
                // item line up.
                i.putExtra("entity", entity.get(position).getLabel());
                i.putExtra("entityID", entity.get(position).getValue());
                startActivity(i);
            }
        });

        if (entity == null) {
            initData();
        } else {
            mAdapter.setData(entity);
        }

    }

    private void initView() {

    }

    private void initData() {
        JSONObject obj = new JSONObject();
        // The request body is an empty JSON object, "{}", so the whole disease dictionary is asked
        // for.
        MTHttp.post(CommonUrl.GETDICTDISEASELIST, obj.toString(), new ResultCallback(context, true) {

            @Override
            public void onSuccess(String result, int id) {
                LogUtils.d("=RY=", result);
                Gson gson = new Gson();
                EntityObject entityObject = gson.fromJson(result, EntityObject.class);
                // Replaces the field so that later taps read the freshly loaded list.
                entity = entityObject.getValue();
                mAdapter.setData(entity);
            }

            @Override
            public void onBefore(Request request, int id) {
                // The progress dialog opens before the request, and both onAfter and onError close
                // it.
                CommonProgressDialog.showProgressBar(context, true);
                super.onBefore(request, id);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                CommonProgressDialog.close();
            }

            @Override
            public boolean onError(Call call, Exception e, String errorMessage, int errorType, int id) {
                CommonProgressDialog.close();
                return super.onError(call, e, errorMessage, errorType, id);
            }
        });
    }

}
