/*
 * Feeds the gene-insurance carousel on the home screen. Each MainBanner becomes a page showing its
 * center-cropped image, and tapping the image opens a screen chosen by the banner's jump type.
 * MainAdapter creates this adapter over its shared geneList, and getItemCount reports that list's
 * size, or zero when the list is null.
 */
package com.briroza.rongyi.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.briroza.rongyi.R;
import com.briroza.rongyi.activity.GeneScreeningApplyActivity;
import com.briroza.rongyi.activity.H5Activity;
import com.briroza.rongyi.activity.InsuranceListActivity;
import com.briroza.rongyi.bean.MainBanner;
import com.zanlabs.widget.infiniteviewpager.InfinitePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainGeneAdapter extends InfinitePagerAdapter {
    private List<MainBanner> list = new ArrayList<>();

    private Context context;

    public MainGeneAdapter(Context context, List<MainBanner> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public View getView(final int position, View view, ViewGroup container) {
        // The view passed in is ignored and a fresh page is inflated on every call, so no image or
        // listener from an earlier page carries over.
        view = LayoutInflater.from(context).inflate(R.layout.item_main_gene_banner, null);
        final MainBanner banner = list.get(position);
        ImageView iv = (ImageView) view.findViewById(R.id.iv);
        Glide.with(context)
                .load(banner.getImage())
                .crossFade(100)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .centerCrop()
                .into(iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // jumpType 0 opens the gene screening application and 1 opens the insurance list.
                // Type 2 and every other value open the banner's link in H5Activity, titled with
                // the banner name, and do nothing when the link is null or empty, since
                // TextUtils.isEmpty covers both.
                if (banner.getJumpType() == 0) {
                    Intent intent = new Intent(context, GeneScreeningApplyActivity.class);
                    context.startActivity(intent);
                } else if (banner.getJumpType() == 1) {
                    Intent intent = new Intent(context, InsuranceListActivity.class);
                    context.startActivity(intent);
                } else if (banner.getJumpType() == 2) {
                    if (!TextUtils.isEmpty(banner.getLink())) {
                        Intent intent = new Intent(context, H5Activity.class);
                        intent.putExtra("title", banner.getName());
                        intent.putExtra("url", banner.getLink());
                        context.startActivity(intent);
                    }
                } else {
                    if (!TextUtils.isEmpty(banner.getLink())) {
                        Intent intent = new Intent(context, H5Activity.class);
                        intent.putExtra("title", banner.getName());
                        intent.putExtra("url", banner.getLink());
                        context.startActivity(intent);
                    }
                }

            }
        });
        return view;
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }
}
