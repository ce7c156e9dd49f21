package com.zalletec.ylm.cps.tangram;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tmall.wireless.tangram3.structure.BaseCell;
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle;

/**
 * Tangram cell view showing one line of text from the cell's extras: "text", with optional
 * "textSize" (sp) and "textColor" (e.g. "#333333").
 */
public class CustomTextView extends LinearLayout implements ITangramViewLifeCycle {
	private TextView mTextView;

	public CustomTextView(Context context) {
		super(context);
		init();
	}

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		setGravity(Gravity.CENTER_VERTICAL);
		mTextView = new TextView(getContext());
		mTextView.setSingleLine(true);
		mTextView.setEllipsize(TextUtils.TruncateAt.END);
		addView(mTextView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void cellInited(BaseCell cell) {
		// Taps go to Tangram's cell click handling, which follows the cell's "scheme".
		setOnClickListener(cell);
	}

	@Override
	public void postBindView(BaseCell cell) {
		mTextView.setText(cell.extras.getString("text"));
		// A missing size keeps the default, a missing colour black.
		if (cell.extras.getIntValue("textSize") > 0) {
			mTextView.setTextSize(cell.extras.getIntValue("textSize"));
		}
		String color = cell.extras.getString("textColor");
		mTextView.setTextColor(TextUtils.isEmpty(color) ? Color.BLACK : Color.parseColor(color));
	}

	@Override
	public void postUnBindView(BaseCell cell) {

	}
}
