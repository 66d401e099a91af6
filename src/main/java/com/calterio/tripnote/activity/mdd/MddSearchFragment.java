/*
 * Destination page. Four buttons open MddListActivity with a flag or a web page, and each logs a
 * stats click. Searches start from the keyboard action: SearchEditorActionListener calls search,
 * and SearchCallback receives the reply and updates searchAdapter on the UI thread. Emptying the
 * text lets SearchTextWatcher hide the suggestion list. A suggestion tap opens its query page and
 * clears the box.
 */
package com.calterio.tripnote.activity.mdd;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.calterio.tripnote.R;
import com.calterio.tripnote.activity.mdd.suggest.MddItem;
import com.calterio.tripnote.activity.mdd.suggest.SuggestAdapter;
import com.calterio.tripnote.activity.mdd.suggest.SuggestListRequest;
import com.calterio.wengbase.activity.PagedFragment;
import com.calterio.wengbase.html5.Html5Activity;
import com.calterio.wengbase.request.RequestManager;
import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.util.StatsUtils;

import java.net.URLEncoder;

/**
 * Destination page: four entry buttons, plus a search box with a suggestion list below it.
 */
public class MddSearchFragment extends PagedFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageButton themeButton;
	private ImageButton currentButton;
	private ImageButton intlButton;
	private ImageButton domesticButton;
	private EditText searchEditText;
	/**
	 * These two are package-private so that SearchCallback and SearchTextWatcher can reach them.
	 */
	ListView searchList;
	SuggestAdapter searchAdapter;

	/**
	 * Only reacts when the text is emptied. Searches start from the keyboard search action.
	 */
	private TextWatcher textWatcher = new SearchTextWatcher(this);

	/**
	 * Null or empty queries send nothing. The stats call is made once per request sent, before any
	 * result arrives.
	 */
	void search(String query) {
		if (TextUtils.isEmpty(query)) {
			return;
		}

		// Each search builds a fresh request, and the query is also handed to SearchCallback.
		SuggestListRequest search = new SuggestListRequest(query);
		DataRequestTask task = search.newRequest();
		// The result is handled in SearchCallback, which moves it to the UI thread.
		RequestManager.getInstance().enqueueUpload(task, new SearchCallback(this, query));
		StatsUtils.logMddSearchClick(activity);
	}

	@Override
	public void attach(final Activity context, final Bundle savedInstanceState) {
		super.attach(context, savedInstanceState);
		inflateView(R.layout.mdd_navigator);

		View titleBar = findView(R.id.title_bar);
		titleBar.setBackgroundColor(context.getResources().getColor(R.color.CFA));

		TextView tv = (TextView) findView(R.id.topbar_centertext);
		tv.setText("目的地");
		tv.setTextColor(context.getResources().getColor(R.color.dark_orange));

		searchEditText = (EditText) findView(R.id.editText);
		domesticButton = (ImageButton) findView(R.id.guonei);
		intlButton = (ImageButton) findView(R.id.guoji);
		currentButton = (ImageButton) findView(R.id.dangji);
		themeButton = (ImageButton) findView(R.id.zhuti);
		searchList = (ListView) findView(R.id.searchlist);
		searchAdapter = new SuggestAdapter();
		searchList.setAdapter(searchAdapter);
		searchList.setOnItemClickListener(this);

		domesticButton.setOnClickListener(this);
		intlButton.setOnClickListener(this);
		currentButton.setOnClickListener(this);
		themeButton.setOnClickListener(this);

		// The keyboard action is the only path that calls search.
		searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));

		// The watcher is added last, after every view it touches has been looked up.
		searchEditText.addTextChangedListener(textWatcher);
	}

	@Override
	public void onHidden() {
		super.onHidden();
		// Clearing the text makes SearchTextWatcher hide and empty the suggestion list.
		searchEditText.setText(null);
	}

	@Override
	public void onClick(final View view) {
		int id = view.getId();
		switch (id) {
		// Flags 0, 1 and 2 match the titles set in MddListActivity.onCreate.
		case R.id.guonei:
			MddListActivity.start(activity, 0);
			StatsUtils.logMddClick(activity, "国内");
			break;
		case R.id.guoji:
			MddListActivity.start(activity, 1);
			StatsUtils.logMddClick(activity, "国际");
			break;
		case R.id.dangji:
			// "Current season" opens a web page instead of MddListActivity.
			Html5Activity.start(activity, "当季", "http://m.travelnote.example/mdd/now.php");
			StatsUtils.logMddClick(activity, "当季");
			break;
		case R.id.zhuti:
			MddListActivity.start(activity, 2);
			StatsUtils.logMddClick(activity, "主题");
			break;
		}

	}

	@Override
	public void onItemClick(final AdapterView<?> adapterView, View view, int position, long location) {
		MddItem item = (MddItem) adapterView.getItemAtPosition(position);
		// The name is URL-encoded before it is put into the query parameter.
		Html5Activity.start(activity, item.name, "http://m.travelnote.example/mdd/query.php?q="
				+ URLEncoder.encode(item.name));
		// Clearing the text also hides the suggestions through SearchTextWatcher.
		searchEditText.setText(null);
	}

}
