/*
 * Shows one or more images full screen in a ViewPager, and tapping any image closes the screen.
 * onCreate builds every page up front into viewList: one ImageView per string in the "imgs" extra,
 * or a single view loaded from the integer "img" extra when that list is absent. The adapter
 * serves viewList directly, so the list must be filled before setAdapter.
 */
package com.briroza.rongyi.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briroza.rongyi.R;
import com.briroza.rongyi.RongYiBaseActivity;
import com.ixvenor.library.utils.glide.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class ShowPictureActivity extends RongYiBaseActivity {

    private ViewPager show_pic_pager;
    private List<View> viewList;
    /**
     * Each page object is the view itself, so isViewFromObject compares by identity and
     * destroyItem only detaches the prebuilt view; views are never recreated.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_picture);
        initTitleBar(R.string.cf_text16);
        show_pic_pager = (ViewPager) findViewById(R.id.show_pic_pager);
        // Unchecked cast: the extra must have been put as a serializable List of strings.
        final List<String> imgs = (List<String>) getIntent().getSerializableExtra("imgs");
        // Starting page index, which defaults to 0; the single-image path has only page 0.
        int position = getIntent().getIntExtra("position", 0);
        // Used only when imgs is absent; 0 when the extra is missing.
        int imgId = getIntent().getIntExtra("img", 0);
        if (imgs == null) {
            viewList = new ArrayList<>();
            ImageView iv = new ImageView(context);
            GlideUtils.load(context, imgId, iv);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            viewList.add(iv);
        } else {
            viewList = new ArrayList<>();
            // An empty imgs list leaves the pager with zero pages.
            for (String img : imgs) {
                ImageView iv = new ImageView(context);
                GlideUtils.load(context, img, iv);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                viewList.add(iv);
            }
        }
        show_pic_pager.setAdapter(pagerAdapter);
        show_pic_pager.setCurrentItem(position);
    }
}
