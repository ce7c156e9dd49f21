// Stand-in for Alibaba Baichuan's AlibcBasePage (not served): a Taobao page by its URL.
package com.alibaba.baichuan.android.trade.page;

public abstract class AlibcBasePage {
    final String url;

    AlibcBasePage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
