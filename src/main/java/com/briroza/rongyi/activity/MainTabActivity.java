/*
 * Hosts four tab fragments in one container, showing one and hiding the rest. On start it also
 * fetches two customer-service texts into shared preferences and checks for a newer app version.
 * The bottom-bar listener and onNewIntent both store a tab position in mindex and route to
 * selectFragment. That method swaps currentFragment and adds each fragment under a fixed tag the
 * first time it is shown; the order and mine tabs send a logged-out user to LoginActivity instead.
 * onResume replays mindex, and finish needs a second call within three seconds.
 */
package com.briroza.rongyi.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiApplication;
import com.briroza.rongyi.RongYiBaseActivity;
import com.briroza.rongyi.bean.UpdateObject;
import com.briroza.rongyi.constant.CommonUrl;
import com.briroza.rongyi.fragment.DoctorFragment;
import com.briroza.rongyi.fragment.MainFragment;
import com.briroza.rongyi.fragment.MineFragment;
import com.briroza.rongyi.fragment.OrderFragment;
import com.briroza.rongyi.utils.JSONUtil;
import com.briroza.rongyi.utils.ToastUtils;
import com.briroza.rongyi.utils.UserUtil;
import com.briroza.rongyi.widget.RYDialog;
import com.briroza.rongyi.widget.ResultCallback;
import com.ixvenor.library.MTHttp;
import com.ixvenor.library.utils.SPUtils;
import com.ixvenor.library.utils.http.okhttp.callback.StringCallBack;
import com.ixvenor.library.widget.BottomBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainTabActivity extends RongYiBaseActivity {


    private BottomBar mBottomBar;

    private Fragment mainFragment;
    private Fragment findDoctorFragment;
    private Fragment orderFragment;
    private Fragment mineFragment;
    /**
     * The tab fragment now shown; selectFragment compares against it by reference to skip the tab
     * already shown, and hides it before showing another.
     */
    private Fragment currentFragment;

    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Maps each bottom-bar view id to its fragment, so onResume can find the id of whichever
     * fragment is current.
     */
    private SparseArray<Fragment> fragmentSparseArray;

    private boolean canBeClose;//再次按返回键,退出RongyiActivity
    /**
     * Tab position 0 to 3 (main, find doctor, order, mine) as last chosen by the bar or by an
     * "index" extra; onResume maps it back to a tab id.
     */
    private int mindex = 0;

    /**
     * Order matters: setUpView must create the fragments before initData stores them in the
     * SparseArray, or every value there would be null. The saved state is not handed on, so the
     * system restores none of the tabs' fragments beside the ones setUpView adds.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
        setContentView(R.layout.activity_main_tab);
        setUpView();
        initData();
        // These requests are asynchronous: their results land in callbacks after onCreate returns
        // and do not hold up the tab setup.
        getServicePhone();
        getServiceWorkTime();
        initUpdate();
    }

    /**
     * 获取客服电话
     */
    private void getServicePhone() {
        JSONObject obj = new JSONObject();
        try {
            // The request body is {"type":6}; getServiceWorkTime sends the same request with type
            // 12, and the two differ only in this value and the preference key.
            obj.put("type",6);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MTHttp.post(CommonUrl.TEXT_CONTENT,obj.toString(),new StringCallBack(){

            @Override
            public void onSuccess(String result, int id) {
                try {
                    JSONUtil jsonUtil = new JSONUtil(new JSONObject(result));
                    int status = jsonUtil.getInt("status", -1);
                    // Only status 0 writes the preference, so on any other status the previously
                    // saved number stays; "" is the fallback given for a missing value.
                    if (status == 0) {
                        SPUtils.put(MainTabActivity.this,"servicePhone",jsonUtil.getString("value", ""));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * 获取客服工作时间
     */
    private void getServiceWorkTime() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("type",12);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MTHttp.post(CommonUrl.TEXT_CONTENT,obj.toString(),new StringCallBack(){

            @Override
            public void onSuccess(String result, int id) {
                try {
                    JSONUtil jsonUtil = new JSONUtil(new JSONObject(result));
                    int status = jsonUtil.getInt("status", -1);
                    // As in getServicePhone, only status 0 overwrites the saved work time.
                    if (status == 0) {
                        SPUtils.put(MainTabActivity.this,"serviceWorkTime",jsonUtil.getString("value", ""));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // The extra defaults to the current mindex, so an intent without "index" keeps the
            // tab. Only index 0 switches at once here; other values are applied by the onResume
            // that follows.
            mindex = intent.getIntExtra("index", mindex);
            if(mindex == 0){//返回主界面
                selectFragment(R.id.main);
            }
        }
    }

    private void initData() {
        // Keys are the bottom-bar view ids, the same ids selectFragment switches on.
        fragmentSparseArray = new SparseArray<>();
        fragmentSparseArray.put(R.id.main, mainFragment);
        fragmentSparseArray.put(R.id.find_doctor, findDoctorFragment);
        fragmentSparseArray.put(R.id.order, orderFragment);
        fragmentSparseArray.put(R.id.mine, mineFragment);
    }

    private void setUpView() {
        mindex = 0;
        // Each null check keeps an instance that already exists; on first creation all four are
        // new.
        if (mainFragment == null) {
            mainFragment = new MainFragment();
        }
        if (findDoctorFragment == null) {
            findDoctorFragment = new DoctorFragment();
        }
        if (orderFragment == null) {
            orderFragment = new OrderFragment();
        }
        if (mineFragment == null) {
            mineFragment = new MineFragment();
        }

        mBottomBar = (BottomBar) findViewById(R.id.bottom_bar);// 底栏
        // mSelectedChangedListener is set by a field initializer, so it is already non-null when
        // onCreate reaches this.
        mBottomBar.setOnSelectedChangedListener(mSelectedChangedListener);

        currentFragment = mainFragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Only the main fragment is added here; selectFragment adds the other three when first
        // chosen, under tags matching their field names.
        transaction.add(R.id.content, mainFragment,"mainFragment");
        transaction.show(mainFragment);
        // commitAllowingStateLoss lets the commit go through even after state was saved; the
        // change is then missing from that saved state.
        transaction.commitAllowingStateLoss();
    }

    /** 底栏切换监听 */
    private BottomBar.OnSelectedChangedListener mSelectedChangedListener = new BottomBar.OnSelectedChangedListener() {

        @Override
        public void onSelectedChanged(ViewGroup view, @IdRes int selectedId, int index) {
            // index is the bar position that onResume later turns back into a tab id.
            mindex = index;
            selectFragment(selectedId);
        }
    };

    /**
     * Every case does the same swap: hide the current fragment, point currentFragment at the
     * target, add it under its tag if absent, show it and commit. Choosing the tab already shown
     * commits nothing, and an id matching no case leaves the transaction uncommitted.
     */
    public void selectFragment(int tabId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (tabId) {
            case R.id.main:
                if (currentFragment != mainFragment) {
                    transaction.hide(currentFragment);
                    currentFragment = mainFragment;
                    // The tag lookup means each fragment is added to the container once and
                    // afterwards only hidden and shown.
                    if (getSupportFragmentManager().findFragmentByTag("mainFragment") == null)
                        transaction.add(R.id.content, mainFragment,"mainFragment");
                    transaction.show(mainFragment);
                    transaction.commitAllowingStateLoss();

                }
                break;
            case R.id.find_doctor:
                if (currentFragment != findDoctorFragment) {
                    transaction.hide(currentFragment);
                    currentFragment = findDoctorFragment;
                    if (getSupportFragmentManager().findFragmentByTag("findDoctorFragment") == null)
                        transaction.add(R.id.content, findDoctorFragment,"findDoctorFragment");
                    transaction.show(findDoctorFragment);
                    transaction.commitAllowingStateLoss();
                }
                break;
            case R.id.order:
                // A logged-out user is sent to LoginActivity with this tab's id as a string
                // requestCode, and currentFragment is left unchanged.
                if(!UserUtil.isLogined(this)){
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("requestCode", String.valueOf(R.id.order));
                    startActivity(intent);
                    return;
                }
                if (currentFragment != orderFragment) {
                    transaction.hide(currentFragment);
                    currentFragment = orderFragment;
                    if (getSupportFragmentManager().findFragmentByTag("orderFragment") == null)
                        transaction.add(R.id.content, orderFragment, "orderFragment");
                    transaction.show(orderFragment);
                    transaction.commitAllowingStateLoss();
                }
                break;
            case R.id.mine:
                if(!UserUtil.isLogined(this)){
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("requestCode", String.valueOf(R.id.mine));
                    startActivity(intent);
                    return;
                }
                if (currentFragment != mineFragment) {
                    transaction.hide(currentFragment);
                    currentFragment = mineFragment;
                    if (getSupportFragmentManager().findFragmentByTag("mineFragment") == null)
                        transaction.add(R.id.content, mineFragment,"mineFragment");
                    transaction.show(mineFragment);
                    transaction.commitAllowingStateLoss();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: mindex 2 after choosing the order tab makes a logged-in return select
        // R.id.order again. Since orderFragment is already current, nothing is committed.
        if(UserUtil.isLogined(this)){
            switch (mindex){
                case 0:
                    selectFragment(R.id.main);
                    break;
                case 1:
                    selectFragment(R.id.find_doctor);
                    break;
                case 2:
                    selectFragment(R.id.order);
                    break;
                case 3:
                    selectFragment(R.id.mine);
                    break;
            }
        }else{//底栏选中当前显示的页面
            // indexOfValue compares by reference, so this finds the id stored for currentFragment
            // in initData. A bar left on a tab whose fragment is not shown is put back on the
            // shown one.
            int key = fragmentSparseArray.keyAt(fragmentSparseArray.indexOfValue(currentFragment));
            mBottomBar.setViewSelected(key);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each destruction of this activity stores needSelectAddress as true in shared
        // preferences.
        SPUtils.put(this, "needSelectAddress", true);
    }

    /**
     * 软件更新
     */
    private void initUpdate() {
        // The whole check is skipped while updateFlag is false, which the dialog's "暂不更新" button
        // sets.
        if (RongYiApplication.updateFlag) {
            com.alibaba.fastjson.JSONObject param = new com.alibaba.fastjson.JSONObject();
            param.put("type", "0");
            MTHttp.post(CommonUrl.GETAPPVERSION, param.toString(),
                    new ResultCallback(context, true) {

                        @Override
                        public void onSuccess(String result, int id) {
                            super.onSuccess(result, id);
                            Gson gson = new Gson();
                            UpdateObject uo = gson.fromJson(result, UpdateObject.class);
                            // Only status 0 with a non-null value goes on to compare the installed
                            // versionName with the server's version.
                            if (uo.getStatus() == 0) {
                                try {
                                    PackageManager pm = context.getPackageManager();
                                    PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);

                                    String versionName = pi.versionName;
                                    if(uo.getValue()!=null){
                                        Log.d("=VERSION=","versionName_Local"+versionName);
                                        Log.d("=VERSION=","versionName2_Sever"+uo.getValue().getVersion());

                                        // Compared part by part as numbers: "1.10" is newer
                                        // than "1.9".
                                        if (compareVersion(versionName, uo.getValue().getVersion()) < 0) {
                                            showUpdateDialog(uo.getValue());
                                        }
                                    }
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Compares dotted version names part by part as numbers, a missing part counting as 0 and
     * non-digits ignored: negative when a is older than b.
     */
    private static int compareVersion(String a, String b) {
        // Example: a = "1.9" and b = "1.10" tie on 1, then 9 vs 10 returns -1. a = "2.0.1-beta"
        // and b = "2.0" reach 1 vs a missing part counted as 0, returning 1. "1.0" against "1"
        // returns 0.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // Prefixing "0" makes a part with no digits, such as "beta" or an empty string, parse
            // as 0 instead of throwing.
            long m = i < x.length ? Long.parseLong("0" + x[i].replaceAll("\\D", "")) : 0;
            long n = i < y.length ? Long.parseLong("0" + y[i].replaceAll("\\D", "")) : 0;
            if (m != n) {
                return m < n ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * 显示更新版本对话框
     */
    public void showUpdateDialog(final UpdateObject.ValueBean update) {
        // The dialog can't be closed by touching outside or by back. Without updating, the only
        // way out is the negative button, added just when upType is "0".
        RYDialog.Builder updateDialog = new RYDialog.Builder(context);

        updateDialog.setTitle("   ");
        updateDialog.setMessage(update.getRemarks());
        updateDialog.setPositiveButton("更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 下载最新的版本程序
                try {
                    // The address is opened with ACTION_VIEW by whatever app handles it. Any
                    // exception, such as a null address or no handling app, shows a toast instead.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String url = update.getLoadAddress();
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.showToast("下载地址载入错误");
                }

            }
        });

        // For any upType other than "0", the dialog offers only the update button.
        if ("0".equals(update.getUpType())) {
            updateDialog.setNegativeButton("暂不更新",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Clearing the flag makes later initUpdate calls skip the version
                            // request until it is set again.
                            RongYiApplication.updateFlag = false;

                        }
                    });
        }

        RYDialog d = updateDialog.create();
        d.setCanceledOnTouchOutside(false);
        d.setCancelable(false);
        d.show();

    }

    @Override
    public void finish() {
        // Every finish call goes through here, not only those from the back key. The first call
        // only sets canBeClose and shows a toast. A second call within 3000 ms, before the posted
        // Runnable clears the flag, really finishes and then calls closeSocket.
        if (!canBeClose) {
            canBeClose = true;
            ToastUtils.showToast("再次点击返回键退出");
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    canBeClose = false;
                }
            }, 3000);
        } else {
            super.finish();
            closeSocket();
        }
    }
}
