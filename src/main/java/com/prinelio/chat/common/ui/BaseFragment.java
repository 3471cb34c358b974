package com.prinelio.chat.common.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.prinelio.chat.tool.LogBox;

/**
 * Fragment 基类
 */
public abstract class BaseFragment extends Fragment {

    protected String TAG;
    protected View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TAG = getClass().getSimpleName();
        LogBox.i(TAG + " onCreateView");
        // rootView is cached for the fragment's lifetime. Inflation, binding, beforeViews and
        // afterViews therefore run only on the first onCreateView, and later calls reuse the same
        // view.
        if (rootView == null) {
            beforeViews();
            rootView = inflater.inflate(contentLayout(), container, false);
            ButterKnife.bind(this, rootView);
            afterViews();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Detach the cached view from its old container so it can be attached again when
        // onCreateView returns it. A fragment without a container has no parent to leave.
        super.onDestroyView();
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected abstract void beforeViews();

    /**
     * 设置内容 Layout
     *
     * @return 资源 id
     */
    @LayoutRes
    protected abstract int contentLayout();

    /**
     * 在 views 设置完成后调用
     */
    protected abstract void afterViews();

}
