package com.ixvenor.library.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * One shared, app-wide loading dialog built in code. showProgressBar replaces a dialog shown on
 * another context and keeps one already shown on the same context; close() may be called any
 * number of times, also when nothing is shown.
 */
public class CommonProgressDialog {

    /**
     * Set and cleared together with sContext, which stays referenced until close() or a
     * replacement.
     */
    private static Dialog sDialog;
    private static Context sContext;

    /**
     * @param cancelable whether back dismisses the dialog
     */
    public static void showProgressBar(Context context, boolean cancelable) {
        showProgressBar(context, cancelable, false);
    }

    /**
     * @param cancelable             whether back dismisses the dialog
     * @param canceledOnTouchOutside whether a touch outside dismisses the dialog
     */
    public static void showProgressBar(Context context, boolean cancelable, boolean canceledOnTouchOutside) {
        // The context is compared by identity. A match only updates the flags, so no second dialog
        // is stacked.
        if (sDialog != null && sDialog.isShowing() && sContext == context) {
            sDialog.setCancelable(cancelable);
            sDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return;
        }
        // Drops a dialog of another context, or one no longer showing, before building a new one.
        close();
        Dialog dialog = new Dialog(context);
        // Must come before setContentView. Requesting a window feature afterwards throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(createContent(context));
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets only the rounded content box show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // Stored before show(), so the catch below can undo them.
        sDialog = dialog;
        sContext = context;
        try {
            dialog.show();
        } catch (RuntimeException e) {
            // A context with no window (finished activity, or a non-activity context on a
            // device) cannot host the dialog.
            sDialog = null;
            // Both fields are cleared, so the next call builds a fresh dialog.
            sContext = null;
        }
    }

    public static void close() {
        Dialog dialog = sDialog;
        // Cleared before dismiss, so the state is empty even if dismiss fails.
        sDialog = null;
        sContext = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (RuntimeException e) {
                // The window went away with its activity.
            }
        }
    }

    /**
     * Same as {@link #close()}; the flag is not used.
     */
    public static void close(boolean flag) {
        close();
    }

    private static LinearLayout createContent(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // 20 dp, truncated, e.g. density 2.625 gives 52 px.
        int padding = (int) (20 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // Black with alpha 0xCC, about 80% opaque.
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        layout.setBackground(background);

        ProgressBar progressBar = new ProgressBar(context);
        layout.addView(progressBar);

        TextView text = new TextView(context);
        text.setText("加载中...");
        text.setTextColor(Color.WHITE);
        text.setPadding(0, (int) (10 * density), 0, 0);
        layout.addView(text);
        return layout;
    }
}
