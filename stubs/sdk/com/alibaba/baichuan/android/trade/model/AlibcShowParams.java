// Stand-in for Alibaba Baichuan's AlibcShowParams (not served): how to open the page. The stand-in always
// opens the page's URL with a VIEW intent, so these only state the app's wish.
package com.alibaba.baichuan.android.trade.model;

import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;

public class AlibcShowParams {
    public void setOpenType(OpenType openType) {
    }

    public void setClientType(String clientType) {
    }

    public void setNativeOpenFailedMode(AlibcFailModeType failModeType) {
    }
}
