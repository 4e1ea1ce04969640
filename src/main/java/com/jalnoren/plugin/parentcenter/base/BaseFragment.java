package com.jalnoren.plugin.parentcenter.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 描述：Fragment 基类: holds its presenter and a frame its layout is set into (before the view is asked for).
 */
public abstract class BaseFragment<V, P extends BasePresenter<V>> extends Fragment {

    private P presenter;
    private FrameLayout holderFrame;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        presenter = initPresenter();
        super.onCreate(savedInstanceState);
    }

    public abstract P initPresenter();

    public P getPresenter() {
        return presenter;
    }

    /** Inflates the layout into the holder frame. */
    public void setContentView(int layoutId) {
        FrameLayout frame = getHolderFrame();
        frame.removeAllViews();
        LayoutInflater.from(frame.getContext()).inflate(layoutId, frame, true);
    }

    /** The frame that holds the fragment's layout; the fragment's view. */
    @NonNull
    public FrameLayout getHolderFrame() {
        if (holderFrame == null) {
            holderFrame = new FrameLayout(getActivity());
        }
        return holderFrame;
    }

    /** Sets up the views of the layout set by setContentView. */
    public void initializationData() {
        initViews();
    }

    public abstract void initViews();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = getHolderFrame();
        if (frame.getParent() instanceof ViewGroup) {
            ((ViewGroup) frame.getParent()).removeView(frame);
        }
        return frame;
    }
}
