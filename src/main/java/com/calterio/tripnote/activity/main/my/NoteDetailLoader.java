/*
 * Fetches one note's detail by id and turns the reply into a NoteModel, a UserInfo, a list of day
 * sections and a list of map markers. createModel builds the HTTP task with the api name and the
 * note id. parseBody then fills the fields that the getters expose. While parsing, thumbnails of
 * marker sections missing from the image cache are requested. In editing mode, the note and its
 * sections are written to local storage. The detail is a single page, so hasMore is false.
 */
package com.calterio.tripnote.activity.main.my;

import android.text.TextUtils;

import com.calterio.tripnote.activity.publish.TripModel;
import com.calterio.tripnote.activity.publish.view.PoiMarker;
import com.calterio.tripnote.common.UserInfo;
import com.calterio.tripnote.storage.dao.NoteContentDao;
import com.calterio.tripnote.storage.dao.NoteDao;
import com.calterio.tripnote.storage.model.NoteModel;
import com.calterio.tripnote.storage.model.NoteSection;
import com.calterio.wengbase.task.ListModel;
import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.http.HttpTask;
import com.calterio.wengbase.http.ImageLoader;
import com.calterio.wengbase.util.ImageCache;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteDetailLoader extends ListModel {

	private NoteModel note;

	/**
	 * NoteSection entries in reply order, each built with the note's localCreateTime and its
	 * index.
	 */
	private List dayItems;
	/**
	 * PoiMarker for each section that qualifies in parseBody. The markers are a subset of
	 * dayItems, in the same order.
	 */
	private List poiMarkers;
	private long noteId;
	/**
	 * Cover supplied by the caller. If it is null or empty, parseBody picks one from the sections.
	 */
	private String coverUrl;
	/**
	 * When true, parseBody sets the note's status to the editing text and saves the note locally.
	 */
	private boolean editing;
	
	public UserInfo user;

	public NoteDetailLoader(long noteId, String coverUrl, boolean editing) {
		super();
		this.noteId = noteId;
		this.coverUrl = coverUrl;
		this.editing = editing;
		dayItems = new ArrayList();
		poiMarkers = new ArrayList();
	}

	/**
	 * Passes no cover, so parseBody derives one from the sections.
	 */
	public NoteDetailLoader(long noteId, boolean editing) {
		this(noteId, null, editing);
	}

	@Override
	protected boolean parseBody(DataRequestTask request, JSONObject jsonData)
			throws JSONException {
		// The data object holds the note fields, a user object, an optional theme and a nested
		// data array of day sections.
		JSONObject body = jsonData.optJSONObject("data");
		note = new NoteModel();
		note.parse(body);
		
		JSONObject user = body.optJSONObject("user");
		this.user = new UserInfo();
		this.user.parse(user);

		JSONArray days = body.optJSONArray("data");
		int dayCount = days.length();
		for (int i = 0; i < dayCount; i++) {
			JSONObject day = days.optJSONObject(i);
			// Uses the localCreateTime that note.parse has just filled, so every section carries
			// the note's value.
			NoteSection section = new NoteSection(note.localCreateTime, i);
			section.parse(day);
			dayItems.add(section);
			// Sections with a POI or a usable location become map markers
			if ((!TextUtils.isEmpty(section.poiName) && !TextUtils
					.isEmpty(section.poiId))
					|| (section.type == 1
							&& section.latitude < 999
							&& section.longitude < 999
							&& Math.abs(section.latitude) > 0.00001 && Math
								.abs(section.longitude) > 0.00001)) {
				// For example, a type-1 section at 31.2, 121.5 qualifies. One at 0, 0, or with
				// either coordinate at 999 or more, qualifies only if it has both a POI name and a
				// POI id.
				poiMarkers.add(new PoiMarker(section));
				if(!TextUtils.isEmpty(section.thumbUrl)) {
	                // Only files absent from the cache path are requested, and a new ImageLoader
	                // is made for each one.
	                File file = new File(ImageCache.getImagePath(section.thumbUrl));
	                if(!file.exists()) {
	                	ImageLoader imageLoader = new ImageLoader(null);
	                	imageLoader.loadThumbnail(section.thumbUrl);
	                }
				}
			}
		}
		// With no cover given, the content of the first type-1 section is used. If there is none,
		// coverUrl stays empty and that becomes the cover.
		if (TextUtils.isEmpty(coverUrl)) {
			// For example, sections typed 0, 1, 1 give the original content of the section at
			// index 1.
			for (int i = 0; i < dayItems.size(); i++) {
				NoteSection nsInfo = (NoteSection) dayItems.get(i);
				if (nsInfo.type == 1) {
					coverUrl = nsInfo.getOriginalContent();
					break;
				}
			}
		}
		// note.cover is replaced by coverUrl here, whatever note.parse set.
		note.cover = coverUrl;
		JSONObject theme = body.optJSONObject("theme");
		if(theme != null) {
			TripModel tripModel = new TripModel();
			tripModel.parse(theme);
			note.theme = tripModel;
			// The raw theme JSON is kept in extraText alongside the parsed TripModel.
			note.extraText = theme.toString();
		}
		// In editing mode the note is saved after its theme is set, so the saved copy keeps it.
		if(editing) {
			// The status is set before saveNote, so the stored note carries it.
			note.status = "编辑中";
			saveNote();
		}
		return true;
	}

	@Override
	public boolean hasMore() {
		return false;
	}

	@Override
	public DataRequestTask createRequest() {
		return null;
	}

	@Override
	public String getApiName() {
		return "Get";
	}
	
	/**
	 * The api name serves as the request body and as the name passed to buildParams. The id
	 * parameter carries the note id.
	 */
	@Override
	protected DataRequestTask createModel() {
	    HttpTask request = new HttpTask();
        request.setCategory(0);
        request.setRequestBody(getApiName());
        request.setMethod(1);
        request.setUrl("http://m.travel.example/api/travelnote/api.php");

        HashMap<String, String> params = buildParams(getApiName());
        params.put("id", String.valueOf(noteId));

        request.setParams(params);
        return request;
	}
	

	/**
	 * Writes the note and its day sections to local storage. It returns the note's
	 * localCreateTime, which every section was built with.
	 */
	public long saveNote() {
		NoteDao.saveNote(note);
		NoteContentDao.insertContents(dayItems);
		return note.localCreateTime;
	}

	/**
	 * The getters return the fields themselves rather than copies. Both lists are empty until
	 * parseBody runs.
	 */
	public List getDayItems() {
		return dayItems;
	}

	public List getPoiMarkers() {
		return poiMarkers;
	}

	/**
	 * Null until parseBody runs.
	 */
	public NoteModel getNote() {
		return note;
	}
	
	public TripModel getTheme() {
		return note.theme;
	}

}
