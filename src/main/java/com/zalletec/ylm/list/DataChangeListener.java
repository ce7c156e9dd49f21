/*
 * Callback for handing over a list of multi-type items, optionally with three extra string
 * parameters.
 */
package com.zalletec.ylm.list;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public interface DataChangeListener<T extends MultiItemEntity> {

     void setData(List<T> list);

     void setData(List<T> list,String params1,String params2,String params3);
}
