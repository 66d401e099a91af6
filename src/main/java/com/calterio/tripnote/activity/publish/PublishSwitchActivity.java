/*
 * Shows a list of note templates. onCreate seeds the list with a local free-style model, attaches
 * the adapter and enqueues a ThemeListRequest, and onMessage appends the parsed themes when the
 * task reports back. tripModels is the same list object held by PublishSwitchAdapter, so adding to
 * it and calling notifyDataSetChanged is how themes reach the screen.
 */
package com.calterio.tripnote.activity.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.calterio.tripnote.R;
import com.calterio.tripnote.activity.BaseActivity;
import com.calterio.wengbase.request.RequestManager;
import com.calterio.wengbase.http.DataRequestTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Template chooser. The local "自由体" entry (freeStyle 1) is always first, and themes from GetThemeList
 * follow it.
 */
public class PublishSwitchActivity extends BaseActivity {

    private List tripModels;
    private PublishSwitchAdapter adapter;

    /**
     * Starts the chooser with an empty extras bundle and without expecting a result.
     */
    public static final void start(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, PublishSwitchActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }


    @Override
    protected void onMessage(int type, DataRequestTask task) {
        // Type 1 shows loading, and types 2, 3 and 4 hide it. Only type 2 reads the parsed themes
        // from the task's callback.
        switch (type) {
            case 1:
                showLoading();
                break;
            case 2:
                hideProgress();
                ThemeListRequest request = (ThemeListRequest) task.getCallback();
                if (request != null) {
                    // An empty theme list leaves only the local entry in the list.
                    if (request.getItems().size() == 0) {
                        return;
                    }

                    for (int i = 0; i < request.getItems().size(); i++) {
                        TripModel model = (TripModel) request.getItems().get(i);
                        tripModels.add(model);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            case 3:
                hideProgress();
                break;
            case 4:
                hideProgress();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_switch_model);
        tripModels = new ArrayList();
        // The adapter receives the same list object, so later additions in onMessage appear after
        // notifyDataSetChanged.
        adapter = new PublishSwitchAdapter(this, this, tripModels);
        TripModel model = new TripModel();
        model.freeStyle = 1;
        model.name = "自由体";
        tripModels.add(model);
        ListView listView = (ListView) findViewById(R.id.publish_switch_list);
        View footerView = this.getLayoutInflater().inflate(R.layout.swith_footer_view, null);
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        DataRequestTask task = new ThemeListRequest().newRequest();
        // The task is queued with activityHandler, and its progress is handled in onMessage.
        RequestManager.getInstance().enqueueWrite(task, activityHandler);
    }


}
