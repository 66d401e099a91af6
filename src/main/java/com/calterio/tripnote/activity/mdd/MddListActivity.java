/*
 * Shows destinations for one flag as a list of MddInfo entries, plus a detail list of paired
 * MddDetailData rows for whichever entry is selected. onCreate starts loading the entry list. When
 * that load succeeds, onMessage selects the first entry through onItemClick, which builds a fresh
 * MddDetailModel for that entry's key and loads it. The detail result is handed to the detail
 * controller, and taps on its images open the destination page in Html5Activity.
 */
package com.calterio.tripnote.activity.mdd;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calterio.tripnote.R;
import com.calterio.tripnote.activity.BaseActivity;
import com.calterio.wengbase.html5.Html5Activity;
import com.calterio.wengbase.listviewcontroller.ListViewController;
import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.task.ListItem;

public class MddListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, MddItemListener {
	private ListView listView;
	private ListViewController listController;
	private MddInfo selectedMdd;
	private View selectedView;
	private String selectedKey;
	MddDetailModel detailModel;
	private ListViewController detailController;
	private ListView detailListView;
	private int flag;

	/**
	 * The flag chosen here picks the title and is sent with every list and detail request this
	 * screen makes.
	 */
	public static void start(final Context context, int flag) {
		final Intent intent = new Intent(context, MddListActivity.class);
		intent.putExtra("flag", flag);
		context.startActivity(intent);
	}

	@Override
	protected void onMessage(int msgWhat, DataRequestTask task) {
		// Category 2 and GetMddList results are handled alike: the MddDetil tag marks detail
		// responses, and any other tag marks the entry list.
		if (task.getCategory() == 2) {
			switch (msgWhat) {
			case 2:

				if (task.getTag() != null && task.getTag().toString().equals("MddDetil")) {
					MddDetailModel dataModel = (MddDetailModel) task.getCallback();
					detailController.setData(dataModel.items);
				} else {
					MddListModel dataModel = (MddListModel) task.getCallback();

					if (dataModel.getItems().size() != 0) {
						// Whatever is chosen here is replaced by onItemClick just below, which
						// derives selectedKey from the first row's entry.
						if (selectedKey == null && flag != 2) {
							selectedKey = String.valueOf(((MddInfo) dataModel.getItems().get(0)).mddId);
						} else {
							selectedKey = ((MddInfo) dataModel.getItems().get(0)).key;
						}
						listController.resetAdapter();
						// getView(0, null, null) builds a row for position 0, and onItemClick
						// reads that row's tag as its MddListItemHolder to select the first
						// MddInfo as if tapped.
						onItemClick(null, listView.getAdapter().getView(0, null, null), 0, 0);
					}
				}
			}

		} else if (task.getRequestBody().equalsIgnoreCase("GetMddList")) {
			switch (msgWhat) {
			case 2:

				if (task.getTag() != null && task.getTag().toString().equals("MddDetil")) {
					MddDetailModel dataModel = (MddDetailModel) task.getCallback();
					detailController.setData(dataModel.items);
				} else {
					MddListModel dataModel = (MddListModel) task.getCallback();

					if (dataModel.getItems().size() != 0) {
						if (selectedKey == null && flag != 2) {
							selectedKey = String.valueOf(((MddInfo) dataModel.getItems().get(0)).mddId);
						} else {
							selectedKey = ((MddInfo) dataModel.getItems().get(0)).key;
						}
						listController.resetAdapter();
						onItemClick(null, listView.getAdapter().getView(0, null, null), 0, 0);
					}
				}
				break;
			}
		}
	}

	@Override
	public void onItemChanged(ListItem item) {

	}

