/*
 * Fragment base that keeps the fragment registered on the default EventBus for the life of its
 * view. It registers as the view is created and unregisters after the view is destroyed.
 */
package com.veltavel.chinlab_shortvideo.contribute.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;

/**
 * Makes the EventBus call in onCreateView and its counterpart in onDestroyView. It creates no view
 * of its own.
 */
public class BaseFragment extends Fragment {

    @Override
    public void onStart() {
        super.onStart();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // EventBus throws if the same object registers twice or has no @Subscribe method.
        // Subclasses therefore need one, and overrides must call super so the register and
        // unregister stay paired.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
