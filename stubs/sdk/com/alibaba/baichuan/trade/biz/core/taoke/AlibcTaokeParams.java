// Stand-in for Alibaba Baichuan's AlibcTaokeParams (not served): the affiliate ids of a page. The stand-in opens
// the URL as given, so these only state the app's ids.
package com.alibaba.baichuan.trade.biz.core.taoke;

import java.util.Map;

public class AlibcTaokeParams {
    public AlibcTaokeParams(String pid, String unionId, String subPid) {
    }

    public void setPid(String pid) {
    }

    public void setAdzoneid(String adzoneid) {
    }

    public void setExtraParams(Map<String, String> extraParams) {
    }
}
