/*
 * Draws a single image as a Tangram cell, with a rounded-corner image view inside a centered
 * vertical LinearLayout. Corner radius, size and image URL are read from the cell's extras each
 * time the cell is bound. A click on the whole view goes to the cell.
 */
package com.zalletec.ylm.cps.tangram;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.tmall.wireless.tangram3.structure.BaseCell;
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle;

public class CustomImageView extends LinearLayout implements ITangramViewLifeCycle {
	private QMUIRadiusImageView mQMUIRadiusImageView;
	public CustomImageView(Context context) {
		super(context);
		init();
	}

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		mQMUIRadiusImageView = new QMUIRadiusImageView(getContext());
		mQMUIRadiusImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// postBindView later overrides these params.
		addView(mQMUIRadiusImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void cellInited(BaseCell cell) {
		// The cell itself serves as the click listener, so Tangram's own click handling receives
		// taps on the full view.
		setOnClickListener(cell);
	}

	@Override
	public void postBindView(BaseCell cell) {
		mQMUIRadiusImageView.setBorderWidth(0);
		// CornerRadius is given in dp, and a missing key reads as 0, which gives square corners.
		mQMUIRadiusImageView.setCornerRadius(QMUIDisplayHelper.dp2px(getContext(), cell.extras.getIntValue("CornerRadius")));
		// The cast holds because init added the child with LinearLayout.LayoutParams.
		LayoutParams layoutParams = (LayoutParams) getChildAt(0).getLayoutParams();
        // Only positive sizes are treated as dp. For example, width 100 on a density-2 screen
        // becomes 200 px. Zero or negative values pass through raw, so -1 means MATCH_PARENT, -2
        // means WRAP_CONTENT, and a missing key gives 0 px.
        if (cell.extras.getIntValue("width") > 0) {
            layoutParams.width = QMUIDisplayHelper.dp2px(getContext(), cell.extras.getIntValue("width"));
        } else {
            layoutParams.width = cell.extras.getIntValue("width");
        }
        if (cell.extras.getIntValue("height") > 0) {
            layoutParams.height = QMUIDisplayHelper.dp2px(getContext(), cell.extras.getIntValue("height"));
        } else {
            layoutParams.height = cell.extras.getIntValue("height");
        }
		getChildAt(0).setLayoutParams(layoutParams);
		Glide.with(getContext()).load(cell.extras.getString("imageUrl")).into(mQMUIRadiusImageView);
	}

	@Override
	public void postUnBindView(BaseCell cell) {

	}
}
