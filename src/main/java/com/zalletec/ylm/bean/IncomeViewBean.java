package com.zalletec.ylm.bean;

import java.io.Serializable;

/**
 * One line of the month's income detail: up to three texts in the style fontSizeInt names
 * (IncomeDetailView.H1 to H5).
 */
public class IncomeViewBean implements Serializable {

    private int fontSizeInt;
    private String leftText;
    private String middleText;
    private String rightText;
    private boolean needBottomPadding;
    private boolean needBottomMargin;

    public int getFontSizeInt() {
        return fontSizeInt;
    }

    public String getLeftText() {
        return leftText;
    }

    public String getMiddleText() {
        return middleText;
    }

    public String getRightText() {
        return rightText;
    }

    public boolean isNeedBottomPadding() {
        return needBottomPadding;
    }

    public boolean isNeedBottomMargin() {
        return needBottomMargin;
    }
}
