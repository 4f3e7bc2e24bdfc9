/*
 * Builds a settings-style row. initView reads the styleable attributes into fields and inflates a
 * single-row or wrapping layout into this view. It then applies those fields to the title, the
 * right-hand value, the title icon, the arrow and the divider views, and sets a pressed-state
 * color background. Every constructor runs initView, so the child views exist before any public
 * setter is called. setRightText also picks the value's gravity again after layout, using the
 * rightTextGravit read at construction.
 */
package com.briroza.rongyi.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briroza.rongyi.R;
import com.ixvenor.library.utils.DimUtils;

/**
 * 自定义带 箭头、文本等的选项LinearLayout
 */
public class BrirozaSpecialLinearLayout extends LinearLayout{

    private TextView tv_title;
    private TextView tv_rightValue;
    private ImageView img_nextIcon;
    private ImageView img_titleIcon;

    /**
     * Icon size and margins in pixels, read with getDimension and truncated to int; 0 means the
     * layout's own value is kept.
     */
    private int imageIconWidth = 0;
    private int imageIconHeight = 0;
    private int imageIconMarginTop = 0;
    private int imageIconMarginBottom = 0;
    private int imageLeftMargin = 0;

    /**
     * Both start at -1, but initView overwrites them with the attribute value, which defaults to
     * 0. titleLeft is a dp amount for the title's left padding. rightValueRight only acts as a
     * switch, since any positive value gives the same fixed right padding.
     */
    private int rightValueRight = -1;
    private int titleLeft = -1;

    private View topLineView; //顶部线
    private View bottomLineView ;        //下部线
    private View bottomMarginView;    //底部margin

    private Drawable imageIcon;         //图标
    private String titleText;          //标题
    private String rightText;           //右部标题
    private String rightTextHint;       //HINT

    /**
     * Pixel sizes from getDimensionPixelSize, later applied with COMPLEX_UNIT_PX so the number is
     * used as pixels rather than read as sp.
     */
    private float  titleTextSize;        //title的字体大小
    private float  rightTextSize;        //右部的字体大小
    private int titleTextColor;
    private int rightTextColor;
    private int rightTextHintColor;
    /**
     * Background colors for the pressed state (clickColor) and all other states (unClickColor),
     * combined in setBackGround.
     */
    private int unClickColor;
    private int clickColor;

    private boolean hasTopLine;         //是否有上边标志
    private boolean hasBottomLine;      //是否有下边标志
    private boolean hasBottomMarginLine;//是否有底部间隔线
    private boolean hasNextArrow;       //是否有右边箭头
    private boolean hasImage;           //是否有图标
    /**
     * 0 inflates layout_briroza_special_linearlayout; any other value inflates the _wrap layout.
     */
    private int specialType;       //布局类型：0单行，其他多行
    private boolean singleLine;         //RightText单行
    /**
     * -1, the default, leaves the gravity set in the inflated layout; 0 and 1 override it with
     * right and left.
     */
    private int rightTextGravit = -1;         //RightText对齐方式：0靠右，1靠左

    public BrirozaSpecialLinearLayout(Context context) {
        super(context);
        initView(context,null);
    }

