/*
 * Shows one drug's details. The Drug passed in the starting Intent supplies the title and the id
 * for a POST to the drug-details endpoint, and the reply replaces that Drug and fills the four
 * text views. A ViewPager with a circle indicator shows the banner, fed by a list the activity
 * shares with BannerAdapter. The introduction button opens H5Activity with a URL built from the
 * current Drug.
 */
package com.briroza.rongyi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiBaseActivity;
import com.briroza.rongyi.bean.Drug;
import com.briroza.rongyi.constant.CommonUrl;
import com.briroza.rongyi.utils.JSONUtil;
import com.briroza.rongyi.utils.LogUtils;
import com.briroza.rongyi.utils.ToastUtils;
import com.ixvenor.library.MTHttp;
import com.ixvenor.library.utils.http.okhttp.callback.StringCallBack;
import com.ixvenor.library.widget.pageindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 药品详情
 */
public class DrugDetailActivity extends RongYiBaseActivity {
    @Bind(R.id.tv_product_name)
    TextView productNameTv;
    @Bind(R.id.tv_common_name)
    TextView commonNameTv;
    @Bind(R.id.tv_specification)
    TextView specificationTv;
    @Bind(R.id.tv_approval)
    TextView approvalTv;
    @Bind(R.id.vp_banner)
    ViewPager bannerVp;
    @Bind(R.id.indicator)
    CirclePageIndicator indicator;
    private Drug drug;
    private BannerAdapter bannerAdapter;
    private List<String> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before ButterKnife.bind, which finds the @Bind fields in this
        // layout. bind must run before initData, which uses bannerVp and indicator.
        setContentView(R.layout.activity_drug_detail);
        ButterKnife.bind(this);
        initData();
        initViews();
        getDrugDetail();
    }

    private void initData() {
        // Precondition: the Intent must carry a Drug under "drug", because initViews and
        // getDrugDetail dereference it straight away.
        drug = (Drug) getIntent().getSerializableExtra("drug");
        // One entry makes getCount return 1, so the pager has a single page.
        list.add("");
        bannerAdapter = new BannerAdapter(this, list);
        bannerVp.setAdapter(bannerAdapter);
        indicator.setViewPager(bannerVp);
    }

    private void initViews() {
        initTitleBar(0, drug.getCommonName());
    }

    private void getDrugDetail() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("drugId", drug.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // the request is tagged with its own URL
        MTHttp.post(CommonUrl.DRUG_DETAILS, CommonUrl.DRUG_DETAILS, obj.toString(), new StringCallBack() {
            @Override
            public void onSuccess(String result, int id) {
                LogUtils.i("result " + result);
                try {
                    // A missing "status" reads as -1 and a missing "message" as "", so an
                    // unexpected reply takes the toast branch. For example, with
                    // {"status":0,"value":...} the value text is parsed by Gson into a new Drug
                    // and shown. Any exception is printed and swallowed, and the views keep their
                    // previous text.
                    JSONUtil jsonUtil = new JSONUtil(new JSONObject(result));
                    int status = jsonUtil.getInt("status", -1);
                    String msg = jsonUtil.getString("message", "");
                    if (status == 0) {
                        Gson gson = new Gson();
                        // Replacing the field also changes the standard code and product name that
                        // drugDetailIntroduction later puts into the URL.
                        drug = gson.fromJson(jsonUtil.getString("value", ""), Drug.class);
                        updateViews();
                    } else {
                        ToastUtils.showToast(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void updateViews() {
        productNameTv.setText(drug.getProductName());
        commonNameTv.setText(drug.getCommonName());
        specificationTv.setText(drug.getSpecifications());
        approvalTv.setText(drug.getApprovalNo());
    }

    public final class BannerAdapter extends PagerAdapter {
        /**
         * The constructor overwrites this initializer with the caller's list object itself, so
         * getCount follows that list's current size.
         */
        private List<String> list = new ArrayList<>();
        private Context context;

        public BannerAdapter(Context context, List<String> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view is inflated with a null parent and then added to container by hand, so the
            // pager gets back the exact view that serves as the page key.
            View view = LayoutInflater.from(context).inflate(R.layout.item_drug_detail_banner, null);
            ImageView iv = (ImageView) view.findViewById(R.id.iv);
            // Shows drug_image until the load finishes, fades in over 100 ms, caches only the
            // source data on disk, and crops to fill the ImageView.
            Glide.with(context).load(list.get(position)).crossFade(100).placeholder(R.drawable.drug_image).diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop()
                    .into(iv);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page is keyed by its own root view, which is the object instantiateItem returns
            // and destroyItem removes.
            return view == o;
        }
    }

    @OnClick(R.id.btn_drug_detail_introduction)
    void drugDetailIntroduction() {
        Intent intent = new Intent(this, H5Activity.class);
        intent.putExtra("title", getString(R.string.drug_intro_tip));
        // Locale.CHINA fixes the formatting locale instead of using the device default. The
        // standard code and product name fill the template in that order.
        intent.putExtra("url", String.format(Locale.CHINA, CommonUrl.H5_DRUG_DESCRIPTION, drug.getStandardCode(), drug.getProductName()));
        startActivity(intent);
    }
}
