/*
 * Lists the user's self-pickup orders and lets them filter by status from a drop-down. onCreate
 * binds the views, builds the adapter over selfOrderList and builds the popup, then posts one
 * request. The reply is kept whole in allList and also copied into selfOrderList. Choosing a
 * status in the popup rebuilds selfOrderList from allList by comparing each order's joined status
 * key, toggles the empty view and notifies the adapter. Tapping an order opens the waiting, detail
 * or feedback screen according to that same key.
 */
package com.briroza.rongyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiBaseActivity;
import com.briroza.rongyi.adapter.SelfOrderListAdapter;
import com.briroza.rongyi.adapter.SelfOrderStatusAdapter;
import com.briroza.rongyi.bean.SelfOrder;
import com.briroza.rongyi.constant.CommonUrl;
import com.briroza.rongyi.utils.JSONUtil;
import com.ixvenor.library.MTHttp;
import com.ixvenor.library.utils.http.okhttp.callback.StringCallBack;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：
 * <p>自取药订单列表</p>
 */
public class SelfOrderListActivity extends RongYiBaseActivity {
    @Bind(R.id.cover)
    View cover;
    @Bind(R.id.layout_title)
    View titleView;
    @Bind(R.id.tv_title)
    TextView titleTv;
    @Bind(R.id.rv_order)
    PullLoadMoreRecyclerView recyclerView;
    @Bind(R.id.v_empty)
    View emptyView;

    /**
     * Created in initPop during onCreate. The click handlers dereference it, so they rely on
     * initPop having already run.
     */
    private PopupWindow mOrderPopupWindow;
    private SelfOrderListAdapter selfOrderListAdapter;
    /**
     * The list object handed to the adapter's constructor. It is only cleared and refilled in
     * place, so the same object is updated before each notify.
     */
    private List<SelfOrder> selfOrderList = new ArrayList<>();
    /**
     * Holds every order from the reply, unfiltered; each filter is rebuilt from it.
     */
    private List<SelfOrder> allList = new ArrayList<>();
    private int selected = -1;

    @OnClick(R.id.btn_back)
    void close() {
        finish();
    }

    @OnClick(R.id.cover)
    void closePop() {
        // Dismissing fires the dismiss listener, which hides the cover again.
        if (mOrderPopupWindow.isShowing()) {
            mOrderPopupWindow.dismiss();
        }
    }

    @OnClick(R.id.layout_title)
    void showPop() {
        // Tapping the title toggles the popup. If it is closed, it opens under the title bar and
        // the cover is shown behind it; if it is open, it is closed.
        if (!mOrderPopupWindow.isShowing()) {
            mOrderPopupWindow.showAsDropDown(titleView);
            cover.setVisibility(View.VISIBLE);
        } else {
            mOrderPopupWindow.dismiss();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_order_list);
        ButterKnife.bind(this);
        initViews();
        initPop();
        getSelfOrderList();
    }

    private void initViews() {
        selfOrderListAdapter = new SelfOrderListAdapter(this, selfOrderList);
        selfOrderListAdapter.setOnImageClickListener(new SelfOrderListAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(String imageUrl) {
                Intent intent = new Intent(SelfOrderListActivity.this, ImageActivity.class);
                intent.putExtra("image", imageUrl);
                startActivity(intent);
            }
        });
        selfOrderListAdapter.setOnItemClickListener(new SelfOrderListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, SelfOrder selfOrder) {
                Intent intent = new Intent();
                intent.putExtra("orderId", selfOrder.getId());
                // Built the same way as on the detail screen: for example, status 0 and invalid
                // status 1 give "01". A key outside the five cases sets no target class.
                String status = "" + selfOrder.getStatus() + selfOrder.getInvalidStatus();
                switch (status) {
                    // Key "00" (unprocessed) opens the waiting screen. Keys "10", "20" and "11"
                    // open the detail screen, and "01" (rejected) opens the prescription feedback
                    // screen. Each receives the order id as the orderId extra.
                    case "00":
                        intent.setClass(SelfOrderListActivity.this, SelfOrderWaitingActivity.class);
                        break;
                    case "10":
                    case "20":
                    case "11":
                        intent.setClass(SelfOrderListActivity.this, SelfOrderDetailActivity.class);
                        break;
                    case "01":
                        intent.setClass(SelfOrderListActivity.this, SelfPrescriptionFeedbackActivity.class);
                        break;
                }
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(selfOrderListAdapter);
        // Pull-to-refresh and load-more are both off, so the single request from onCreate is the
        // only load.
        recyclerView.setPullRefreshEnable(false);
        recyclerView.setPushRefreshEnable(false);
        recyclerView.setLinearLayout();
    }

