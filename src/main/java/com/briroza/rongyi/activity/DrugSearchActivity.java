/*
 * Lets a user search drugs by name page by page, pick some results and then either upload a
 * prescription photo or open a quick inquiry with them. A keyboard search or a load-more posts the
 * province, query text and page number. Each successful page is appended to dataList, which the
 * adapter shows, and pageNo and totalCount decide whether more pages can load. The adapter reports
 * its picks into selected, which drives the bottom buy bar and is read by both buy options. A
 * photo picked in buy is uploaded with OkHttp, and the returned URL is then posted with the user's
 * details and the selected drugs.
 */
package com.briroza.rongyi.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import cn.edu.zafu.coreprogress.helper.ProgressHelper;
import cn.edu.zafu.coreprogress.listener.impl.UIProgressListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiApplication;
import com.briroza.rongyi.RongYiBaseActivity;
import com.briroza.rongyi.adapter.DrugSearchAdapter;
import com.briroza.rongyi.bean.ConvenienceBookParam;
import com.briroza.rongyi.bean.Drug;
import com.briroza.rongyi.bean.User;
import com.briroza.rongyi.constant.CommonUrl;
import com.briroza.rongyi.event.DrugRegisterEvent;
import com.briroza.rongyi.sharepreference.RongYiSp;
import com.briroza.rongyi.utils.JSONUtil;
import com.briroza.rongyi.utils.KeyBoardUtil;
import com.briroza.rongyi.utils.LogUtils;
import com.briroza.rongyi.utils.NameAuthUtil;
import com.briroza.rongyi.utils.PxUtils;
import com.briroza.rongyi.utils.ToastUtils;
import com.briroza.rongyi.utils.UserUtil;
import com.briroza.rongyi.view.BottomMenuDialog;
import com.ixvenor.library.MTHttp;
import com.ixvenor.library.utils.http.okhttp.OkHttpUtils;
import com.ixvenor.library.utils.http.okhttp.callback.StringCallBack;
import com.ixvenor.library.widget.dialog.CommonProgressDialog;
import com.ixvenor.library.widget.image.select.SingleSelectPhotoUtils;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 药品查询
 */
public class DrugSearchActivity extends RongYiBaseActivity {

    private static final int ACTION_PICTURE = 10001;
    private static final int ACTION_CAMERA = 10003;

    /**
     * One client is shared by every instance for the prescription upload; its connect, read and
     * write timeouts are each set to 1000 minutes.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(1000, TimeUnit.MINUTES)
            .readTimeout(1000, TimeUnit.MINUTES)
            .writeTimeout(1000, TimeUnit.MINUTES)
            .build();

    @Bind(R.id.et_search)
    EditText searchEt;

    @Bind(R.id.v_empty)
    View emptyView;

    @Bind(R.id.search_tip_1)
    TextView resultTipTv1;

    @Bind(R.id.search_tip_2)
    TextView resultTipTv2;

    @Bind(R.id.search_tip_3)
    TextView resultTipTv3;

    @Bind(R.id.btn_check_in)
    Button checkInBtn;

    @Bind(R.id.rv_result)
    PullLoadMoreRecyclerView recyclerView;

    @Bind(R.id.layout_drug_buy)
    View drugBuyView;

    @Bind(R.id.tv_drug_count)
    TextView drugCountTv;

    private DrugSearchAdapter drugSearchAdapter;

    private BottomMenuDialog bottomMenuDialog;

    private SingleSelectPhotoUtils singleSelectPhotoUtils;

    /**
     * 1-based page number sent with each search; it is reset to 1 for a new query and incremented
     * before each load-more request.
     */
    private int pageNo = 1;
    /**
     * Total hit count reported by the server, -1 until a successful response sets it; it is
     * compared with dataList's size to decide whether load-more stays on.
     */
    private int totalCount = -1;

    private Uri cameraUri;

    /**
     * dataList is the very list the adapter was built with, so it is changed in place and followed
     * by notifyDataSetChanged. selected mirrors the adapter's current picks and is replaced as a
     * whole on every selection change.
     */
    private List<Drug> dataList=new ArrayList<>();
    private List<Drug> selected=new ArrayList<>();

