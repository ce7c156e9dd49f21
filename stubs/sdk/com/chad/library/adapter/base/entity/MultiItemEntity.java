// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.entity.MultiItemEntity).
package com.chad.library.adapter.base.entity;

/**
 * A list item that names its own item type; BaseMultiItemQuickAdapter maps the type to a layout.
 */
public interface MultiItemEntity {

    int getItemType();
}
