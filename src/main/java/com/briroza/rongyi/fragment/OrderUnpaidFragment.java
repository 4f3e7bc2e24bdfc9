/*
 * Lists the prescription orders the server returns for orderStatus "0", fetched ten at a time from
 * PRESCRIPTION_ORDER_LIST into orderList, which OrderAdapter draws. Pull-to-refresh restarts at
 * page 1, and load-more advances pageNo before getOrders posts the request. A successful answer
 * appends its rows and uses the server count to switch load-more on or off. dataIsGet keeps
 * onVisible from refetching, and isFirstOpen decides when a progress dialog appears. onDetach,
 * logout and the update event reset this shared state.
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

public class OrderUnpaidFragment extends BaseLazyFragment {

    /**
     * Written by the binder while the view is bound and set to null on unbind.
     */
    @Bind(R.id.rv_order)
    PullLoadMoreRecyclerView    recyclerView;
    /**适配器**/
    private OrderAdapter        orderAdapter;

    /**
     * Single shared instance until it is destroyed.
     */
    private static Fragment     fragment;
    /**页面**/
    private int                 pageNo          = 1;
    /**总数据量**/
    private int                 totalCount      = -1;
    /**是不是第一次打开**/
    private boolean             isFirstOpen     = true;
    /**数据是否获取成功**/
    private boolean             dataIsGet       = false;

    /**
     * Only ever cleared or appended to, never replaced; the same object goes to OrderAdapter in
     * initViews.
     */
    private List<PrescriptionOrder> orderList = new ArrayList();

    /**
     * Returns the same instance until it is destroyed.
     */
    public static Fragment create() {
        if (fragment == null) {
            fragment = new OrderUnpaidFragment();
        }
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_unpaid, container, false);
        // Must run before initViews(), which uses recyclerView.
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Skips the request once any page has loaded; onDetach and a logout set dataIsGet back to
        // false.
        if(!dataIsGet){
            isFirstOpen = true;
            getOrders();
        }
    }

    @Override
    protected void initData() {
    }

    private void initViews() {
        orderAdapter = new OrderAdapter(getActivity(), orderList);
        recyclerView.setAdapter(orderAdapter);
        recyclerView.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.empty_view_order, null));
        recyclerView.setLinearLayout();
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                // Emptied first since onSuccess appends rather than replaces.
                orderList.clear();
                orderAdapter.notifyDataSetChanged();
                getOrders();
            }

            @Override
            public void onLoadMore() {
                // Rolled back if the request fails or is refused.
                pageNo++;
                getOrders();
            }
        });
    }

    /**
     * Sends pageNo, pageSize 10 and orderStatus "0" as a JSON string, so pageNo has to be set
     * before the call.
     */
    private void getOrders() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("pageNo", pageNo);
            obj.put("pageSize", 10);
            obj.put("orderStatus", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MTHttp.post(CommonUrl.PRESCRIPTION_ORDER_LIST, obj.toString(), new ResultCallback(getActivity()) {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // Clearing the flag here limits the dialog to one request until onVisible,
                // onDetach or a login sets it again.
                if(isFirstOpen){
                    CommonProgressDialog.showProgressBar(getActivity(),true);
                    isFirstOpen = false;
                }
            }

            @Override
            public void onSuccess(String result, int id) {
                CommonProgressDialog.close();
                // Stops the pull or load-more animation for either status.
                recyclerView.setPullLoadMoreCompleted();
                try {
                    JSONUtil jsonUtil = new JSONUtil(new JSONObject(result));
                    // A missing status gives -1 and falls to the rollback branch.
                    int status = jsonUtil.getInt("status", -1);
                    if(status == 0){
                        dataIsGet = true;
                        JSONUtil valueUtil = new JSONUtil(jsonUtil.getJSONObject("value", new JSONObject()));
                        totalCount = valueUtil.getInt("count", 0);
                        Gson gson = new Gson();
                        // When value has no list the string is empty, Gson gives null and nothing
                        // is appended.
                        List<PrescriptionOrder> list = gson.fromJson(valueUtil.getString("list", ""), new TypeToken<List<PrescriptionOrder>>() {}.getType());
                        if(list != null){
                            orderList.addAll(list);
                        }
                        orderAdapter.notifyDataSetChanged();
                        // Example: count 15 gives 10 rows after page 1, so load-more stays on;
                        // page 2 brings 15 and turns it off.
                        recyclerView.setPushRefreshEnable(orderList.size() == totalCount ? false : true);
                    }else if(pageNo > 1){
                        pageNo--;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean onError(Call call, Exception e, String errorMessage, int errorType, int id) {
                CommonProgressDialog.close();
                recyclerView.setPullLoadMoreCompleted();
                if(pageNo > 1){
                    pageNo--;
                }
                // After the rollback, the return value comes from ResultCallback.
                return super.onError(call, e, errorMessage, errorType, id);
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The cached instance may be attached again, so this puts it back to a fresh first load
        // with the dialog.
        orderList.clear();
        //重置相关状态
        pageNo = 1;
        dataIsGet = false;
        isFirstOpen = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Clears again on attach so rows left from an earlier attachment never show.
        orderList.clear();
    }

    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        // Makes the next fetch show the progress dialog.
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

    @Subscribe
    public void onUpdateOrderListEvent(UpdateOrderListEvent event) {
        // Starts over at page 1 right away instead of waiting for onVisible.
        pageNo = 1;
        orderList.clear();
        orderAdapter.notifyDataSetChanged();
        getOrders();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unregistered in onDestroy, so events reach the @Subscribe methods only between these two
        // calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The next create() makes a new fragment, so the cache keeps no views of a gone activity.
        if(fragment == this){
            fragment = null;
        }
    }
}
