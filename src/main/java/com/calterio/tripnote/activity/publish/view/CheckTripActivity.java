/*
 * Shows a published note read-only. loadNote queues a NoteDetailLoader for the id in the intent,
 * and onMessage binds the result when message 2 arrives. A note without a URL is shown as a native
 * list: title and user header, an optional route map header, and the sections. A note with a URL
 * is loaded into a WebView instead. The author gets an edit button that hands the note's local id
 * to an editor, and sharing is refused for notes with audit 1. onActivityResult scrolls to the
 * section picked on the 901 result from PathMapActivity. Lifecycle calls are forwarded to the
 * header map view.
 */
package com.calterio.tripnote.activity.publish.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calterio.tripnote.R;
import com.calterio.tripnote.activity.ViewImageActivity;
import com.calterio.tripnote.activity.main.my.NoteDetailLoader;
import com.calterio.tripnote.activity.publish.PublishBaseActivity;
import com.calterio.tripnote.activity.publish.PublishItemAdapter;
import com.calterio.tripnote.activity.publish.PublishModelActivity;
import com.calterio.tripnote.activity.publish.TripModel;
import com.calterio.tripnote.common.widget.LevelBar;
import com.calterio.tripnote.common.widget.NoteListheader;
import com.calterio.tripnote.share.ShareActivity;
import com.calterio.tripnote.storage.model.NoteModel;
import com.calterio.tripnote.storage.model.NoteSection;
import com.calterio.tripnote.util.BitmapUtils;
import com.calterio.wengbase.html5.Html5WebViewClient;
import com.calterio.wengbase.request.RequestManager;
import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.util.AppUtils;
import com.calterio.widget.map.PlayServicesUtil;
import com.calterio.widget.map.model.BaseMarker;
import com.calterio.widget.map.model.GAMapOption;
import com.calterio.widget.map.view.GAMapView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CheckTripActivity extends PublishBaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {

	/**
	 * True when the loaded note's audit is not 1. It controls the bottom bar in bindNote, on
	 * rotation and on scroll.
	 */
	private boolean showBottomBar;
	private ViewGroup mapHeader;
	private GAMapView mapView;
	private List poiList;
	private ImageButton shareButton;
	private ImageButton editButton;
	/**
	 * True when the note's author is the current user. onClick ignores the edit button without it.
	 */
	private boolean canEdit;
	/**
	 * The loader from the last message 2. onPicClick and the edit button read it, so both need the
	 * detail to have loaded first.
	 */
	private NoteDetailLoader detailRequest;
	/**
	 * Current screen orientation: 1 portrait (default), 2 landscape.
	 */
	private int orientation = Configuration.ORIENTATION_PORTRAIT;
	View bottomLayout;
	LevelBar levelBar;
	private TextView commentCount;
	TextView likeCount;
	Animation shakeAnimation;
	private WebView webView;
	private View titleBar;
	/**
	 * The note's theme, or null. It decides which editor the edit button opens.
	 */
	private TripModel tripModel;

	
	
	public static void start(Context context, long localId) {
		if (context != null) {
			Intent intent = new Intent(context, CheckTripActivity.class);
			Bundle bundle = new Bundle();
			// The id goes under "noteId", the key loadNote reads back.
			bundle.putLong("noteId", localId);
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override 
	protected void onMessage(int messageId, DataRequestTask task) {
		// Message 1 shows loading. Messages 3 and 4 only hide progress. Message 2 hides progress
		// and binds the loader taken from the task's callback.
		switch (messageId) {
			case 4:
			case 3:
			{
				hideProgress();
			}
			break;

			case 2:
			{
				hideProgress();
				detailRequest = (NoteDetailLoader) task.getCallback();
				if (detailRequest != null && detailRequest.getNote() != null) {
					// Stores the note in the inherited note field that bindDetail, onClick and the
					// share button read later.
					note = detailRequest.getNote();
					showBottomBar = note.audit != 1;
					tripModel = detailRequest.getTheme();
					if (detailRequest.getTheme() != null) {
						poiList = detailRequest.getTheme().getItems();
					}
					canEdit = BitmapUtils.isCurrentUser(detailRequest.user.id);
					
					// Notes with canTurn follow the sensor in every orientation. Other notes are
					// locked to portrait.
					if (note.canTurn) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
					} else {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}

					// bindDetail runs after the fields above are set, because it reads the title
					// and day items through this.note and this.detailRequest.
					bindDetail(detailRequest);
					bindNote(note);
				} else {
					AppUtils.showToast(getString(R.string.not_exist));
				}
			
				break;
			}
			case 1: {
				showLoading();
				break;
			}
			default: 
		}
	}

	private void bindDetail(NoteDetailLoader detailRequest) {
		NoteModel note = detailRequest.getNote();
		long userId = detailRequest.user.id;
		
		// The edit_word label copies the edit button's visibility, so both show only to the
		// author.
		if (BitmapUtils.isCurrentUser(userId)) {
			editButton.setVisibility(View.VISIBLE);
		} else {
			editButton.setVisibility(View.INVISIBLE);
		}
		findViewById(R.id.edit_word).setVisibility(editButton.getVisibility());
		
		// An empty URL selects the native list. Otherwise the list is hidden and the URL is loaded
		// through Html5WebViewClient.
		if (TextUtils.isEmpty(note.url)) {
			titleView.setText(this.note.title);
			
			// isEditMode is set whenever loadNote found extras, so here every day item gets
			// rowIndex 1 before it is added.
			if (isEditMode) {
				Iterator iterator = this.detailRequest.getDayItems().iterator();
				while (iterator.hasNext()) {
					((NoteSection) iterator.next()).rowIndex = 1;
				}
			}
			
			bindMap(detailRequest);
			
			// Sections are added to the inherited items list, and a new adapter is built over it,
			// replacing the one from initViews.
			items.addAll(this.detailRequest.getDayItems());
			adapter = new PublishItemAdapter(this, items, this);
			noteListHeader.setConfig(canEdit, String.valueOf(userId));
			listView.setAdapter(adapter);
			listView.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			
			noteListHeader.bindData(this.detailRequest.user);
			noteListHeader.setVisibility(View.VISIBLE);
			headerView.setVisibility(View.VISIBLE);
			
			adapter.disableItemClicks();
			listView.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
		} else {
			webView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			bindNote(detailRequest.getNote());
			Html5WebViewClient webViewClient = new Html5WebViewClient(this);
			webView.setWebViewClient(webViewClient);
			webViewClient.configureAndLoad(webView, this, detailRequest.getNote().url);
		}
	}
	
	/**
	 * Fills the bottom bar's level, comment count and vote count, and points their tap handlers at
	 * this note. When the bar is hidden here it is INVISIBLE, not GONE.
	 */
	private void bindNote(NoteModel note) {
		
		if (showBottomBar) {
			bottomLayout.setVisibility(View.VISIBLE);
		} else {
			bottomLayout.setVisibility(View.INVISIBLE);
		}
		levelBar.setLevel(note.level, note.ratio);
		commentCount.setText(String.valueOf(note.commentCount));
		likeCount.setText(String.valueOf(note.vote));
		
		commentCount.setOnClickListener(new CheckTripCommentsListener(this, note));
		likeCount.setOnClickListener(new CheckTripDingListener(this, note));
	}
	
	private void bindMap(NoteDetailLoader detail) {
		// getPoiMarkers is cast to ArrayList, so it must return one.
		ArrayList poiMarkers = (ArrayList) detail.getPoiMarkers();

		// With at least one marker, the map is cleared, the markers are drawn with the path-line
		// colour, the first marker's info window is opened and the header is shown. With none, the
		// map header is removed from the list.
		if (poiMarkers.size() > 0) {	
			
			LayoutInflater inflater = LayoutInflater.from(this);
			View infoView = inflater.inflate(R.layout.poi_infowindow_layout,
					null);
			PoiInfoWindowAdapter infoWindowAdapter = new PoiInfoWindowAdapter(
					infoView);
			mapView.clearAll();
			List markers = mapView.drawMarkers(poiMarkers,
					infoWindowAdapter, false, 3, true, getResources().getColor(
							R.color.path_line_color), 5);
			((BaseMarker) markers.get(0)).showInfoWindow();
			mapHeader.setVisibility(View.VISIBLE);
			mapView.setOnClickListener(new CheckTripPathListener(this, poiMarkers));
		} else {
			listView.removeHeaderView(mapHeader);
		}
	}
	
	@Override
	protected void initViews(Bundle savedInstanceState) {
		editButton = (ImageButton) findViewById(R.id.edit_button);
		shareButton = (ImageButton) findViewById(R.id.share_button);
		
		editButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		
		// The edit button stays GONE until bindDetail checks the note's author.
		editButton.setVisibility(View.GONE);
		
		bottomLayout = findViewById(R.id.bottom_layout);
		levelBar = (LevelBar) findViewById(R.id.level_bar);
		levelBar.initViews();
		commentCount = (TextView) findViewById(R.id.c_num);
		likeCount = (TextView) findViewById(R.id.d_num);
		
		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
		
		// The title header stays hidden until a native note is bound.
		headerView.setVisibility(View.GONE);
		noteListHeader = (NoteListheader) headerView.findViewById(R.id.header_id);
		mapHeader = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.note_map_header, null);
		mapView = (GAMapView) mapHeader.findViewById(R.id.map);
		// The header map cannot be touched, scrolled or rotated, and shows no compass.
		mapView.setTouchable(false);
		GAMapOption option = new GAMapOption();
		option.setScrollEnabled(false);
		option.setCompassEnabled(false);
		option.setRotateEnabled(false);
		// onCreateMap gets the saved state that onSaveInstanceState writes through
		// mapView.saveState.
		mapView.onCreateMap(savedInstanceState);
		mapView.setGAMapOption(option);
		titleView = (TextView) headerView.findViewById(R.id.publish_trip_title);
		// The map header is added only when Play services are available. It is added before
		// headerView, so it sits above the title header.
		if (PlayServicesUtil.isPlayServicesAvailable(this)) {
			listView.addHeaderView(mapHeader);
		}
		
		adapter = new PublishItemAdapter(this, items, this);

		listView.addHeaderView(headerView);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		titleBar = findViewById(R.id.title_bar);
		bottomLayout = findViewById(R.id.bottom_layout);
		webView = (WebView) findViewById(R.id.webview);
		// The WebView stays INVISIBLE until bindDetail picks between the list and the web page.
		webView.setVisibility(View.INVISIBLE);
	}


	@Override
	protected int getLayoutId() {
		return R.layout.checktrip_activity;
	}


	@Override
	protected void loadNote() {
		Bundle bundle = getIntent().getExtras();
		// Without extras nothing is requested and the screen stays empty.
		if (bundle != null) {
			centerTitleView.setText(getString(R.string.viewnote));
			isEditMode = true;
			titleView.setOnClickListener(null);
			
			// getLong returns 0 when the key is missing.
			long localId = bundle.getLong("noteId");

			DataRequestTask task = new NoteDetailLoader(localId, false)
					.newRequest();
			RequestManager.getInstance().enqueueWrite(task,
					activityHandler);
		}
	}

	@Override
	public boolean onPicClick(View view, int adapterPosition) {
		// adapterPosition is used directly as an index into the loader's day items. Only image
		// sections open the viewer, and every tap is reported as handled.
		NoteSection section = (NoteSection) detailRequest.getDayItems().get(adapterPosition);
		
		if (section.type == 1) {
			ViewImageActivity.launch(this,
					section.getOriginalContent());
		}
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 901 is the request code PathMapActivity.start uses. Its result carries the tapped
		// marker's sectionIndex as "index".
		if (RESULT_OK == resultCode
				&& requestCode == 901) {
			if (data != null) {
				// The index is read with getLongExtra, defaulting to -1, and narrowed to int. List
				// positions count header views first: with two headers, section 3 lands at
				// position 5.
				int sectionIndex = (int) data.getLongExtra("index", -1);
				if (sectionIndex > -1 && listView != null) {
					int headerCount = listView.getHeaderViewsCount();
					listView.setSelection(sectionIndex + headerCount);
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (view == shareButton) {
			// Notes with audit 1 cannot be shared, and a toast says so.
			if (note.audit != 1) {
				ShareActivity.start(this, String.valueOf(note.id), note.cover,
						note.title);
			} else {
				AppUtils.showToast(getString(R.string.cannot_share));
			}
		} 
		else if (view == editButton && canEdit) {
			// saveNote supplies the local id that the editor opens in mode 1, and this screen then
			// closes. A note without a theme opens PublishBaseActivity; a themed note opens
			// PublishModelActivity with its theme.
			long localId = this.detailRequest.saveNote();
			if (tripModel == null) {
				PublishBaseActivity.start(this, 1, localId);
				finish();
			} else {
				PublishModelActivity.startWithModel(this, 1, localId, tripModel);
				finish();
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		orientation = newConfig.orientation;
		// Landscape hides the title bar and the bottom bar. Portrait shows the title bar, and the
		// bottom bar only when showBottomBar allows it. The orientation is kept for
		// onScrollStateChanged.
		int show = Configuration.ORIENTATION_LANDSCAPE == orientation ? View.GONE : View.VISIBLE;
		if (showBottomBar) {
			bottomLayout.setVisibility(show);
		} else {
			bottomLayout.setVisibility(View.GONE);
		}
		titleBar.setVisibility(show);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Exceptions from the map teardown are printed and swallowed, as in onPause.
		try{
			if (mapView != null) {
				mapView.onDestroy();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// This and the callbacks around it forward the activity's lifecycle to the map view when
		// it exists.
		if(mapView != null) {
			mapView.onLowMemory();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		try{
			if (mapView != null) {
				mapView.onPause();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mapView != null) {
			mapView.onResume();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mapView != null) {
			mapView.saveState(outState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Acts only in portrait, when the bar is allowed and scrolling has stopped. At the last
		// row, a visible bar starts a 200 ms fade-out; elsewhere, a GONE bar starts a 200 ms
		// fade-in. A bar that is INVISIBLE matches neither case.
		if ((orientation == Configuration.ORIENTATION_PORTRAIT) && showBottomBar) {
			if (scrollState == SCROLL_STATE_IDLE) {
				if (view.getLastVisiblePosition() == view.getCount() - 1
						&& bottomLayout.getVisibility() == View.VISIBLE) {
					AlphaAnimation animation = new AlphaAnimation(1f, 0);
					animation.setDuration(200);
					// CheckTripHideListener and CheckTripShowListener receive the fade animations'
					// events.
					animation.setAnimationListener(new CheckTripHideListener(this));
					bottomLayout.startAnimation(animation);
				} else if (bottomLayout.getVisibility() == View.GONE) {
					AlphaAnimation animation = new AlphaAnimation(0, 1f);
					animation.setDuration(200);
					animation.setAnimationListener(new CheckTripShowListener(this));
					bottomLayout.startAnimation(animation);
				}
			}
		}
	}
}
