package com.zalletec.ylm.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.zalletec.ylm.eventBus.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base for MainActivity's pages. Subclasses give their layout in getViewID and do their setup in
 * doOnCreateView, after the views are bound. From its first view until onDestroy the fragment is
 * registered on EventBus; subclasses override onMessageEvent to handle events.
 */
public abstract class BaseFragment extends QMUIFragment {
    protected Context mContext;

    protected abstract int getViewID();

    protected abstract void doOnCreateView();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getViewID(), container, false);
        mContext = getContext();
        ButterKnife.bind(this, view);
        doOnCreateView();
        // The pager may destroy and re-create the view of the same fragment, so register only once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
    }
}
