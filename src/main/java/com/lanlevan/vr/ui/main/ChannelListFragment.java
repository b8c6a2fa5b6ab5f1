/*
 * ChannelListFragment takes a parcelable list of ChannelClassify and a current index from its
 * arguments in onCreate. Once views are bound it fills a ListView through an inner adapter that
 * tints each icon, sets each name and styles the row at the current index as selected. A tap calls
 * the target fragment's onActivityResult directly with an Intent that holds whether the index
 * changed and the new index. The caller must set a target fragment and request code, because the
 * click handler uses them without checks.
 */
package com.lanlevan.vr.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlevan.vr.R;
import com.lanlevan.vr.data.bean.ChannelClassify;
import com.lanlevan.vr.ui.BaseFragment;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Lists channels from the arguments and marks the current one; choosing a channel or cancelling
 * pops this fragment off the back stack, and a chosen channel goes back to the target fragment.
 */
@EFragment(R.layout.fragment_channel_list)
public class ChannelListFragment extends BaseFragment {

    /**
     * This key and the next are read from the arguments. The current-index key is reused in the
     * result Intent, next to the changed flag.
     */
    public static final String EXTRA_CHANNEL_LIST = "ChannelClassifyList";
    public static final String EXTRA_CUR_CHANNEL_INDEX = "CurChannelClassifyIndex";
    public static final String EXTRA_CHANNEL_CHANGED = "ChannelChanged";

    @ViewById(R.id.listView_channel)
    ListView channelListView;

    private ArrayList<ChannelClassify> channels;
    private int currentChannelIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, channels stays null and currentChannelIndex stays 0, so the adapter
        // reports no rows.
        if (getArguments() != null) {
            this.channels = getArguments().getParcelableArrayList(EXTRA_CHANNEL_LIST);
            this.currentChannelIndex = getArguments().getInt(EXTRA_CUR_CHANNEL_INDEX);
        }
    }

    @AfterViews
    void setupList() {
        channelListView.setAdapter(new ChannelAdapter());
        channelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Highlights the tapped row, hands the chosen index back to the fragment that
                // opened the list, then closes at once.
                styleChannelItem(view, position, true);
                // For example, with currentChannelIndex 2, a tap on row 2 sends changed=false and
                // index 2, while a tap on row 0 sends changed=true and index 0. The call goes
                // straight to the target fragment, not through the activity.
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, new Intent()
                        .putExtra(EXTRA_CHANNEL_CHANGED, position != currentChannelIndex).putExtra(EXTRA_CUR_CHANNEL_INDEX, position));
                closeFragment();
            }
        });
    }

    @Click(R.id.imageview_cancel)
    void onCancelClick() {
        closeFragment();
    }

    private void closeFragment() {
        // This pops the newest back-stack entry of the activity's support manager. It removes this
        // fragment only when that entry is the one that showed it.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    protected void initViews() {
    }

    /**
     * isItemSelected sets only the icon's selected state. The text colour is set to the channel
     * colour in every case, and position must be a valid index into channels.
     */
    private void styleChannelItem(View view, int position, boolean isItemSelected) {
        ChannelClassify channel = channels.get(position);

        ImageView channelIcon = (ImageView) view.findViewById(R.id.imageview_channel);
        channelIcon.setSelected(isItemSelected);

        int color = channel.getColor();

        ((TextView)view.findViewById(R.id.textview_channel)).setTextColor( color);
    }

    private class ChannelAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView shows no rows before arguments arrive.
            return channels == null ? 0 : channels.size();
        }

        @Override
        public Object getItem(int position) {
            return channels.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids come from the channel ids, not from positions.
            return channels.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows arrive with the previous row's state, so every call below resets the
            // tint, the name and the selected state.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.view_channel_list_item, null);
            }

            ChannelClassify channel = channels.get(position);

            ImageView channelIcon = (ImageView) convertView.findViewById(R.id.imageview_channel);
            channelIcon.setColorFilter(channel.getColor());

            ((TextView)convertView.findViewById(R.id.textview_channel)).setText(channel.getName());

            styleChannelItem(convertView, position, currentChannelIndex == position);

            return convertView;
        }
    }
}
