/*
 * Builds a filter tab from a rounded button centred in a RelativeLayout, with optional small up
 * and down arrow images pinned inside the button's right edge. changeState restyles the tab
 * whenever it is called. Only the four-argument constructor runs initView, so only tabs built that
 * way have the button and arrow views that addClickListener and changeState use. The public state
 * field holds the current selection step. changeState first advances that step, then redraws the
 * button colours and arrow images from it.
 */
package com.zalletec.ylm.cps.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.zalletec.ylm.R;

/**
 * 在需要的位置调用其 changeState() 从而决定按钮是否被选中
 */
public class FilterTab extends RelativeLayout {
    /**
     * Selection steps kept in state. Only a tab that has both arrows ever reaches
     * STATE_DOUBLE_CHECK, where it marks the second press in a row.
     */
    public static final int STATE_UNCHECK = 0;
    public static final int STATE_CHECK = 1;
    public static final int STATE_DOUBLE_CHECK = 2;
    public int state = STATE_UNCHECK;


    Context context;
    QMUIRoundButton mRoundButton;
    ImageView upArrowImageView;
    ImageView downArrowImageView;
    public String text;
    public boolean hasUpArrow;
    public boolean hasDownArrow;

    public FilterTab(Context context) {
        super(context);
    }

    public FilterTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FilterTab(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The label and arrow flags are stored before initView runs, because initView reads them to
     * size the padding and to decide which arrow views to create.
     */
    public FilterTab(Context context, String text, boolean hasUpArrow, boolean hasDownArrow) {
        super(context);
        this.context = context;
        this.text = text;
        this.hasUpArrow = hasUpArrow;
        this.hasDownArrow = hasDownArrow;
        initView();
    }

    /**
     * Draws the tab in its selected look (white text on the accent colour, up arrow highlighted),
     * although state starts as STATE_UNCHECK. A caller must call changeState to bring the look in
     * line with the state.
     */
    private void initView() {
        mRoundButton = new QMUIRoundButton(context);
        // The id lets the arrows' RelativeLayout rules below align to this button.
        mRoundButton.setId(R.id.btn_confirm);
        mRoundButton.setText(text);
        mRoundButton.setTextSize(14);
        mRoundButton.setTextColor(Color.WHITE);
        // Right padding grows from 12 dp to 20 dp when any arrow exists, which leaves room for
        // arrows placed 11 dp inside the button's right edge.
        mRoundButton.setPadding(QMUIDisplayHelper.dp2px(context, 12), QMUIDisplayHelper.dp2px(context, 3),
                QMUIDisplayHelper.dp2px(context, (hasUpArrow || hasDownArrow) ? 20 : 12), QMUIDisplayHelper.dp2px(context, 3));
        QMUIRoundButtonDrawable bgDrawable = (QMUIRoundButtonDrawable) mRoundButton.getBackground();
        bgDrawable.setIsRadiusAdjustBounds(true);
        bgDrawable.setStrokeData(0, null);
        // A one-entry ColorStateList whose only colour is colorAccent becomes the button's
        // background fill.
        int[][] array = new int[1][1];
        ColorStateList colorStateList = new ColorStateList(array, new int[]{context.getResources().getColor(R.color.colorAccent)});
        bgDrawable.setBgData(colorStateList);
        int height = QMUIDisplayHelper.dp2px(context, 25);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The button goes in at child index 0 and each arrow is later inserted at index 1. The
        // arrows therefore come after the button in child order and are drawn over it.
        addView(mRoundButton, 0, lp);

        if (hasUpArrow) {
            upArrowImageView = new ImageView(context);
            upArrowImageView.setImageDrawable(this.context.getDrawable(R.drawable.icon_small_up_arrow_seleted));
            LayoutParams lp1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The arrow's right and top edges align with the button's, and the 6 dp top and 11 dp
            // right margins tuck it into the button's upper right padding.
            lp1.addRule(RelativeLayout.ALIGN_RIGHT, R.id.btn_confirm);
            lp1.addRule(RelativeLayout.ALIGN_TOP, R.id.btn_confirm);
            lp1.setMargins(QMUIDisplayHelper.dp2px(context, 0), QMUIDisplayHelper.dp2px(context, 6),
                    QMUIDisplayHelper.dp2px(context, 11), QMUIDisplayHelper.dp2px(context, 0));
            addView(upArrowImageView, 1, lp1);
        }

        if (hasDownArrow) {
            downArrowImageView = new ImageView(context);
            downArrowImageView.setImageDrawable(this.context.getDrawable(R.drawable.icon_small_down_arrow_unseleted));
            LayoutParams lp1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp1.addRule(RelativeLayout.ALIGN_RIGHT, R.id.btn_confirm);
            // Mirrors the up arrow: bottom-aligned with a 6 dp bottom margin, and starting with
            // its unselected image.
            lp1.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.btn_confirm);
            lp1.setMargins(QMUIDisplayHelper.dp2px(context, 0), QMUIDisplayHelper.dp2px(context, 0),
                    QMUIDisplayHelper.dp2px(context, 11), QMUIDisplayHelper.dp2px(context, 6));
            addView(downArrowImageView, 1, lp1);
        }
    }