    @OnEditorAction(R.id.et_search)
    boolean actionSearch(TextView textView, int actionId, KeyEvent keyEvent){
        // Only the keyboard's search action starts a new query: old results are cleared and shown
        // empty first, then page 1 is requested.
        if (actionId== EditorInfo.IME_ACTION_SEARCH){
            KeyBoardUtil.hideKeyBoard(DrugSearchActivity.this,searchEt);
            dataList.clear();
            drugSearchAdapter.notifyDataSetChanged();
            pageNo = 1;
            search();
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }

    @OnClick(R.id.btn_check_in)
    void drugRegister() {
        // A user who is not logged in is sent to the login screen instead.
        if (!UserUtil.isLogined(context)) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            return;
        }
        User user = UserUtil.getUser(context);
        // Name verification comes first when a user exists and its approved status is anything
        // other than "2"; when getUser returns null, the else branch opens the registration
        // screen.
        if (user != null && !user.getApprovedStatus().equals("2")) {
            NameAuthUtil.showDialog(context);

        } else {
            Intent intent = new Intent(DrugSearchActivity.this, DrugRegisterActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.btn_cancel)
    void close(){
        finish();
    }

    @OnClick(R.id.btn_drug_buy)
    void buy(){
        // Shows a two-item menu: with a prescription the user picks a photo that gets uploaded,
        // without one the selected drugs go to the quick inquiry screen.
        bottomMenuDialog=new BottomMenuDialog.Builder(this)
                .addMenu(R.string.drug_has_prescription, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomMenuDialog.dismiss();
                        // The picker is kept in a field so onActivityResult can hand it the result
                        // of the screen it launches.
                        singleSelectPhotoUtils=new SingleSelectPhotoUtils(DrugSearchActivity.this);
                        singleSelectPhotoUtils.setCallBack(new SingleSelectPhotoUtils.CallBack() {
                            @Override
                            public void onResult(Uri url) {
                                List<String> list=new ArrayList<String>();
                                list.add(url.getPath());
                                Log.e("=RY=",url.toString());
                                upload(list);
                            }
                        });
                        // The picked image's path is passed to upload, which then adds the
                        // prescription using the current selection.
                        singleSelectPhotoUtils.select(0);
                    }
                })
                .addMenu(R.string.drug_no_prescription, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(DrugSearchActivity.this,QuickInquiryActivity.class);
                        // Each selected Drug is copied into a DrugsBean, mapping product name to
                        // trade name and common name to generic name, along with specifications,
                        // standard code and both prices; the list goes under the "drugs" extra.
                        ArrayList<ConvenienceBookParam.DrugsBean> list=new ArrayList<ConvenienceBookParam.DrugsBean>();
                        for (Drug d:selected){
                            ConvenienceBookParam.DrugsBean db=new ConvenienceBookParam.DrugsBean();
                            db.setTradeName(d.getProductName());
                            db.setDrugSpecifications(d.getSpecifications());
                            db.setGenericName(d.getCommonName());
                            db.setStandardCode(d.getStandardCode());
                            db.setUnitValuation(d.getUnitValuation());
                            db.setNationalUniformPrice(d.getNationalUniformPrice());
                            list.add(db);
                        }
                        intent.putExtra("drugs", list);
                        startActivity(intent);
                        bottomMenuDialog.dismiss();
                    }
                })
                .create();
        bottomMenuDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_search);
        // bind must run after setContentView so the ids can be found, and before initViews, which
        // reads the bound fields.
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy; while registered, a DrugRegisterEvent finishes this
        // screen.
        EventBus.getDefault().register(this);
        initViews();
    }

    private void initViews(){
        Drawable drawable=getResources().getDrawable(R.drawable.search);
        int drawSize=PxUtils.dipToPx(this,R.dimen.dp_24);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to a drawSize
        // square first; with unset bounds the icon has no size.
        drawable.setBounds(0,0,drawSize,drawSize);
        searchEt.setCompoundDrawables(drawable,null,null,null);
        searchEt.setFocusable(true);
        searchEt.setFocusableInTouchMode(true);
        searchEt.requestFocus();

        drugSearchAdapter=new DrugSearchAdapter(this,dataList);
        drugSearchAdapter.setOnItemClickListener(new DrugSearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, Drug drug, boolean isSelected) {
                Intent intent=new Intent(DrugSearchActivity.this,DrugDetailActivity.class);
                intent.putExtra("drug",drug);
                startActivity(intent);
            }
        });
        drugSearchAdapter.setOnSelectedListener(new DrugSearchAdapter.OnSelectedListener() {
            @Override
            public void onSelected(List<Drug> list) {
                selected.clear();
                selected.addAll(list);
                // The buy bar shows only while at least one drug is picked, and its text is the
                // pick count filled into the drug_count format string.
                drugBuyView.setVisibility(selected.size()>0?View.VISIBLE:View.GONE);
                drugCountTv.setText(String.format(getString(R.string.drug_count),list.size()));
            }
        });

        // Pull-down refresh is off, so onRefresh stays empty and only reaching the list's end
        // requests more pages.
        recyclerView.setPullRefreshEnable(false);
        recyclerView.setLinearLayout();
        recyclerView.setAdapter(drugSearchAdapter);
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The next page number is committed before the request; for example, after pages 1
                // and 2 are shown, the next scroll asks for page 3.
                pageNo++;
                search();
            }
        });
    }

    @Subscribe
    public void onDrugRegisterEvent(DrugRegisterEvent event){
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void search() {
        JSONObject obj = new JSONObject();
        try {
            // Request body: province code from shared preferences, the current search text, the
            // page number and a fixed page size of 10.
            obj.put("provinceId", RongYiSp.getInstance(this).getProvinceCode());
            obj.put("inputValue", searchEt.getText().toString());
            obj.put("pageNo", pageNo);
            obj.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The progress dialog opened in onBefore is closed in both onSuccess and onError, and
        // setPullLoadMoreCompleted ends the list's loading indicator on either path.
        MTHttp.post(CommonUrl.DRUG_SEARCH, obj.toString(), new StringCallBack() {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                CommonProgressDialog.showProgressBar(DrugSearchActivity.this, true);
            }

            @Override
            public void onSuccess(String result, int id) {
                CommonProgressDialog.close();
                recyclerView.setPullLoadMoreCompleted();
                try {
                    JSONUtil jsonUtil = new JSONUtil(new JSONObject(result));
                    // status 0 is success; a missing status reads as -1 and takes the failure
                    // branch.
                    int status = jsonUtil.getInt("status", -1);
                    if (status == 0) {
                        JSONUtil valueUtil = new JSONUtil(jsonUtil.getJSONObject("value", new JSONObject()));
                        totalCount = valueUtil.getInt("count", 0);

                        Gson gson=new Gson();
                        // The page's drugs arrive as a JSON array string under value.list and are
                        // parsed into Drug objects with Gson.
                        List<Drug> list=gson.fromJson(valueUtil.getString("list",""),new TypeToken<List<Drug>>(){}.getType());
                        if (list.size()==0){
                            // The empty-state panel with its tips and the check-in button replaces
                            // the list only for an empty first page while nothing is picked; with
                            // picks kept, the list stays up and is only refreshed.
                            if (pageNo==1&&drugSearchAdapter.getSelected().size()==0){
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                                resultTipTv1.setText(R.string.search_result_tip_1);
                                resultTipTv2.setText(R.string.search_result_tip_2);
                                resultTipTv3.setText(R.string.search_result_tip_3);
                                checkInBtn.setVisibility(View.VISIBLE);
                            }else{
                                drugSearchAdapter.notifyDataSetChanged();
                            }
                            recyclerView.setPushRefreshEnable(false);
                        }else{
                            dataList.addAll(list);
                            drugSearchAdapter.notifyDataSetChanged();
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            recyclerView.setPushRefreshEnable(true);
                        }

                        // This sets the final load-more state, overriding the calls above. For
                        // example, with count 25 and a page size of 10, it stays on after page 1
                        // (10 items) and page 2 (20), and turns off once page 3 brings dataList to
                        // 25.
                        recyclerView.setPushRefreshEnable(dataList.size() == totalCount ? false : true);
                    } else {
                        // A non-zero status is handled like an empty page: the empty-state panel
                        // on a first page with no picks, otherwise a refresh, and load-more is
                        // turned off.
                        if (pageNo==1&&drugSearchAdapter.getSelected().size()==0){
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            resultTipTv1.setText(R.string.search_result_tip_1);
                            resultTipTv2.setText(R.string.search_result_tip_2);
                            resultTipTv3.setText(R.string.search_result_tip_3);
                            checkInBtn.setVisibility(View.VISIBLE);
                        }else{
                            drugSearchAdapter.notifyDataSetChanged();
                        }
                        recyclerView.setPushRefreshEnable(false);
                    }
                } catch (Exception e) {
                    // A response that cannot be parsed is only printed; the dialog and loading
                    // indicator were already closed above.
                    e.printStackTrace();
                }
            }

            @Override
            public boolean onError(Call call, Exception e, String errorMessage, int errorType, int id) {
                CommonProgressDialog.close();
                recyclerView.setPullLoadMoreCompleted();
                return super.onError(call, e, errorMessage, errorType, id);
            }
        });
    }

    private void upload(List<String> list) {
        // This dialog stays up across both requests; it is closed by the upload failure path or by
        // addSelfPrescription's callbacks.
        CommonProgressDialog.showProgressBar(DrugSearchActivity.this, false);
        //进度回调接口
        UIProgressListener uiProgressRequestListener = new UIProgressListener() {
            @Override
            public void onUIProgress(long bytesWrite, long contentLength, boolean done) {
            }

            @Override
            public void onUIStart(long bytesWrite, long contentLength, boolean done) {
                super.onUIStart(bytesWrite, contentLength, done);
            }

            @Override
            public void onUIFinish(long bytesWrite, long contentLength, boolean done) {
                super.onUIFinish(bytesWrite, contentLength, done);
            }
        };
        //构造上传请求，类似web表单
        MultipartBody.Builder builder = new MultipartBody.Builder("AaB03x");
        builder.setType(MultipartBody.FORM);
        // Each path becomes one "files" form part whose body is itself a multipart holding the
        // image file as image/png named img.png.
        for (int i = 0; i < list.size(); i++) {
            File file = new File(list.get(i));
            builder.addFormDataPart("files", null, new MultipartBody.Builder("BbC04y")
                    .addPart(Headers.of("Content-Disposition","form-data; filename=\"img.png\""),
                            RequestBody.create(MediaType.parse("image/png"),file)).build());
        }
        RequestBody requestBody = builder.build();
        //进行包装，使其支持进度回调
        Request request = new Request.Builder()
                .url(CommonUrl.FILE_UPLOAD)
                .post(ProgressHelper.addProgressRequestListener(requestBody, uiProgressRequestListener))
                .build();
        //开始请求
        client.newCall(request).enqueue(new okhttp3.Callback() {
            // A failed upload closes the progress dialog opened above and tells the user.
            @Override
            public void onFailure(Call call, IOException e) {
                // onFailure runs on an OkHttp background thread, so closing the dialog and showing
                // the toast are handed to the OkHttpUtils platform executor instead of running on
                // the callback thread.
                OkHttpUtils.getInstance().getPlatform().execute(new Runnable() {
                    @Override
                    public void run() {
                        CommonProgressDialog.close();
                        ToastUtils.showToast("图片上传失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on OkHttp's worker thread; an HTTP error is a failed upload, otherwise the
                // whole response body is taken to be the uploaded image's URL.
                if (!response.isSuccessful()) {
                    // The unread body is closed to release the connection before the failure is
                    // reported with the response code.
                    response.body().close();
                    onFailure(call, new IOException("upload failed, response code is " + response.code()));
                    return;
                }
                String picUrl = response.body().string();
                addSelfPrescription(picUrl);
            }
        });
    }

    private void addSelfPrescription(String picUrl) {
        // Builds the prescription: picture URL, saved province, city and district codes, an empty
        // address, the user's name, phone and ID card number, and one entry per selected drug.
        JSONObject obj = new JSONObject();
        try {
            // If anything in this block throws, for instance with a null user, the exception is
            // printed and the request still goes out with the fields put before it.
            User user = UserUtil.getUser(this);
            obj.put("picUrl", picUrl);
            obj.put("province", RongYiApplication.mRongYiSp.getProvinceCode());
            obj.put("city", RongYiApplication.mRongYiSp.getCityCode());
            obj.put("area", RongYiApplication.mRongYiSp.getDistrictCode());
            obj.put("address","");
            obj.put("agentName", user.getName());
            obj.put("agentPhone", user.getPhone());
            obj.put("agentIdcard", user.getIdCardNum());
            JSONArray array = new JSONArray();
            for (int i = 0; i < selected.size(); i++) {
                Drug drug = selected.get(i);
                JSONObject sub = new JSONObject();
                sub.put("genericName", drug.getCommonName());
                sub.put("tradeName", drug.getProductName());
                sub.put("drugSpecifications", drug.getSpecifications());
                sub.put("standardCode", drug.getStandardCode());
                array.put(sub);
            }
            obj.put("drugs", array);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MTHttp.post(CommonUrl.ADD_SELF_PRESCRIPTION, CommonUrl.ADD_SELF_PRESCRIPTION, obj.toString(), new StringCallBack() {
            @Override
            public boolean onError(Call call, Exception e, String errorMessage, int errorType, int id) {
                CommonProgressDialog.close();
                return super.onError(call, e, errorMessage, errorType, id);
            }

            @Override
            public void onSuccess(String result, int id) {
                CommonProgressDialog.close();
                LogUtils.i("result " + result);
                try {
                    JSONUtil jsonUtil = new JSONUtil(new JSONObject(result));
                    int status = jsonUtil.getInt("status", -1);
                    String msg = jsonUtil.getString("message", "");
                    // Status 0 opens the upload success screen; any other status shows the
                    // server's message as a toast.
                    if (status == 0) {
                        Intent intent=new Intent(DrugSearchActivity.this, PrescriptionUploadSuccessActivity.class);
                        startActivity(intent);
                    } else {
                        ToastUtils.showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Makes the keyboard show only on this instance's first window focus, not each time the screen
     * regains focus after a dialog or another activity.
     */
    private boolean isFirstHasFocus=true;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus&&isFirstHasFocus){
            isFirstHasFocus=false;
            // The keyboard is opened 100 ms after focus arrives, posted through a Handler on the
            // main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyBoardUtil.showKeyBoard(DrugSearchActivity.this,searchEt);
                }
            },100);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on without checking the request code. A picker result that
        // comes back to a recreated screen finds no picker and is dropped.
        if (singleSelectPhotoUtils != null) {
            singleSelectPhotoUtils.onActivityResult(requestCode,resultCode,data);
        }
    }
}
