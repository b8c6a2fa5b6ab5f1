/*
 * Drives the personal-space screen: a collapsing app bar showing the user's card, and a two-page
 * pager holding the local-files and online fragments. initViews sizes the backdrop, registers a
 * card listener and an app-bar offset listener, builds the pager in Tab order and selects the
 * local page. onResume refreshes the card state, rescans local media and sends users who are not
 * logged in back to the local page. The offset listener fades in a compact title and moves the
 * page indicator as the bar collapses. Opening the online page without login shows a login dialog,
 * and a successful login switches to that page.
 */
package com.lanlevan.vr.ui.main.mine;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanlevan.module.libs.DTUtils;
import com.lanlevan.module.share.DTShareAPI;
import com.lanlevan.module.share.core.DTShareCallback;
import com.lanlevan.module.share.core.DTShareContent;
import com.lanlevan.module.share.core.DTShareResult;
import com.lanlevan.vr.R;
import com.lanlevan.vr.application.CardManager;
import com.lanlevan.vr.application.UserStatus;
import com.lanlevan.vr.ui.BaseFragment;
import com.lanlevan.vr.ui.common.LocalMediaManager;
import com.lanlevan.vr.ui.login.DTDialogLogin;
import com.lanlevan.vr.ui.main.share.ActivityShare3_;
import com.lanlevan.vr.ui.setting.ActivityCardSetting_;
import com.lanlevan.vr.ui.setting.ActivitySetting_;
import com.lanlevan.vr.ui.widget.dialog.DTProgressDialog;
import com.lanlevan.vr.ui.widget.vp.DTFragmentPagerAdapter;
import com.lanlevan.vr.ui.widget.vp.DTViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 我的空间 主页
 */

@EFragment(R.layout.fragment_mine)
public class FragmentMine extends BaseFragment implements ViewPager.OnPageChangeListener, DTShareCallback, DTDialogLogin.LoginListener
{
    /**
     * Ordinals serve as pager indexes, so this order must match the order in which initViews adds
     * the fragments.
     */
    public enum Tab {
        Local,
        Online
    }

    @ViewById(R.id.viewPager)
    DTViewPager viewPager;

    @ViewById(R.id.indicatorLay)
    LinearLayout indicatorLayout;

