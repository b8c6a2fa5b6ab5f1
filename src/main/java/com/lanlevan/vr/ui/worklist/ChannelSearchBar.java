/*
 * Combines a sort-order radio group with a slide-in text search. initViews must run first: it
 * finds the child views and wires the Enter key, the open-search icon and the cancel text.
 * Submitting non-empty text hides the keyboard and posts the text on the EventBus; closing the
 * search hides the panel and posts a close event. Radio changes reach OrderTypeListener through
 * idToOrderType, while setWorkListOrderType selects a button without triggering that listener.
 */
package com.lanlevan.vr.ui.worklist;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanlevan.vr.R;
import com.lanlevan.vr.data.bean.WorkListOrderType;
import com.lanlevan.vr.ui.utils.KeyboardUtils;

import org.simple.eventbus.EventBus;

public class ChannelSearchBar extends FrameLayout {
    private EditText        searchEditText;
    private RadioGroup      sortRadioGroup;
    private View            searchLayout;

    /**
     * Tags EventBus subscribers match on; the payload is the search text for the first and the
     * integer 0 for the second.
     */
    public static final String SEARCH_WORKS_EVENT = "SearchWorksByText";
    public static final String SEARCH_CLOSED_EVENT = "SearchTextViewClosed";

    //region 对外方法
    private OrderTypeListener listener;

    public ChannelSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * May be null, in which case sortCheckedListener drops order changes.
     */
    public void setListener(final OrderTypeListener orderTypeListener) {
        listener = orderTypeListener;
    }

    public void setWorkListOrderType(WorkListOrderType workListOrderType) {
        // Detaching while checking programmatically stops this change from echoing back through
        // onOrderTypeChanged; since the listener is attached only here, radio changes before the
        // first call are not reported.
        sortRadioGroup.setOnCheckedChangeListener(null);
        sortRadioGroup.check(orderTypeToId(workListOrderType));
        sortRadioGroup.setOnCheckedChangeListener(sortCheckedListener);
    }

    public void initViews() {
        sortRadioGroup = (RadioGroup)findViewById(R.id.radiogroup_sorttype);
        searchLayout = findViewById(R.id.search_view_layout);
        searchEditText = (EditText)findViewById(R.id.edittext_search);

        searchEditText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-down half of Enter is handled; the key-up returns false and passes
                // on.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String searchContent = searchEditText.getText().toString();

                    if (!TextUtils.isEmpty(searchContent)) {
                        hideKeyboard();
                        EventBus.getDefault().post(searchContent, SEARCH_WORKS_EVENT);
                    }
                    // Enter is consumed even when the text is empty, in which case nothing is
                    // posted.
                    return true;
                } else {
                    return false;
                }
            }
        });

        ImageView openSearchimageView = (ImageView)findViewById(R.id.imageview_open_search);
        openSearchimageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel becomes visible as the slide-in starts; focus and the keyboard follow
                // 500 ms later through a Handler on the calling thread's looper.
                Animation animation = AnimationUtils
                    .loadAnimation(getContext(), R.animator.search_bar_move_in);
                searchLayout.setVisibility(View.VISIBLE);
                searchLayout.startAnimation(animation);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        searchEditText.requestFocus();
                        KeyboardUtils.showSoftKeyboard(searchEditText);
                    }
                }, 500);
            }
        });

        TextView cancelTextView = (TextView)findViewById(R.id.textview_search_cancel);
        cancelTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSearch(true);
            }
        });
    }

    public void closeSearchIfVisible() {
        // Does nothing before initViews has run or while the panel is hidden, and closes without
        // animation.
        if (searchLayout != null && searchLayout.getVisibility() == View.VISIBLE) {
            closeSearch(false);
        }
    }
    //endregion

    //region 私有方法
    private void closeSearch(boolean shouldUseAnimation) {
        hideKeyboard();

        if (shouldUseAnimation) {
            Animation animation = AnimationUtils
                .loadAnimation(getContext(), R.animator.search_bar_move_out);
            searchLayout.startAnimation(animation);
        }

        // Visibility changes right after any slide-out starts, and the close event is posted on
        // both the animated and the direct path.
        searchLayout.setVisibility(View.GONE);

        EventBus.getDefault().post(0, SEARCH_CLOSED_EVENT);
    }

    private void hideKeyboard() {
        KeyboardUtils.hideSoftKeyboard(this);
    }

    private RadioGroup.OnCheckedChangeListener sortCheckedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (listener != null) {
                listener.onOrderTypeChanged((idToOrderType(checkedId)));
            }
        }
    };

    private int orderTypeToId(WorkListOrderType workListOrderType) {
        // -1 remains for an order type not listed, and RadioGroup.check(-1) clears the selection;
        // a null order type throws in the switch.
        int selectedId = -1;
        switch (workListOrderType) {
            case UploadTime:
                selectedId = R.id.radiobutton_updatetime;
                break;
            case Hot:
                selectedId = R.id.radiobutton_hot;
                break;
            case Recommend:
                selectedId = R.id.radiobutton_recommend;
                break;

            default:
                break;
        }
        return selectedId;
    }

    private WorkListOrderType idToOrderType(int selectedId) {

        // Any id other than recommend and hot, including the update-time button and -1 for a
        // cleared group, maps to UploadTime.
        WorkListOrderType workListOrderType = WorkListOrderType.UploadTime;

        switch (selectedId) {
            case R.id.radiobutton_recommend :
                workListOrderType = WorkListOrderType.Recommend;
                break;
            case R.id.radiobutton_hot:
                workListOrderType = WorkListOrderType.Hot;
                break;
            default:
                break;
         }

        return workListOrderType;
    }
    //endregion

    interface OrderTypeListener {
        void onOrderTypeChanged(WorkListOrderType orderType);
    }
}
