package com.zalletec.ylm.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

/**
 * Base for fragments that screens add themselves. Subclasses give their layout in getViewID and do
 * their setup in doOnCreateView, after the views are bound.
 */
public abstract class BaseXFragment extends Fragment {

    protected abstract int getViewID();

    protected abstract void doOnCreateView();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getViewID(), container, false);
        ButterKnife.bind(this, view);
        doOnCreateView();
        return view;
    }
}
