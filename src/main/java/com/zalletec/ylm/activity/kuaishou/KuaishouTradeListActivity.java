/*
 * Shows the trade-list layout and nothing more: setViewContent inflates
 * activity_kuaishou_trade_list, and doOnCreate adds no data or listeners.
 */
package com.zalletec.ylm.activity.kuaishou;

import android.os.Bundle;

import com.zalletec.ylm.R;
import com.zalletec.ylm.activity.BaseActivity;

public class KuaishouTradeListActivity extends BaseActivity{


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setViewContent() {
        setContentView(R.layout.activity_kuaishou_trade_list);
    }

    @Override
    public void doOnCreate() {

    }
}
