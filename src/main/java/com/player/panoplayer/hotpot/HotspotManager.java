/*
 * Turns a panorama's hotspot list into Android views on a layout and keeps them in step with the
 * render mode and with hotspot music playback. Rendering, clearing, music and listener calls post
 * their work to a static main-looper Handler, so view and map changes run on the UI thread in post
 * order. Each hotspot gets two views, one per eye, kept in hotspotViewsL and hotspotViewsR with a
 * shared position. Only left views are given this manager as listener, and it drives the
 * MusicManager players from their events and mirrors the state onto the right views.
 */
package com.player.panoplayer.hotpot;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.player.listener.MusicPlayerListener;
import com.player.data.panoramas.Hotspot;
import com.player.data.panoramas.PanoramaData;
import com.player.panoplayer.GLPlayerView;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.hotpot.view.AbsHotspotView;
import com.player.panoplayer.hotpot.view.Impl.HotpotDefaultStyleView;
import com.player.panoplayer.hotpot.view.Impl.HotpotGraphicStyleView;
import com.player.panoplayer.hotpot.view.Impl.HotpotLinkPointStyleView;
import com.player.panoplayer.music.AbsMusicPlayer;
import com.player.panoplayer.music.MusicManager;
import com.player.panoplayer.music.impl.MusicPlayerFactory;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class HotspotManager implements MusicPlayerListener {

	Context mcontext;
	RelativeLayout layout;

	PanoramaData mdata;

	/**
	 * Keys are the views and values their (ath, atv) position; concurrent maps let ClearHot remove
	 * entries while iterating the key sets.
	 */
	ConcurrentHashMap<AbsHotspotView,PointF> hotspotViewsL;
	ConcurrentHashMap<AbsHotspotView,PointF> hotspotViewsR;


	/**
	 * Static, so all managers share one main-thread handler and one message queue.
	 */
	static Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Read only when the task posted by AddPanoData builds the views, so it must be set before
	 * that task runs.
	 */
	String basepath ;
	PanoPlayer panoPlayer ;
	public void setBasepath(final String basepath){
		  this.basepath = basepath;
	}
	public HotspotManager(Context context,PanoPlayer panoLayer){
		this.mcontext= context;
		this.panoPlayer = panoLayer;
		hotspotViewsL = new ConcurrentHashMap<AbsHotspotView, PointF>();
		hotspotViewsR = new ConcurrentHashMap<AbsHotspotView, PointF>();
	}
	/**
	 * The layout is fetched when the task runs, not when this is called. Hotspots whose name is
	 * the literal string "null" are skipped. Calling this again without ClearHot adds a second set
	 * of views on top of the first.
	 */
	public void AddPanoData(final PanoramaData data){
		handler.post(new Runnable() {
			@Override
			public void run() {

				mdata=data;
				layout = panoPlayer.getHotLayout();
				Hotspot hot;
				for (int i = 0; i <mdata.hotspotList.size() ; i++) {
					if(!mdata.hotspotList.get(i).name.equals("null")){
						 hot= mdata.hotspotList.get(i);
					     addHotspotView(hot);
					}
				}

			}
		});

	}

	// Creates one hidden view per eye for the hotspot; both share the same position.
	final void addHotspotView(Hotspot hotspot){
		AbsHotspotView viewl = createHotspotView(hotspot);
		PointF point = new PointF(hotspot.ath,hotspot.atv);
			viewl.setVisibility(View.GONE);
			layout.addView(viewl);
			// Only the left view gets this manager as listener, so user actions arrive here
			// through left views alone.
			viewl.setPlayerPlayListener(HotspotManager.this);
		    hotspotViewsL.put(viewl,point);

		AbsHotspotView viewR = createHotspotView(hotspot);
		viewR.setVisibility(View.GONE);
		layout.addView(viewR);
		hotspotViewsR.put(viewR,point);
	}

	/**
	 * Any style other than "graphic" or "linkpoint" falls back to the default view.
	 */
	private AbsHotspotView createHotspotView(Hotspot hotspot) {
		if(hotspot.style.equals("graphic")) {
			return new HotpotGraphicStyleView(panoPlayer, hotspot, basepath);

		}else if(hotspot.style.equals("linkpoint")) {
			return new HotpotLinkPointStyleView(panoPlayer, hotspot, basepath);

		}else {
			return new HotpotDefaultStyleView(this.panoPlayer, hotspot, basepath);
		}
	}





	/**
	 * Does nothing when there are no left views. In default-eye mode the right views are hidden
	 * and the left views are rendered; left-eye or right-eye mode renders only that eye's set; any
	 * other mode renders nothing.
	 */
	public void Render(final GLPlayerView.ViewModeType modeType){
		  handler.post(new Runnable() {
			  @Override
			  public void run() {
				  if(hotspotViewsL ==null || hotspotViewsL.size()==0)
					  return;
				  if(modeType== GLPlayerView.ViewModeType.GLPLAYERRENDERMODELTYPE_DEFAULTEYE){
					  if(hotspotViewsR !=null && hotspotViewsR.size()!=0){
						  for (final AbsHotspotView view : hotspotViewsR.keySet()) {
							  // This nested post runs as a later message, so the right views go
							  // GONE after this pass's HotRender calls on the left views.
							  handler.post(new Runnable() {
									@Override
									public void run() {
										view.setVisibility(View.GONE);
									}
								});
						 }
					  }

					  for (AbsHotspotView view : hotspotViewsL.keySet()) {
				       	view.HotRender(modeType);
					   }
				  }else {

					  if(modeType== GLPlayerView.ViewModeType.GLPLAYERRENDERMODELTYPE_LEFTEYE){
						  for (AbsHotspotView view : hotspotViewsL.keySet()) {
							  view.HotRender(modeType);
						  }
					  }
					  if(modeType== GLPlayerView.ViewModeType.GLPLAYERRENDERMODELTYPE_RIGHTEYE){
						  for (AbsHotspotView view : hotspotViewsR.keySet()) {
					       view.HotRender(modeType);
						  }
					   }
				    }
			  }
		});
 }

	public void ClearHot(){
		handler.post(new Runnable() {
			@Override
			public void run() {
				// A null layout means AddPanoData's task never ran, so there is nothing to remove.
				if(hotspotViewsL ==null || layout==null)
					 return;

				if(hotspotViewsR !=null && hotspotViewsR.size()!=0){


					// Right views are only detached from the layout; release is called on left
					// views alone, just before they are removed.
					for(Iterator<AbsHotspotView> iter = hotspotViewsR.keySet().iterator();
						iter.hasNext();){
						AbsHotspotView temp=iter.next();
						hotspotViewsR.remove(temp);
						layout.removeView(temp);
					}
				}


				for(Iterator<AbsHotspotView> iter = hotspotViewsL.keySet().iterator();
					iter.hasNext();){
					AbsHotspotView temp=iter.next();
					temp.release();
					hotspotViewsL.remove(temp);
					layout.removeView(temp);
				}
				mdata=null;
				// After the views are gone, every player in MusicManager is released, not just the
				// hotspot ones.
				MusicManager.get().releaseAll();

			}
		});
	}

	public void pauseHotMusic(){
		  handler.post(new Runnable() {
			@Override
			public void run() {
				for (AbsHotspotView view : hotspotViewsL.keySet()) {
					// The player id comes from the factory for each hotspot; views without a
					// player still get the Pause state.
					String musicPlayerId = MusicPlayerFactory.get().getHotMusicPlayerId(view.hotspot);
					AbsMusicPlayer musicPlayer = getMusicPlayerById(musicPlayerId);
					if (musicPlayer != null) {
						musicPlayer.pauseBackgroundMusic();
					}
					view.onStateChange(AbsHotspotView.UIState.Pause);
				}

				for (AbsHotspotView view : hotspotViewsR.keySet()) {
					view.onStateChange(AbsHotspotView.UIState.Pause);
				}
			}
		});

	}

	public void resumeHotMusic(){
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (AbsHotspotView view : hotspotViewsL.keySet()) {
					String musicPlayerId = MusicPlayerFactory.get().getHotMusicPlayerId(view.hotspot);
					AbsMusicPlayer musicPlayer = getMusicPlayerById(musicPlayerId);
					if (musicPlayer != null) {
						musicPlayer.resumeBackgroundMusic();
					}
					view.onStateChange(AbsHotspotView.UIState.Resume);
				}
				for (AbsHotspotView view : hotspotViewsR.keySet()) {
					view.onStateChange(AbsHotspotView.UIState.Resume);
				}

			}
		});
	}


	/**
	 * Plays only the tapped hotspot's music. For each left view, if the tapped hotspot's name
	 * equals that view's player id, its player starts and the view is marked Start; every other
	 * view is stopped. With views A and B, tapping A starts A's player and stops B's. Right views
	 * are matched on hotspot name instead.
	 */
	@Override
	public void onPlay(final AbsHotspotView hotView) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (AbsHotspotView view : hotspotViewsL.keySet()) {
					String musicPlayerId = MusicPlayerFactory.get().getHotMusicPlayerId(view.hotspot);

					AbsMusicPlayer musicPlayer = getMusicPlayerById(musicPlayerId);

					if (hotView.hotspot.name.equals(musicPlayerId)) {
						view.onStateChange(AbsHotspotView.UIState.Start);
						if (musicPlayer != null) {
							musicPlayer.startBackgroundMusic();
						}
					} else {
						view.onStateChange(AbsHotspotView.UIState.Stop);
						if (musicPlayer != null) {
							musicPlayer.stopBackgroundMusic();
						}
					}
				}

				for (AbsHotspotView view : hotspotViewsR.keySet()) {
					if (hotView.hotspot.name.equals(view.hotspot.name)) {
						view.onStateChange(AbsHotspotView.UIState.Start);
					} else {
						view.onStateChange(AbsHotspotView.UIState.Stop);
					}
				}
			}
		});
	}

	/**
	 * Stops this hotspot's player and marks the view stopped; the first right view whose name
	 * equals the player id is marked too, and then the loop breaks.
	 */
	@Override
	public void onStop(final AbsHotspotView hotView) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				String musicPlayerId = MusicPlayerFactory.get().getHotMusicPlayerId(hotView.hotspot);
				AbsMusicPlayer musicPlayer = getMusicPlayerById(musicPlayerId);
				if (musicPlayer != null) {
					musicPlayer.stopBackgroundMusic();
				}
				hotView.onStateChange(AbsHotspotView.UIState.Stop);

				for (AbsHotspotView view : hotspotViewsR.keySet()) {
					if (musicPlayerId.equals(view.hotspot.name)) {
						view.onStateChange(AbsHotspotView.UIState.Stop);
						break;
					}
				}
			}
		});
	}

	/**
	 * Here, as in onResume, the hotspot name itself is used as the player id instead of the
	 * factory lookup, and no right-eye view is updated.
	 */
	@Override
	public void onPause(final AbsHotspotView hotView) {
		handler.post(new Runnable() {
			@Override
			public void run() {

				hotView.onStateChange(AbsHotspotView.UIState.Pause);
				String musicPlayerId = hotView.hotspot.name;
				AbsMusicPlayer musicPlayer = getMusicPlayerById(musicPlayerId);
				  if(musicPlayer!=null){
					  musicPlayer.pauseBackgroundMusic();
				  }
			}
		});
	}

	@Override
	public void onResume(final AbsHotspotView hotView) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				hotView.onStateChange(AbsHotspotView.UIState.Resume);
				String musicPlayerId =  hotView.hotspot.name;
				AbsMusicPlayer musicPlayer = getMusicPlayerById(musicPlayerId);
				if(musicPlayer!=null){
					musicPlayer.resumeBackgroundMusic();
				}
			}
		});
	}

	/**
	 * Releases the view only; it stays in its map and on the layout until ClearHot.
	 */
	@Override
	public void onRelease(final AbsHotspotView hotView) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				hotView.release();
			}
		});
	}
	/**
	 * May return null, and every caller checks for that before use.
	 */
	public AbsMusicPlayer getMusicPlayerById(String id) {
		return MusicManager.get().getMusicPlayerById(id);
	}
}
