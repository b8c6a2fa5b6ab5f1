/*
 * Draws a hotspot as a textured polygon in the OpenGL scene instead of as an Android view. init
 * reads a media path and type from the style JSON and turns the hotspot's '|'-separated degree
 * points into Cartesian vertices on a sphere. It then starts a video source or an async image
 * load. A loaded image is queued as a TextureUploadTask on the player's render tasks. draw renders
 * the points as a triangle strip with fixed four-corner texture coordinates.
 */
package com.player.panoplayer.hotpot;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.player.data.hotspot.HotspotInfo;
import com.player.panoplayer.PanoPlayer;
import com.player.render.Renderer.RenderMode;
import com.player.render.SphereUtil;
import com.player.render.VideoHotspot;
import com.player.util.HotspotImageLoader;
import com.player.util.ImageLoadCallback;
import com.player.util.TextureRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import org.json.JSONException;
import org.json.JSONObject;

public class HotpotGraphicStyleView extends HotspotView implements ImageLoadCallback{

	FloatBuffer vertexBuffer;
	FloatBuffer texCoordBuffer;
	float[] vertices;
	int vertexCount;
	String path;
	String type;
	
	VideoHotspot videoHotspot;
	TextureRenderer renderer;
	
	Bitmap frameBitmap = null;
	
	public HotpotGraphicStyleView(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	public HotpotGraphicStyleView(Context context,PanoPlayer panoPlayer,HotspotInfo hotspotInfo){
		// Uses the one-argument super constructor and assigns the inherited player and hotspotInfo
		// fields itself before init reads them.
		super(context);
		this.context = context;
		player = panoPlayer;
		this.hotspotInfo = hotspotInfo;
		
		init();

	}
	
	@Override
	public void init(){
		// super.init is not called and no layout is inflated; all output goes through GL.
		renderer = new TextureRenderer();
		
		try {
			JSONObject jsonObject = new JSONObject(hotspotInfo.styleJson);
			if(jsonObject.has("path")){
				path = jsonObject.getString("path");
			}
			
			if(jsonObject.has("type")){
				type = jsonObject.getString("type");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		String p = hotspotInfo.points;
	    // The points string must contain at least one '|', so a single point is rejected with
	    // IllegalArgumentException.
	    if (!p.contains("|")) {
            throw new IllegalArgumentException(
                    "String " + p + " does not contain |");
        } else {
            // each point is "x,y" in degrees, points are separated by '|'
            String coords[] = p.split("\\|");
            vertexCount = coords.length;
            
            // Vertices are stored flat as x,y,z triples, three floats per point.
            vertices = new float[vertexCount*3];
            
            for(int i=0; i< vertexCount; i++){
            	String point[] = coords[i].split(",");
            	
            	float px = Float.parseFloat(point[0]);
            	float py = Float.parseFloat(point[1]);
            	
            	// The horizontal angle is shifted by a quarter turn before conversion: 0 degrees
            	// becomes PI/2 radians and 90 degrees becomes PI.
            	px = (float) (Math.toRadians(px) + Math.PI / 2);
            	py = (float) Math.toRadians(py);
            	
            	float vInput[] = new float[]{px ,py};
            	float p_out[] = SphereUtil.toCartesian(vInput);
            	
            	vertices[(int)(i*3) + 0 ] = p_out[0];
            	vertices[(int)(i*3) + 1 ] = p_out[1];
            	vertices[(int)(i*3) + 2 ] = p_out[2];
            }
        }
	    
	    vertexBuffer = toFloatBuffer(vertices);
		
	    initTexCoords();
	    // Only "video" and "img" start a media source; any other type leaves nothing to draw.
	    if(type.equals("video")){
			videoHotspot = new VideoHotspot(player, context,path);
		}else if(type.equals("img")){
			HotspotImageLoader imageLoader = new HotspotImageLoader(this);
	    	imageLoader.setUri(path);
	    	imageLoader.load();
		}
	}
	
	private void initTexCoords(){
		// Four corners in strip order, matching a quad given as four points ordered for
		// GL_TRIANGLE_STRIP.
		float[] texCoords = new float[]{
			0.0f,0.0f,
			1.0f,0.0f,
			0.0f,1.0f,
			1.0f,1.0f
		};
    	texCoordBuffer = toFloatBuffer(texCoords);
	}
	
	private void drawMedia(GL10 gl){
		
		if(vertexBuffer != null){
			if(type.equals("img")){
				gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
				if(renderer != null){
					renderer.bind(gl);
					gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
					gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, vertexCount);
				}
			}
			if(type.equals("video")){
				if(videoHotspot != null){
					// updateFrame runs on every draw, but the quad is drawn only while frameBitmap
					// holds a bitmap; that bitmap is uploaded as the texture before binding.
					videoHotspot.updateFrame();
					if(frameBitmap != null){
						gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
						renderer.updateTexture(frameBitmap,gl);
						renderer.bind(gl);
						gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
						gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, vertexCount);
					}
				}
			}
		}
		
		
	}
	
	public static FloatBuffer toFloatBuffer(float[] a) {
    	// Allocates four bytes per float in a direct buffer, uses native byte order, and rewinds
    	// after the copy so GL reads from the first element.
    	ByteBuffer b = ByteBuffer.allocateDirect(a.length * 4);
    	b.order(ByteOrder.nativeOrder());
    	FloatBuffer fb = b.asFloatBuffer();
    	fb.put(a);
    	fb.position(0);
    	return fb;
	}
	
	@Override
	public void release(){
		if(videoHotspot != null){
			videoHotspot.release();
		}
		
	}
	
	@Override
	public void draw(RenderMode eye,GL10 gl){
		drawMedia(gl);
	}


	@Override
	public void onImageLoaded(String uri, View arg1, Bitmap bitmap) {
		if(uri == null || !uri.equals(path))
			return;
		// The bitmap is not uploaded here; the upload runs wherever the player executes its queued
		// render tasks.
		TextureUploadTask task = new TextureUploadTask(this, uri,bitmap);
		player.renderTasks.add(task);
		
	}

}
