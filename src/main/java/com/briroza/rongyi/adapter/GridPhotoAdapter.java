/*
 * Shows a grid of photo thumbnails loaded from a list of image paths, followed by an add tile.
 * Tapping a thumbnail opens ShowPictureActivity with the whole list and the tapped index. Tapping
 * the add tile asks the hosting ConsultingFilesActivity's photo selector for as many photos as the
 * limit still allows. The type set through setType fixes that limit and is read at each bind.
 */
package com.briroza.rongyi.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briroza.rongyi.R;
import com.briroza.rongyi.activity.ConsultingFilesActivity;
import com.briroza.rongyi.activity.ShowPictureActivity;
import com.ixvenor.library.utils.glide.GlideUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GridPhotoAdapter extends BaseAdapter {
    private List<String> imgs = new ArrayList<>();
    private Context mContext;
    private LinearLayout.LayoutParams params;
    private int type;

    public GridPhotoAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // One extra cell holds the add tile until ten photos exist. Example: 3 photos give 4 cells
        // with the add tile at index 3, and 10 photos give 10 cells with no add tile.
        return imgs.size() != 10 ? imgs.size() + 1 : 10;
    }

    @Override
    public Object getItem(int i) {
        // Only positions below imgs.size() hold a photo; the add tile's position has no item.
        return imgs.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        Holder holder = null;

        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.griditem_addphoto, null);
            holder = new Holder();
            holder.img = (ImageView) view.findViewById(R.id.img);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // A recycled view may be the hidden add tile, so each cell starts visible.
        view.setVisibility(View.VISIBLE);
        if (i < imgs.size()) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it = new Intent(mContext, ShowPictureActivity.class);
                    it.putExtra("imgs", (Serializable) imgs);
                    it.putExtra("position", i);
                    mContext.startActivity(it);
                }
            });

            GlideUtils.load(mContext, imgs.get(i), holder.img);
        } else {
            // Type 1 allows a single photo, other types up to 10
            if ((type==1?1:10) == imgs.size()) {
                // Example: type 1 with one photo gives 2 cells, and the second cell is hidden.
                view.setVisibility(View.GONE);
            }else {
                GlideUtils.load(mContext, R.drawable.default_upload, holder.img);
                // The context must be a ConsultingFilesActivity for the cast to succeed. Type 1
                // requests one photo; other types request the remaining room, so 4 photos request
                // 6.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((ConsultingFilesActivity) mContext).getmSelectPhotoUtils(type)
                                .select(type==1?1:10-imgs.size());
                    }
                });
            }

        }


        return view;
    }

    class Holder {
        ImageView img;
    }

    /**
     * Replaces the list reference, so the caller's later changes show at the next redraw.
     */
    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
        notifyDataSetChanged();
    }

    /**
     * Does not redraw, so a new type takes effect only at the next bind, for example through
     * setImgs.
     */
    public void setType(int type) {
        this.type = type;
    }
}
