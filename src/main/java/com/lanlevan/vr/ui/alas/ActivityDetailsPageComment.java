/*
 * Shows the comments and likes screen for a panorama or video passed in the intent. onCreate
 * inflates a list header that holds the comment box and the like grid, and casts the extra to
 * whichever entity type it is. initData then reads the like count, the comment count and the liked
 * flag, and calls loadComments and loadLikes. Both lists are filled with placeholder rows built
 * from local drawables and strings. They live in static fields so the two static adapters can read
 * them. A tap on the like icon updates the count text, the shared LikeState flag and the grid
 * together, while pull-to-refresh only redraws after a delay.
 */
package com.lanlevan.vr.ui.alas;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlevan.vr.R;
import com.lanlevan.vr.application.net.NetPanoPlayer;
import com.lanlevan.vr.application.net.NetVideoPlayer;
import com.lanlevan.vr.libs.ViewInjector;
import com.lanlevan.vr.state.LikeState;
import com.lanlevan.vr.ui.ActivityBase;
import com.lanlevan.module.widget.DTMenuItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityDetailsPageComment extends ActivityBase implements View.OnClickListener {

	public static final String DATA_KEY = "data";

	private View headerView;
	private Button commentButton;
	private EditText commentEdit;
	private ListView commentListView;
	private CommentAdapter commentAdapter = null;
	private LikeAdapter likeAdapter = null;
	private TextView praiseCountView;
	private GridView likeGrid;
	private RelativeLayout contentLayout;
	private PullToRefreshListView refreshList;
	private ImageView praiseImage;
	/**
	 * Holds the real like count after initData, is clamped to at most 33 by loadLikes, and is
	 * re-read from the count text on each like tap, so between these steps it can differ from the
	 * number shown.
	 */
	private static int likeCount;
	/**
	 * Static so the static CommentAdapter can read it; loadComments replaces it with a new list on
	 * each call, and a second instance of this screen would replace it for the first one too.
	 */
	private static ArrayList<HashMap<String, Object>> commentList;
	/**
	 * One map reused for every row, so all commentCount entries in commentList are the same
	 * object.
	 */
	private HashMap<String, Object> commentItem;
	private static ArrayList<HashMap<String, Object>> likeList;
	/**
	 * The single map that loadLikes and onClick add to likeList, so every grid cell refers to this
	 * one object.
	 */
	private HashMap<String, Object> likeItem;
	private NetPanoPlayer.DataPanoPlayer panoPlayer;
	private NetVideoPlayer.DataVideo videoData;
	private Object pageData;
	/**
	 * Number of placeholder rows loadComments creates; it stays 0 when the extra is of neither
	 * entity type, leaving the list empty.
	 */
	int commentCount;
	static final int DEFAULT_FLAG = 0;

	@SuppressLint({ "InflateParams", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alas_detailspagecomment);

		toggleBackArrowVisible(false);

		// Inflated without a parent because it is added as a list header below, so the comment box
		// and like grid scroll with the comments.
		headerView = View.inflate(this, R.layout.activity_alas_detailspagecommenthead, null);

		praiseImage = ViewInjector.findById(this, R.id.comment_praiseimage);
		commentButton = ViewInjector.findInView(headerView, R.id.comment_button);
		commentEdit = ViewInjector.findInView(headerView, R.id.comment_edittext);
		praiseCountView = ViewInjector.findById(this, R.id.comment_praisenum);
		refreshList = ViewInjector.findById(this, R.id.pull_refresh_list);
		refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Each pull starts a new RefreshTask, which only redraws the list and ends the
				// refresh indicator.
				new RefreshTask().execute();
			}
		});
		likeGrid = ViewInjector.findInView(headerView, R.id.comment_like_head);
		commentListView = refreshList.getRefreshableView();

		// Runs before initData reaches loadComments and sets the adapter; on older Android
		// versions ListView throws if a header is added after an adapter is set.
		refreshList.getRefreshableView().addHeaderView(headerView);
		pageData = this.getIntent().getSerializableExtra(DATA_KEY);

		//将不同的对象强制类型转化为实体Bean类
		if (pageData instanceof NetPanoPlayer.DataPanoPlayer) {
			panoPlayer = (NetPanoPlayer.DataPanoPlayer) pageData;
		} else if (pageData instanceof NetVideoPlayer.DataVideo) {
			videoData = (NetVideoPlayer.DataVideo) pageData;
		}

		// If the extra is of neither entity type, initData skips the count and icon setup but
		// still wires the clicks and builds both lists.
		initData();

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		if (pageData instanceof NetPanoPlayer.DataPanoPlayer) {
			likeCount = panoPlayer.getLike_count();
			commentCount = panoPlayer.getComment_count();
			// The text shows the uncapped count, and onClick parses it back, so it must stay a
			// plain integer string.
			praiseCountView.setText(String.valueOf(likeCount));
			//设置每次进入的时候点赞图标的初始状态，并设置全局变量is_like的值
			if (!panoPlayer.isIs_like()) {
				praiseImage.setBackgroundResource(R.drawable.like);
				// onClick toggles against this flag, so it has to match the icon chosen here.
				LikeState.setLiked(false);
			} else {
				praiseImage.setBackgroundResource(R.drawable.collected);
				LikeState.setLiked(true);
			}
		} else if (pageData instanceof NetVideoPlayer.DataVideo) {
			likeCount = videoData.getLike_count();
			commentCount = videoData.getComment_count();
			praiseCountView.setText(String.valueOf(likeCount));
			if (!videoData.getIs_like()) {
				praiseImage.setBackgroundResource(R.drawable.like);
				LikeState.setLiked(false);
			} else {
				praiseImage.setBackgroundResource(R.drawable.collected);
				LikeState.setLiked(true);
			}
		}
		praiseImage.setOnClickListener(this);
		commentButton.setOnClickListener(this);

		// Runs after the count text is set, because loadLikes clamps likeCount to 33 to size the
		// grid.
		loadComments();
		loadLikes();
	}

	@Override
	protected boolean configIsShowRightMemuItem(DTMenuItem item) {
		item.setImageResource(R.drawable.close);
		return true;
	}

	@Override
	protected void onRightMenuItemClicked(DTMenuItem item) {
		finish();
		super.onRightMenuItemClicked(item);
	}

	/*
	 * 点击事件监听（commentbutton,删除editbox中的内容。praiseimage点赞状态切换）
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.comment_praiseimage:
			//点赞图标的切换
			likeCount = Integer.parseInt(praiseCountView.getText().toString());
			if (!LikeState.isLiked()) {//根据is_like的值，切换相应的点赞状态
				praiseImage.setBackgroundResource(R.drawable.collected);
				likeCount++;
				// With 10 likes, liking makes 11 and adds a cell, giving 11 cells; with 33 likes,
				// liking makes 34 and the grid stays at 33.
				if (likeCount < 34) {//grid只显示前33个喜欢头像
					likeItem.put("comment_like_image", R.drawable.album);
					likeList.add(likeItem);
				}
				LikeState.setLiked(true);
			} else {
				praiseImage.setBackgroundResource(R.drawable.like);
				likeCount--;
				// Unliking from 11 gives 10 and removes the entry at index 10; from 34 it gives 33
				// and the full 33-cell grid is kept. Since every entry is the same map, remove
				// drops the first match, which just shortens the list by one.
				if (likeCount < 33) {
					likeList.remove(likeAdapter.getItem(likeCount));
				}
				LikeState.setLiked(false);
			}
			likeAdapter.notifyDataSetInvalidated();
			praiseCountView.setText(String.valueOf(likeCount));
			break;

		case R.id.comment_button:
			// Only clears the input; nothing is added to commentList.
			commentEdit.setText(null);
			break;
		}

	}

	private void loadComments() {

		// A new list on each call; the adapter reads the static field, so it always sees the
		// current list.
		commentList = new ArrayList<HashMap<String, Object>>();
		commentItem = new HashMap<String, Object>();
		for (int i = 0; i < commentCount; i++) {
			commentItem.put("comment_image", R.drawable.album);
			commentItem.put("comment_name", this.getText(R.string.comment_name));
			commentItem.put("comment_time", this.getText(R.string.comment_time));
			commentItem.put("comment_content",
					this.getText(R.string.comment_content));
			commentList.add(commentItem);
		}
		commentAdapter = new CommentAdapter(this);
		commentListView.setAdapter(commentAdapter);

	}

	private void loadLikes() {
		likeList = new ArrayList<HashMap<String, Object>>();
		likeItem = new HashMap<String, Object>();
		// The grid shows at most 33 avatars; the count text set earlier keeps the full number.
		if (likeCount > 33) {
			likeCount = 33;
		}
		for (int i = 0; i < likeCount; i++) {
			likeItem.put("comment_like_image", R.drawable.album);
			likeList.add(likeItem);
		}
		likeAdapter = new LikeAdapter(this);
		likeGrid.setAdapter(likeAdapter);

	}

	/*
	 * 评论的适配器
	 */
	public static class CommentAdapter extends BaseAdapter {

		private LayoutInflater inflater = null;

		/**
		 * 构造函数
		 * @param context
		 */
		@SuppressLint("UseSparseArrays")
		public CommentAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return commentList.size();
		}

		@Override
		public Object getItem(int position) {
			return commentList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CommentViewHolder holder;
			// A row is inflated and its views cached in a holder only when convertView is null; a
			// recycled row reuses the holder stored in its tag.
			if (convertView == null) {
				holder = new CommentViewHolder();
				convertView = inflater.inflate(
						R.layout.item_activity_alas_detailspagecomment, null);
				holder.image =ViewInjector.findInView(convertView,
						R.id.comment_image);
				holder.nameText = ViewInjector.findInView(convertView, R.id.comment_name);
				holder.timeText = ViewInjector.findInView(convertView, R.id.comment_time);
				holder.contentText =ViewInjector.findInView(convertView,
						R.id.comment_content);
				convertView.setTag(holder);
			} else {
				holder = (CommentViewHolder) convertView.getTag();
			}
			// The casts rely on loadComments storing an Integer drawable id and CharSequence texts
			// under these keys; any other type throws ClassCastException.
			holder.image.setImageResource((Integer) commentList.get(position)
					.get("comment_image"));
			holder.nameText.setText((CharSequence) commentList.get(position).get(
					"comment_name"));
			holder.timeText.setText((CharSequence) commentList.get(position).get(
					"comment_time"));
			holder.contentText.setText((CharSequence) commentList.get(position).get(
					"comment_content"));

			return convertView;
		}

		public class CommentViewHolder {
			ImageView image;
			TextView nameText;
			TextView timeText;
			TextView contentText;
		}

	}

	/*
	 * 点赞的适配器
	 */
	public static class LikeAdapter extends BaseAdapter {

		private LayoutInflater inflater = null;

		/**
		 * 构造函数
		 * @param context
		 */
		@SuppressLint("UseSparseArrays")
		public LikeAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return likeList.size();
		}

		@Override
		public Object getItem(int position) {
			return likeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LikeViewHolder holder;
			if (convertView == null) {
				holder = new LikeViewHolder();
				convertView = inflater.inflate(
						R.layout.item_activity_alas_detailspagecommentlike,
						null);
				holder.image = ViewInjector.findInView(convertView,
						R.id.comment_like_image);
				convertView.setTag(holder);
			} else {
				holder = (LikeViewHolder) convertView.getTag();
			}
			// The value under this key must be an Integer drawable id, as loadLikes and onClick
			// store it.
			holder.image.setImageResource((Integer) likeList.get(position).get(
					"comment_like_image"));

			return convertView;
		}

		public class LikeViewHolder {
			ImageView image;
		}

	}

	/**
	 *  模拟评论列表刷新
	 *
	 */
	private class RefreshTask extends
			AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			try {
				// Sleeps on the background thread to imitate a load; an interrupt just ends the
				// wait early.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// Runs on the UI thread; the data has not changed, so this only redraws, and
			// onRefreshComplete hides the pull indicator.
			commentAdapter.notifyDataSetChanged();
			refreshList.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

}
