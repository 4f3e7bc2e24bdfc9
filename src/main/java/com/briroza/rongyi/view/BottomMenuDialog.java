/*
 * Builds a dialog anchored to the bottom of the screen from menu rows collected by the builder.
 * addMenu records each row's text resource and listener, and create inflates one row per entry
 * into layout_menu in the order they were added. The window spans the screen width and closes when
 * the user touches outside it.
 */
package com.briroza.rongyi.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briroza.rongyi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu sliding up from the bottom of the screen: one row per added item, in order. A row's
 * listener decides itself whether to dismiss the dialog.
 */
public class BottomMenuDialog extends Dialog {

    private BottomMenuDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        /**
         * These lists run in parallel: texts.get(i) and listeners.get(i) describe the same row, so
         * addMenu always adds to both together.
         */
        private List<Integer> texts = new ArrayList<>();
        private List<View.OnClickListener> listeners = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addMenu(int textRes, View.OnClickListener listener) {
            texts.add(textRes);
            listeners.add(listener);
            return this;
        }

        public BottomMenuDialog create() {
            BottomMenuDialog dialog = new BottomMenuDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_menu, null);
            LinearLayout menus = (LinearLayout) view.findViewById(R.id.layout_menu);
            for (int i = 0; i < texts.size(); i++) {
                // The row is inflated against menus without being attached, so it takes its layout
                // parameters from the item layout; addView attaches it below.
                TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.item_bottom_menu, menus, false);
                item.setText(texts.get(i));
                item.setOnClickListener(listeners.get(i));
                menus.addView(item);
            }
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            // Setting the width to MATCH_PARENT after setContentView makes the window span the
            // screen instead of wrapping the menu.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            return dialog;
        }
    }
}
