package com.ixvenor.library.widget.image.select;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

/**
 * Picks one image with the system picker. The hosting activity passes its onActivityResult on
 * to {@link #onActivityResult(int, int, Intent)}; the picked image is copied into the app's
 * cache dir and handed back as a file Uri.
 */
public class SingleSelectPhotoUtils {

    public interface CallBack {
        void onResult(Uri url);
    }

    /** Request code of the album picker. */
    public static final int REQUEST_ALBUM = 10001;

    /**
     * The activity starts the picker and later receives its result, which it must pass to
     * onActivityResult.
     */
    private final Activity mActivity;
    /**
     * May stay null; the picked image is then still copied, but nobody is told.
     */
    private CallBack mCallBack;
    private int mAspectX;
    private int mAspectY;

    public SingleSelectPhotoUtils(Activity activity) {
        mActivity = activity;
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Opens the picker; 0 keeps the image as it is, a positive value crops it to a square.
     */
    public void select(int aspect) {
        select(aspect, aspect);
    }

    /**
     * Opens the picker; the image is cropped to aspectX:aspectY when both are positive.
     */
    public void select(int aspectX, int aspectY) {
        // Stored because the crop happens later, in onActivityResult. The latest select call's
        // values apply there.
        mAspectX = aspectX;
        mAspectY = aspectY;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        mActivity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, a cancel, or a result without a Uri return at once without calling
        // the callback.
        if (requestCode != REQUEST_ALBUM || resultCode != Activity.RESULT_OK || data == null
                || data.getData() == null) {
            return;
        }
        try {
            // Crops only when both sides are positive. Zero or a negative value on either side
            // copies the image unchanged.
            File file = mAspectX > 0 && mAspectY > 0
                    ? PhotoFiles.crop(mActivity, data.getData(), mAspectX, mAspectY)
                    : PhotoFiles.copy(mActivity, data.getData());
            if (mCallBack != null) {
                mCallBack.onResult(Uri.fromFile(file));
            }
        } catch (IOException e) {
            // On an IOException the callback is not called at all.
            e.printStackTrace();
        }
    }
}
