package com.ixvenor.library.widget.image.select;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks up to a given number of images with the system picker. The hosting activity passes its
 * onActivityResult on to {@link #onActivityResult(int, int, Intent)}; the picked images are
 * copied into the app's cache dir and handed back as file paths.
 */
public class MultipleSelectPhotoUtils {

    public interface CallBack {
        void onResult(List<String> urls);
    }

    /** Request code of the album picker. */
    public static final int REQUEST_ALBUM = 10002;

    private final Activity mActivity;
    private CallBack mCallBack;
    private int mMaxCount;

    public MultipleSelectPhotoUtils(Activity activity) {
        mActivity = activity;
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    /** Opens the picker for at most maxCount images. */
    public void select(int maxCount) {
        // Stored for onActivityResult. The picker does not enforce a count, so the limit is
        // applied there.
        mMaxCount = maxCount;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Multiple selection is requested only when more than one image is wanted. A picker may
        // still ignore it.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        mActivity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_ALBUM || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        List<Uri> uris = new ArrayList<Uri>();
        // Multiple picks arrive as ClipData. A single pick may arrive only through getData().
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        List<String> paths = new ArrayList<String>();
        for (Uri uri : uris) {
            // Picks beyond mMaxCount are dropped. With a maxCount of 0 or less, nothing is copied.
            if (paths.size() >= mMaxCount) {
                break;
            }
            try {
                paths.add(PhotoFiles.copy(mActivity, uri).getAbsolutePath());
            } catch (IOException e) {
                // A failed copy is skipped, and the other images are still returned.
                e.printStackTrace();
            }
        }
        // The callback is not called when no image was copied.
        if (!paths.isEmpty() && mCallBack != null) {
            mCallBack.onResult(paths);
        }
    }
}
