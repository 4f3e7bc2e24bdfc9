/*
 * Builds the home screen as a RecyclerView of fixed sections: an optional banner carousel, a row
 * of inquiry buttons, a hospital row, a gene-insurance carousel and a medical-record carousel.
 * getItemCount and getItemViewType agree on that order, onCreateViewHolder picks layout and holder
 * by type, and onBindViewHolder dispatches on the holder class to a bind method. The three lists
 * are kept by reference from the constructor and handed to the carousel adapters, so a caller
 * changes them in place and then notifies this adapter.
 */
package com.briroza.rongyi.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briroza.rongyi.R;
import com.briroza.rongyi.activity.DrugSearchActivity;
import com.briroza.rongyi.activity.H5Activity;
import com.briroza.rongyi.activity.LoginActivity;
import com.briroza.rongyi.activity.QuickInquiryActivity;
import com.briroza.rongyi.bean.MainBanner;
import com.briroza.rongyi.bean.MedicalRecord;
import com.briroza.rongyi.constant.CommonUrl;
import com.briroza.rongyi.utils.UserUtil;
import com.zanlabs.widget.infiniteviewpager.InfiniteViewPager;
import com.zanlabs.widget.infiniteviewpager.indicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Banners for the top carousel; when null or empty the banner section is left out and every
     * later section moves up one position.
     */
    private List<MainBanner> bannerList = new ArrayList<>();

    private List<MainBanner> geneList = new ArrayList<>();

    private List<MedicalRecord> medicalRecordList = new ArrayList<>();

    private Context context;

    /**
     * getItemViewType only returns these five ids, so onCreateViewHolder always reaches a matching
     * branch.
     */
    private final static int VIEW_TYPE_BANNER = 1;

    private final static int VIEW_TYPE_OPERATION = 2;

    private final static int VIEW_TYPE_HOSPITAL = 3;

    private final static int VIEW_TYPE_GENE_INSURANCE = 4;

    private final static int VIEW_TYPE_MEDICAL_RECORD = 5;

    public MainAdapter(Context context, List<MainBanner> bannerList, List<MainBanner> geneList, List<MedicalRecord> medicalRecordList) {
        this.context = context;
        this.bannerList = bannerList;
        this.geneList = geneList;
        this.medicalRecordList = medicalRecordList;
    }


    @Override
    public int getItemCount() {
        // Four sections are always present; the banner adds a fifth only when at least one banner
        // exists, so the count is 4 or 5.
        int itemCount = 0;
        if (bannerList != null && bannerList.size() > 0) {
            itemCount = itemCount + 1;
        }
        itemCount = itemCount + 4;
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Each section takes one position, found as the sum of the counts up to and including it,
        // minus one. With banners (bannerNum 1): 0 banner, 1 operation, 2 hospital, 3 gene, 4
        // medical record. Without banners (bannerNum 0) the banner test compares against -1 and
        // never matches, giving 0 operation, 1 hospital, 2 gene, 3 medical record. Any position
        // past the gene section falls through to the medical-record type.
        int bannerNum = bannerList != null && bannerList.size() > 0 ? 1 : 0;
        int operationNum = 1;
        int hospitalNum = 1;
        int geneNum = 1;
        if (position == bannerNum - 1) {
            return VIEW_TYPE_BANNER;
        } else if (position == bannerNum + operationNum - 1) {
            return VIEW_TYPE_OPERATION;
        } else if (position == bannerNum + operationNum + hospitalNum - 1) {
            return VIEW_TYPE_HOSPITAL;
        } else if (position == bannerNum + operationNum + hospitalNum + geneNum - 1) {
            return VIEW_TYPE_GENE_INSURANCE;
        }
        return VIEW_TYPE_MEDICAL_RECORD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_TYPE_BANNER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_holder_main_banner, parent, false);
            holder = new BannerViewHolder(view);
        } else if (viewType == VIEW_TYPE_OPERATION) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_holder_main_operation, parent, false);
            holder = new OperationViewHolder(view);
        } else if (viewType == VIEW_TYPE_HOSPITAL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_holder_main_hospital, parent, false);
            holder = new HospitalViewHolder(view);
        } else if (viewType == VIEW_TYPE_GENE_INSURANCE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_holder_main_gene_insurance, parent, false);
            holder = new GeneInsuranceViewHolder(view);
        } else if (viewType == VIEW_TYPE_MEDICAL_RECORD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_holder_main_medical_record, parent, false);
            holder = new MedicalRecordViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class, and each section has its own class, so every holder built
        // by onCreateViewHolder reaches exactly one bind method.
        if (holder instanceof BannerViewHolder)
            bindBanner((BannerViewHolder) holder, position);
        else if (holder instanceof OperationViewHolder)
            bindOperation((OperationViewHolder) holder, position);
        else if (holder instanceof HospitalViewHolder)
            bindHospital((HospitalViewHolder) holder, position);
        else if (holder instanceof GeneInsuranceViewHolder)
            bindGeneInsurance((GeneInsuranceViewHolder) holder, position);
        else if (holder instanceof MedicalRecordViewHolder)
            bindMedicalRecord((MedicalRecordViewHolder) holder, position);
    }

    /**
     * The banner pager and adapter are built once in BannerViewHolder over the shared bannerList,
     * so a rebind only notifies that adapter to pick up in-place changes to the list.
     */
    private void bindBanner(BannerViewHolder holder, int position) {
        if (holder.mainBannerAdapter != null) {
            holder.mainBannerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The inquiry buttons get their click handlers in OperationViewHolder's constructor, so there
     * is nothing to set per bind.
     */
    private void bindOperation(OperationViewHolder holder, int position) {


    }

    /**
     * Handlers are set again on every bind, and all three open H5Activity with a title and a url
     * extra: the hospital layout opens the hospital list page, and each image opens the detail
     * page of one fixed hospital.
     */
    private void bindHospital(HospitalViewHolder holder, int position) {
        holder.hopitals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, H5Activity.class);
                intent.putExtra("title", context.getString(R.string.main_hospital_tip));
                intent.putExtra("url", CommonUrl.H5_HOSPITAL);
                context.startActivity(intent);
            }
        });
        holder.iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, H5Activity.class);
                intent.putExtra("title", context.getString(R.string.hospital_detail));
                String qa = "";
                String uat = "01e065bf538d440f992b97a8dcca2ae6";
                String prod = "24df97b3651e4019b8e0cb6f6fdb46ef";
                // Production is the default, so a BASE_URL that matches no case keeps this id;
                // otherwise the matching case picks that environment's id, which is then formatted
                // into the detail URL pattern under Locale.CHINA.
                String id = prod;
                // The hospital id differs per server environment
                switch (CommonUrl.BASE_URL) {
                    case "http://203.0.113.12:8080/app-rest":
                        id = qa;
                        break;
                    case "http://uat.app-service.example:8080/app-rest":
                        id = uat;
                        break;
                    case "https://api.app-service.example/app-rest":
                        id = prod;
                        break;
                }
                intent.putExtra("url", String.format(Locale.CHINA, CommonUrl.H5_HOSPITAL_DETAIL, id));
                context.startActivity(intent);
            }
        });
        holder.iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, H5Activity.class);
                intent.putExtra("title", context.getString(R.string.hospital_detail));
                String qa = "";
                String uat = "35339533b3004c018ee6fdb63fa32c49";
                String prod = "60930ece27074e608ef9b1f9268dc267";
                // Same selection as the first image, using this hospital's own ids.
                String id = prod;
                // The hospital id differs per server environment
                switch (CommonUrl.BASE_URL) {
                    case "http://203.0.113.12:8080/app-rest":
                        id = qa;
                        break;
                    case "http://uat.app-service.example:8080/app-rest":
                        id = uat;
                        break;
                    case "https://api.app-service.example/app-rest":
                        id = prod;
                        break;
                }
                intent.putExtra("url", String.format(Locale.CHINA, CommonUrl.H5_HOSPITAL_DETAIL, id));
                context.startActivity(intent);
            }
        });
    }

    private void bindGeneInsurance(GeneInsuranceViewHolder holder, int position) {
        // A new MainGeneAdapter over geneList replaces the current one on every bind, and the
        // indicator is reattached to the pager. Auto-scroll is stopped and disabled again after
        // the new adapter is set.
        holder.geneAdapter = new MainGeneAdapter(context, geneList);
        holder.viewPager.setAdapter(holder.geneAdapter);
        holder.indicator.setViewPager(holder.viewPager);
        holder.viewPager.stopAutoScroll();
        holder.viewPager.setAutoScroll(false);
    }

    private void bindMedicalRecord(MedicalRecordViewHolder holder, int position) {
        // Same rebuild as bindGeneInsurance, over medicalRecordList.
        holder.medicalRecordAdapter = new MainMedicalRecordAdapter(context, medicalRecordList);
        holder.viewPager.setAdapter(holder.medicalRecordAdapter);
        holder.indicator.setViewPager(holder.viewPager);
        holder.viewPager.stopAutoScroll();
        holder.viewPager.setAutoScroll(false);
    }

    /**
     * Unlike the other carousels, this adapter is created only here, so bindBanner refreshes it
     * rather than replacing it. Auto-scroll starts at construction with loop_time 5000, and
     * nothing in this adapter stops it.
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder {
        View view;
        InfiniteViewPager viewPager;
        MainBannerAdapter mainBannerAdapter;
        CirclePageIndicator indicator;


        public BannerViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            viewPager = (InfiniteViewPager) itemView.findViewById(R.id.viewPager);
            mainBannerAdapter = new MainBannerAdapter(context, bannerList);
            indicator = (CirclePageIndicator) itemView.findViewById(R.id.indicator);
            viewPager.setAdapter(mainBannerAdapter);
            int loop_time = 5000;
            viewPager.startAutoScroll(loop_time);
            indicator.setViewPager(viewPager);
        }
    }

    public class OperationViewHolder extends RecyclerView.ViewHolder {
        View view;
        View normalInquiryBtn;
        View quickInquiryBtn;

        public OperationViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            quickInquiryBtn = itemView.findViewById(R.id.layout_quick_inquiry);
            normalInquiryBtn = itemView.findViewById(R.id.layout_normal_inquiry);
            // Login is checked at click time. A logged-out user goes to LoginActivity with a
            // requestCode extra, "normal" from this button and "quick" from the other. A logged-in
            // user goes straight on: DrugSearchActivity from this button, QuickInquiryActivity
            // from normalInquiryBtn.
            quickInquiryBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!UserUtil.isLogined(context)) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.putExtra("requestCode", "normal");
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, DrugSearchActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
            normalInquiryBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!UserUtil.isLogined(context)) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.putExtra("requestCode", "quick");
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, QuickInquiryActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Holds the hospital layout and its two images; their click handlers are set in bindHospital,
     * not here.
     */
    public class HospitalViewHolder extends RecyclerView.ViewHolder {
        View view;
        View hopitals;
        ImageView iv1;
        ImageView iv2;

        public HospitalViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            hopitals = itemView.findViewById(R.id.layout_hospital);
            iv1 = (ImageView) itemView.findViewById(R.id.iv1);
            iv2 = (ImageView) itemView.findViewById(R.id.iv2);
        }
    }

    public class GeneInsuranceViewHolder extends RecyclerView.ViewHolder {
        View view;
        View layout;
        InfiniteViewPager viewPager;
        MainGeneAdapter geneAdapter;
        CirclePageIndicator indicator;

        /**
         * The pager and indicator set up here are set up again in bindGeneInsurance, which swaps
         * in a fresh adapter on every bind; MedicalRecordViewHolder works the same way.
         */
        public GeneInsuranceViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            layout = itemView.findViewById(R.id.layout);
            viewPager = (InfiniteViewPager) itemView.findViewById(R.id.viewPager);
            indicator = (CirclePageIndicator) itemView.findViewById(R.id.indicator);
            geneAdapter = new MainGeneAdapter(context, geneList);
            viewPager.setAdapter(geneAdapter);
            indicator.setViewPager(viewPager);
            viewPager.stopAutoScroll();
            viewPager.setAutoScroll(false);
        }
    }

    public class MedicalRecordViewHolder extends RecyclerView.ViewHolder {
        View view;
        InfiniteViewPager viewPager;
        MainMedicalRecordAdapter medicalRecordAdapter;
        CirclePageIndicator indicator;

        public MedicalRecordViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            viewPager = (InfiniteViewPager) itemView.findViewById(R.id.viewPager);
            indicator = (CirclePageIndicator) itemView.findViewById(R.id.indicator);
            medicalRecordAdapter = new MainMedicalRecordAdapter(context, medicalRecordList);
            viewPager.setAdapter(medicalRecordAdapter);
            indicator.setViewPager(viewPager);
            viewPager.stopAutoScroll();
            viewPager.setAutoScroll(false);
        }
    }
}
