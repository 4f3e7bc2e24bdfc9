/*
 * Shows the message groups from one list request in a ListView, with an empty view when there are
 * none. Tapping a group opens MessageListActivity with its position, a title and the type. The
 * activity stays registered with EventBus for its whole life. A MessageReadedEvent names a
 * position, whose row gets sign -1 before the list is redrawn.
 */
package com.briroza.rongyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiBaseActivity;
import com.briroza.rongyi.adapter.MessageCenterAdapter;
import com.briroza.rongyi.bean.Message;
import com.briroza.rongyi.constant.CommonUrl;
import com.briroza.rongyi.event.MessageReadedEvent;
import com.briroza.rongyi.utils.JSONUtil;
import com.briroza.rongyi.utils.LogUtils;
import com.briroza.rongyi.utils.ToastUtils;
import com.ixvenor.library.MTHttp;
import com.ixvenor.library.utils.http.okhttp.callback.StringCallBack;
import com.ixvenor.library.widget.dialog.CommonProgressDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心
 */
public class MessageCenterActivity extends RongYiBaseActivity {

    @Bind(R.id.lv) ListView listView;
    @Bind(R.id.v_empty) View emptyView;
    /**
     * Never reassigned: a refresh clears and refills this same list, and the event handler edits
     * its elements in place, each followed by notifyDataSetChanged.
     */
    private List<Message> messageList = new ArrayList<>();
    private MessageCenterAdapter messageCenterAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        // Binding must come before initViews, which uses listView. Registering before the request
        // means events are received while it is still pending.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initViews();
        getMessage();
    }

    private void initViews() {
        initTitleBar(R.string.message_center);
        messageCenterAdapter = new MessageCenterAdapter(this, messageList);
        listView.setAdapter(messageCenterAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Message message = messageList.get(position);
                Intent intent = new Intent(MessageCenterActivity.this,MessageListActivity.class);

                // onMessageReadedEvent treats an event's position as an index into messageList,
                // the same index passed here.
                intent.putExtra("position", position); //消息位置

                // A type outside 1 to 4 adds no title or type extras, but MessageListActivity is
                // still started.
                switch (message.getType()){
                    case 1://系统消息
                        intent.putExtra("title",getString(R.string.message_system));
                        intent.putExtra("type",1);
                        break;
                    case 2://咨询消息
                        intent.putExtra("title",getString(R.string.message_consult));
                        intent.putExtra("type",2);
                        break;
                    case 3://用药消息
                        intent.putExtra("title",getString(R.string.message_drug));
                        intent.putExtra("type",3);
                        break;
                    case 4://基因筛查消息
                        intent.putExtra("title",getString(R.string.message_gene_screening));
                        intent.putExtra("type",4);
                        break;
                }
                startActivity(intent);
            }
        });
    }


    /**
     * 消息列表
     */

    private void getMessage() {
        // The body is empty. The progress dialog opened in onBefore is closed in both onSuccess
        // and onError, so it does not stay up after a failure.
        MTHttp.post(CommonUrl.MESSAGE_LIST,"",new StringCallBack(){

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                CommonProgressDialog.showProgressBar(MessageCenterActivity.this,true);
            }

            @Override
            public void onSuccess(String result, int id) {
                CommonProgressDialog.close();

                try {
                    JSONUtil jsonUtil = new JSONUtil(new JSONObject(result));
                    int status = jsonUtil.getInt("status", -1);
                    String msg = jsonUtil.getString("message", "");
                    // On a non-zero status the server's message is toasted and the current list
                    // stays as it was. A JSON error is only printed, and the dialog is already
                    // closed.
                    if (status == 0) {
                        Gson gson = new Gson();
                        // Gson returns null for an empty "value", which counts as no groups.
                        List<Message> list = gson.fromJson(jsonUtil.getString("value", ""),new TypeToken<List<Message>>(){}.getType());
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        // Replacing instead of appending means a repeat call shows only the latest
                        // groups.
                        messageList.clear();
                        messageList.addAll(list);
                        messageCenterAdapter.notifyDataSetChanged();

                        // The empty view is visible exactly when no group came back.
                        emptyView.setVisibility(messageList.size()>0? View.GONE:View.VISIBLE);
                    } else {
                        ToastUtils.showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean onError(Call call, Exception e, String errorMessage, int errorType, int id) {
                CommonProgressDialog.close();
                return super.onError(call, e, errorMessage, errorType, id);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * EventBus 返回消息详情 刷新列表
     */
    @Subscribe
    public void onMessageReadedEvent(MessageReadedEvent event){
        LogUtils.i("center 消息已读通知");
        int position = event.getPosition();

        // The event's position must be a valid index into messageList as it stands now; that row's
        // sign is set to -1 before the redraw.
        messageList.get(position).setSign(-1);
        messageCenterAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering only here, paired with the register in onCreate, keeps events arriving
        // while the activity is paused or stopped under MessageListActivity.
        EventBus.getDefault().unregister(this);
    }



}
