package com.solrinia.satoshinewsletter.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the pager fragments: inflates and binds the layout, then calls initView. Reports the
 * first time the page is shown (after its views exist) and each visibility change, as the pager
 * sets the user-visible hint. Can listen for one local broadcast action.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;

    private View mRootView;
    private Unbinder mUnbinder;
    private boolean mFirstVisible = true;
    private boolean mVisible;
    private BroadcastReceiver mReceiver;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(provideContentViewId(), container, false);
        mUnbinder = ButterKnife.bind(this, mRootView);
        initView(mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getUserVisibleHint()) {
            visibleChanged(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the views exist, onViewCreated reports the hint instead.
        if (mRootView != null) {
            visibleChanged(isVisibleToUser);
        }
    }

    private void visibleChanged(boolean visible) {
        if (visible && mFirstVisible) {
            mFirstVisible = false;
            onFragmentFirstVisible();
        }
        if (visible != mVisible) {
            mVisible = visible;
            onFragmentVisibleChange(visible);
        }
    }

    protected abstract int provideContentViewId();

    public void initView(View rootView) {
    }

    /**
     * First time the page is shown, after initView.
     */
    protected void onFragmentFirstVisible() {
    }

    protected void onFragmentVisibleChange(boolean isVisible) {
    }

    public void nv(Intent intent) {
        startActivity(intent);
    }

    public void nv(Class<?> cls) {
        startActivity(new Intent(mActivity, cls));
    }

    /**
     * Listens for local broadcasts of the action; they arrive in onReceiver until unregister.
     */
    protected void register(String action) {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onReceiver(intent);
            }
        };
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mReceiver, new IntentFilter(action));
    }

    protected void unregister() {
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    protected void onReceiver(Intent intent) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
        mRootView = null;
    }
}