    public BrirozaSpecialLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }


    @SuppressLint("NewApi")
    public BrirozaSpecialLinearLayout(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
        initView(context,attrs);
    }

    @SuppressWarnings("deprecation")
    private void initView(Context context, AttributeSet attrs){

        // With null attrs, as from the one-argument constructor, the getters below fall back to
        // the defaults passed to them.
        TypedArray  typedArray=context.obtainStyledAttributes(attrs,R.styleable.brirozaSpecialLinearLayout);
        if (typedArray != null){
             // get parms
            titleText=typedArray.getString(R.styleable.brirozaSpecialLinearLayout_titleText);
            rightText=typedArray.getString(R.styleable.brirozaSpecialLinearLayout_rightText);
            rightTextHint = typedArray.getString(R.styleable.brirozaSpecialLinearLayout_rightTextHint);
            imageIcon = typedArray.getDrawable(R.styleable.brirozaSpecialLinearLayout_imageIcon);
            // The defaults come from dimen resources truncated to int; both results are pixels.
            titleTextSize = typedArray.getDimensionPixelSize(R.styleable.brirozaSpecialLinearLayout_titleTextSize, (int) getResources().getDimension(R.dimen.title_normal));
            rightTextSize = typedArray.getDimensionPixelSize(R.styleable.brirozaSpecialLinearLayout_rightTextSize, (int) getResources().getDimension(R.dimen.unTitle_small));

            titleTextColor = typedArray.getColor(R.styleable.brirozaSpecialLinearLayout_titleTextColor,context.getResources().getColor(R.color.specialTitleColor));
            rightTextHintColor = typedArray.getColor(R.styleable.brirozaSpecialLinearLayout_rightTextHintColor, context.getResources().getColor(R.color.tv_cob0));
            rightTextColor = typedArray.getColor(R.styleable.brirozaSpecialLinearLayout_rightTextColor,context.getResources().getColor(R.color.letter_grey_deep_11));
            hasBottomMarginLine = typedArray.getBoolean(R.styleable.brirozaSpecialLinearLayout_hasBottomMarginLine, false);
            hasTopLine = typedArray.getBoolean(R.styleable.brirozaSpecialLinearLayout_hasTopLine, true);
            hasBottomLine = typedArray.getBoolean(R.styleable.brirozaSpecialLinearLayout_hasBottomLine, true);
            hasNextArrow = typedArray.getBoolean(R.styleable.brirozaSpecialLinearLayout_hasNextArrow, true);
            hasImage = typedArray.getBoolean(R.styleable.brirozaSpecialLinearLayout_hasImage, false);
            unClickColor = typedArray.getColor(R.styleable.brirozaSpecialLinearLayout_unClickColor,getResources().getColor(R.color.item_unclick_bg));
            clickColor = typedArray.getColor(R.styleable.brirozaSpecialLinearLayout_clickColor,getResources().getColor(R.color.item_click_bg));

            specialType = typedArray.getInt(R.styleable.brirozaSpecialLinearLayout_specialType,0);

            // Read as plain integers, not dimensions; titleLeft is converted through
            // DimUtils.dipToPx when it is applied.
            titleLeft = typedArray.getInt(R.styleable.brirozaSpecialLinearLayout_titleLeft,0);
            rightValueRight = typedArray.getInt(R.styleable.brirozaSpecialLinearLayout_rightValueRight,0);

            singleLine = typedArray.getBoolean(R.styleable.brirozaSpecialLinearLayout_singleLine, false);

            imageIconWidth = (int) typedArray.getDimension(R.styleable.brirozaSpecialLinearLayout_imageIconWidth, 0);
            imageIconHeight = (int) typedArray.getDimension(R.styleable.brirozaSpecialLinearLayout_imageIconHeight, 0);
            imageIconMarginTop = (int) typedArray.getDimension(R.styleable.brirozaSpecialLinearLayout_imageIconMarginTop, 0);
            imageIconMarginBottom = (int) typedArray.getDimension(R.styleable.brirozaSpecialLinearLayout_imageIconMarginBottom, 0);
            imageLeftMargin = (int) typedArray.getDimension(R.styleable.brirozaSpecialLinearLayout_imageLeftMargin, 0);

            rightTextGravit = typedArray.getInt(R.styleable.brirozaSpecialLinearLayout_rightTextGravit, -1);

            typedArray.recycle();
        }

        LayoutInflater factory = LayoutInflater.from(context);
        View view;
        // Inflating with attachToRoot true adds the layout's children to this view and returns
        // this view, so the lookups below search this row.
        if(specialType == 0) {//单行
            view =  factory.inflate(R.layout.layout_briroza_special_linearlayout, this,true);
        }else {//多行 增长
            view = factory.inflate(R.layout.layout_briroza_special_linearlayout_wrap, this, true);
        }
        topLineView = view.findViewById(R.id.topLineView);
        bottomLineView = view.findViewById(R.id.bottomLineView);
        img_titleIcon =(ImageView) view.findViewById(R.id.img_titleIcon);
        tv_title =(TextView) view.findViewById(R.id.tv_title);
        img_nextIcon =(ImageView)view.findViewById(R.id.img_nextIcon);
        tv_rightValue =(TextView) view.findViewById(R.id.tv_rightValue);
        bottomMarginView =  view.findViewById(R.id.bottomMarginView);

        // set parms;
        setVisible(topLineView, hasTopLine);
        setVisible(bottomLineView, hasBottomLine);
        setVisible(img_titleIcon, hasImage);
        setVisible(img_nextIcon, hasNextArrow);
        setVisible(bottomMarginView, hasBottomMarginLine);

        tv_title.setText(titleText);
        // Only a positive value changes the padding; 0 keeps the layout's title padding. For
        // example, titleLeft 15 gives a left padding of dipToPx(15) and sets the other three sides
        // to 0.
        if (titleLeft > 0){
            tv_title.setPadding((int) DimUtils.dipToPx(titleLeft),0,0,0);
        }

        tv_rightValue.setText(rightText);
        // The hint and its color are applied only when no right text attribute is given; otherwise
        // the rightTextHint attribute is never set here.
        if (TextUtils.isEmpty(rightText)){
            tv_rightValue.setHint(rightTextHint);
            tv_rightValue.setHintTextColor(rightTextHintColor);
        }

        //设置图标margin
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) img_titleIcon.getLayoutParams();
        // The cast assumes the icon sits in a LinearLayout in both layouts. Each margin is
        // replaced only when its attribute is positive, and the right margin always keeps the
        // layout value. For example, imageIconMarginTop 8px with the others 0 changes only
        // topMargin to 8.
        if (imageIconMarginTop >0 || imageIconMarginBottom >0 || imageLeftMargin >0){
            layoutParams.setMargins(imageLeftMargin >0? imageLeftMargin :layoutParams.leftMargin,
                    imageIconMarginTop >0? imageIconMarginTop :layoutParams.topMargin,
                    layoutParams.rightMargin,
                    imageIconMarginBottom >0? imageIconMarginBottom :layoutParams.bottomMargin);
        }
        img_titleIcon.setImageDrawable(imageIcon);
        // The size is overridden only when both width and height are positive; one of them alone
        // is ignored.
        if (imageIconWidth >0&&imageIconHeight >0){
            layoutParams.width =imageIconWidth;
            layoutParams.height =imageIconHeight;
        }
        img_titleIcon.setLayoutParams(layoutParams);

        // Title text
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,titleTextSize);
        tv_rightValue.setTextSize(TypedValue.COMPLEX_UNIT_PX,rightTextSize);
        // Any positive rightValueRight gives the same fixed right padding of dipToPx(5) and sets
        // the other sides to 0; the attribute's own number is not used.
        if (rightValueRight >0){
            tv_rightValue.setPadding(0,0, (int) DimUtils.dipToPx(5),0);
        }
        // Limits long right text to one line with a trailing ellipsis; when false, nothing about
        // lines is changed here.
        if (singleLine){
            tv_rightValue.setSingleLine();
            tv_rightValue.setEllipsize(TextUtils.TruncateAt.END);
        }
        //文本对齐方式
        if(rightTextGravit == 0) {
            tv_rightValue.setGravity(Gravity.RIGHT);
        }else if(rightTextGravit == 1){
            tv_rightValue.setGravity(Gravity.LEFT);
        }
        tv_title.setTextColor(titleTextColor);
        tv_rightValue.setTextColor(rightTextColor);
        // Runs after super has applied the XML attributes, so this state background replaces any
        // background given to the view there.
        setBackGround(clickColor, unClickColor);

    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden divider, icon, arrow or margin view takes no
     * space in the row.
     */
    private void setVisible(View view,boolean isVisible){
        if (isVisible){
            view.setVisibility(View.VISIBLE);
        }else {
            view.setVisibility(View.GONE);
        }
    }


    /**
     * StateListDrawable uses the first entry whose states match, so the pressed entry must come
     * first. The not-pressed entry and the empty entry both show unClickColor, and the empty one
     * matches any state left over.
     */
    private void setBackGround(int clickColor,int unClickColor){
        StateListDrawable drawable = new StateListDrawable();
        int state_pressed = android.R.attr.state_pressed;
        ColorDrawable cdClick = new ColorDrawable(clickColor);
        ColorDrawable cdUnclick = new ColorDrawable(unClickColor);
        drawable.addState(new int[]{state_pressed},cdClick);
        drawable.addState(new int[]{-state_pressed},cdUnclick);
        drawable.addState(new int[]{},cdUnclick);
        drawable.setCallback(this);
        this.setBackgroundDrawable(drawable);
    }

    /**
     * 获取前置文本值
     */
    public String getRightText() {
        // Returns the shown text, not the hint, so a row showing only its hint gives an empty
        // string.
        return tv_rightValue.getText().toString();
    }

    /**
     * 设置前置文本值
     */
    public void setRightText(String rightText) {
        // The line count is read in a posted Runnable because it is known only after the TextView
        // has been laid out with the new text.
        if (tv_rightValue != null) {
            tv_rightValue.setText(rightText);
            tv_rightValue.post(new Runnable() {
                @Override
                public void run() {
                    int lines = tv_rightValue.getLineCount();
                    // Wrapped text is always left-aligned, whatever rightTextGravit says.
                    // Single-line text is set to right and then, if rightTextGravit is 0 or 1, to
                    // that side. For example, rightTextGravit 1 with one line ends left, and -1
                    // with one line ends right.
                    if(lines > 1) {
                        tv_rightValue.setGravity(Gravity.LEFT);
                    }else{
                        tv_rightValue.setGravity(Gravity.RIGHT);
                        if(rightTextGravit == 0) {
                            tv_rightValue.setGravity(Gravity.RIGHT);
                        }else if(rightTextGravit == 1){
                            tv_rightValue.setGravity(Gravity.LEFT);
                        }
                    }
                }
            });
        }
    }

    /**
     * 设置标题
     */
    public void setTitleText(String titleText) {
        if (tv_title != null) {
            tv_title.setText(titleText);
        }
    }

    /**
     * 设置前置文本颜色
     */
    public void setRightTextColor(int rightColor) {
        // Only the text color changes; the hint color from rightTextHintColor stays.
        if (tv_rightValue != null) {
            tv_rightValue.setTextColor(rightColor);
        }
    }

    /**
     * 设置右侧图标是否显示
     */
    public void setNextImageVisible(boolean isShow) {
        if (isShow) {
            if (img_nextIcon != null) {
                img_nextIcon.setVisibility(View.VISIBLE);
            }
        } else {
            if (img_nextIcon != null) {
                img_nextIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置前置文本背景
     */
    public void setRightTextBackground(int id) {
        if (tv_rightValue != null) {
            tv_rightValue.setBackgroundResource(id);
        }
    }

    /**
     * id is a drawable resource. It replaces the icon from the imageIcon attribute but leaves the
     * icon's visibility as hasImage set it.
     */
    public void setTitleIcon(int id) {
        if (img_titleIcon != null) {
            img_titleIcon.setImageResource(id);
        }
    }

    /**
     * The values are in pixels and replace the whole padding, including the right padding set in
     * initView from rightValueRight.
     */
    public void setRightTextPadding(int left, int top, int right, int bottom){
        if (tv_rightValue != null){
            tv_rightValue.setPadding(left,top,right,bottom);
        }
    }

    public void setHasTopLine(boolean hasTopLine){
        if (null != topLineView){
            setVisible(topLineView, hasTopLine);
        }
    }
}
