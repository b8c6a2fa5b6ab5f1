/*
 * Overlay view for one panorama hotspot. The constructor wraps an inner container in a horizontal
 * scroll view, picks an event action from the hotspot's eventtype, and binds tap and VR-gaze
 * triggers. A tap notifies the player's hotspot listener and then asks the action for the next UI
 * state. HotRender posts a job that projects the hotspot's ath/atv angles to window coordinates
 * and centres the view there. In the stereo modes, the scroll view is narrowed so that each eye's
 * copy is cut at the view's vertical midline.
 */
package com.player.panoplayer.hotpot.view;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.player.listener.MusicPlayerListener;
import com.player.model.ProjectionModel;
import com.player.data.panoramas.Hotspot;
import com.player.panoplayer.GLPlayerView;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.ViewMode;
import com.player.panoplayer.event.VrEventObject;
import com.player.panoplayer.hotpot.event.AbsEventType;
import com.player.panoplayer.hotpot.event.Impl.ImgEventTargImpl;
import com.player.panoplayer.hotpot.event.Impl.LinkEventTargImpl;
import com.player.panoplayer.hotpot.event.Impl.Mp3EventTargImpl;
import com.player.panoplayer.hotpot.event.Impl.PopupEventTargImpl;
import com.player.panoplayer.hotpot.event.Impl.UrlEventTargImpl;
import com.player.util.DLog;

public abstract class AbsHotspotView extends RelativeLayout {
    public final static int TIIMER_COUNT = 1500;
    private static final String TAG = AbsHotspotView.class.getSimpleName();
    /**
     * Box size in pixels. Positions are offset by half of each, so the projected point lands at
     * the box centre, and the stereo clipping widths are measured against sw.
     */
    protected int sw;
    protected int sh;


    protected Context mcontext;

    /**
     * Created on the constructing thread, so the Render jobs run on that thread's looper whichever
     * thread calls them.
     */
    protected Handler handler = new Handler();

    protected PanoPlayer mpanoplayer;
    /**
     * 传入数据
     */
    public Hotspot hotspot;
    int mode = 0;

    public String basePath;
    private RelativeLayout hotContainer;
    HorizontalScrollView horizontalScrollView;

    boolean gyro;
    protected ViewMode viewmodel_tmp;
    int maskW = 0;
    int maskH = 0;
    /**
     * Extra vertical shift for the stereo-eye positions; it is also added to the height passed to
     * the eye projections.
     */
    public float yoffset = 0.f;

    public int ProgressBarSize_DEF;
    public int ProgressBarTextSize_DEF;

    protected int ProgressBarRoundWidth_DEF;
    /**
     * Starts at Stop; clickHotView reads it to choose the next state but never assigns it.
     */
    protected UIState state;
    /**
     * Stays null when eventtype matches no case in initHotData; clicks, listener registration and
     * release then skip the action.
     */
    protected AbsEventType eventType;

    public AbsHotspotView(PanoPlayer panoPlayer, Hotspot hotData) {
        this(panoPlayer, hotData, null);
    }

    public AbsHotspotView(PanoPlayer panoPlayer, Hotspot hotData, String basePath) {
        super(panoPlayer.getContext());
        mcontext = panoPlayer.getContext();
        mpanoplayer = panoPlayer;
        this.hotspot = hotData;
        this.basePath = basePath;
        state = UIState.Stop;

        ProgressBarSize_DEF = (int) dpToPx(30);
        ProgressBarTextSize_DEF = sp2px(10);
        ProgressBarRoundWidth_DEF = (int) dpToPx(2);

        // Order matters: initViews creates hotContainer, which getHotClickedView hands to
        // initTriggers. All three run from this constructor, so a subclass's overrides of them run
        // before that subclass's own field initializers.
        initViews();
        initHotData(); // 具体事件解析数据
        initTriggers(); // 具体事件触发

    }

