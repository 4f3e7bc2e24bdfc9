/*
 * Shows the name-authentication prompt, choosing its text and buttons from the stored user's
 * approval status. The status code selects the message and which buttons appear; the negative
 * button either opens NameAuthActivity or, for status "3", only closes the dialog. The dialog is
 * then sized to 85 percent of the screen width and shown.
 */
package com.briroza.rongyi.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Window;
import android.view.WindowManager;

import com.briroza.rongyi.R;
import com.briroza.rongyi.activity.NameAuthActivity;
import com.briroza.rongyi.bean.User;
import com.briroza.rongyi.widget.RYDialog;
import com.ixvenor.library.utils.ScreenUtils;

public class NameAuthUtil {

    public static void showDialog(final Context context) {
        // Stays empty when no user is stored, which sends the flow to the final else branch.
        String approvedStatus = "";
        User user = UserUtil.getUser(context);
        if (user != null) {
            approvedStatus = user.getApprovedStatus();
        }
        int contextTx;
        int btnTx1;
        int btnTx2;
        if ("1".equals(approvedStatus)) {
            contextTx = R.string.qi_tip11;
            btnTx1 = R.string.cancel;
            btnTx2 = R.string.re_go;
        } else if ("3".equals(approvedStatus)) { // 只有确认按钮，点击后仅关闭对话框
            contextTx = R.string.qi_tip16;
            // Zero marks a button as absent; the checks below skip adding it.
            btnTx1 = 0;
            btnTx2 = R.string.confirm;
        } else {
            contextTx = R.string.qi_tip15;
            btnTx1 = R.string.cancel;
            btnTx2 = R.string.go;
        }
        // Copied into a final local so the anonymous listener can read it.
        final String finalApprovedStatus = approvedStatus;
        RYDialog.Builder ab = new RYDialog.Builder(context);
        ab.setLayout(R.layout.dialog_name_auth);
        ab.setTitle("").setMessage(contextTx);

        if (btnTx1!= 0) {
            // Although it carries the cancel text, this is the positive button, and it only
            // dismisses.
            ab.setPositiveButton(btnTx1, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        if(btnTx2!= 0){
            ab.setNegativeButton(btnTx2, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if ("3".equals(finalApprovedStatus)) {
                        dialog.dismiss();
                    } else {
                        Intent intent = new Intent(context, NameAuthActivity.class);
                        context.startActivity(intent);
                        dialog.dismiss();
                    }

                }
            });
        }
        Dialog dialog = ab.create();
        // For example a 1080-pixel-wide screen gives 918.
        int width = (int) (ScreenUtils.getScreenWidth(context) * 0.85f);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  // 获取对话框当前的参数值
        p.width = width;                    // 宽度
        // Attributes are applied before show so the first layout already uses the new width.
        dialogWindow.setAttributes(p);
        dialog.show();
    }

}
