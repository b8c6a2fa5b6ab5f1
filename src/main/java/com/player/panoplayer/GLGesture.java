/*
 * Turns touch input on a GLPlayerView into view-direction and field-of-view values and into tap or
 * long-press callbacks. One-finger drags change yaw and pitch in radians. Two-finger pinches
 * change fovy or hand the distance change to the view's fisheye animation. touchMode tracks
 * whether the current gesture is undecided, a drag or a pinch. getEuler merges the touch angles
 * with gyroscope angles when the gyro is enabled, and onTouch consumes every event.
 */
package com.player.panoplayer;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.player.data.panoramas.Image;
import com.player.data.panoramas.ImageViewData;
import com.player.model.PanoModel;
import com.player.support.GyroSensor;

public class GLGesture implements View.OnTouchListener {

	Context context;
	GLPlayerView glPlayerView;
	
	private final int TOUCHMODE_INIT = 0;
	private final int TOUCHMODE_MOVE = 1;
	private final int TOUCHMODE_SCALE = 2;
	
	private float lastX,lastY;
	private float lastDist;
	/**
	 * INIT means the next move only records a starting point, while MOVE and SCALE mean a drag or
	 * pinch is under way and deltas are applied.
	 */
	private int touchMode = TOUCHMODE_INIT;
	long lasTouchTime;

	
	//视轴方向
	public float pitch,yaw;
	/**
	 * Last gyroscope angles; getEuler adds elements 1 and 2 to pitch and yaw.
	 */
	protected float[] gyroEuler;
	private float fovy = 90;
	
	ClickPanoViewListener mClickListener;
	boolean zoomEnable = true;
	boolean gyroEnable = false;
	boolean gestureEnable = true;
	LongClickPanoViewListener mLongClickListener;
	
	public GLGesture(Context context,GLPlayerView _glPlayerView){
		this.context = context;
		glPlayerView = _glPlayerView;
		gyroEuler = new float[3];
	}

	public void setGyroEnable(boolean _enable){
		gyroEnable = _enable;
		if(gyroEnable){
			GyroSensor.start(context);
		}else{
			GyroSensor.stop();
		}
	}

	
	
	 private int downRawX; // 点下去的坐标X
	  private int downRawY; // 点下去的坐标Y

	 private  long downTime; // 点下去的时间戳
	  /**
	   * Both thresholds are the system long-press timeout, so one hold time splits a tap from a
	   * long press, and the travel limits decide the rest.
	   */
	  private static final int CLICK_INTERVAL = ViewConfiguration
	      .getLongPressTimeout();

	  private static final int LONGCLICK_INTERVAL =  ViewConfiguration.getLongPressTimeout();

