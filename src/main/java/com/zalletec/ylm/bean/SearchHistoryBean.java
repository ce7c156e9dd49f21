/*
 * A persisted search term plus a number recording its insertion order, with id as the store key.
 */
package com.zalletec.ylm.bean;

public class SearchHistoryBean {
    public long id;
    public int index;// 插入顺序
    public String word;// 搜索词

    public SearchHistoryBean() {
    }

    public SearchHistoryBean(int index, String word) {
        this.index = index;
        this.word = word;
    }


}
