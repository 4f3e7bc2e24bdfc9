/*
 * Shows a paged, pull-to-refresh list of T items parsed from JSON, and leaves the request and the
 * adapter to subclasses. onCreateView inflates the layout once, and setUpView wires up the list,
 * the empty and reload views and the callback, then calls sendRequest. Before each request the
 * callback in resultHandler shows a loading view. On success it replaces or appends rows in mdatas
 * from the response's "list" array; on error it rolls page back to the last page that loaded.
 * onAfter then shows the list, empty or reload view according to currentState.
 */
package com.briroza.rongyi.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briroza.rongyi.R;
import com.briroza.rongyi.event.AppointmenEvent;
import com.briroza.rongyi.widget.ResultCallback;
import com.ixvenor.library.utils.YToast;
import com.ixvenor.library.widget.dialog.CommonProgressDialog;
import com.ixvenor.library.widget.pulltorefresh.OnPullToRefreshListener;
import com.ixvenor.library.widget.pulltorefresh.XListView;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class AbsListFragment<T> extends RongyYiFragment implements OnPullToRefreshListener,AdapterView.OnItemClickListener{

    protected XListView  listView;

    protected BaseAdapter adapter;

    /**
     * Rows shown so far across all loaded pages. setUpView creates it only if it is still null, so
     * it exists before getAdapter runs.
     */
    protected ArrayList<T> mdatas;

    protected  ResultCallback resultHandler;

    protected  View view;

    /**
     * Load-more stays enabled only while a page returns a whole multiple of this many rows.
     */
    protected int pageSize=10;
    /**
     * The 1-based page to request. lastPage keeps the page whose response last arrived, and
     * failure restores page from it.
     */
    protected int page = 1;
    private  int lastPage =1;

	/**
	 * Holds NORMAL, NODATA or RELOAD once setUpView has run; showView ignores the initial -1.
	 */
	protected  int currentState=-1;
    private  final  int NORMAL = 1;
    private final  int NODATA = 2;
    private final int RELOAD=3;
    /**
     * One-shot flag: refresh(true) sets it and onAfter clears it, so the progress dialog covers a
     * single request.
     */
    private boolean showLoadDialog=false;
    private boolean enablePullRefresh=true;
//    是否开启自动加载
    private boolean enablePullload=true;

    /**
     * Added to layout_contain once, in setUpView. Like startLoad and the two enable flags, it must
     * be set before the view is first created.
     */
    private View layout;
    public boolean startLoad = true;


    private LinearLayout layout_contain;

    private View  view_loading;
    private  View view_empty;
    private View view_reload;
    private ImageView img_loading;



    /**
     * Reads the first type argument of the direct generic superclass. A subclass declared as
     * extends AbsListFragment<Order> yields Order.class for JSON.parseArray. A subclass without a
     * concrete class argument there fails with a ClassCastException.
     */
    public  Class<T> getTClass(){
        return (Class<T>) ((ParameterizedType)getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in the field, so setUpView and the first request run only on
        // the first call; later calls reuse the view.
        if(view == null){
            view = inflater.inflate(R.layout.layout_single_listview,container,false);
            setUpView();
        }
        // A reused view may still be attached to its old container, and a view that has a parent
        // can't be added to another one, so it is detached first.
        ViewGroup viewparent = (ViewGroup) view.getParent();
        if(viewparent != null){
            viewparent.removeView(view);
        }
        loadViewRotate();
        return  view;
    }

    /**
     * Any AppointmenEvent on the default bus reloads from page 1. The subscription lasts from
     * onCreate to onDestroy.
     */
    @Subscribe public  void onAppointmenEvent(AppointmenEvent appointmenEvent){
        // 刷新
        onRefresh();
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
    }
    /**
     * The order matters here. mdatas exists before getAdapter is called, and the views and
     * listeners are in place before the first sendRequest, whose callbacks touch view_loading and
     * listView.
     */
    private void setUpView()
    {
        currentState= NORMAL;
        if (mdatas == null){
        	mdatas = new ArrayList<T>();
        }
        initHandler();
        
        view.findViewById(R.id.topbar).setVisibility(View.GONE);
        
        layout_contain = (LinearLayout)view.findViewById(R.id.layout_contain);
        if(layout != null){
        	layout_contain.addView(layout);
        }
        listView = (XListView)view.findViewById(R.id.listView);
        view_loading = view.findViewById(R.id.view_loading);
        view_empty = view.findViewById(R.id.view_empty);
        view_reload = view.findViewById(R.id.view_reload);
        img_loading = (ImageView) view.findViewById(R.id.img_loading);
        adapter = getAdapter();
        listView.setAdapter(adapter);
        // This is only the initial state; each non-empty successful page resets it based on the
        // page size.
        listView.setPullLoadEnable(enablePullload);
        listView.setPullRefreshEnable(enablePullRefresh);
        listView.setOnPullToRefreshListener(this);
        listView.setOnItemClickListener(this);
        // Tapping the empty or reload view retries with page unchanged, which after a failure is
        // the last page that loaded.
        view_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendRequest();
            }
        });
        view_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRequest();
            }
        });
        // With startLoad false, nothing is requested and the loading view is hidden.
        if(startLoad)sendRequest();
        else view_loading.setVisibility(View.GONE);
    }

    /**
     * Spins img_loading with a linear interpolator so the rotation speed stays constant. It is
     * skipped when no activity is attached.
     */
    private void loadViewRotate() {
        if(getActivity() != null){
            Animation circle_anim = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
            LinearInterpolator interpolator = new LinearInterpolator();
            circle_anim.setInterpolator(interpolator);
            if (circle_anim != null) {
                img_loading.startAnimation(circle_anim);
            }
        }
    }

    private void initHandler(){
        resultHandler = new ResultCallback(getActivity()){

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                if(page==1&&(mdatas==null||mdatas.size()==0)){
                    view_loading.setVisibility(View.VISIBLE);
                }else{
                    view_loading.setVisibility(View.GONE);
                }
                if(showLoadDialog){
                    CommonProgressDialog.showProgressBar(getActivity(),true);
                }
            }

			@Override
			public boolean onError(Call call, Exception e,
					String errorMessage, int errorType, int id) {
				failure(TextUtils.isEmpty(errorMessage) ? "加载数据失败" : errorMessage);
				return true;
			}
            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                if(view_loading.getVisibility()==View.VISIBLE)view_loading.setVisibility(View.GONE);
                CommonProgressDialog.close();
                showLoadDialog=false;
                showView();
                stopLoad();
                YToast.dismiss();
            }
            @Override
    		public void onRYSuccess(String result) {
    			super.onRYSuccess(result);
    			 try{
                     // Blank or whitespace-only text and a top-level "[]" count as no data, and so
                     // does an object without a "list" key. Example: {"list":[{..},{..}]} leaves
                     // two items for parseArray, while {"list":[]} becomes null and yields no
                     // rows.
                     if(TextUtils.isEmpty(result)||TextUtils.isEmpty(result.trim())||result.equals("[]"))result=null;
                     JSONObject jsonObject = result==null ? null : JSON.parseObject(result.trim());
                     if(jsonObject==null||!jsonObject.containsKey("list")) result=null;
                     else{
                         result = jsonObject.getString("list");
                         if(TextUtils.isEmpty(result)||result.equals("[]"))result=null;
                     }
                     // Recorded before parsing, so a parse error sends failure back to this same
                     // page number.
                     lastPage=page;
                     ArrayList<T> datas = (ArrayList<T>) JSON.parseArray(result, getTClass());
                     if(datas!=null&&datas.size()>0){
                        currentState= NORMAL;
                        // Page 1 replaces the rows, so a refresh drops older pages; later pages
                        // append.
                        if(page == 1){
                        	mdatas.clear();
                        	mdatas.addAll(datas);
                        }else{
                            mdatas.addAll(datas);
                        }
                         // With pageSize 10, a page of 10 or 20 rows keeps load-more on, while a
                         // page of 7 rows turns it off as the last page.
                         if(datas!=null&&datas.size()!=0&&datas.size()%pageSize==0)listView.setPullLoadEnable(true);
                         else listView.setPullLoadEnable(false);
                         adapter.notifyDataSetChanged();
                     }else{
                         // An empty first page shows the empty view. An empty later page only
                         // stops load-more and keeps the existing rows.
                         if(page==1){
                             currentState=NODATA;
                         }else listView.setPullLoadEnable(false);
                     }
                 }catch (Exception e){
                     e.printStackTrace();
                     failure("加载数据失败");
                 }
    		}
        };
    }

    private void failure(String message){
        // Undoes the page step. If page 2 loaded and onLoadMore then asked for page 3 and failed,
        // page returns to 2, and the next load-more asks for page 3 again.
        page=lastPage;
        // The reload view replaces the list only when nothing is on screen; otherwise the existing
        // rows stay visible.
        if(page==1&&mdatas.size()==0){
            currentState=RELOAD;
        }else{
            currentState= NORMAL;
        }
        // Detached while the request ran (the user left the screen): no activity to toast on.
        if(getActivity()==null)return;
        // An empty message falls back to the load_fail string resource.
        if(!TextUtils.isEmpty(message))Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
        else{
            if(getActivity()!=null)Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.load_fail),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Ends both the refresh indicator and the load-more indicator, whichever one was active;
     * errors are only printed.
     */
    protected  void stopLoad(){
    	try{
    		listView.stopRefresh();
    		listView.stopLoadMore();
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }

    @Override
    public void onRefresh() {
        page =1;
        sendRequest();
    }

    @Override
    public void onLoadMore() {
        page++;
        sendRequest();
    }

    private void showView(){
        if(currentState== NORMAL){
            listView.setVisibility(View.VISIBLE);
            view_reload.setVisibility(View.GONE);
            view_empty.setVisibility(View.GONE);
        }else if(currentState==NODATA){
            view_empty.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            view_reload.setVisibility(View.GONE);
        }else if(currentState==RELOAD){
            listView.setVisibility(View.GONE);
            view_empty.setVisibility(View.GONE);
            view_reload.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Called from setUpView, the empty and reload taps, onRefresh, onLoadMore and refresh. At each
     * call, page holds the page to fetch.
     */
    protected abstract void sendRequest();
    protected abstract BaseAdapter getAdapter();


    /**
     * Reloads from page 1. showdialog adds a progress dialog for this one request only.
     */
    public void refresh(boolean showdialog){
        page=1;
        showLoadDialog=showdialog;
        sendRequest();
    }

    public int getPage(){
        return page;
    }

    /**
     * Only setUpView reads this, so it takes effect only if set before the view is first created.
     */
    protected void setEnablePullRefresh(boolean enablePullRefresh){
        this.enablePullRefresh=enablePullRefresh;
    }

    public void setEnablePullload(boolean enablePullload){
        this.enablePullload=enablePullload;
    }

    public BaseAdapter getmAdapter(){
    	return this.adapter;
    }

    public void setLayout(View layout){
    	this.layout = layout;
    }
}