    @ViewById(R.id.tv_companyName)
    TextView companyNameView;
    @ViewById(R.id.tv_name)
    TextView nameView;
    @ViewById(R.id.tv_tel)
    TextView phoneView;
    @ViewById(R.id.tv_address)
    TextView addressView;
    @ViewById(R.id.civ)
    CircleImageView avatarView;
    @ViewById(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @ViewById(R.id.dtCoordLayout)
    CoordinatorLayout coordinatorLayout;

    @ViewById(R.id.appbar)
    AppBarLayout appBarLayout;

    @ViewById(R.id.rl_alpha_title)
    RelativeLayout alphaTitleLayout;

    @ViewById(R.id.iv_top_img)
    CircleImageView topImageView;

    @ViewById(R.id.tv_top_title)
    TextView topTitleView;

    @ViewById(R.id.firstPage)
    TextView firstPageView;

    @ViewById(R.id.secondPage)
    TextView secondPageView;

    @ViewById(R.id.myCardSet)
    LinearLayout myCardSetLayout;

    @ViewById(R.id.myCardInfo)
    LinearLayout myCardInfoLayout;

    @ViewById(R.id.iv_share)
    ImageView shareView;

    @ViewById(R.id.scroller)
    ImageView scrollerView;

    DTProgressDialog progressDialog;

    FragmentOnline onlineFragment;

    DTDialogLogin loginDialog;

    private AnimationDrawable scrollerAnimation;

    /**
     * Refreshed in onResume; the offset listener reads it to decide whether the share button may
     * reappear once the bar is fully expanded.
     */
    boolean cardEmpty = true;

    /**
     * Keeps the card section current whenever CardManager reports a change; registered in
     * initViews and removed in onDestroy.
     */
    private CardManager.OnCardInfoChangedListener cardInfoListener = new CardManager.OnCardInfoChangedListener()
    {
        @Override
        public void onCardInfoChanged(CardManager.Card card)
        {
            updateCardView(card);
        }
    };

    /**
     * The offset last handled; offsets are never positive. The bar reports its offset on every layout,
     * and handling an unchanged one again would ask for a new layout without end.
     */
    private int handledOffset = 1;

    private AppBarLayout.OnOffsetChangedListener offsetListener = new AppBarLayout.OnOffsetChangedListener()
    {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset)
        {
            if (verticalOffset == handledOffset) {
                return;
            }
            // Because the start value 1 is positive and offsets never are, the first reported
            // offset is always handled.
            handledOffset = verticalOffset;

            int topHeight = alphaTitleLayout.getMeasuredHeight();
            // Alpha runs from 0 when expanded to 1 once the bar has moved up by the full toolbar
            // height; for a 600-pixel toolbar at offset -300 it is 0.5.
            float alpha = -verticalOffset * 1f / collapsingToolbar.getMeasuredHeight();

            // 动态调整page指示器的位置
            int targetY = (int)(topHeight * alpha + getResources().getDimension(R.dimen.system_status_height));
            // Continuing the example, a 120-pixel title bar gives a target of 60 pixels plus the
            // status bar height, so the indicator's top margin grows as the bar collapses.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) indicatorLayout.getLayoutParams();
            // Offsets are dispatched on every layout, so setting unchanged params would lay out again each frame.
            if (lp.topMargin != targetY) {
                lp.topMargin = targetY;
                indicatorLayout.setLayoutParams(lp);
            }

            alphaTitleLayout.setAlpha(alpha);
            // Only the fully expanded state hides the compact title and shows the scroll hint and,
            // when a card exists, the share button; any other offset shows the title and hides
            // both.
            if (verticalOffset == 0) {
                alphaTitleLayout.setVisibility(View.GONE);
                if(!cardEmpty)
                    shareView.setVisibility(View.VISIBLE);
                scrollerView.setVisibility(View.VISIBLE);
            } else {
                alphaTitleLayout.setVisibility(View.VISIBLE);
                shareView.setVisibility(View.GONE);
                scrollerView.setVisibility(View.INVISIBLE);
            }

            // Example: with a 900-pixel toolbar, offsets below -100 pass this check and the pager
            // is laid out again.
            if (-verticalOffset > collapsingToolbar.getMeasuredHeight() / 9) {
                viewPager.requestLayout();
            }
        }
    };

