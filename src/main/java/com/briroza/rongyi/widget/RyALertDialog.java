/*
 * Shows a text message with confirm and cancel buttons and passes each click to an AlertListener
 * that the caller sets.
 */
package com.briroza.rongyi.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.briroza.rongyi.R;

public class RyALertDialog extends Dialog {
    private TextView txt_title, txt_confirm, txt_cancel;
    private View view;

    public RyALertDialog(Context context) {
        this(context, R.style.ThemeDialog);
    }

    public RyALertDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    private void init(Context context) {
        setContentView(R.layout.alert_dialog);
        // Back can still close the dialog, which calls neither listener method.
        setCancelable(true);
        setUpView();
    }

    private void setUpView() {
        view = findViewById(R.id.view);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_confirm = (TextView) findViewById(R.id.txt_confirm);
        txt_cancel = (TextView) findViewById(R.id.txt_cancel);
        txt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The buttons never dismiss the dialog themselves: with no listener a click does
                // nothing, so the listener must call dismiss.
                if (alertListener != null) {
                    alertListener.confirmClick();
                }
            }
        });
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alertListener != null) {
                    alertListener.cancelClick();
                }
            }
        });
    }

    public void setAlertText(String text) {
        // Null or empty text shows an empty title; other text is trimmed, so "  Saved " shows as
        // "Saved".
        text = TextUtils.isEmpty(text) ? "" : text.trim();
        txt_title.setText(text);
    }

    public void setCancelGone() {
        // Hides the cancel button together with the view whose id is view, leaving only confirm.
        txt_cancel.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
    }



    private AlertListener alertListener;
    public void setAlertListener(AlertListener alertListener) {
        this.alertListener = alertListener;
    }

    public interface AlertListener {
        void confirmClick();

        void cancelClick();
    }
}