	@Override
	public void onMddClick(ListItem item, int side) {
		// Side 1 opens the left entry. Any other side opens the right one, but only when rightName
		// is set, which a lone trailing entry lacks.
		final MddDetailData data = (MddDetailData) item;
		switch (side) {
		case 1:
			Html5Activity.start(this, data.name, "http://m.travelnote.example/mdd/" + data.mddId);
			break;
		default:
			if (data.rightName != null) {
				Html5Activity.start(this, data.rightName, "http://m.travelnote.example/mdd/" + data.rightMddId);
			}
		}

	}

	@Override
	public void onClick(View view) {
		// The left top bar button closes the screen.
		switch (view.getId()) {
		case R.id.topbar_leftbutton:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mdd_list_activity);

		// Defaults to 0 when absent; 0, 1 and 2 pick the title text, and any other value leaves
		// the title unset.
		flag = getIntent().getIntExtra("flag", 0);
		findViewById(R.id.title_bar);
		TextView centerTextView = (TextView) findViewById(R.id.topbar_centertext);
		switch (flag) {
		case 0:
			centerTextView.setText("国内");
			break;
		case 1:
			centerTextView.setText("国际");
			break;
		case 2:
			centerTextView.setText("主题");
			break;
		default:
			break;
		}
		findViewById(R.id.topbar_leftbutton).setOnClickListener(this);

		listView = (ListView) findViewById(R.id.mdd_listview);
		listView.setOnItemClickListener(this);
		final MddListModel listDataModel = new MddListModel(flag);
		listController = (ListViewController) findViewById(R.id.mdd_list_view);
		listController.init(listView, null, listDataModel, MddListItemHolder.class.getName(), null, null, false, false);
		listController.setRequestHandler(activityHandler);

		detailListView = (ListView) findViewById(R.id.mdd_list_detilview);
		// selectedKey is still null here, so this first detail model carries a null key until
		// onItemClick replaces it.
		detailModel = new MddDetailModel(flag, selectedKey);
		detailController = (ListViewController) findViewById(R.id.mdd_list_detil_view);
		detailController.init(detailListView, null, detailModel, MddDetailItemHolder.class.getName(), null, this, false,
				false);
		detailController.setModel(detailModel);
		detailController.setRequestHandler(activityHandler);

		// falls back to the second load mode when the first one starts no request
		DataRequestTask task = listController.loadData(2);
		// Same fallback as in onItemClick: mode 0 is tried only when mode 2 returns no task.
		if (task == null) {
			listController.loadData(0);
		}

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// selectedView is set together with selectedMdd below, so it is non-null whenever this
		// branch runs.
		if (selectedMdd != null) { // the highlight is reset then
			listController.resetAdapter();
			selectedView.findViewById(R.id.mdd_list_point).setEnabled(true);
			TextView v = (TextView) selectedView.findViewById(R.id.mdd_list_item_name);
			Resources res = getResources();
			v.setTextColor(res.getColor(R.color.black));
			selectedMdd.selected = false;
		}

		MddListItemHolder holder = (MddListItemHolder) view.getTag();
		final MddInfo info = (MddInfo) holder.getCurrentItem();

		// Flag 2 identifies entries by key and other flags by the numeric id as text, so mddId 10
		// becomes "10".
		if (flag == 2) {
			selectedKey = info.key;
		} else {
			selectedKey = String.valueOf(info.mddId);
		}

		selectedView = view;
		info.selected = true;
		selectedMdd = info;

		// A new model for each selection makes the key, and with it the cache name, follow the
		// current entry.
		detailModel = new MddDetailModel(flag, selectedKey);
		detailController.setModel(detailModel);
		DataRequestTask task = detailController.loadData(2);
		if (task == null) {
			detailController.loadData(0);
		}
		// The new row is styled directly here; bindItem reapplies the same look from info.selected
		// whenever rows are bound again.
		view.findViewById(R.id.mdd_list_point).setEnabled(false);
		TextView v = (TextView) view.findViewById(R.id.mdd_list_item_name);
		Resources res = getResources();
		v.setTextColor(res.getColor(R.color.dark_orange));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
