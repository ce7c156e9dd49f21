/*
 * Inflates the fragment_main layout and does no further work once the view is created.
 */
package com.zalletec.ylm.fragment;

import com.zalletec.ylm.R;

public class ListFragment extends BaseFragment {


    @Override
    protected int getViewID() {
        return R.layout.fragment_main;
    }

    @Override
    protected void doOnCreateView() {

    }

}
