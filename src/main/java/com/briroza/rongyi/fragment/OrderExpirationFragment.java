/*
 * Pages through prescription orders requested with orderStatus "3", ten at a time, appending each
 * accepted reply to orderList so OrderAdapter shows it. A load begins from onVisible while no load
 * has succeeded; pull-to-refresh restarts at page 1, and load-more moves pageNo forward before
 * getOrders runs. The response callbacks update orderList, totalCount and pageNo, which onDetach
 * and the EventBus login, logout and update handlers also reset. create() returns one static
 * instance until onDestroy clears it.
 */
package com.briroza.rongyi.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.briroza.rongyi.R;
import com.briroza.rongyi.adapter.OrderAdapter;
import com.briroza.rongyi.base.BaseLazyFragment;
import com.briroza.rongyi.bean.PrescriptionOrder;
import com.briroza.rongyi.constant.CommonUrl;
import com.briroza.rongyi.event.LoginEvent;
import com.briroza.rongyi.event.LogoutEvent;
import com.briroza.rongyi.event.UpdateOrderListEvent;
import com.briroza.rongyi.utils.JSONUtil;
import com.briroza.rongyi.widget.ResultCallback;
import com.ixvenor.library.MTHttp;
import com.ixvenor.library.widget.dialog.CommonProgressDialog;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderExpirationFragment extends BaseLazyFragment {
    @Bind(R.id.rv_order)
    PullLoadMoreRecyclerView recyclerView;
    /**
     * One cached instance; create() returns the same fragment until it is destroyed.
     */
    private static Fragment fragment = null;
    /**
     * 1-based page that getOrders sends; it is changed before each request and never goes below 1.
     */
    private int pageNo = 1;
    private int totalCount = -1;
    /**
     * The list is kept as one object, cleared or appended in place, because the adapter is
     * constructed over it.
     */
    private List<PrescriptionOrder> orderList = new ArrayList<>();
    private OrderAdapter orderAdapter;
    /**
     * When true, the next request shows the progress dialog and resets the flag in onBefore.
     */
    private boolean isFirstOpen = true;
    /**
     * True after a successful load until a logout; while false, becoming visible triggers a fetch.
     */
    private boolean dataIsGet = false;

    /**
     * Hands back the same object until onDestroy, so state survives the fragment being re-added.
     */
    public static Fragment create() {
        if (fragment == null) {
            fragment = new OrderExpirationFragment();
        }
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_order_expiration, container, false);
        ButterKnife.bind(this , rootView);
        initViews();
        return rootView;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // No clear before loading; every path that sets dataIsGet false has already emptied
        // orderList.
        if (!dataIsGet) {
            isFirstOpen = true;
            getOrders();
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * Called once per view inflation, after binding, to install the adapter, empty view, layout
     * and pull/load listener.
     */
    private void initViews() {
        orderAdapter = new OrderAdapter(getActivity(), orderList);
        recyclerView.setAdapter(orderAdapter);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view_order, null);
        recyclerView.setEmptyView(emptyView);
        recyclerView.setLinearLayout();
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                orderList.clear();
                orderAdapter.notifyDataSetChanged();
                getOrders();
            }

            @Override
            public void onLoadMore() {
                // Incremented before sending; a failed or refused load gives the page back, so the
                // next attempt asks for it again.
                pageNo = pageNo + 1;
                getOrders();
            }
        });
    }

    /**
     * The callbacks below use pageNo, orderList, totalCount and both flags, so any change to these
     * fields affects them.
     */
    private void getOrders() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("pageNo", pageNo);
            obj.put("pageSize", 10);
            obj.put("orderStatus", "3");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MTHttp.post(CommonUrl.PRESCRIPTION_ORDER_LIST, obj.toString(), new ResultCallback(getActivity()){
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                if (isFirstOpen) {
                    CommonProgressDialog.showProgressBar(getActivity(), true);
                    isFirstOpen = false;
                }
            }

            @Override
            public void onSuccess(String result, int id) {
                // Stopping the dialog and animation up front covers refused and malformed replies
                // as well.
                CommonProgressDialog.close();
                recyclerView.setPullLoadMoreCompleted();
                try {
                    JSONUtil jsonUtil = new JSONUtil(new JSONObject(result));
                    int status = jsonUtil.getInt("status", -1);
                    if (status == 0) {
                        dataIsGet = true;
                        JSONUtil valueUtil = new JSONUtil(jsonUtil.getJSONObject("value", new JSONObject()));
                        // A missing value object falls back to an empty one, so count reads 0 and
                        // list reads "".
                        totalCount = valueUtil.getInt("count", 0);
                        Gson gson = new Gson();
                        List<PrescriptionOrder> list = gson.fromJson(valueUtil.getString("list", ""), new TypeToken<List<PrescriptionOrder>>(){}.getType());
                        if (list != null) {
                            orderList.addAll(list);
                        }
                        orderAdapter.notifyDataSetChanged();
                        // Example: with count 30, the sizes go 10, 20, 30; load-more turns off
                        // only when 30 equals count.
                        recyclerView.setPushRefreshEnable(orderList.size() !=totalCount);
                    } else if (pageNo > 1) {
                        pageNo = pageNo - 1;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Cleanup as in onSuccess, a load-more page is given back, and ResultCallback's return
            // value is passed on.
            @Override
            public boolean onError(Call call, Exception e, String errorMessage, int errorType, int id) {
                CommonProgressDialog.close();
                recyclerView.setPullLoadMoreCompleted();
                if (pageNo > 1) {
                    pageNo = pageNo - 1;
                }
                return super.onError(call, e, errorMessage, errorType, id);
            }
        });
    }

    /**
     * Resets the reusable instance so its next attachment starts empty at page 1 and shows the
     * dialog on load.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        orderList.clear();
        pageNo = 1;
        dataIsGet = false;
        isFirstOpen = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        orderList.clear();
    }

    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        isFirstOpen = true;
    }

    @Subscribe
    public void onLogoutEvent(LogoutEvent event) {
        orderList.clear();
        orderAdapter.notifyDataSetChanged();
        // Nothing is loaded now, so shown again (after the next login) the list loads page 1.
        pageNo = 1;
        dataIsGet = false;
    }

    /**
     * Runs even when the fragment is not visible, because nothing here checks visibility.
     */
    @Subscribe
    public void onUpdateOrderListEvent(UpdateOrderListEvent event) {
        // Restarts from page 1 and clears before fetching, because onSuccess appends.
        pageNo = 1;
        orderList.clear();
        orderAdapter.notifyDataSetChanged();
        getOrders();
    }

    /**
     * The register call here and the unregister in onDestroy bound when the three handlers receive
     * events.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The next create() makes a new fragment, so the cache keeps no views of a gone activity.
        if (fragment == this) {
            fragment = null;
        }
    }
}