    /**
     * 控件初始化
     */
    protected void initViews() {

        hotContainer = new RelativeLayout(getContext());
        horizontalScrollView = new HorizontalScrollView(getContext());
        horizontalScrollView.setVerticalScrollBarEnabled(false);
        horizontalScrollView.setHorizontalScrollBarEnabled(false);

        horizontalScrollView.addView(hotContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // super.addView attaches the scroll view to this layout itself; the overridden addView
        // would put it inside hotContainer, which the scroll view already contains.
        super.addView(horizontalScrollView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Children added from outside go into hotContainer, so they are clipped with the stereo width
     * set on the scroll view.
     */
    @Override
    public void addView(View child) {
        hotContainer.addView(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        hotContainer.addView(child, params);
    }

    /**
     * 注册Hot音乐状态：开始、暂停、恢复、停止 回调通知热点
     */
    public void setPlayerPlayListener(MusicPlayerListener playerPlayListener) {
        if (eventType != null) {
            eventType.setPlayerPlayListener(playerPlayListener);
        }
    }

    /**
     * 模版方法 子类可变实现热点收缩 hotContainer可为热点顶级容器
     */
    protected View getHotClickedView() {
        return hotContainer;
    }

    public Hotspot getHotspot() {
        return hotspot;
    }

    /**
     * 绑定热点监听事件：点击、VR 触发
     */
    private void initTriggers() {
        // A subclass that returns null gets no tap listener; the VR trigger below is registered
        // regardless.
        View clicked = getHotClickedView();
        if (clicked != null) {
            clicked.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickHotView();
                }
            });
        }

        if (!hotspot.eventtype.equals("")) {
            float x = hotspot.ath + 90;
            if (mpanoplayer.model instanceof ProjectionModel) {
                x += 90;
            }
            // Yaw is ath plus 90 degrees, plus another 90 under ProjectionModel, wrapped by (x +
            // 360) % 360, which falls in [0, 360) for any x of at least -360. For example, ath
            // -120 gives x = -30 and a yaw of 330 degrees, while ath 300 under ProjectionModel
            // gives 480 and then 120.
            float yaw = (float) Math.toRadians(((x + 360) % 360));
            float pitch = (float) Math.toRadians(hotspot.atv);
            VrEventObject vrEvent = new VrEventObject(this);
            vrEvent.yaw = yaw;
            vrEvent.pitch = pitch;

            mpanoplayer.getTriggerDetector().addVrEvent(vrEvent);
        }
    }


    /**
     * 根据  @hotspot.eventtype  初始化各个热点事件
     */
    protected void initHotData() {

        switch (hotspot.eventtype) {
            case "img":
                eventType = new ImgEventTargImpl();
                break;
            case "mp3":
                eventType = new Mp3EventTargImpl();
                break;
            case "url":
                eventType = new UrlEventTargImpl();
                break;
            case "link":
                eventType = new LinkEventTargImpl();
                break;
            case "popup":
                eventType = new PopupEventTargImpl();
                break;
        }

        if (eventType != null) {
            // The player, hotspot and view are set before parsing, because Mp3EventTargImpl's
            // parse reads the hotspot and the player's context.
            eventType.setPanoPlayerData(mpanoplayer, hotspot, this);
            eventType.parseEventTargJson(hotspot.eventarg);
        }
    }


    /**
     * 触发热点点击事件分发：
     * 触发全景图监听事件 @OnHotspotListener
     */
    public void clickHotView() {
        DLog.i(TAG, "dispatchHotpotEvent()");

        // The player's listener hears of the tap before the action runs.
        if (mpanoplayer.getHotpotListener() != null) {
            mpanoplayer.getHotpotListener().PanoPlayOnTapBeforeHotPot(hotspot);
        }
        // then the hotspot's event: playing music pauses, anything else starts (or resumes)
        if (eventType != null) {
            // Put concretely: Pause maps to Resume, Stop maps to Start, and the action alone
            // decides what each requested state does.
            eventType.eventTargChange(state == UIState.Start || state == UIState.Resume ? UIState.Pause
                    : state == UIState.Pause ? UIState.Resume : UIState.Start);
        }
    }

    public abstract void SetMaskProcess(int progress);

    public abstract void onStateChange(UIState toState);

    public enum UIState {
        Stop, /*停止/默认*/
        Start,/*播放*/
        Pause, /*暂停*/
        Resume /*恢复*/
    }

    public void HotRender(GLPlayerView.ViewModeType modeType) {
        if (modeType == GLPlayerView.ViewModeType.GLPLAYERRENDERMODELTYPE_DEFAULTEYE) {
            Render();
        } else if (modeType == GLPlayerView.ViewModeType.GLPLAYERRENDERMODELTYPE_LEFTEYE) {
            RenderLeft();
        } else if (modeType == GLPlayerView.ViewModeType.GLPLAYERRENDERMODELTYPE_RIGHTEYE) {
            RenderRight();
        }
    }

    /**
     * 计算更新 Hot Container 显示（updatePosition） 位置
     */
    public void Render() {

        // Posted rather than run inline, so the layout changes happen on the handler's thread.
        // ProjectionModel shifts ath by 90 degrees, the same extra 90 used for the VR trigger in
        // initTriggers.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (null == mpanoplayer)
                    return;

                PointF mPoint = null;
                if (mpanoplayer.model instanceof ProjectionModel)
                    mPoint = mpanoplayer.calWinPointByDeg(hotspot.ath + 90, hotspot.atv, sw, sh);
                else
                    mPoint = mpanoplayer.calWinPointByDeg(hotspot.ath, hotspot.atv, sw, sh);

                updatePosition(mPoint);
            }

        });
    }

    public void RenderLeft() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (null == mpanoplayer) {
                    return;
                }

                // The eye projection receives the box height plus yoffset, and yoffset is then
                // added to the returned y.
                PointF mPoint = null;
                if (mpanoplayer.model instanceof ProjectionModel)
                    mPoint = mpanoplayer.calWinPointByDegLeftEye(hotspot.ath + 90, hotspot.atv, sw, sh + (int) yoffset);
                else
                    mPoint = mpanoplayer.calWinPointByDegLeftEye(hotspot.ath, hotspot.atv, sw, sh + (int) yoffset);

                mPoint.y += yoffset;
                updatePosition(mPoint);

                // 左眼：超出左半屏的部分被裁掉
                if (mPoint.x == -Integer.MAX_VALUE || (mPoint.x + sw) < mpanoplayer.model.viewWidth / 2) {
                    // Full width when x + sw is still below half the view width, or for the
                    // off-screen value.
                    LayoutParams params = new LayoutParams(sw, sh);
                    horizontalScrollView.setLayoutParams(params);
                } else {
                    // The width runs from the box's left edge (x - sw/2) to the midline. For
                    // example, viewWidth 1000, sw 100 and x 480 give 500 + 50 - 480 = 70 pixels; a
                    // negative width means the box starts past the midline, so it is hidden.
                    int width = (mpanoplayer.model.viewWidth / 2 + sw / 2 - (int) mPoint.x);

                    if (width < 0) {
                        setVisibility(GONE);
                    } else {
                        LayoutParams params = new LayoutParams(width, sh);
                        horizontalScrollView.setLayoutParams(params);
                    }
                }
            }

        });

    }

    public void RenderRight() {

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (null == mpanoplayer) {
                    return;
                }
                PointF mPoint = null;
                if (mpanoplayer.model instanceof ProjectionModel)
                    mPoint = mpanoplayer.calWinPointByDegRightEye(hotspot.ath + 90, hotspot.atv, sw, sh + (int) yoffset);
                else
                    mPoint = mpanoplayer.calWinPointByDegRightEye(hotspot.ath, hotspot.atv, sw, sh + (int) yoffset);
                mPoint.y += yoffset;
                updatePosition(mPoint);

                // 右眼：只显示进入右半屏的部分
                if (mPoint.x == -Integer.MAX_VALUE || (mPoint.x + sw / 2) < mpanoplayer.model.viewWidth / 2) {
                    // Hidden when the box's right edge, x + sw/2, lies left of the midline, or for
                    // the off-screen value.
                    setVisibility(GONE);
                } else {
                    // The visible width is the right edge minus the midline. For example,
                    // viewWidth 1000, sw 100 and x 520 give 70, so the content scrolls 30 px and
                    // the scroll view moves 30 px right; its visible part then starts at the
                    // midline while the box stays at x - sw/2 = 470.
                    int width = (int) (mPoint.x + sw / 2 - mpanoplayer.model.viewWidth / 2);
                    if (width >= sw) {
                        // At full width, this clears any scroll and offset left over from an
                        // earlier, narrower frame.
                        LayoutParams params = new LayoutParams(sw, sh);
                        horizontalScrollView.setLayoutParams(params);
                        horizontalScrollView.scrollTo(0, 0);
                        horizontalScrollView.setX(0);
                    } else {
                        LayoutParams params = new LayoutParams(width, sh);
                        horizontalScrollView.setLayoutParams(params);
                        horizontalScrollView.scrollTo((sw - width), 0);
                        horizontalScrollView.setX(sw - width);
                    }
                }

            }
        });

    }

    /**
     * 更新位置
     */
    private void updatePosition(PointF mPoint) {
        // Runs in every render mode before any eye clipping. It resets the scroll view to sw by
        // sh, so the eye methods must narrow it again on each frame.
        ViewMode toViewMode = mpanoplayer.getViewMode();

        if (hotspot.copyhidden) {
            setVisibility(View.GONE);
        } else {
            if (hotspot.isvrtiles) {
                if (toViewMode != ViewMode.VIEWMODE_VR) {
                    setVisibility(View.GONE);
                    return;
                }
            }
            // 坐标为最小值表示热点不在屏幕内
            if (mPoint.x == -Integer.MAX_VALUE && mPoint.y == -Integer.MAX_VALUE) {
                setVisibility(View.GONE);
            } else {
                LayoutParams params = new LayoutParams(sw, sh);
                horizontalScrollView.setLayoutParams(params);
                // Offsets by half the box, so the projected point sits at its centre.
                setY(mPoint.y - sh / 2);
                setX(mPoint.x - sw / 2);
                setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Frees the action's resources, such as its music player; does nothing for unrecognised event
     * types.
     */
    public void release() {
        if (eventType != null) {
            eventType.release();
        }

    }

    /**
     * Multiplies by density without rounding, and callers truncate with a cast; for example, 30 dp
     * at density 2.75 gives 82.5 and then 82.
     */
    protected float dpToPx(float px) {
        return getResources().getDisplayMetrics().density * px;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; for example, 10 sp at
     * scaledDensity 2.25 gives 22.5 + 0.5 = 23.
     */
    protected int sp2px(float spVal) {
        return (int) (getResources().getDisplayMetrics().scaledDensity * spVal + 0.5f);
    }

}