    private void initPop() {
        // The array order must match the positions in showSelectedList: 0 for all, then 1 to 5 for
        // the five status keys. The chosen name also becomes the title text.
        final String[] names = getResources().getStringArray(R.array.self_order_status);
        View orderView = LayoutInflater.from(this).inflate(R.layout.pop_self_order, null);
        ListView orderListView = (ListView) orderView.findViewById(R.id.lv);
        final SelfOrderStatusAdapter orderAdapter = new SelfOrderStatusAdapter(this, names);
        orderListView.setAdapter(orderAdapter);
        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissing before refiltering also hides the cover, through the dismiss
                // listener.
                mOrderPopupWindow.dismiss();

                // 更新选中状态
                orderAdapter.initSelected(position);
                // 更新相应列表
                showSelectedList(position);



                titleTv.setText(names[position]);
            }
        });


        // 创建一个PopuWidow对象
        mOrderPopupWindow = new PopupWindow(orderView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The constructor asked for a focusable window, but focus is switched off here. A touch
        // outside is then not consumed by the popup and reaches the cover, whose click closes it.
        mOrderPopupWindow.setFocusable(false);
        mOrderPopupWindow.setAnimationStyle(R.style.AnimationOrderPopup);
        mOrderPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                cover.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 显示相应的列表
     *
     * @param position 弹窗中选中的状态位置
     */
    private void showSelectedList(int position) {
        String selectedStatus;
        switch (position) {
            case 1:
                // 未处理
                selectedStatus = "00";
                break;
            case 2:
                // 未领取
                selectedStatus = "10";
                break;
            case 3:
                // 已领取
                selectedStatus = "20";
                break;
            case 4:
                // 已过期
                selectedStatus = "11";
                break;
            case 5:
                // 已驳回
                selectedStatus = "01";
                break;
            // Position 0, and any position outside 1 to 5, falls here and shows everything.
            default:
                // 全部
                selectedStatus = "";
                break;
        }

        // For example, position 4 yields "11", so only orders whose status and invalid status join
        // to "11" are copied back from allList.
        selfOrderList.clear();

        if (TextUtils.isEmpty(selectedStatus)) {
            // 显示全部
            selfOrderList.addAll(allList);
        } else {
            for (int i = 0; i < allList.size(); i++) {
                SelfOrder selfOrder = allList.get(i);
                String selfOrderStatus = "" + selfOrder.getStatus() + selfOrder.getInvalidStatus();
                if (selectedStatus.equals(selfOrderStatus)) {
                    selfOrderList.add(selfOrder);
                }
            }
        }

        // An empty result, whether from no orders or from no match, swaps the list for the empty
        // view.
        if (selfOrderList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        selfOrderListAdapter.notifyDataSetChanged();
    }


    private void getSelfOrderList() {
        JSONObject obj = new JSONObject();
        // The body is an empty JSON object. There is no progress dialog and no error override
        // here, so a failure leaves both lists empty and the views as the layout declares them.
        MTHttp.post(CommonUrl.SELF_ORDER_LIST, obj.toString(), new StringCallBack() {
            @Override
            public void onSuccess(String result, int id) {
                try {
                    JSONUtil jsonUtil = new JSONUtil(new JSONObject(result));
                    int status = jsonUtil.getInt("status", -1);
                    if (status == 0) {
                        Gson gson = new Gson();
                        // The value field is parsed as a JSON array of orders. A missing value
                        // yields "" and Gson returns null, which the check below skips.
                        List<SelfOrder> list = gson.fromJson(jsonUtil.getString("value", ""),
                                new TypeToken<List<SelfOrder>>(){}.getType());
                        if (list != null) {
                            // Filling both lists makes the first view the unfiltered one, matching
                            // position 0 in the popup.
                            allList.addAll(list);
                            selfOrderList.addAll(list);
                        }
                        if (selfOrderList.size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        selfOrderListAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