    /**
     * Puts the yellow underline on the local tab and the transparent one on the online tab, then
     * shows page 0; initViews, onResume and the page listeners call it to keep the highlight in
     * step with the pager.
     */
    @Click(R.id.firstPage)
    void selectLocalTab() {
        Drawable top_left = getResources().getDrawable(R.drawable.line_circle_border_yellow);
        Drawable top_right = getResources().getDrawable(R.drawable.line_circle_border_transparent);

        firstPageView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, top_left);
        secondPageView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, top_right);
        viewPager.setCurrentItem(Tab.Local.ordinal());
    }

    /**
     * Mirror of selectLocalTab for page 1; it does no login check itself, which onPageSelected
     * handles.
     */
    @Click(R.id.secondPage)
    void selectOnlineTab() {
        Drawable top_left = getResources().getDrawable(R.drawable.line_circle_border_yellow);
        Drawable top_right = getResources().getDrawable(R.drawable.line_circle_border_transparent);

        firstPageView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, top_right);
        secondPageView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, top_left);
        viewPager.setCurrentItem(Tab.Online.ordinal());
    }

    @Click(R.id.iv_share)
    void openShare() {
        ActivityShare3_.intent(this).start();
    }

    @Click({R.id.close_btn, R.id.iv_setting})
    void openSettings() {
        ActivitySetting_.intent(getActivity()).start();
    }

    @Click(R.id.myCardSet)
    void openCardSetting() {
        ActivityCardSetting_.intent(getActivity()).start();
    }

    /**
     * Sets the bar's behavior offset to minus the toolbar height, which puts the bar in its
     * collapsed position; the cast requires the bar to use AppBarLayout.Behavior.
     */
    @Click(R.id.civ)
    void collapseAppBar(){
        CoordinatorLayout.LayoutParams param = (CoordinatorLayout.LayoutParams)appBarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior)param.getBehavior();
        behavior.setTopAndBottomOffset(-collapsingToolbar.getMeasuredHeight());
    }

    @Override
    protected void initViews() {
        super.initViews();
        scrollerAnimation = (AnimationDrawable) scrollerView.getDrawable();

        //取指示器图片高度，用于计算背景图高度
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 不加载到内存，只返回宽高等信息
        options.inJustDecodeBounds = true;
        // Only bounds are decoded, so outHeight is filled without loading the bitmap into memory.
        BitmapFactory.decodeResource(getResources(), R.mipmap.mine_checked,options);
        options.inJustDecodeBounds=false;
        int indicatorHeight = options.outHeight;
        ImageView backdrop = (ImageView) findViewById(R.id.backdrop);
        ViewGroup.LayoutParams lp = backdrop.getLayoutParams();
        float bottomMargin = DTUtils.dpToPx(getContext(),10) * 2;
        // Example: a 1920-pixel screen, an 80-pixel indicator image and dpToPx(10) of 30 give 1920
        // - 80 - 60 = 1780 pixels.
        lp.height = getScreenHeight() - indicatorHeight - (int) bottomMargin;
        Glide.with(this)
               .load(R.mipmap.head_main_back2_blur)
               .centerCrop()
               .into(backdrop);

        // Paired with the removal in onDestroy; the card is read just after registering, so later
        // changes also reach the view.
        CardManager.getInstance().addOnCardInfoChangedListener(cardInfoListener);
        CardManager.Card card = CardManager.getInstance().getCard();

        appBarLayout.addOnOffsetChangedListener(offsetListener);

        // 设置Tab标题
        String[] titles = getResources().getStringArray(R.array.tableHost_mine_title);
        // The title array needs at least two entries, one per tab.
        firstPageView.setText(titles[0]);
        secondPageView.setText(titles[1]);
        List<Fragment> fragments = new ArrayList();

        // Added in Tab order, local first; onlineFragment is kept as a field for the login
        // callback.
        FragmentLocal localFragment = FragmentLocal_.newBuilder().build();
        onlineFragment = FragmentOnline_.createBuilder().build();
        fragments.add(localFragment);
        fragments.add(onlineFragment);
        DTFragmentPagerAdapter adapter = new DTFragmentPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        updateCardView(card);
	    // Sets the initial underline and page once the adapter is in place.
	    selectLocalTab();
    }

    @Override
    public void onResume() {
        super.onResume();
        CardManager.Card card = CardManager.getInstance().getCard();
        if (card != null) {
            // A missing card counts as empty, which hides the share button.
            cardEmpty = card.isEmpty();
        } else {
            cardEmpty = true;
        }
        shareView.setVisibility(cardEmpty ? View.GONE : View.VISIBLE);
        // 页面显示时，重新扫描本地文件
        LocalMediaManager.getInstance().scan(true);

        // Any progress dialog still open is closed on return to this screen.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        updateCardView(CardManager.getInstance().getCard());

        if (!UserStatus.isLogin()) { // 未登录时切换到本地
            selectLocalTab();
        }
    }

    /**
     * 更新名片信息
     */
    private void updateCardView(CardManager.Card card) {
        // Null and empty cards are handled alike: default avatars and the set-up prompt in place
        // of the details.
        boolean isEmpty = card == null || card.isEmpty();
        if (isEmpty) {
            avatarView.setImageResource(R.mipmap.head_no);
            topImageView.setImageResource(R.mipmap.head_no);
            myCardSetLayout.setVisibility(View.VISIBLE);
            myCardInfoLayout.setVisibility(View.GONE);
        } else {
            myCardSetLayout.setVisibility(View.GONE);
            myCardInfoLayout.setVisibility(View.VISIBLE);

            //禁用UIL缓存
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheOnDisk(false)
                    .cacheInMemory(false)
                    .imageScaleType(ImageScaleType.NONE)
                    .build();
            // The icon is a file path, so it is prefixed with the file scheme; with memory and
            // disk caching off, each call reads the file again and a changed icon at the same path
            // shows up.
            ImageLoader.getInstance().displayImage("file://" + card.getIcon(), avatarView,options);
            ImageLoader.getInstance().displayImage("file://" + card.getIcon(), topImageView,options);

            companyNameView.setText(card.getCompanyName());
            companyNameView.setTextColor(getColorById(R.color.color_ffffff));
            topTitleView.setText(card.getCompanyName());
            nameView.setText(card.getName());
            nameView.setTextColor(getColorById(R.color.color_333333));
            phoneView.setText(card.getPhone());
            phoneView.setTextColor(getColorById(R.color.color_333333));
            // Company address and address are joined with a single space.
            addressView.setText(card.getCompanyAddress() + " " + card.getAddress());
            addressView.setTextColor(getColorById(R.color.color_333333));

            int color = getColorById(R.color.color_e7e7f2);

            ((TextView)findViewById(R.id.tv_des_Address)).setTextColor(color);
            ((TextView)findViewById(R.id.tv_des_Phone)).setTextColor(color);
            ((TextView)findViewById(R.id.tv_des_Name)).setTextColor(color);
        }

    }

    //---------------------------------------------------------------------------------
    //  登录管理
    //---------------------------------------------------------------------------------

    /**
     * 显示登录面板
     */
    public void showLoginDialog() {
        // An existing dialog is closed and replaced, so at most one login dialog is held at a
        // time.
        if (loginDialog != null) {
            loginDialog.dismissDialog();
            loginDialog = null;
        }

        loginDialog = new DTDialogLogin(getActivity());
        loginDialog.setListener(this);
        loginDialog.showDialog();
    }

    @Override
    public void onLoginSucceeded() {
        // Relies on loginDialog having been set by showLoginDialog; success is then reported to
        // the online page before switching to it.
        loginDialog.dismissDialog();
        onlineFragment.showLoginSuccess();
        selectOnlineTab();
    }

    @Override
    public void onLoginFailed() {
    }

    @Override
    public void shareFinished(DTShareContent shareContent) {
        // Only a SUCCESS result shows a toast; other results pass silently.
        if(shareContent.getShareResult()== DTShareResult.SUCCESS)
            showToastById(R.string.error_share_success);
    }

    @Override
    public void shareFailed(DTShareCallback.Error err, DTShareContent shareContent) {
        // A missing share app gets its own message; any other error shows the general share error.
        if (err == DTShareCallback.Error.UNINSTALL)
            showToastById(R.string.error_PlatformUnInstall);
        else
            showToastById(R.string.error_share);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Log.i("ViewPager","onPageScrolled");
        // An offset of exactly 0 means a page has settled, so the tab underline is resynced for
        // pages 0 and 1; other states are ignored.
        if (positionOffset == 0) {
            if (position == 0) {
                selectLocalTab();
            } else if (position == 1) {
                selectOnlineTab();
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        Log.i("ViewPager","onPageSelected");
        // Reaching the online page while logged out opens the login dialog and sends the pager
        // back to the local page.
        if (position == Tab.Online.ordinal() && !UserStatus.isLogin()) {
            showLoginDialog();
            selectLocalTab();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Log.i("ViewPager","onPageScrollStateChanged");

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the share API so it receives activity results that reach this
        // fragment.
        DTShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the CardManager singleton and the app bar so neither keeps calling into
        // this fragment after it is destroyed.
        CardManager.getInstance().removeCardInfoListener(cardInfoListener);
        appBarLayout.removeOnOffsetChangedListener(offsetListener);
    }
}
