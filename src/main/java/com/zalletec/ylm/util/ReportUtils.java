/*
 * Holds integer codes for reported user actions, such as entering goods detail or sharing, and a
 * static method reporting an item with one.
 */
package com.zalletec.ylm.util;

public class ReportUtils {

    /**
     * 进入商品详情页的那一刻
     */
    public static final int REPORT_TYPE_ENTER_LIST = 1;
    public static final int REPORT_TYPE_WECHAT_SHARE = 2;
    public static final int REPORT_TYPE_QQ_SHARE = 3;
    public static final int REPORT_TYPE_POST_SHARE = 4;
    public static final int REPORT_TYPE_BUY_OR_TICKET = 5;

    public static void reportItemWithType(String itemID, int type) {
    }


}
