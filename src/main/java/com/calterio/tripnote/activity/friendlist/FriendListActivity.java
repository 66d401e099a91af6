/*
 * Hosts two pages, the focus list at index 0 and the fans list at index 1, under a top bar whose
 * two tab buttons show the follow and fans counts. start packs the user id, both counts and the
 * tab to open into the intent. onCreate leaves at once when the id is empty, fills the tab labels,
 * and then setupTabs attaches both pages with the same extras so each page reads "uid" itself. Tab
 * clicks switch the page and restyle the tabs through updateTabStyles, whose indices must match
 * the page order.
 */
package com.calterio.tripnote.activity.friendlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.calterio.tripnote.R;
import com.calterio.tripnote.activity.main.my.FriendNoteListActivity;
import com.calterio.wengbase.activity.BasePage;
import com.calterio.wengbase.activity.BasePagerActivity;
import com.calterio.wengbase.listitem.ItemListener;
import com.calterio.wengbase.task.ListItem;

import java.util.ArrayList;

public class FriendListActivity extends BasePagerActivity implements
        View.OnClickListener, ItemListener {

    private FrameLayout contentLayout;

    private FocusListFragment focusFragment;
    private FansListFragment fansFragment;
    private Button fansButton;
    private Button focusButton;

    private View fansLayout;
    private View focusLayout;

    private String userId;
    private int followNum;
    /**
     * Tab requested at launch: 0 is focus and 1 is fans.
     */
    private int initialIndex;
    private int fansNum;

    public static void start(Context context, String uid, int followNum,
            int fansNum, int index) {
        Intent intent = new Intent(context, FriendListActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("followNum", followNum);
        intent.putExtra("fansNum", fansNum);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    private void setupTabs(int index) {
        initialIndex = index;
        focusFragment = new FocusListFragment();
        fansFragment = new FansListFragment();
        // Both pages get the intent extras, which carry the "uid" each loader needs. attach also
        // calls each page's first loadData, so both lists load even though only one is shown.
        focusFragment.attach(FriendListActivity.this, getIntent().getExtras());
        fansFragment.attach(FriendListActivity.this, getIntent().getExtras());
        ArrayList<BasePage> pages = new ArrayList<BasePage>();
        // This order fixes the indices that selectPage, updateTabStyles and onClick use.
        pages.add(focusFragment);
        pages.add(fansFragment);
        setPages(contentLayout, pages);
        selectPage(index);
        updateTabStyles(index);
    }

    private void updateTabStyles(int index) {
        // The selected tab's layout is disabled, so it ignores further clicks, and its label turns
        // dark orange. Any other index leaves both tabs as they are.
        switch (index) {
        case 0:
            focusLayout.setEnabled(false);
            fansLayout.setEnabled(true);
            focusButton.setTextColor(getResources().getColor(
                    R.color.dark_orange));
            fansButton.setTextColor(getResources().getColor(R.color.black));
            break;
        case 1:
            focusLayout.setEnabled(true);
            fansLayout.setEnabled(false);
            focusButton.setTextColor(getResources().getColor(R.color.black));
            fansButton.setTextColor(getResources().getColor(
                    R.color.dark_orange));
            break;

        default:
            break;
        }
    }

    @Override
    public void onItemChanged(ListItem item) {
        FriendItem fansItem = (FriendItem) item;

        FriendNoteListActivity.start(FriendListActivity.this, String
                .valueOf(fansItem.uid));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.topbar_focus_layout:
            selectPage(0);
            updateTabStyles(0);
            break;
        case R.id.topbar_fans_layout:
            selectPage(1);
            updateTabStyles(1);
            Button button = (Button) findViewById(R.id.topbar_fans_button);
            // Clears any icons drawn on the fans button once that tab is opened.
            button.setCompoundDrawables(null, null, null, null);
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friendlist_activity);
        userId = this.getIntent().getStringExtra("uid");
        // Without a user id neither loader can build its request, so the screen closes before the
        // tabs are built.
        if (TextUtils.isEmpty(userId)) {
            finish();
            return;
        }

        followNum = this.getIntent().getIntExtra("followNum", 0);
        fansNum = this.getIntent().getIntExtra("fansNum", 0);

        contentLayout = (FrameLayout) findViewById(R.id.content_layout);
        fansButton = (Button) findViewById(R.id.topbar_fans_button);
        focusButton = (Button) findViewById(R.id.topbar_focus_button);
        focusLayout = findViewById(R.id.topbar_focus_layout);
        focusLayout.setOnClickListener(this);
        fansLayout = findViewById(R.id.topbar_fans_layout);
        fansLayout.setOnClickListener(this);

        String fansNumStr = getString(R.string.fans_nums);
        String followNumStr = getString(R.string.follow_nums);

        // The string resources are format patterns, filled here with the counts from the intent; a
        // missing count shows as 0.
        fansButton.setText(String.format(fansNumStr, fansNum));
        focusButton.setText(String.format(followNumStr, followNum));

        setupTabs(getIntent().getIntExtra("index", 0));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
