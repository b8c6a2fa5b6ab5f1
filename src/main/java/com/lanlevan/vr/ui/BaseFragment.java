/*
 * Base fragment for the app's screens. It wraps toasts and forwards the progress dialog, broadcast
 * receivers and finish() to the host activity, which must be an ActivityBase. It reports page
 * start and end to Umeng analytics in onResume and onPause, under the runtime class's simple name.
 * It also holds a click listener that calls, by reflection, a method stored in the clicked view's
 * tag.
 */
package com.lanlevan.vr.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.IdRes;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.lanlevan.module.app.FragmentActive;
import com.lanlevan.vr.R;
import com.lanlevan.vr.application.App;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.EFragment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * app界面基类
 */
@EFragment
public abstract class BaseFragment extends FragmentActive {

    /**
     * Kept so that each new toast cancels the one before it.
     */
    Toast toast;

    /**
     * ioc: invokes, on this fragment, the Method held in the clicked view's base_ioc_method_id tag.
     */
    final View.OnClickListener iocClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag must hold a Method of this fragment. It may take no parameters, or exactly
            // one parameter that a View can be assigned to; any other signature throws
            // IllegalArgumentException, which the catch below only prints.
            Method method = (Method) view.getTag(R.id.base_ioc_method_id);
            Class<?>[] param = method.getParameterTypes();
            try {
                if (param != null && param.length != 0) {
                    if (param.length == 1
                            && (View.class.isAssignableFrom(param[0]))) {
                        // Example: a handler declared as onSave(View v) receives the clicked view.
                        method.invoke(BaseFragment.this, view);
                    } else
                        throw new IllegalArgumentException(
                                "DT:activitybase ioc param error");
                } else {
                    // Methods with no parameters are called with an empty argument array.
                    method.invoke(BaseFragment.this, new Object[0]);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 获取activity
     *
     * @return 获取用户交互界面
     */
    public ActivityBase getBaseActivity() {
        // The cast throws ClassCastException if the host is not an ActivityBase, and it returns
        // null while the fragment is detached.
        return (ActivityBase) getActivity();
    }

    /**
     * 根据颜色名称获取颜色值
     *
     * @param colorId 颜色名称资源id
     * @return 颜色值
     */
    @SuppressWarnings("deprecation")
	public int getColorById(int colorId) {
        return getResources().getColor(colorId);
    }

    /**
     * 取消广播监听
     *
     * @param receiver
     */
    public void unregisterReceiverSafely(BroadcastReceiver receiver) {
        // Both receiver helpers only forward to the host activity, so the fragment must be
        // attached when they are called.
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * 注册广播监听
     *
     * @param receiver
     * @param intentFilter
     */
    public void registerReceiverSafely(BroadcastReceiver receiver, IntentFilter intentFilter) {
        getActivity().registerReceiver(receiver, intentFilter);
    }

    /**
     * 发送数据(广播方式)
     *
     * @param intent
     */
    public void sendBroadcastIntent(Intent intent) {
        getActivity().sendBroadcast(intent);
    }

    /**
     * 显示一个toast消息,其实就是对Toast类封装
     *
     * @param msg
     */
    public void showToast(String msg, boolean isShowCenter) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(App.getAppContext(), msg, Toast.LENGTH_SHORT);
        // Centre gravity is applied only on request; otherwise the toast keeps its default
        // position.
        if (isShowCenter)
            toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void showToastText(String text) {
        showToast(text, false);
    }

    public void showToastById(int msg) {
        showToastText(getString(msg));
    }

    /**
     * 显示一个progerss消息,其实就是对正在加载框的封装
     *
     * @param msg
     */
    public synchronized void showProgress(String msg, boolean show) {
        // Uses the host activity's single dialog, so progress shown here and by the activity
        // replace each other.
        getBaseActivity().showProgressTip(msg, show);
    }

    /**
     * 显示一个progerss消息,其实就是对正在加载框的封装
     *
     * @param msg
     */
    public void showLoading(String msg) {
        showProgress(msg, true);
    }

    public void showLoadingById(int msgRes, boolean show) {
        showProgress(getString(msgRes), show);
    }

    public void showLoadingRes(int msgRes) {
        showLoading(getString(msgRes));
    }

    public void hideProgress() {
        getBaseActivity().hideProgress();
    }

    /**
     * Searches the whole activity's view tree, not only this fragment's view; findChildViewById
     * searches under a given root.
     */
    public View findViewById(@IdRes int id) {
        return getActivity().findViewById(id);
    }

    public View findChildViewById(View root, @IdRes int id) {
        return root.findViewById(id);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The simple class name is used as the page name; the onPageEnd call in onPause closes the
        // same name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    public void finishActivity() {
        getActivity().finish();
    }

}
