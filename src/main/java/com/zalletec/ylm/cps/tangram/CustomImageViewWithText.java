/*
 * Shows a circular 61dp image above a one-line caption, as a Tangram cell. init builds the views
 * once with fixed padding and sizes. cellInited wires up click and exposure tracking. postBindView
 * fills the image and text from the cell's extras on each bind.
 */
package com.zalletec.ylm.cps.tangram;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.tmall.wireless.tangram3.structure.BaseCell;
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle;
import com.tmall.wireless.tangram3.support.ExposureSupport;

public class CustomImageViewWithText extends LinearLayout implements ITangramViewLifeCycle {
	private QMUIRadiusImageView mQMUIRadiusImageView;
	private TextView mTextView;

	public CustomImageViewWithText(Context context) {
		super(context);
		init();
	}

	public CustomImageViewWithText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomImageViewWithText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		// A parent layout may replace these params when it adds the view.
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		int paddingLeftRight = QMUIDisplayHelper.dp2px(getContext(), 6);
		// Padding is 6dp on the left, right and top, and only 4dp at the bottom.
		setPadding(paddingLeftRight, paddingLeftRight, paddingLeftRight, QMUIDisplayHelper.dp2px(getContext(), 4));
		mQMUIRadiusImageView = new QMUIRadiusImageView(getContext());
		mQMUIRadiusImageView.setBorderWidth(0);
		mQMUIRadiusImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mQMUIRadiusImageView.setCircle(true);
		addView(mQMUIRadiusImageView, QMUIDisplayHelper.dp2px(getContext(), 61), QMUIDisplayHelper.dp2px(getContext(), 61));
		mTextView = new TextView(getContext());
		// A long caption stays on one line and ends in an ellipsis instead of wrapping under the
		// image.
		mTextView.setEllipsize(TextUtils.TruncateAt.END);
		mTextView.setSingleLine(true);
		mTextView.setTextSize(13);
		mTextView.setPadding(0, QMUIDisplayHelper.dp2px(getContext(), 2), 0, 0);
		addView(mTextView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void cellInited(BaseCell cell) {
		setOnClickListener(cell);
		// Exposure is reported only when the cell has a service manager with an ExposureSupport
		// registered. Otherwise tracking is skipped without error.
		if (cell.serviceManager != null) {
			ExposureSupport support = cell.serviceManager.getService(ExposureSupport.class);
			if (support != null) {
				support.onTrace(this, cell, cell.pos);
			}
		}
	}

	@Override
	public void postBindView(BaseCell cell) {
		// Passing the view to Glide ties the load to this view's lifecycle.
		Glide.with(this).load(cell.extras.getString("imageUrl")).into(mQMUIRadiusImageView);
		mTextView.setText(cell.extras.getString("text"));
	}

	@Override
	public void postUnBindView(BaseCell cell) {

	}


}
