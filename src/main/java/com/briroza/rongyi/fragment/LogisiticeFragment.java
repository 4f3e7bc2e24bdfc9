/*
 * Shows the shipment tracking for one order. onCreateView inflates the layout, binds the views and
 * posts the public orderId to the logistics URL. On a reply with status 0, the "value" object is
 * parsed into a Logisitics. initList then fills the list with its traces, and initViews fills the
 * carrier and tracking-number texts, showing an awaiting-shipment text when the lookup did not
 * succeed. The progress dialog opened before the request is closed on success and on error.
 */
package com.briroza.rongyi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.briroza.rongyi.R;
import com.briroza.rongyi.adapter.ItemLogisiticsLayoutAdapter;
import com.briroza.rongyi.base.RongyYiFragment;
import com.briroza.rongyi.bean.Logisitics;
import com.briroza.rongyi.constant.CommonUrl;
import com.briroza.rongyi.utils.JSONUtil;
import com.briroza.rongyi.utils.LogUtils;
import com.ixvenor.library.MTHttp;
import com.ixvenor.library.utils.http.okhttp.callback.StringCallBack;
import com.ixvenor.library.widget.dialog.CommonProgressDialog;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  物流
 */

public class LogisiticeFragment extends RongyYiFragment {

    @Bind(R.id.list)
    ListView list;
    @Bind(R.id.order)
    TextView order;
    @Bind(R.id.company)
    TextView company;
    /**
     * Must be assigned before onCreateView, because getData reads it there to build the request.
     */
    public String orderId;
    /**
     * Stays null until a reply with status 0 arrives; initList and initViews return early while it
     * is null.
     */
    private Logisitics logisitics;
    private ItemLogisiticsLayoutAdapter itemLogisiticsLayoutAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_logisitice_layout,
                container, false);
        // Fills list, order and company; they must be bound before the reply callbacks touch them.
        ButterKnife.bind(this, view);
        initView();
        getData();
        return view;
    }

    private void initView() {
    }

    private void getData() {
        JSONObject obj = new JSONObject();

        try {
            obj.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MTHttp.post(CommonUrl.LOGISTICS, obj.toString(), new StringCallBack() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                CommonProgressDialog.showProgressBar(getActivity(), true);
            }

            @Override
            public void onSuccess(String result, int id) {
                // The dialog is closed first, so it goes away even when parsing below fails.
                CommonProgressDialog.close();
                LogUtils.i("进行中 "+result);
                try {
                    JSONUtil jsonUtil = new JSONUtil(new JSONObject(result));
                    // A missing status defaults to -1, so such a reply is treated as a failure and
                    // logisitics keeps its previous value.
                    int status = jsonUtil.getInt("status", -1);
                    if (status == 0) {
                        Gson gson = new Gson();
                        // A missing "value" falls back to an empty object, which Gson turns into a
                        // Logisitics with default fields.
                        logisitics = gson.fromJson(jsonUtil.getJSONObject(
                                "value", new JSONObject()).toString(),
                                Logisitics.class);
                        LogUtils.d(logisitics.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // These run even after a parse error or a non-zero status; with logisitics still
                // null they change nothing.
                initList();
                initViews();
            }

            @Override
            public boolean onError(Call call, Exception e, String errorMessage,
                                   int errorType, int id) {
                // The dialog is closed here too, so it does not stay open after a failed request.
                CommonProgressDialog.close();
                return super.onError(call, e, errorMessage, errorType, id);
            }
        });
    }

    private void initList() {
        if (logisitics == null) return;
        if (logisitics.isSuccess()) {
            // A missing or empty trace list leaves the list without an adapter.
            if (logisitics.getTraces() != null
                    && !logisitics.getTraces().isEmpty()) {
                itemLogisiticsLayoutAdapter = new ItemLogisiticsLayoutAdapter(getActivity(), logisitics.getTraces());
                list.setAdapter(itemLogisiticsLayoutAdapter);
            }
        }
    }

    private void initViews() {
        if (logisitics == null) return;
        if (logisitics.isSuccess() ) {
            // Shown only for a successful lookup, using the carrier code and tracking number from
            // the reply.
            company.setText("物流公司：" + logisitics.getShipperCode());
            order.setText("快递单号：" + logisitics.getLogisticCode());
        } else {
            // A failed lookup shows the awaiting-shipment text in both fields.
            company.setText("物流公司：" + "等待发货");
            order.setText("快递单号：" + "等待发货");
        }
    }
}
