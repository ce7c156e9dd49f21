/*
 * Draws one row of up to three text labels whose spacing, colour and text size depend on a type
 * level. The constructors store the values, then initView inflates the layout and applies padding
 * and margins, then styling, then sets each text or hides the view. Only the constructors that
 * take values inflate the layout; the AttributeSet ones leave the bound views null.
 */
package com.zalletec.ylm.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.zalletec.ylm.R;
import com.zalletec.ylm.bean.IncomeViewBean;

public class IncomeDetailView extends RelativeLayout {

    /**
     * Only H1 to H4 have cases below; H5 and any other value keep the layout's own padding, colour
     * and size.
     */
    public static final int H1 = 1;
    public static final int H2 = 2;
    public static final int H3 = 3;
    public static final int H4 = 4;
    public static final int H5 = 5;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_middle)
    TextView tvMiddle;
    @BindView(R.id.tv_right)
    TextView tvRight;

    private int mType;
    private String mLeftText;
    private String mMiddleText;
    private String mRightText;
    private boolean mNeedBottomPadding;
    private boolean mNeedBottomMargin;

    /**
     * type is one of the H constants; the two flags add a 20dp bottom padding and a 6dp bottom
     * margin.
     */
    public IncomeDetailView(Context context, int type, String left, String middle, String right, boolean needBottomPadding, boolean needBottomMargin) {
        super(context);
        mType = type;
        mLeftText = left;
        mMiddleText = middle;
        mRightText = right;
        mNeedBottomPadding = needBottomPadding;
        mNeedBottomMargin = needBottomMargin;
        initView();
    }

    public IncomeDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IncomeDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public IncomeDetailView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The bean's font-size value is used as the type level, so it must match one of the H
     * constants to get styling.
     */
    public IncomeDetailView(Context context, IncomeViewBean incomeViewBean) {
        this(context, incomeViewBean.getFontSizeInt(), incomeViewBean.getLeftText(), incomeViewBean.getMiddleText(), incomeViewBean.getRightText(),
                incomeViewBean.isNeedBottomPadding(), incomeViewBean.isNeedBottomMargin());
    }

    private void initView() {
        View view = inflate(getContext(), R.layout.item_income_detail, this);
        ButterKnife.bind(view);
        initMargin();
        initTextView();
        initLeftText();
        initMiddleText();
        initRightText();
    }

    private void initMargin() {
        // New LinearLayout params replace the row's own params, so the bottom margin takes effect
        // only when the parent is a LinearLayout.
        LinearLayout.LayoutParams currentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The cast requires tv_left to sit inside a RelativeLayout in item_income_detail.
        RelativeLayout.LayoutParams tvLeftParams = (RelativeLayout.LayoutParams) tvLeft.getLayoutParams();
        //initial bottomPadding
        int bottomPadding = 0;
        if (mNeedBottomPadding) {
            bottomPadding = QMUIDisplayHelper.dpToPx(20);
        }
        // Top padding is 16dp for H1, 12dp for H2 and 14dp for H3 and H4. H3 and H4 also indent
        // the left label by 10dp and 18dp; for example, H4 with needBottomPadding pads 14dp top
        // and 20dp bottom.
        switch (mType) {
            case H1:
                rl.setPadding(0, QMUIDisplayHelper.dpToPx(16), 0, bottomPadding);
                break;
            case H2:
                rl.setPadding(0, QMUIDisplayHelper.dpToPx(12), 0, bottomPadding);
                break;
            case H3:
                rl.setPadding(0, QMUIDisplayHelper.dpToPx(14), 0, bottomPadding);
                tvLeftParams.leftMargin = QMUIDisplayHelper.dpToPx(10);
                break;
            case H4:
                rl.setPadding(0, QMUIDisplayHelper.dpToPx(14), 0, bottomPadding);
                tvLeftParams.leftMargin = QMUIDisplayHelper.dpToPx(18);
                break;
        }

        if (mNeedBottomMargin) {
            currentParams.bottomMargin = QMUIDisplayHelper.dpToPx(6);
        }
        // The changed params are assigned back so the row and the left label are laid out with
        // them.
        setLayoutParams(currentParams);
        tvLeft.setLayoutParams(tvLeftParams);
    }

    private void initTextView() {
        // H1 uses its own colour at 15; H2, H3 and H4 all use size 14, with H2 and H3 sharing one
        // colour and H4 another.
        switch (mType) {
            case H1:
                setTextColor("#98420B");
                setTextSize(15);
                break;
            case H2:
                setTextColor("#222222");
                setTextSize(14);
                break;
            case H3:
                setTextColor("#222222");
                setTextSize(14);
                break;
            case H4:
                setTextColor("#666666");
                setTextSize(14);
                break;
        }
    }

    private void setTextColor(String color) {
        tvLeft.setTextColor(Color.parseColor(color));
        tvRight.setTextColor(Color.parseColor(color));
        tvMiddle.setTextColor(Color.parseColor(color));
    }

    /**
     * TextView.setTextSize(float) reads the value as scaled pixels, so 14 means 14sp.
     */
    private void setTextSize(int size) {
        tvLeft.setTextSize(size);
        tvMiddle.setTextSize(size);
        tvRight.setTextSize(size);
    }

    private void initLeftText() {
        // A null or empty string hides the label with GONE, so the remaining labels take its space
        // in the layout.
        if (TextUtils.isEmpty(mLeftText)) {
            tvLeft.setVisibility(GONE);
        } else {
            tvLeft.setText(mLeftText);
        }
    }

    private void initMiddleText() {
        if (TextUtils.isEmpty(mMiddleText)) {
            tvMiddle.setVisibility(GONE);
        } else {
            tvMiddle.setText(mMiddleText);
        }
    }

    private void initRightText() {
        if (TextUtils.isEmpty(mRightText)) {
            tvRight.setVisibility(GONE);
        } else {
            tvRight.setText(mRightText);
        }
    }
}
