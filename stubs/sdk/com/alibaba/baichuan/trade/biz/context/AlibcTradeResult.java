// Stand-in for Alibaba Baichuan's AlibcTradeResult (not served): the page opened; no trade details.
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}
