package com.ixvenor.library.utils.glide;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Glide 3 loading helpers; a url may also be a local file path.
 */
public class GlideUtils {

    /**
     * Ties the load to an activity's lifecycle through the framework fragment manager (the
     * Activity overload of Glide.with), or to the application for other contexts.
     */
    private static RequestManager with(Context context) {
        if (context instanceof Activity) {
            // In Glide 3 this throws for an activity that is already destroyed, so do not load
            // after onDestroy.
            return Glide.with((Activity) context);
        }
        return Glide.with(context);
    }

    public static void load(Context context, String url, ImageView imageView) {
        with(context).load(url).crossFade().into(imageView);
    }

    public static void load(Context context, int resId, ImageView imageView) {
        // resId is loaded through Glide, so it gets the same crossfade as a url.
        with(context).load(resId).crossFade().into(imageView);
    }

    /** The placeholder shows while loading and stays when the load fails. */
    public static void loadImageWithDefault(Context context, String url, int placeholder, ImageView imageView) {
        with(context).load(url).placeholder(placeholder).error(placeholder).crossFade().into(imageView);
    }

    public static void loadCircle(Context context, String url, int placeholder, ImageView imageView) {
        // bitmapTransform replaces Glide's default fit or centre-crop. Placeholder and error
        // drawables are shown without the circle.
        with(context).load(url).placeholder(placeholder).error(placeholder)
                .bitmapTransform(new GlideCircleTransform(context)).into(imageView);
    }

    public static void loadCircle(Context context, Uri uri, int placeholder, ImageView imageView) {
        with(context).load(uri).placeholder(placeholder).error(placeholder)
                .bitmapTransform(new GlideCircleTransform(context)).into(imageView);
    }

    public static void loadCircle(Context context, String url, ImageView imageView) {
        // Unlike the other loadCircle overloads, this one sets no placeholder or error drawable.
        with(context).load(url).bitmapTransform(new GlideCircleTransform(context)).into(imageView);
    }
}
