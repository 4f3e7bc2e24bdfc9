/*
 * Shows a paged list of messages of one type, fetched ten at a time from the server, and opens a
 * different screen for each tapped message according to its sub-type. onCreate reads the intent
 * extras and wires up the list, adapter and click handler; every onResume then resets to page one
 * and reloads, and load-more raises the page and calls the same getMessage. Each response is
 * appended to the shared messageList that the adapter displays, sets the empty view on the first
 * page and switches load-more off after a short page. On destroy, an event carries the position
 * the caller supplied.
 */
package com.briroza.rongyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiBaseActivity;
import com.briroza.rongyi.adapter.MessageAdapter;
import com.briroza.rongyi.bean.AppealDetail;
import com.briroza.rongyi.bean.Message;
import com.briroza.rongyi.bean.MessageParam;
import com.briroza.rongyi.bean.User;
import com.briroza.rongyi.constant.CommonUrl;
import com.briroza.rongyi.event.MessageReadedEvent;
import com.briroza.rongyi.utils.JSONUtil;
import com.briroza.rongyi.utils.LogUtils;
import com.briroza.rongyi.utils.ToastUtils;
import com.briroza.rongyi.utils.UserUtil;
import com.briroza.rongyi.video.Constants;
import com.briroza.rongyi.video.CurLiveInfo;
import com.briroza.rongyi.video.MySelfInfo;
import com.ixvenor.library.MTHttp;
import com.ixvenor.library.utils.http.okhttp.callback.StringCallBack;
import com.ixvenor.library.widget.dialog.CommonProgressDialog;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageListActivity extends RongYiBaseActivity {

    @Bind(R.id.rv)
    PullLoadMoreRecyclerView recyclerView;
    @Bind(R.id.v_empty)
    View emptyView;
    private String title;
    private MessageAdapter messageAdapter;
    /**
     * The adapter is built on this same list object, so the list must only be cleared or appended
     * to, never replaced.
     */
    private List<Message> messageList = new ArrayList<>();
    private int pageNo = 1;
    /**
     * -1 until a page comes back shorter than the page size; then the number of messages loaded,
     * which ends load-more.
     */
    private int totalCount = -1;
    private int type;
    /**
     * Row index passed in by the caller; it is only echoed back in the event posted from
     * onDestroy.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        ButterKnife.bind(this);

        // initData must run first, because initViews uses the title it reads.
        initData();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageNo = 1;
        messageList.clear();
        // Every return to the screen reloads from page one; the adapter is only notified once the
        // response arrives.
        getMessage();
    }

    private void initData() {
        title = getIntent().getStringExtra("title");
        // Both default to -1 when the extra is missing; type is sent unchanged as the "type" field
        // of each request.
        type = getIntent().getIntExtra("type", -1);
        position = getIntent().getIntExtra("position", -1);
    }

    private void initViews() {
        initTitleBar(0, title);
        mTitleBar.addLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        messageAdapter = new MessageAdapter(this, messageList);
        // Pull-to-refresh is disabled; reloading happens only in onResume and through load-more.
        recyclerView.setPullRefreshEnable(false);
        recyclerView.setLinearLayout();
        recyclerView.setAdapter(messageAdapter);
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The page number is raised before the request and lowered again if the request
                // fails.
                pageNo++;
                getMessage();
            }
        });

        messageAdapter.setOnItemClickListener(new MessageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Message message) {
                LogUtils.i("消息 " + message.toString());
                // Sub-types are dispatched by range: 1–8, 9–22 and 23–24 each have their own
                // switch, and a sub-type inside a range but without a case (for example 3 or 10)
                // does nothing. Any value outside 1–24, including 0 or 25, opens the gene
                // screening result with the jump param as "id".
                if (message.getSubType() >= 1 && message.getSubType() <= 8)
                    switch (message.getSubType()) {
                        case 1:
                        case 2: {
                            Intent userInfoIntent = new Intent(MessageListActivity.this, UserInfoActivity.class);
                            startActivity(userInfoIntent);
                            break;
                        }
                        case 5:
                        case 6:
                        case 7:
                        case 8: {
                            User user = UserUtil.getUser(context);
                            // Only a user whose policy status is "3" and who has no pay password
                            // is sent to set one; a null user, or a user in any other state, goes
                            // to the account balance screen.
                            if (user != null && "3".equals(user.getPolicyStatus())
                                    && TextUtils.isEmpty(user.getPayPwd())) {
                                Intent intent = new Intent(context, OpenPayPwdActivity.class);
                                startActivity(intent);
                            } else {
                                Intent accountBalanceIntent = new Intent(MessageListActivity.this, AccountBalanceActivity.class);
                                startActivity(accountBalanceIntent);
                            }
                            break;
                        }
                    }
                else if (message.getSubType() >= 9 && message.getSubType() <= 22)
                    switch (message.getSubType()) {
                        case 9:
                        case 17: {
                            try {
                                // Nothing happens unless clickStatus is 1.
                                if (message.getClickStatus() == 1) {
                                    Intent liveIntent = new Intent(MessageListActivity.this, LiveActivity.class);
                                    // The live screen reads its identity and room from these
                                    // shared singletons and static fields, so they are set before
                                    // it starts.
                                    MySelfInfo.getInstance().setIdStatus(1);
                                    MySelfInfo.getInstance().setId(Constants.IDENTIFIER);
                                    MySelfInfo.getInstance().setUserSig(Constants.USERSIGN);
                                    CurLiveInfo.setHostID(Constants.USERID);
                                    // jump param holds "roomId_doctorId"
                                    String[] params = message.getJumpParam().split("_");
                                    Constants.DOCTORID = params[1];
                                    Constants.ROOMID = Integer.parseInt(params[0]);
                                    CurLiveInfo.setRoomNum(Constants.ROOMID);
                                    startActivity(liveIntent);
                                }
                            } catch (Exception e) {
                                LogUtils.i("进入房间失败 " + e.toString());
                            }
                            break;
                        }
                        case 12:
                        case 20: {
                            MessageParam param = message.getParam();
                            // Without a param nothing opens. The appeal detail is copied field by
                            // field from the param, with the medical record id taken from the jump
                            // param and isKaiyao fixed to "false".
                            if (param != null) {
                                AppealDetail appealDetail = new AppealDetail();
                                appealDetail.setIsKaiyao("false");
                                appealDetail.setMedicaRecordId(message.getJumpParam());
                                appealDetail.setChiefComplaint(param.getChiefComplaint());
                                appealDetail.setHistoryOfPresentIllness(param.getHistoryOfPresentIllness());
                                appealDetail.setPastHistory(param.getPastHistory());
                                appealDetail.setMaritalStatus(param.getMaritalStatus());
                                appealDetail.setAllergies(param.getAllergies());
                                appealDetail.setMrHistory(param.getMrHistory());
                                appealDetail.setFamilyHistory(param.getFamilyHistory());
                                appealDetail.setOthers(param.getOthers());
                                appealDetail.setDiagnosis(param.getDiagnosis());
                                appealDetail.setTreatmentAdvice(param.getTreatmentAdvice());
                                appealDetail.setTreatmentAdviceOther(param.getTreatmentAdviceOther());
                                appealDetail.setDrugList(param.getDrugs());

                                Intent appealIntent = new Intent(MessageListActivity.this, AppealConfirmActivity.class);
                                appealIntent.putExtra("AppealDetail", appealDetail);
                                startActivity(appealIntent);
                            }
                            break;
                        }
                    }
                else if (message.getSubType() >= 23 && message.getSubType() <= 24)
                    switch (message.getSubType()) {
                        case 23: {
                            Intent orderIntent = new Intent(MessageListActivity.this, SelfOrderDetailActivity.class);
                            // The jump param is passed as the order id.
                            orderIntent.putExtra("orderId", message.getJumpParam());
                            startActivity(orderIntent);
                            break;
                        }
                        case 24: {
                            Intent selfIntent = new Intent(MessageListActivity.this, SelfPrescriptionFeedbackActivity.class);
                            startActivity(selfIntent);
                            break;
                        }
                    }
                else {
                    Intent geneIntent = new Intent(MessageListActivity.this, GeneScreeningResultActivity.class);
                    geneIntent.putExtra("id", message.getJumpParam());
                    startActivity(geneIntent);
                }
            }
        });
    }

    private void getMessage() {
        JSONObject obj = new JSONObject();
        try {
            // The page size of 10 here must match the 10 used to detect the last page in
            // onSuccess.
            obj.put("pageNo", pageNo);
            obj.put("pageSize", 10);
            obj.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MTHttp.post(CommonUrl.TYPE_MESSAGE_LIST, obj.toString(), new StringCallBack() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // The blocking progress dialog appears only for the first page; later pages rely
                // on the load-more footer.
                if (pageNo == 1)
                    CommonProgressDialog.showProgressBar(MessageListActivity.this, true);
            }

            @Override
            public void onSuccess(String result, int id) {
                CommonProgressDialog.close();
                // The dialog and footer are closed before parsing, so they close even when the
                // status is non-zero or the JSON is malformed.
                recyclerView.setPullLoadMoreCompleted();
                LogUtils.i("消息列表 " + result);
                try {
                    JSONUtil jsonUtil = new JSONUtil(new JSONObject(result));
                    int status = jsonUtil.getInt("status", -1);
                    String msg = jsonUtil.getString("message", "");
                    if (status == 0) {
                        Gson gson = new Gson();
                        // A missing "value" makes Gson return null, which counts as an empty page.
                        List<Message> list = gson.fromJson(jsonUtil.getString("value", ""),
                                new TypeToken<List<Message>>() {
                                }.getType());
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        messageList.addAll(list);
                        messageAdapter.notifyDataSetChanged();
                        if (pageNo == 1) {
                            // Only the first page decides the empty view; later pages leave it as
                            // it was set.
                            emptyView.setVisibility(messageList.size() > 0 ?
                                    View.GONE : View.VISIBLE);
                        }
                        // A short page is the last one: everything is loaded, so load-more
                        // stops.
                        totalCount = list.size() < 10 ? messageList.size() : -1;
                        recyclerView.setPushRefreshEnable(messageList.size() != totalCount);
                    } else {
                        // Any status other than 0 shows the server's message and leaves the list
                        // unchanged.
                        ToastUtils.showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public boolean onError(Call call, Exception e, String errorMessage, int errorType, int id) {
                // The load-more footer is completed and the failed page is asked for again next
                // time.
                CommonProgressDialog.close();
                recyclerView.setPullLoadMoreCompleted();
                // The guard keeps pageNo at 1 or above.
                if (pageNo > 1) {
                    pageNo--;
                }
                return super.onError(call, e, errorMessage, errorType, id);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted on every destroy, whether or not any message was tapped; the position is -1 when
        // the caller gave none.
        EventBus.getDefault().post(new MessageReadedEvent(position));
    }
}
