package com.briroza.rongyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiBaseActivity;
import com.briroza.rongyi.bean.Agent;
import com.briroza.rongyi.constant.CommonUrl;
import com.briroza.rongyi.utils.JSONUtil;
import com.ixvenor.library.MTHttp;
import com.ixvenor.library.utils.http.okhttp.callback.StringCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择领取人：列出 AGENT_LIST，点选后以 "agent" 返回 RESULT_OK
 */
public class SelectAgentActivity extends RongYiBaseActivity {
    private List<Agent> list = new ArrayList<>();
    private BaseAdapter adapter;
    private TextView emptyTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_list);
        initTitleBar(R.string.select_agent_title);
        emptyTv = (TextView) findViewById(R.id.tv_empty);
        ListView listView = (ListView) findViewById(R.id.lv);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_select_list, parent, false);
                }
                Agent item = list.get(position);
                ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getName());
                ((TextView) convertView.findViewById(R.id.tv_phone)).setText(item.getPhone());
                ((TextView) convertView.findViewById(R.id.tv_detail)).setText(item.getIdCardNum());
                return convertView;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("agent", list.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        getData();
    }

    private void getData() {
        MTHttp.post(CommonUrl.AGENT_LIST, new JSONObject().toString(), new StringCallBack() {
            @Override
            public void onSuccess(String result, int id) {
                try {
                    JSONUtil jsonUtil = new JSONUtil(new JSONObject(result));
                    if (jsonUtil.getInt("status", -1) == 0) {
                        List<Agent> temp = new Gson().fromJson(jsonUtil.getString("value", ""),
                                new TypeToken<List<Agent>>() {}.getType());
                        list.clear();
                        if (temp != null) {
                            list.addAll(temp);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                emptyTv.setText(list.isEmpty() ? getString(R.string.select_empty) : "");
                emptyTv.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
