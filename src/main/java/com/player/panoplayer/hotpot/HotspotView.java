/*
 * Base class for hotspot overlays positioned over the panorama. Rendering calls draw with an eye
 * mode, and draw posts the matching position task to a Handler. The task applies a screen point
 * through applyPosition, which centres the view on that point using the width and height that
 * subclasses set, or hides the view.
 */
package com.player.panoplayer.hotpot;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.player.data.hotspot.HotspotInfo;
import com.player.panoplayer.PanoPlayer;
import com.player.render.Renderer.RenderMode;

import javax.microedition.khronos.opengles.GL10;

public class HotspotView extends RelativeLayout{

	protected PanoPlayer player;
	
	protected HotspotInfo hotspotInfo;
	
	protected Context context;
	
	protected HorizontalScrollView scrollView;
	
	View contentView;
	
	protected int width;
	protected int height;
	
	/**
	 * Bound to the Looper of the thread that constructs the view, which is where the posted
	 * position tasks run.
	 */
	protected Handler handler = new Handler();
	
	View contentRoot;
	
	
	public HotspotView(Context context) {
		super(context);
		this.context = context;
	}
	
	public HotspotView(Context context,PanoPlayer player,HotspotInfo hotspotInfo){
		super(context);
		this.context = context;
		this.player = player;
		this.hotspotInfo = hotspotInfo;
	}
	
	/**
	 * An empty hook: subclasses build their content here and read player and hotspotInfo, so those
	 * must be set first.
	 */
	public void init(){
		
	}
	
	public void draw(RenderMode eye,GL10 gl){
		// Any other eye mode posts nothing.
		if(eye == RenderMode.GLPLAYERRENDERMODELTYPE_DEFAULTEYE){
			drawDefaultEye(gl);
		}else if(eye == RenderMode.GLPLAYERRENDERMODELTYPE_LEFTEYE){
			drawLeftEye(gl);
		}else if(eye == RenderMode.GLPLAYERRENDERMODELTYPE_RIGHTEYE){
			drawRightEye(gl);
		}
	}
	
	public void drawDefaultEye(GL10 gl){
		handler.post(new DefaultEyePositionTask(this));
	}
	
	public void drawLeftEye(GL10 gl){
		handler.post(new LeftEyePositionTask(this));
	}
	
	public void drawRightEye(GL10 gl){
		handler.post(new RightEyePositionTask(this));
	}
	
	
	public void release(){
		
	}
	
	static void applyPosition(HotspotView view, PointF pointF){
		view.updatePosition(pointF);
	}
	
	private void updatePosition(PointF pointF){
		// both coordinates at Integer.MIN_VALUE: hide the hotspot
		if(pointF.x == -2147483648 && pointF.y == -2147483648){
			setVisibility(View.GONE);
		}else{
			// Centres the view on the point: x 500 with width 100 puts the left edge at 450.
			this.setX(pointF.x - width/2);
			this.setY(pointF.y - height/2);
			setVisibility(View.VISIBLE);
		}
	}
		

}
