/*
 * Builds a message dialog in the ThemeDialog style from a layout that defaults to
 * dialog_name_auth. The builder only records the title, message, centring and two buttons. create
 * inflates the layout, fills dialog_title and dialog_message, and wires dialog_positive and
 * dialog_negative.
 */
package com.briroza.rongyi.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.briroza.rongyi.R;

/**
 * The app's message dialog: a title, a message and up to two buttons in a layout that has the
 * ids dialog_title, dialog_message, dialog_positive and dialog_negative.
 */
public class RYDialog extends Dialog {

    public RYDialog(Context context) {
        super(context, R.style.ThemeDialog);
    }

    public static class Builder {
        private Context context;
        private int layout = R.layout.dialog_name_auth;
        private String title;
        private CharSequence message;
        private boolean messageCenter;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * A replacement layout must contain all four ids, because create uses each view without a
         * null check.
         */
        public Builder setLayout(int layout) {
            this.layout = layout;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Reads the string resource at once. All three overloads write the same message field, so
         * the last call wins.
         */
        public Builder setMessage(int message) {
            this.message = context.getString(message);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Centring can only be turned on; without this call, the layout's own gravity stays.
         */
        public Builder setMessageCenter() {
            this.messageCenter = true;
            return this;
        }

        /**
         * Resolves the string resource here and delegates, so both forms keep the text and
         * listener together.
         */
        public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getString(text), listener);
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(text), listener);
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public RYDialog create() {
            final RYDialog dialog = new RYDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(context).inflate(layout, null);
            dialog.setContentView(view);
            TextView titleView = (TextView) view.findViewById(R.id.dialog_title);
            titleView.setText(title);
            // The title is hidden when it is null, empty or whitespace only; for example, "  "
            // leaves no empty title row.
            titleView.setVisibility(TextUtils.isEmpty(title) || TextUtils.isEmpty(title.trim()) ? View.GONE : View.VISIBLE);
            TextView messageView = (TextView) view.findViewById(R.id.dialog_message);
            messageView.setText(message);
            if (messageCenter) {
                messageView.setGravity(Gravity.CENTER);
            }
            // BUTTON_POSITIVE and BUTTON_NEGATIVE reach the listener as which, so one listener can
            // serve both buttons.
            bindButton(dialog, (TextView) view.findViewById(R.id.dialog_positive), positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, (TextView) view.findViewById(R.id.dialog_negative), negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }

        private void bindButton(final RYDialog dialog, TextView button, String text,
                                final DialogInterface.OnClickListener listener, final int which) {
            // A button without a listener is hidden even when text was set, and one with a
            // listener but null text shows no text.
            if (listener == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click does not dismiss the dialog; the listener must dismiss it if the
                    // dialog should close.
                    listener.onClick(dialog, which);
                }
            });
        }
    }
}
