/*
 * Gives a Button a rounded, stroked background with separate normal, pressed and disabled looks.
 * init reads the colors, stroke width and corner radius from attributes, and setAngles builds a
 * state list from them. setBackGround lets code change the normal and pressed colors later and
 * rebuilds the same state list.
 */
package com.briroza.rongyi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.briroza.rongyi.R;

public class GradientDrawableButton extends Button {
    private Context context;
    /**
     * Pixels from getDimension; the stroke width is truncated to int when applied, so 1.5 gives a
     * 1-pixel stroke.
     */
    private float bu_corner_radius = 0;
    private float bu_stroke_width = 0;
    private int bu_stroke_click_color;
    private int bu_stroke_color;
    private int bu_fill_click_Color;
    private int bu_fillColor;
    private int bu_not_enable_color;

    public GradientDrawableButton(Context context) {
        super(context);
        this.context = context;
        init(null);
    }

    public GradientDrawableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // With no attrs, as from the one-argument constructor, no background is built here. Until
        // setBackGround is called, the button keeps its default background, and the radius, width
        // and disabled color stay 0.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GRADIENT_DRAWABLE_BUTTON);
            bu_corner_radius = typedArray.getDimension(R.styleable.GRADIENT_DRAWABLE_BUTTON_bu_corner_radius, 0);
            bu_stroke_width = typedArray.getDimension(R.styleable.GRADIENT_DRAWABLE_BUTTON_bu_stroke_width, 0);
            bu_stroke_color = typedArray.getColor(R.styleable.GRADIENT_DRAWABLE_BUTTON_bu_stroke_color, getResources().getColor(R.color.special_btn_color));
            bu_stroke_click_color = typedArray.getColor(R.styleable.GRADIENT_DRAWABLE_BUTTON_bu_stroke_click_color, getResources().getColor(R.color.special_btn_color));
            bu_fillColor = typedArray.getColor(R.styleable.GRADIENT_DRAWABLE_BUTTON_bu_fillColor, getResources().getColor(R.color.special_btn_color));
            bu_fill_click_Color = typedArray.getColor(R.styleable.GRADIENT_DRAWABLE_BUTTON_bu_fill_click_Color, getResources().getColor(R.color.special_btn_color));
            bu_not_enable_color = typedArray.getColor(R.styleable.GRADIENT_DRAWABLE_BUTTON_bu_not_enable_color, getResources().getColor(R.color.special_btn_not_enable));
            setAngles();
            typedArray.recycle();
        }
    }

    private void setAngles() {
        GradientDrawable normalBg = new GradientDrawable();
        GradientDrawable pressBg = new GradientDrawable();
        GradientDrawable notEnableBg = new GradientDrawable();
        normalBg.setStroke((int)bu_stroke_width, bu_stroke_color);
        normalBg.setCornerRadius(bu_corner_radius);
        normalBg.setColor(bu_fillColor);


        pressBg.setStroke((int)bu_stroke_width, bu_stroke_click_color);
        pressBg.setCornerRadius(bu_corner_radius);
        pressBg.setColor(bu_fill_click_Color);

        // The disabled look uses one color for both stroke and fill.
        notEnableBg.setStroke((int) bu_stroke_width, bu_not_enable_color);
        notEnableBg.setCornerRadius(bu_corner_radius);
        notEnableBg.setColor(bu_not_enable_color);

        StateListDrawable drawable = new StateListDrawable();
        int state_pressed = android.R.attr.state_pressed;
        int state_enabled = android.R.attr.state_enabled;
        // Order matters because the first matching entry wins. Disabled is listed first, so a
        // disabled button shows notEnableBg even while pressed, and the empty set last catches any
        // remaining state.
        drawable.addState(new int[]{-state_enabled},notEnableBg);
        drawable.addState(new int[]{state_pressed},pressBg);
        drawable.addState(new int[]{-state_pressed},normalBg);
        drawable.addState(new int[]{},normalBg);
        drawable.setCallback(this);
        this.setBackgroundDrawable(drawable);
    }

    @SuppressWarnings("unused")
    public void setBackGround(int clickColor,int unclickColor){
        bu_stroke_color = unclickColor;
        bu_fillColor = unclickColor;
        bu_stroke_click_color = clickColor;
        bu_fill_click_Color = clickColor;
        setAngles();
    }
}
