/*
 * Animates GLPlayerView values through a Universal Tween Engine TweenManager. Each Set method
 * starts a tween of one numbered tween type with its target values. Multi-value moves use Quart
 * easing, and the one-second pitch and yaw moves use Linear easing. Each tween sets the view as
 * the callback fired on completion, and the tweens advance only as far as the manager is updated.
 */
package com.player.panoplayer;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Linear;
import aurelienribon.tweenengine.equations.Quart;

import com.player.support.AngleMath;
import com.player.support.PlayerViewAccessor;

public class GradAnimation {

	public static final float DEF_DURATION = 2000;
	protected float duration;
	
	public TweenManager manager;
	public GLPlayerView glPlayerView;
	
	public GradAnimation(GLPlayerView view){
		duration = DEF_DURATION;
		manager = new TweenManager();
		// The accessor is registered for the GLPlayerView class as a whole, so each new instance
		// registers it again.
		Tween.registerAccessor(GLPlayerView.class, new PlayerViewAccessor());
		glPlayerView = view;
	}
	
	public void setDuration(float _dura){
		duration = _dura;
	}
	
	public void SetAnimation(ViewMode view_mode,float vx,float vy,float vz, float vfovy,float vProjectionNear){

		if(glPlayerView.model==null){
			return;
		}
		
		// vz goes through AngleMath.toRadian and is reduced modulo 2π, so a result of 7.0 becomes
		// about 0.717. vy is converted with Math.toRadians, and vx, vfovy and vProjectionNear pass
		// through unchanged.
		vz = (float)(AngleMath.toRadian(vz)  % (Math.PI*2));
		Tween tween=Tween.to(glPlayerView, 6, duration).target(vx,(float)Math.toRadians(vy),vz,vfovy,vProjectionNear)
				.ease(Quart.INOUT)
			    .start(manager);
		if(tween!=null) {
			tween.setCallback(glPlayerView);
			tween.setCallbackTriggers(TweenCallback.COMPLETE);
		}
	}

	public void SetfisheyeAnimation(float vx,float vy,float vz, float vfovy){
		
		vz = (float)(AngleMath.toRadian(vz)  % (Math.PI*2));
		Tween tween=Tween.to(glPlayerView, 4, duration).target(vx,(float)Math.toRadians(vy),vz,vfovy)
				.ease(Quart.INOUT)
			    .start(manager);
		if(tween!=null) {
			tween.setCallback(glPlayerView);
			tween.setCallbackTriggers(TweenCallback.COMPLETE);
		}
	}

	public void SetpitchAnimation(float vp){
		
			Tween tween =Tween.to(glPlayerView, 8, 1000)
			.target((float)(vp))
			 .ease(Linear.INOUT)
			 .start(manager);
			
			if(tween!=null){
				tween.setCallback(glPlayerView);
				tween.setCallbackTriggers(TweenCallback.COMPLETE);
			}
	}

	public void SetyawAnimation(float vp){
		
		Tween tween =Tween.to(glPlayerView, 9, 1000)
		.target((float)(vp))
		 .ease(Linear.INOUT)
		 .start(manager);
		
		if(tween!=null){
			tween.setCallback(glPlayerView);
			tween.setCallbackTriggers(TweenCallback.COMPLETE);
		}
	}
	
	/**
	 * The duration argument sets this tween's length instead of the duration field, and nothing
	 * starts when the view has no model.
	 */
	public void SetxyAnimation(float vx,float vy,int duration){
		
		if(glPlayerView.model==null){
			return;
		}
		
		Tween tween =Tween.to(glPlayerView, 7, duration)
		.target((float)(vx),(float)(vy))
		 .ease(Quart.INOUT)
		 .start(manager);
		
		if(tween!=null){
			tween.setCallback(glPlayerView);
			tween.setCallbackTriggers(TweenCallback.COMPLETE);
		}
	}
}