    /**
     * Sets the listener on the inner button rather than the tab, because the button takes touches
     * over the tab's centre. SimpleFilterBar registers both, so a click on either view reaches its
     * handler.
     */
    public void addClickListener(OnClickListener clickListener) {
        mRoundButton.setOnClickListener(clickListener);
    }

    /**
     * Advances state, then restyles. With both arrows, each true call steps UNCHECK to CHECK to
     * DOUBLE_CHECK, and then alternates between CHECK and DOUBLE_CHECK; for example, state 1 with
     * isOn true becomes 2, and the next call makes it 1 again. Tabs with fewer arrows always land
     * on CHECK, and false always gives UNCHECK.
     */
    public void changeState(boolean isOn) {
        if (isOn) {
            if (hasDownArrow && hasUpArrow) {
                if (state == STATE_DOUBLE_CHECK) {
                    state = STATE_CHECK;
                } else
                    state++;
            } else
                state = STATE_CHECK;
        } else {
            state = STATE_UNCHECK;
        }
        // Unselected look: black text, no background fill and hidden arrows. Padding is left as it
        // was last set.
        if (state == STATE_UNCHECK) {
            mRoundButton.setTextSize(14);
            mRoundButton.setTextColor(Color.BLACK);
            QMUIRoundButtonDrawable bgDrawable = (QMUIRoundButtonDrawable) mRoundButton.getBackground();
            bgDrawable.setIsRadiusAdjustBounds(true);
            bgDrawable.setStrokeData(0, null);
            bgDrawable.setBgData(null);
            if (hasUpArrow) {
                upArrowImageView.setVisibility(View.GONE);
            }
            if (hasDownArrow) {
                downArrowImageView.setVisibility(View.GONE);
            }
        } else {
            // The selected look reapplies the same padding and accent fill that initView set.
            mRoundButton.setTextColor(Color.WHITE);
            mRoundButton.setPadding(QMUIDisplayHelper.dp2px(context, 12), QMUIDisplayHelper.dp2px(context, 3),
                    QMUIDisplayHelper.dp2px(context, (hasUpArrow || hasDownArrow) ? 20 : 12), QMUIDisplayHelper.dp2px(context, 3));
            QMUIRoundButtonDrawable bgDrawable = (QMUIRoundButtonDrawable) mRoundButton.getBackground();
            bgDrawable.setIsRadiusAdjustBounds(true);
            bgDrawable.setStrokeData(0, null);
            int[][] array = new int[1][1];
            ColorStateList colorStateList = new ColorStateList(array, new int[]{context.getResources().getColor(R.color.colorAccent)});
            bgDrawable.setBgData(colorStateList);
            if (hasUpArrow && hasDownArrow) {
                upArrowImageView.setVisibility(View.VISIBLE);
                downArrowImageView.setVisibility(View.VISIBLE);
                // STATE_CHECK highlights the up arrow and STATE_DOUBLE_CHECK the down arrow; in
                // each case the other arrow shows its unselected image.
                if (state == STATE_CHECK) {
                    upArrowImageView.setImageDrawable(this.context.getDrawable(R.drawable.icon_small_up_arrow_seleted));
                    downArrowImageView.setImageDrawable(this.context.getDrawable(R.drawable.icon_small_down_arrow_unseleted));
                } else if (state == STATE_DOUBLE_CHECK) {
                    upArrowImageView.setImageDrawable(this.context.getDrawable(R.drawable.icon_small_up_arrow_unseleted));
                    downArrowImageView.setImageDrawable(this.context.getDrawable(R.drawable.icon_small_down_arrow_seleted));
                }
            } else if (hasUpArrow) {
                upArrowImageView.setVisibility(View.VISIBLE);
                upArrowImageView.setImageDrawable(this.context.getDrawable(R.drawable.icon_small_up_arrow_seleted));
            } else if (hasDownArrow) {
                downArrowImageView.setVisibility(View.VISIBLE);
                downArrowImageView.setImageDrawable(this.context.getDrawable(R.drawable.icon_small_down_arrow_seleted));
            }
        }
    }
}
