/*
 * Shows the settings list and routes taps on its rows to feedback, sharing, two help pages and the
 * about screen. SettingAdapter serves a fixed array of SettingItem rows. The message-push row
 * instead carries a toggle on its trailing icon, which stores the choice in SettingState and
 * resumes or stops JPush. The logout text clears the stored user and closes the screen.
 */
package com.lanlevan.vr.ui.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lanlevan.vr.R;
import com.lanlevan.vr.application.UserStatus;
import com.lanlevan.vr.application.SettingState;
import com.lanlevan.module.net.user.MineDetailInfo;
import com.lanlevan.vr.ui2.ActivityBase;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_setting)
public class ActivitySetting extends ActivityBase {

    @ViewById(R.id.listview_setting)
    ListView listView;
    SettingAdapter adapter;

    @Override
    protected void setUpViews() {
        setTitle(R.string.setting);

        adapter=new SettingAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are identified by SettingType, not by position, so reordering the adapter
                // array does not change what a tap does. The push row has no case here, because
                // its action sits on the toggle icon.
                SettingItem item=(SettingItem) parent.getAdapter().getItem(position);
                switch (item.getType()){
                    case Feedback:
                        FeedbackActivity_.intent(ActivitySetting.this).start();
                        break;

                    case AppShare:
                        // The share screen receives a fixed app link under Url and the row's
                        // display name under Title.
                        AppShareActivity_.intent(ActivitySetting.this)
                                .extra("Url", "http://app.example/traum")
                                .extra("Title", item.getName()).start();
                        break;

                    case UserProtocal:
                        // Both help pages are opened with the row's display name passed alongside
                        // the page address.
                        WebViewActivity.start(ActivitySetting.this, "http://static.example/application/views/help/agreement.html", item.getName());
                        break;

                    case Disclaimer:
                        WebViewActivity.start(ActivitySetting.this, "http://static.example/application/views/help/policy.html", item.getName());
                        break;

                    case About:
                        AboutActivity_.intent(ActivitySetting.this)
                                .start();
                        break;
                }
            }
        });
    }

    @Click(R.id.textview_logout)
    void initStatusBar() {
        // Setting the stored user to null acts as logout, and then this screen closes.
        UserStatus.set((MineDetailInfo) null);
        finish();
    }

    private class SettingAdapter extends BaseAdapter {

        /**
         * Row order in this array is the on-screen order; the constructor arguments are type, then
         * icon, then name.
         */
        SettingItem[] items = {
                new SettingItem(SettingType.MessagePushControl, R.mipmap.mine_setting_messagepush, R.string.message_push_control),
                new SettingItem(SettingType.Feedback, R.mipmap.mine_setting_comments, R.string.feedback),
                new SettingItem(SettingType.Disclaimer, R.mipmap.mine_setting_disclaimer, R.string.disclaimer),
                new SettingItem(SettingType.UserProtocal, R.mipmap.mine_setting_agreement, R.string.user_protocal),
                new SettingItem(SettingType.About, R.mipmap.mine_setting_about, R.string.about_qumeng),
                new SettingItem(SettingType.AppShare, R.mipmap.mine_setting_share, R.string.app_share)
        };

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            // Ids come from the enum ordinal, so a row keeps the same id regardless of its
            // position.
            return items[position].getType().ordinal();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SettingItem item = items[position];
            if (convertView == null) {
                // A recycled row is reused as is, which is why every field below, including the
                // icon's selection and listener, is set on each call.
                convertView = View.inflate(ActivitySetting.this, R.layout.view_setting_list_item, null);
            }

            ImageView iconView = (ImageView) convertView.findViewById(R.id.imageview_action_icon);
            TextView nameView = (TextView) convertView.findViewById(R.id.textview_action_name);
            iconView.setImageResource(item.getIconRes());
            nameView.setText(item.getNameRes());
            ImageView goView = (ImageView) convertView.findViewById(R.id.imageview_go);
            int iconId = R.mipmap.mine_submodule_list_goto;
            View.OnClickListener listener = null;
            // The push item shows a toggle switch instead of the arrow
            if (item.getType() == SettingType.MessagePushControl) {
                iconId = R.drawable.switch_btn;
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The new state is the inverse of the icon's current selection, so each
                        // tap flips it; selected means push is on.
                        boolean newState = !v.isSelected();
                        SettingState.setReceiveMsg(newState);
                        if (newState) {
                            // Resuming or stopping JPush follows the stored flag, so the service
                            // matches the switch.
                            JPushInterface.resumePush(ActivitySetting.this);
                        } else {
                            JPushInterface.stopPush(ActivitySetting.this);
                        }
                        v.setSelected(newState);
                    }
                };
                // The switch shows the persisted flag each time the row is bound.
                goView.setSelected(SettingState.getReceiveMsg());
            } else {
                // Other rows clear their selection and, below, get a null listener, so a view
                // recycled from the push row loses its switch behaviour.
                goView.setSelected(false);
            }
            goView.setImageResource(iconId);
            goView.setOnClickListener(listener);
            return convertView;
        }
    }

    enum SettingType {
        MessagePushControl,
        Feedback,
        Disclaimer,
        UserProtocal,
        About,
        AppShare
    }

    /**
     * getName is the only member that needs a Context; it reads the string through the enclosing
     * activity's resources.
     */
    private class SettingItem {
        int nameRes;
        int iconRes;
        SettingType type;

        public SettingItem(SettingType type, int iconRes, int nameRes) {
            this.nameRes = nameRes;
            this.iconRes = iconRes;
            this.type = type;
        }

        public int getIconRes() {
            return iconRes;
        }
        public int getNameRes() {
            return nameRes;
        }
        public SettingType getType() {
            return type;
        }
        public String getName(){
            return getResources().getString(nameRes);
        }
    }
}
