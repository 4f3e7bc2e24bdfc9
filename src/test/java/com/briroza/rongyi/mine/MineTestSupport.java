package com.briroza.rongyi.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.briroza.rongyi.R;
import com.briroza.rongyi.widget.BrirozaSpecialLinearLayout;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import standin.Wait;
import java.io.FileOutputStream;
import java.io.IOException;

/** What the mine tests share: a picked photo, the shown dialog, a row's right text. */
final class MineTestSupport {

    private MineTestSupport() {
    }

    /** Answers the photo picker the activity opened last with a small image file. */
    static void pickPhoto(Activity activity) throws IOException {
        // The image is written under the app's cache directory.
        File file = File.createTempFile("photo", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 1x1 PNG.
            out.write(java.util.Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg=="));
        }
        // The activity must already have started the picker for a result; that request is taken
        // here.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The file URI goes in the data, as a picker returns it.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Clicks the button whose text is label of the dialog on screen, once it shows. */
    static void clickDialogButton(String label) {
        // The dialog may show only after a network answer, so poll for the button.
        Wait.until(() -> button(label) != null);
        button(label).performClick();
    }

    private static TextView button(String label) {
        // Only the latest dialog is searched. A hidden or dismissed one yields null.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        // Only the positive and negative buttons are checked. An invisible button never matches.
        for (int id : new int[]{R.id.dialog_positive, R.id.dialog_negative}) {
            TextView button = (TextView) dialog.findViewById(id);
            if (button != null && button.getVisibility() == View.VISIBLE && label.equals(button.getText().toString())) {
                return button;
            }
        }
        return null;
    }

    static String rightText(View root, int id) {
        // The row must be a BrirozaSpecialLinearLayout, or the cast throws.
        return ((BrirozaSpecialLinearLayout) root.findViewById(id)).getRightText();
    }

    static Intent nextStarted(Activity activity) {
        // Each call takes the next started intent; null if none is left.
        return shadowOf(activity).getNextStartedActivity();
    }
}