	/**
	 * With the gyro on and a reading available, returns the gyro angles with the touch pitch and
	 * yaw added. Otherwise the last gyro reading is folded into pitch and yaw and then cleared, so
	 * the view keeps the orientation it had when the gyro stopped. The gyro path needs context to
	 * be an Activity.
	 */
	public float[] getEuler(){
		if(gyroEnable){
			float[] euler = GyroSensor.getEuler(((Activity)(context)).getWindowManager().getDefaultDisplay().getRotation());
			if(euler != null){
				gyroEuler = euler;
				return new float[]{gyroEuler[0],gyroEuler[1]+pitch,gyroEuler[2]+yaw};
			}
		}
		pitch += gyroEuler[1];
		yaw += gyroEuler[2];
		gyroEuler[0] = 0;
		gyroEuler[1] = 0;
		gyroEuler[2] = 0;
		return new float[]{0,pitch,yaw};
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		ViewMode viewMode = glPlayerView.player_viewmodel;

		PanoModel model = glPlayerView.model;
		
		ImageViewData viewData = glPlayerView.ViewData;
		
		Image image = null;
		if(model != null)
			image = model.currentImage;
		
		int count = event.getPointerCount();
		// A change in finger count resets the gesture unless it already matches, so lifting one
		// finger of a pinch starts a fresh drag from the remaining finger.
		if(count ==  1){
			if(touchMode != TOUCHMODE_MOVE){
				lastDist = 0;
				lastX = 0;
				lastY = 0;
				touchMode = TOUCHMODE_INIT;
				lastX = event.getX();
				lastY = event.getY();
			}
		}else if(count > 1){
			if(touchMode != TOUCHMODE_SCALE){
				lastDist = 0;
				lastX = 0;
				lastY = 0;
				touchMode = TOUCHMODE_INIT;
			}
		}
		
		float x;
		float y;
		// getAction is compared unmasked, so secondary-finger down and up events match no case;
		// only the first finger's down and the last finger's up reach them.
		int action = event.getAction();
		 switch (action) {
	      case MotionEvent.ACTION_DOWN:
	        downTime = System.currentTimeMillis();
	        downRawX = (int) event.getRawX();
	        downRawY = (int) event.getRawY();
	        break;
	      case MotionEvent.ACTION_UP:
	        int upRawX = (int) event.getRawX();
	        int upRawY = (int) event.getRawY();
	        long currentTime = System.currentTimeMillis();
	        // A tap needs less than the long-press timeout and under 50 pixels of travel; a long press
	        // needs at least the long-press timeout and under 10 pixels.
	        if (((currentTime - downTime) < CLICK_INTERVAL) && (Math.abs(upRawX - downRawX)<50 && Math.abs(upRawY - downRawY)<50)) {
	        	if(mClickListener != null){
	                mClickListener.onClickPanoView(event.getRawX(), event.getRawY());
	        	}
	        } else if (((currentTime - downTime) >= LONGCLICK_INTERVAL) && Math.abs(upRawX - downRawX)<10 && Math.abs(upRawY - downRawY)<10){
                if(mLongClickListener != null){
		            mLongClickListener.onLongClickPanoView(event.getRawX(), event.getRawY());
                }
		    }
	        //清理触屏动作
	        touchMode = TOUCHMODE_INIT;
			lastDist = 0;
			lastX = 0;
			lastY = 0;
	        break;
	      case MotionEvent.ACTION_MOVE:
			if(count == 1){
				if(touchMode == TOUCHMODE_INIT){
					touchMode = TOUCHMODE_MOVE;
					lastX = event.getX();
					lastY = event.getY();
				}else{
					x = event.getX();
					y = event.getY();
					float dx = x - lastX;
					float dy = y - lastY;
					// lastX and lastY move only once the threshold is passed, so slow small
					// motions add up until they exceed 5 pixels.
					if((Math.abs(dx) + Math.abs(dy)) > 5.0f){//移动才处理数据
					
						if (image == null)
							break;
						
						{
							lastX = x;
							lastY = y;
							
							float rz = (float)0.0;
							// rz is fixed at 0, so sinRz is 0 and cosRz is 1: horizontal motion
							// changes only yaw and vertical motion only pitch.
							float ratio = ((float)3.14f / 180.f);
							float sinRz = (float)Math.sin(rz*ratio);
							float cosRz = (float)Math.cos(rz*ratio);

							// 鱼眼模式下使用较小的旋转系数
							if(ViewMode.VIEWMODE_FISHEYE == viewMode && image.device == 360 && (image.rz == (float)-90.0 || image.rz == (float)-180) ){
								yaw = (float)(yaw + (dx * cosRz + dy * sinRz) * 0.0015);
							}else{
								// Clamping dx caps one event's yaw change at 200 × 0.003 = 0.6
								// radians.
								if(dx > 200){
									dx = 200;
								}
								if(dx < -200){
									dx = -200;
								}
								yaw = (float)(yaw + (dx * cosRz + dy * sinRz) * 0.003);
							}
							
							// Pitch grows only while below π/2 and shrinks only while above −π/2;
							// the test comes before the step, so dy 10 at pitch 1.56 still gives
							// 1.58.
							if((pitch < (Math.PI/2) && (dy > 0)) ||  (pitch > (-Math.PI/2) && (dy < 0))){
								pitch = (float)((-dx * sinRz + dy * cosRz) * 0.002 + pitch);
							}
						}
					}	
				}
			}else{
				if(touchMode == TOUCHMODE_INIT){
					touchMode = TOUCHMODE_SCALE;
					lastDist = getPointerSpread(event);					
				}else{
					if (zoomEnable == false || model == null || image == null)
						break;
					float fDist = getPointerSpread(event);
					// Spreading the fingers makes scaledis negative and lowers fovy. A 50-pixel
					// spread lowers fovy by 10 before it is clamped to the view data's range, and
					// with no view data fovy stays unchanged.
					float scaledis = (lastDist - fDist);
					lastDist = fDist;

					if(ViewMode.VIEWMODE_FISHEYE == viewMode && image.device == 360 && (image.rz == (float)-90.0 || image.rz == (float)-180) ){
						glPlayerView.setfisheyeAnimationViewMode(scaledis);
					}else{
						scaledis = scaledis * 0.2f;

						if(viewData != null){
							fovy += scaledis;
							if(fovy > viewData.fovmax)
								fovy = viewData.fovmax;
							else if(fovy < viewData.fovmin)
								fovy = viewData.fovmin;
						}
					}
				}
			}
			
			break;
		}
		return true;
	}
	
	/**
	 * Needs at least two pointers, and it is called only when the pointer count is above one.
	 */
	private float getPointerSpread(MotionEvent event){
		float diffX = event.getX(0) - event.getX(1); 
		float diffY = event.getY(0) - event.getY(1); 
		return (float)Math.sqrt((float)(diffX * diffX + diffY * diffY)); 	
	}
	
	public void setOnClickPanoViewListener(ClickPanoViewListener _listener){
		mClickListener = _listener;
	}

	
	public void setOnLongClickPanoViewListener(LongClickPanoViewListener _listener){
		mLongClickListener = _listener;
	}
	
	
	public void setZoomEnable(boolean _bln){
		zoomEnable = _bln;
	}

	public float getFovy(){
		return fovy;
	}
	
	public void setFovy(float _fovy){
		fovy = _fovy;
	}
	
	public void setPitch(float _pitch){
		pitch = _pitch;
	}
	
	public void setYaw(float _yaw){
		yaw = _yaw;
	}
	
	public boolean getGyroEnable(){
		return gyroEnable;
	}

	public interface ClickPanoViewListener {
		 public abstract void onClickPanoView(float px, float py);
	}
	
	public interface LongClickPanoViewListener {
		 public abstract void onLongClickPanoView(float px, float py);
	}

}
