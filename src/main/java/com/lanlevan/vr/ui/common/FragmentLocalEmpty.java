/*
 * Placeholder screen whose root, image and text each call onRefresh on the host activity; the host
 * is captured in onAttach only if it implements Refreshable.
 */
package com.lanlevan.vr.ui.common;

import android.content.Context;

import com.lanlevan.vr.R;
import com.lanlevan.vr.ui.BaseFragment;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_loacal_empty)
public class FragmentLocalEmpty extends BaseFragment {

    private Refreshable listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Refreshable){
            listener= (Refreshable) context;
        }
    }

    @Click({R.id.Root,R.id.iv,R.id.tv_empty})
    void onEmptyClick(){
        listener.onRefresh();
    }
}
