/*
 * Static pass-through methods that send each image request to GlideUtils; the overload picks the
 * GlideUtils method from the argument types. Holds no state.
 */
package com.ixvenor.library;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.ixvenor.library.utils.glide.GlideUtils;

public class MTImageLoader {
	
	/**
	 * glide 接口封装
	 */
	public static void loadImage(Context context, ImageView imageView, String url) {
		GlideUtils.load(context,url,imageView);
	}
	
	/**
	 * Load into ImageView according to resource id
	 */
	public static void loadImage(Context context, ImageView imageView,@DrawableRes int resource) {
		GlideUtils.load(context,resource,imageView);
	}

	/**
	 * Unlike the first overload, the ImageView comes last here and a placeholder resource is
	 * passed along.
	 */
	public static void loadImage(Context context,String url,@DrawableRes int placeholder,ImageView imageView){
		GlideUtils.loadImageWithDefault(context,url,placeholder,imageView);
	}
	
	public static void loadCircleImage(Context context,String url,@DrawableRes int placeholder,ImageView imageView){
		GlideUtils.loadCircle(context,url,placeholder,imageView);
	}

    /**
     * Takes a Uri, for sources not given as a URL string.
     */
    public static void loadCircleImage(Context context,Uri uri,@DrawableRes int placeholder,ImageView imageView){
        GlideUtils.loadCircle(context,uri,placeholder,imageView);
    }

    /**
     * The loadCircle variant with no placeholder argument.
     */
    public static void loadCircleImage(Context context,String url,ImageView imageView){
        GlideUtils.loadCircle(context,url,imageView);
    }
}
