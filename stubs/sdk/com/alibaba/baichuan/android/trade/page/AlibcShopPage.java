// Stand-in for Alibaba Baichuan's AlibcShopPage (not served): a shop's home page.
package com.alibaba.baichuan.android.trade.page;

public class AlibcShopPage extends AlibcBasePage {
    public AlibcShopPage(String shopId) {
        super("https://shop" + shopId + ".taobao.com");
    }
}
