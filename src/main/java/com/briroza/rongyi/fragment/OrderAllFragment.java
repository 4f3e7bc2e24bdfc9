/*
 * Shows prescription orders as a paged list. getOrders posts the current pageNo with pageSize 10
 * and an empty orderStatus, and each successful reply is appended to orderList, which OrderAdapter
 * displays. Loading starts from onVisible while no load has succeeded, and the widget's refresh
 * and load-more callbacks set pageNo before calling getOrders. The paging fields and the two flags
 * are shared by every path and are reset by onDetach and by the EventBus handlers. create() hands
 * out one static instance, which onDestroy drops.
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
import com.briroza.rongyi.utils.LogUtils;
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

public class OrderAllFragment extends BaseLazyFragment {
    @Bind(R.id.rv_order)
    PullLoadMoreRecyclerView recyclerView;
    /**
     * One cached instance; create() hands back the same fragment on every call until it is
     * destroyed, so its fields survive being re-added.
     */
    private static Fragment fragment = null;
    private int pageNo = 1;
    private int totalCount = -1;
    /**
     * Every page received so far, in arrival order; it is cleared and appended in place, never
     * replaced, and the adapter is built over this object.
     */
    private List<PrescriptionOrder> orderList = new ArrayList<>();
    private OrderAdapter orderAdapter;
    /**
     * Read in onBefore: while true, the next request shows the progress dialog and clears the
     * flag, so later refresh and load-more requests run without one.
     */
    private boolean isFirstOpen = true;
    /**
     * Set only on a successful response and cleared by a logout; while false, every time the
     * fragment becomes visible it triggers a fetch.
     */
    private boolean dataIsGet = false;

    /**
     * Makes an instance only when none is cached, so pageNo, orderList and the flags carry over
     * between uses until onDestroy.
     */
    public static Fragment create() {
        if (fragment == null) {
            fragment = new OrderAllFragment();
        }
        return fragment;
    }

    /**
     * Binds recyclerView before the no-arg initViews(), which uses that field straight away.
     */
    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_order_all, container, false);
        ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    /**
     * Loads without clearing orderList; each path that leaves dataIsGet false (startup, onDetach,
     * logout) also leaves the list empty.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        if (!dataIsGet) {
            isFirstOpen = true;
            getOrders();
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * Runs for each inflated view; a new OrderAdapter over the same orderList replaces any earlier
     * one.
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
                // Advances before the request; a failed or refused load gives the page back.
                pageNo = pageNo + 1;
                getOrders();
            }
        });
    }

    /**
     * Sends the current pageNo, so callers must set it first; the callbacks below read and write
     * the same fields as the rest of the class.
     */
    private void getOrders() {
        LogUtils.i("getOrders");
        JSONObject obj = new JSONObject();
        try {
            obj.put("pageNo", pageNo);
            obj.put("pageSize", 10);
            obj.put("orderStatus", "");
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
                // Dialog and pull/load animation stop before parsing, so they end even when
                // parsing fails or status is not 0.
                CommonProgressDialog.close();
                recyclerView.setPullLoadMoreCompleted();
                try {
                    JSONUtil jsonUtil = new JSONUtil(new JSONObject(result));
                    int status = jsonUtil.getInt("status", -1);
                    if (status == 0) {
                        dataIsGet = true;
                        JSONUtil valueUtil = new JSONUtil(jsonUtil.getJSONObject("value", new JSONObject()));
                        totalCount = valueUtil.getInt("count", 0);
                        Gson gson = new Gson();
                        List<PrescriptionOrder> list = gson.fromJson(valueUtil.getString("list", ""), new TypeToken<List<PrescriptionOrder>>(){}.getType());
                        if (list != null) {
                            orderList.addAll(list);
                        }
                        orderAdapter.notifyDataSetChanged();
                        // Load-more stays on until the held count equals count: with count 25, the
                        // sizes go 10, 20, 25, and only the third reply turns it off.
                        recyclerView.setPushRefreshEnable(orderList.size() !=totalCount);
                    } else if (pageNo > 1) {
                        pageNo = pageNo - 1;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Ends the dialog and animation as onSuccess does, then returns whatever
            // ResultCallback's onError returns.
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
     * create() can hand this object out again, so detaching resets list, page and flags; a
     * re-attached instance reloads page 1 with the dialog.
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
     * Fetches at once without checking visibility, unlike login and logout, which leave loading to
     * onVisible.
     */
    @Subscribe
    public void onUpdateOrderListEvent(UpdateOrderListEvent event) {
        // Restarts from page 1 and clears before fetching, because onSuccess appends.
        pageNo = 1;
        orderList.clear();
        orderAdapter.notifyDataSetChanged();
        getOrders();
    }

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
