// Stand-in for QMUI 1.x's QMUIListPopup (gone from qmui 2.0.1): a list in a popup, handed on to 2.0.1's
// QMUIPopup, which numbers the directions and the grow animations as 1.x did.
package com.qmuiteam.qmui.widget.popup;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.qmuiteam.qmui.widget.QMUIWrapContentListView;

public class QMUIListPopup {
    private final Context context;
    private final int direction;
    private final ListAdapter adapter;
    private QMUIPopup popup;

    public QMUIListPopup(Context context, int direction, ListAdapter adapter) {
        this.context = context;
        this.direction = direction;
        this.adapter = adapter;
    }

    public void create(int width, int maxHeight, AdapterView.OnItemClickListener onItemClickListener) {
        ListView list = new QMUIWrapContentListView(context, maxHeight);
        list.setAdapter(adapter);
        list.setVerticalScrollBarEnabled(false);
        list.setDivider(null);
        list.setOnItemClickListener(onItemClickListener);
        popup = QMUIPopups.popup(context, width).preferredDirection(direction).view(list);
    }

    public void setAnimStyle(int animStyle) {
        popup.animStyle(animStyle);
    }

    public void setPreferredDirection(int direction) {
        popup.preferredDirection(direction);
    }

    public void show(View anchor) {
        popup.show(anchor);
    }

    public void dismiss() {
        popup.dismiss();
    }
}
