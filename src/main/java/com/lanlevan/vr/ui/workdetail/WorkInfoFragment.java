/*
 * Shows one work's title, upload time, view count, device, address and image size, all read from
 * its "WorkInfo" argument, and closes when its view is tapped. The tap pops the activity's
 * fragment back stack. When the fragment is later destroyed, the listener set through
 * setWorkInfoListener gets onFinish, so the listener has to be set before that for the close to be
 * reported.
 */
package com.lanlevan.vr.ui.workdetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlevan.vr.R;
import com.lanlevan.vr.data.bean.WorkInfo;
import com.lanlevan.vr.libs.DateUtil;
import com.lanlevan.vr.ui.BaseFragment;

/**
 * The work's particulars over the work detail (argument "WorkInfo"); a tap closes it, which ends in
 * onFinish.
 */
public class WorkInfoFragment extends BaseFragment {

    public interface WorkInfoListener {
        void onFinish();
    }

    /**
     * May stay null, and then the close is not reported to anyone.
     */
    private WorkInfoListener workInfoListener;

    public void setWorkInfoListener(WorkInfoListener workInfoListener) {
        this.workInfoListener = workInfoListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work_info, container, false);
        // getParcelable returns null for a missing key, so without this argument workInfo is null
        // and the next line throws.
        WorkInfo workInfo = getArguments().getParcelable("WorkInfo");
        ((TextView) view.findViewById(R.id.textview_work_title)).setText(workInfo.getTitle());
        // the upload time comes in seconds; a null or non-numeric one counts as 0
        long uploadSeconds;
        try {
            uploadSeconds = Long.parseLong(workInfo.getUploadtime());
        } catch (NumberFormatException e) {
            uploadSeconds = 0;
        }
        // Seconds are turned into milliseconds here, so 1500000000 becomes 1500000000000; an
        // unparsable upload time passes 0.
        String uploadTime = DateUtil.getDateToString(uploadSeconds * 1000, "yyyy-MM-dd HH:mm");
        ((TextView) view.findViewById(R.id.textview_upload_time)).setText(getString(R.string.work_info_upload_time, uploadTime));
        ((TextView) view.findViewById(R.id.textview_view_count)).setText(getString(R.string.work_info_view_count, workInfo.getViewcount()));
        ((TextView) view.findViewById(R.id.textview_device)).setText(getString(R.string.work_info_device, workInfo.getDevicename()));
        ((TextView) view.findViewById(R.id.textview_address)).setText(getString(R.string.work_info_address, workInfo.getAddress()));
        ((TextView) view.findViewById(R.id.textview_image_size)).setText(getString(R.string.work_info_image_size, workInfo.getImagesize()));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is the only close path here: it pops the back stack entry rather than
                // finishing the activity.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This runs on any destruction of the fragment, not only after a tap, so onFinish also
        // fires when the whole activity goes away.
        if (workInfoListener != null) {
            workInfoListener.onFinish();
        }
    }
}
