/*
 * Generic pick-one-item screen: subclasses supply the title, the endpoint, the Gson list type, the
 * result key and the row texts through five abstract hooks. onCreate builds the list view and an
 * adapter that reads the shared list field, then calls getData. getData posts an empty JSON object
 * to listUrl(), replaces the list's contents from the reply's "value" and refreshes the adapter. A
 * tap puts the chosen item into the result Intent as a Serializable, which is why T must be
 * Serializable, and closes the screen.
 */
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
import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiBaseActivity;
import com.briroza.rongyi.utils.JSONUtil;
import com.ixvenor.library.MTHttp;
import com.ixvenor.library.utils.http.okhttp.callback.StringCallBack;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择列表：列出 listUrl() 的条目，点选后以 resultKey() 返回 RESULT_OK
 */
public abstract class SelectListActivity<T extends Serializable> extends RongYiBaseActivity {
    /**
     * Shared by the adapter and the click handler; getData only clears and refills it, so the
     * adapter keeps reading this same instance.
     */
    private List<T> list = new ArrayList<>();
    private BaseAdapter adapter;
    private TextView emptyTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_list);
        initTitleBar(titleRes());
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
                // Indices 0, 1 and 2 are read, so texts() must return at least three entries or
                // this throws ArrayIndexOutOfBoundsException.
                String[] texts = texts(list.get(position));
                ((TextView) convertView.findViewById(R.id.tv_name)).setText(texts[0]);
                ((TextView) convertView.findViewById(R.id.tv_phone)).setText(texts[1]);
                ((TextView) convertView.findViewById(R.id.tv_detail)).setText(texts[2]);
                return convertView;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The extra carries the same object the row shows, as a Serializable under
                // resultKey(), which is the key the caller reads it back with.
                data.putExtra(resultKey(), list.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        getData();
    }

    private void getData() {
        // The body is an empty JSON object, "{}", so no filter or paging values are sent.
        MTHttp.post(listUrl(), new JSONObject().toString(), new StringCallBack() {
            @Override
            public void onSuccess(String result, int id) {
                try {
                    JSONUtil jsonUtil = new JSONUtil(new JSONObject(result));
                    // Only status 0 replaces the list; any other status, or a missing one (read as
                    // -1), leaves the old contents and the adapter as they were.
                    if (jsonUtil.getInt("status", -1) == 0) {
                        // A missing "value" gives an empty string, which Gson parses to null, so
                        // temp can be null; the check below then leaves the list empty.
                        List<T> temp = new Gson().fromJson(jsonUtil.getString("value", ""), listType());
                        list.clear();
                        if (temp != null) {
                            list.addAll(temp);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs after the try block on every reply, so a non-zero status or a JSON
                // parse failure still shows the empty hint when nothing is loaded.
                emptyTv.setText(list.isEmpty() ? getString(R.string.select_empty) : "");
                emptyTv.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    protected abstract int titleRes();

    protected abstract String listUrl();

    /** The list's Gson type, e.g. new TypeToken<List<Address>>() {}.getType(). */
    protected abstract Type listType();

    protected abstract String resultKey();

    /** Name, phone and detail line of an item's row. */
    protected abstract String[] texts(T item);
}
