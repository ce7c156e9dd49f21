/*
 * Gives Tangram a blank cell whose height comes from the cell's "height" extra, read again on each
 * bind.
 */
package com.zalletec.ylm.cps.tangram;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.tmall.wireless.tangram3.structure.BaseCell;
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle;

/**
 * Tangram cell that shows nothing: an empty spacer "height" dp high (0 when the extras have none).
 */
public class InvisibleView extends LinearLayout implements ITangramViewLifeCycle {

	public InvisibleView(Context context) {
		super(context);
	}

	public InvisibleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InvisibleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void cellInited(BaseCell cell) {

	}

	@Override
	public void postBindView(BaseCell cell) {
		// dp2px scales the value by screen density; for example, a height of 10 on a screen with
		// density 3 gives 30 px. This sets only a minimum height, and the view has no children
		// that could make it taller.
		setMinimumHeight(QMUIDisplayHelper.dp2px(getContext(), cell.extras.getIntValue("height")));
	}

	@Override
	public void postUnBindView(BaseCell cell) {

	}
}
