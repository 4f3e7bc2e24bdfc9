/*
 * Provides a title bar inflated from layout_title, holding left, center and right text views that
 * callers fill and connect to click listeners.
 */
package com.briroza.rongyi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briroza.rongyi.R;
import com.briroza.rongyi.utils.LogUtils;

public class RongYiTitle extends RelativeLayout{

    private TextView leftText;
    private TextView rightText;
    private TextView titleText;
    private Context context;


    /**
     * For a title made in code: inflates layout_title as the XML constructor does.
     */
    public RongYiTitle(Context context) {
        this(context, null);
    }

    public RongYiTitle(Context context, AttributeSet attrs) {
        // Inflating with attachToRoot true makes the layout's views children of this bar, so
        // findViewById here finds them.
        super(context, attrs);
        this.context = context;

        LayoutInflater lif = LayoutInflater.from(context);
        lif.inflate(R.layout.layout_title, this, true);
        leftText = (TextView)findViewById(R.id.left_text);
        rightText = (TextView)findViewById(R.id.right_text);
        titleText = (TextView)findViewById(R.id.title_text);
    }

    /**
     * 
     * @param listener 添加左标题点击事件
     */
    public void addLeftTextClickListener(final View.OnClickListener listener) {
        // Each add method replaces any listener set earlier on that view, since a view holds only
        // one click listener.
        leftText.setOnClickListener(listener);
    }

    /**
     * 
     * @param listener 添加右标题点击事件
     */
    public void addRightTextClickListener(final View.OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }

    /**
     *
     * @param listener 添加TitleText点击事件
     */
    public void addTitleTextClickListener(final View.OnClickListener listener){
        titleText.setOnClickListener(listener);
    }

    /**
     * 
     * @param title 设置标题
     */
    public void setTitleText(String title) {
        titleText.setText(title);
    }

    /**
     * 隐藏左侧全部
     */
    public void hideLeft() {
        // GONE frees the left text's space in the bar; nothing here shows it again.
        leftText.setVisibility(View.GONE);
    }

    /**
     * 右侧文字
     * @param text 文字
     */
    public void rightText(String text) {
        // Changes only the text and keeps any listener already set.
        rightText.setText(text);
    }

    /**
     * 右侧文字监听
     * @param textId  文字
     * @param listener 监听器
     */
    public void rightText(int textId, View.OnClickListener listener) {
    	if (context == null) {
			LogUtils.i("context == null");
		}
        // textId is a string resource resolved through the stored context; the listener replaces
        // any earlier one on the right text.
        rightText.setText(context.getString(textId));
        rightText.setOnClickListener(listener);
    }

}
