/*
 * Pager adapter for the home banner carousel, built on InfinitePagerAdapter. getItemCount reports
 * the real number of banners, and getView builds one page for a position. It loads the banner
 * image with Glide and wires a tap that opens H5Activity with the banner's name and link as
 * "title" and "url".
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
import com.briroza.rongyi.activity.H5Activity;
import com.briroza.rongyi.bean.MainBanner;
import com.zanlabs.widget.infiniteviewpager.InfinitePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Home banner pager: one image per banner; a tap opens the banner's link as a web page.
 */
public class MainBannerAdapter extends InfinitePagerAdapter {
    private List<MainBanner> list = new ArrayList<>();

    private Context context;

    public MainBannerAdapter(Context context, List<MainBanner> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        // A new page is inflated every time and the passed-in view is ignored, so no reused page
        // keeps an old listener; inflating with a null parent drops the root's layout params.
        view = LayoutInflater.from(context).inflate(R.layout.item_main_banner, null);
        final MainBanner banner = list.get(position);
        ImageView iv = (ImageView) view.findViewById(R.id.iv);
        // SOURCE keeps the downloaded original on disk, so showing the same banner again decodes
        // it from the cache instead of downloading it again.
        Glide.with(context)
                .load(banner.getImage())
                .crossFade(100)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .centerCrop()
                .into(iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A banner with a null or empty link is still shown, but tapping it does nothing.
                if (!TextUtils.isEmpty(banner.getLink())) {
                    Intent intent = new Intent(context, H5Activity.class);
                    intent.putExtra("title", banner.getName());
                    intent.putExtra("url", banner.getLink());
                    context.startActivity(intent);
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
