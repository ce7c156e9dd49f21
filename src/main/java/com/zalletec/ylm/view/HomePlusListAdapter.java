/*
 * Adapts a list of PlusBean entries for an AdapterView. Each item is inflated from the layout id
 * given to the constructor and shows the entry's icon resource in iv_icon and its name in tv_name.
 */
package com.zalletec.ylm.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalletec.ylm.R;
import com.zalletec.ylm.bean.PlusBean;

import java.util.List;

public class HomePlusListAdapter extends BaseAdapter{
    /**
     * Held by reference, so changes to the caller's list appear after notifyDataSetChanged; the
     * list must not be null because getCount calls size on it.
     */
    List<PlusBean> mPlusBeans;
    Context mContext;
    /**
     * The layout must contain iv_icon and tv_name, or getView fails when it sets them.
     */
    int LayoutID;
    LayoutInflater mLayoutInflater;

    public HomePlusListAdapter(List<PlusBean> plusBeans, Context context, int resource) {
        this.mPlusBeans=plusBeans;
        this.mContext=context;
        this.LayoutID=resource;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mPlusBeans.size();
    }

    @Override
    public PlusBean getItem(int position) {
        return mPlusBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // A recycled row is reused as is, and both views are looked up again and overwritten for
        // the new position.
        if (convertView == null) {
            // 通过LayoutInflater实例化布局
            view = mLayoutInflater.inflate(LayoutID, parent, false);
        } else {
            view = convertView;
        }

        // 1.得到数据对象
        PlusBean plusBean = mPlusBeans.get(position);

        // 2.得到各个控件的对象
        ImageView imgView = view.findViewById(R.id.iv_icon);
        imgView.setImageResource(plusBean.getIconID());

        TextView textView = view.findViewById(R.id.tv_name);
        textView.setText(plusBean.getName());

        return view;
    }
}
