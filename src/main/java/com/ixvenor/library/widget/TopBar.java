/*
 * Title bar laid out in code as three TextViews in a RelativeLayout: left and right items pinned
 * to the edges and a title centred in the whole bar. The constructor reads optional styled
 * attributes, builds the three views in order and wires their taps to whichever OnTopBarListener
 * is set when the tap happens.
 */
package com.ixvenor.library.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briroza.rongyi.R;

/**
 * Title bar built in code: a left part, a centred title and a right part (children 0, 1 and 2).
 * Texts and icons come from the XML attributes tb_leftText, tb_leftIcon, tb_titleText,
 * tb_rightText, tb_rightIcon and tb_textColor (res/values/library_attrs.xml). Taps go to the
 * OnTopBarListener; without a listener a left tap closes the hosting activity.
 */
public class TopBar extends RelativeLayout {

    public interface OnTopBarListener {
        void onLeftClick(View v);

        void onRightClick(View v);

        void onTitleClick(View v);
    }

    private final TextView mLeft;
    private final TextView mTitle;
    private final TextView mRight;
    private OnTopBarListener mListener;

    public TopBar(Context context) {
        this(context, null);
    }

    /**
     * When attrs is null, as for a bar made in code, texts stay null, icon ids 0 and the colour
     * black.
     */
    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        String leftText = null;
        String titleText = null;
        String rightText = null;
        int leftIcon = 0;
        int rightIcon = 0;
        int textColor = Color.BLACK;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TopBar);
            leftText = a.getString(R.styleable.TopBar_tb_leftText);
            titleText = a.getString(R.styleable.TopBar_tb_titleText);
            rightText = a.getString(R.styleable.TopBar_tb_rightText);
            leftIcon = a.getResourceId(R.styleable.TopBar_tb_leftIcon, 0);
            rightIcon = a.getResourceId(R.styleable.TopBar_tb_rightIcon, 0);
            textColor = a.getColor(R.styleable.TopBar_tb_textColor, textColor);
            a.recycle();
        }
        // Side padding and the 48 dp height and minimum width of each item come from dp(), e.g. at
        // density 2.625, 12 dp is 31.5 px and rounds to 32, and 48 dp gives 126.
        int padding = dp(12);
        int minSize = dp(48);

        mLeft = new TextView(context);
        mLeft.setGravity(Gravity.CENTER_VERTICAL);
        mLeft.setPadding(padding, 0, padding, 0);
        mLeft.setMinWidth(minSize);
        mLeft.setTextColor(textColor);
        mLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mLeft.setText(leftText);
        // The icon sits left of the text; an id of 0 leaves that slot empty.
        mLeft.setCompoundDrawablesWithIntrinsicBounds(leftIcon, 0, 0, 0);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, minSize);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        // Added first, so the left item is child 0, the title child 1 and the right item child 2.
        addView(mLeft, leftParams);

        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextColor(textColor);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitle.setSingleLine(true);
        mTitle.setText(titleText);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, minSize);
        // Centred in the whole bar rather than between the side items, so it stays in the middle
        // whatever their widths.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(mTitle, titleParams);

        mRight = new TextView(context);
        mRight.setGravity(Gravity.CENTER_VERTICAL);
        mRight.setPadding(padding, 0, padding, 0);
        mRight.setMinWidth(minSize);
        mRight.setTextColor(textColor);
        mRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mRight.setText(rightText);
        // Here the icon sits right of the text.
        mRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, rightIcon, 0);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, minSize);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(mRight, rightParams);

        // The listener is read at tap time, so it may be set after construction; with none, a left
        // tap finishes the context only when the context is itself an Activity.
        mLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onLeftClick(v);
                } else if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        // Title and right taps do nothing while no listener is set.
        mTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onTitleClick(v);
                }
            }
        });
        mRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRightClick(v);
                }
            }
        });
    }

    /**
     * Converts dp to whole pixels with the view's display density, adding 0.5 before truncating so
     * positive values round to nearest.
     */
    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setOnTopBarListener(OnTopBarListener listener) {
        mListener = listener;
    }
}
