/*
 * Shows the prescription orders the server returns for orderStatus "1", ten per page, in a
 * pull-to-refresh list. initViews binds recyclerView and wires refresh and load-more to getOrders.
 * On a status of 0, getOrders appends the returned page to orderList and redraws through
 * OrderAdapter. pageNo, dataIsGet and isFirstOpen are shared by these callbacks: they pick the
 * page requested, whether onVisible fetches, and whether a progress dialog appears. Lifecycle
 * callbacks and the login, logout and update events reset them.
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

public class OrderOngoingFragment extends BaseLazyFragment {

    /**适配器**/
    private OrderAdapter                orderAdapter;

    /**
     * Single shared instance handed out by create() until it is destroyed.
     */
    private static Fragment             fragment;

    /**
     * Filled by the binder's bind and nulled by its unbind, so it is only usable while the view is
     * bound.
     */
    @Bind(R.id.rv_order)
    PullLoadMoreRecyclerView            recyclerView;
    /**页面**/
    private int                         pageNo          = 1;
    /**总数据量**/
    private int                         totalCount      = -1;
    /**是不是第一次打开**/
    private boolean                     isFirstOpen     = true;
    /**数据是否获取成功**/
    private boolean                     dataIsGet       = false;

    /**
     * Never reassigned, only cleared and appended; this same object is passed to OrderAdapter in
     * initViews.
     */
    private List<PrescriptionOrder> orderList = new ArrayList();

    /**
     * Returns the same instance until it is destroyed, then a new one.
     */
    public static Fragment create() {
        if(fragment == null){
            fragment = new OrderOngoingFragment();
        }
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_ongoing, container, false);
        // Binding has to come first because initViews() below calls methods on recyclerView.
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // After one page loads, dataIsGet stays true, so showing the tab again does not refetch
        // until onDetach or a logout clears it.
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
                // Cleared before the request because onSuccess only appends; without it page 1
                // would land after the old rows.
                orderList.clear();
                orderAdapter.notifyDataSetChanged();
                getOrders();
            }

            @Override
            public void onLoadMore() {
                // Page is advanced before the request and rolled back when the request fails or
                // is refused, so the next load-more asks for the same page again.
                pageNo++;
                getOrders();
            }
        });
    }

    /**
     * Posts pageNo, a page size of 10 and orderStatus "1" as a JSON string, so pageNo must already
     * hold the wanted page when this is called.
     */
    private void getOrders() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("pageNo", pageNo);
            obj.put("pageSize", 10);
            obj.put("orderStatus", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MTHttp.post(CommonUrl.PRESCRIPTION_ORDER_LIST , obj.toString(), new ResultCallback(getActivity()) {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // The dialog shows only for the first request after isFirstOpen is set; later
                // refreshes and load-mores rely on the list's own indicator.
                if(isFirstOpen){
                    CommonProgressDialog.showProgressBar(getActivity(),true);
                    isFirstOpen = false;
                }
            }

            @Override
            public void onSuccess(String result, int id) {
                CommonProgressDialog.close();
                recyclerView.setPullLoadMoreCompleted();
                try {
                    JSONUtil jsonUtil = new JSONUtil(new JSONObject(result));
                    // A body with no status reads as -1 and is handled like a refusal.
                    int status = jsonUtil.getInt("status", -1);
                    if(status == 0){
                        dataIsGet = true;
                        JSONUtil valueUtil = new JSONUtil(jsonUtil.getJSONObject("value", new JSONObject()));
                        // With no value object, count reads as 0 and the list string is empty.
                        totalCount = valueUtil.getInt("count", 0);
                        Gson gson = new Gson();
                        List<PrescriptionOrder> list = gson.fromJson(valueUtil.getString("list", ""), new TypeToken<List<PrescriptionOrder>>() {}.getType());
                        if(list != null){
                            orderList.addAll(list);
                        }
                        orderAdapter.notifyDataSetChanged();
                        // Load-more stays on until the rows match the server count: with count 23,
                        // sizes 10 and 20 keep it on and 23 turns it off; an empty answer with
                        // count 0 turns it off too.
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
                return super.onError(call, e, errorMessage, errorType, id);
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Resetting lets a later attach of this cached instance start again from page 1 with the
        // progress dialog.
        orderList.clear();
        //重置相关状态
        pageNo = 1;
        dataIsGet = false;
        isFirstOpen = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Also cleared on attach, so rows from an earlier attachment never mix with the first
        // page.
        orderList.clear();
    }


    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        // Only arms the progress dialog; loading itself waits for the next onVisible while
        // dataIsGet is false.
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
        // Reloads from page 1 at once, replacing every page shown so far.
        pageNo = 1;
        orderList.clear();
        orderAdapter.notifyDataSetChanged();
        getOrders();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the @Subscribe methods receive events only
        // between these two calls.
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
