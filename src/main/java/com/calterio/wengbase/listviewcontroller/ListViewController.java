/*
 * A FrameLayout that wraps a ListView to add pull-down-to-refresh and pull-up-to-load-more on top
 * of a ListModel and a ListViewAdapter. init must run first: it stores the list, model and
 * optional content parent, inflates the header and footer, becomes the list's touch listener and
 * creates the adapter. onTouch turns gestures into two state machines through setPullDownState and
 * setPullUpState, and on release calls loadData, which queues a request on RequestManager with
 * uiHandler as receiver. ControllerHandler then updates the list from the model, clears loading
 * and resets both states; detach unregisters uiHandler and cancels the last task.
 */
package com.calterio.wengbase.listviewcontroller;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calterio.tripnote.AppConfig;
import com.calterio.tripnote.R;
import com.calterio.wengbase.adapter.ListViewAdapter;
import com.calterio.wengbase.http.DataRequestTask;
import com.calterio.wengbase.listitem.ItemListener;
import com.calterio.wengbase.request.RequestManager;
import com.calterio.wengbase.task.ListModel;
import com.calterio.wengbase.util.DeviceUtils;

import java.util.ArrayList;

public class ListViewController extends FrameLayout implements View.OnTouchListener{
    private RelativeLayout pullDownHeader;
    private ImageView pullDownArrow;
    private TextView pullDownText;
    /**
     * Inflated without a parent and attached to the list only by ControllerHandler, so it can be
     * non-null while not being part of the list.
     */
    RelativeLayout pullUpFooter;
    private TextView pullUpText;
    private ProgressBar pullUpProgress;

    ListView listView;

    ListViewAdapter adapter;

    private boolean pullDownEnabled;
    boolean pullUpEnabled;
    
    private boolean fastScrollEnabled;

    /**
     * Optional second receiver; ControllerHandler hands it a copy of each message after its own
     * handling.
     */
    Handler requestHandler;

    ListModel model;

    /**
     * Height of contentParent captured once in onLayout; pull-down lays the parent out at this
     * height plus the drag offset.
     */
    private int contentHeight;
    /**
     * Computed once in onLayout as 60dp plus contentOffset and 0 until the first layout pass, so
     * header offsets before that use 0.
     */
    private int headerHeight;

    private int footerHeight;
    private ViewGroup contentParent;
    // pull-down states: 0 normal, 1 release to refresh, 2 pulling, 3 refreshing
    int pullDownState;
    // pull-up states: 0 normal, 1 release to load more, 2 pulling, 3 loading more
    int pullUpState;

    Context context;

    /**
     * Added to headerHeight only when that is first computed, so setContentOffset must be called
     * before the first layout to take effect.
     */
    private int contentOffset = 0;//初始偏移量
    /**
     * -1 marks no start point; onTouch treats any value not above 0 as unset, so a touch at
     * exactly y 0 also counts as unset.
     */
    private float pullDownStartY = -1;
    private float pullUpStartY = -1;
    
    private PullDownListener pullListener;
    
    /**
     * Index of the last enqueued task. detach cancels it.
     */
    private int lastTaskIndex;
    /**
     * Created with the controller, so it binds to the Looper of the thread that constructs this
     * view.
     */
    protected Handler uiHandler = new ControllerHandler(this);
    
	/**
	 * Guards loadData against overlapping requests; set when a request is queued and cleared only
	 * by ControllerHandler.
	 */
	boolean loading;

    public ListViewController(Context context) {
        super(context);
        this.context = context;
    }

    public ListViewController(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ListViewController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    // action: 0 reload, 1 load more, 2 deliver the model's stored request
    public DataRequestTask loadData(int action) {
        // Returns null when a load is already running, when action 1 finds no more pages, when
        // action 2 finds no cache, or for any other action.
        DataRequestTask task = null;
        if (loading)  {
            return task;
        }
        switch (action) {
            case 0:
            	// Set before enqueueing, so a second call returns null until ControllerHandler
            	// clears it.
            	this.loading = true;
                task = model.newRequest();
                RequestManager.getInstance().enqueueWrite(task, uiHandler);
                // Remembered so detach can cancel it; each new request overwrites the previous
                // index.
                lastTaskIndex = task.getIndex();
                break;

            case 1:
                // With no more pages nothing is queued and loading stays false.
                if (model.hasMore()) {
                	this.loading = true;
                    task = model.prepareRequest();
                    RequestManager.getInstance().enqueueWrite(task, uiHandler);
                    lastTaskIndex = task.getIndex();
                }
                break;

            case 2:
                // Uses the same requestType key ControllerHandler saves first pages under; the
                // cached task is delivered as a what-2 message without setting loading.
                task = model.loadCache(String.valueOf(AppConfig.config.requestType));
                if (task != null) {
                    Message msg = Message.obtain();
                    msg.obj = task;
                    msg.what = 2;
                    uiHandler.sendMessage(msg);
                }
                break;

        }

        return task;
    }

    /**
     * Call when the owning screen goes away: uiHandler stops getting results and only the most
     * recently queued request is cancelled.
     */
    public void detach() {
    	RequestManager.getInstance().removeListener(uiHandler);
    	RequestManager.getInstance().cancel(lastTaskIndex);
    }
    
    public void init(
            ListView listView,
            ViewGroup contentParent,
            ListModel model,
            String holderClass,
            Object holderArgs,
            ItemListener itemListener,
            boolean pullDownEnabled,
            boolean pullUpEnabled) {
        this.listView = listView;
        this.contentParent = contentParent;
        this.model = model;
        this.pullDownEnabled = pullDownEnabled;
        this.pullUpEnabled = pullUpEnabled;
        // The header becomes a child of this FrameLayout and is placed above its top edge by
        // onLayout.
        if (this.pullDownEnabled) {
            LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            pullDownHeader = (RelativeLayout) inflator.inflate(R.layout.pulldown_refresh_header, this, false);
            pullDownArrow = (ImageView) pullDownHeader.findViewById(R.id.pulldown_refresh_image);
            pullDownText = (TextView) pullDownHeader.findViewById(R.id.pulldown_refresh_text);
            pullDownText.setText("下拉可以刷新...");
            addView(pullDownHeader);
            pullDownArrow.setBackgroundResource(R.drawable.pull_down3);
        }

        if (this.pullUpEnabled) {
        	LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent because it goes into the list as a footer view rather than
            // into this layout.
            pullUpFooter = (RelativeLayout) inflator.inflate(R.layout.pullup_getmore_footer, null,false);
            pullUpProgress = (ProgressBar) pullUpFooter.findViewById(R.id.pullup_getmore_footer_progress);
            pullUpText = (TextView) pullUpFooter.findViewById(R.id.pullup_getmore_footer_text);
            // Resting footer height; pull-up stretches the footer beyond it and states 0 and 3
            // restore it.
            footerHeight = DeviceUtils.dpToPx(context, 50);
            pullUpFooter.setOnClickListener(new LoadMoreClickListener(this));
        }

        // All pull gestures come through this listener; onTouch returns true only while a
        // pull-down is being dragged, so the list otherwise scrolls as usual.
        listView.setOnTouchListener(this);

        // The adapter is built on the model's item list as it is now; setModel later swaps the
        // items.
        adapter = new ListViewAdapter(context, model.getItems(), holderClass, holderArgs, itemListener);
        listView.setAdapter(adapter);
    }

    
    public void resetAdapter(){
    	if (adapter != null){
    		adapter.refresh();
    	}
    }

    public void setPullDownState(int state) {
        // A repeated state or a disabled pull-down does nothing, so callers may reset freely even
        // when the header was never inflated.
        if (pullDownState != state && pullDownEnabled) {
            switch (state) {
                case 0:
                	// Clearing the start point makes the next pull record a fresh one.
                	pullDownStartY = -1;
                    // Moves the header so its top ends at -headerHeight; e.g. top 40 with
                    // headerHeight 60 shifts it by -100, to -60, out of sight above the view.
                    pullDownHeader.offsetTopAndBottom(-pullDownHeader.getTop() - headerHeight);
                    pullDownArrow.setBackgroundResource(R.anim.pulldown_refresh_header_animation);
                    pullDownArrow.clearAnimation();
                    // The background was just set to the animation resource, so the cast to
                    // AnimationDrawable holds; a running animation is stopped.
                    AnimationDrawable ad = (AnimationDrawable) pullDownArrow.getBackground();
                    if (ad.isRunning()) {
                        ad.stop();
                    }
                    // With a content parent the parent is laid back out at its captured height;
                    // otherwise the list's own shift is undone.
                    if (contentParent != null) {
                        contentParent.layout(0, 0, getMeasuredWidth(), contentHeight);
                    } else if (listView.getTop() > 0) {
                        listView.offsetTopAndBottom(-listView.getTop());
                    } else {
                        listView.scrollTo(listView.getLeft(), -listView.getTop());
                    }
                    if (pullListener != null){
                    	pullListener.onPulling(contentHeight,0);
                    }
                    break;
                    
                case 1:

                    pullDownText.setText("松开即可刷新...");
                    // The arrow animation restarts only when coming from pulling (2); entering 1
                    // from another state only changes the text.
                    if (pullDownState == 2) {
                        pullDownArrow.clearAnimation();
                        pullDownArrow.setBackgroundResource(R.anim.pulldown_refresh_header_animation);
                        ((AnimationDrawable) pullDownArrow.getBackground()).start();
                    }

                    break;

                case 2:
                    pullDownText.setText("下拉可以刷新...");
                    
                    if (pullDownState == 1) {
                        pullDownArrow.clearAnimation();
                        ((AnimationDrawable) pullDownArrow.getBackground()).start();
                    }
                    break;

                case 3:
                    pullDownText.setText("努力加载中...");
                    // How far the list must still move down for the whole header to show; e.g.
                    // headerHeight 60 and list top 25 give 35.
                    int offset = headerHeight - listView.getTop();
                    if (offset > 0) {
                        listView.setSelection(0);
                    }

                    // Pins the header's top at 0 so it is fully visible while refreshing.
                    pullDownHeader.offsetTopAndBottom(-pullDownHeader.getTop());
                    if (contentParent != null) {
                        contentParent.layout(0, 0, getMeasuredWidth(), contentHeight + headerHeight);
                    } else if (offset > 0){
                    	listView.scrollTo(listView.getLeft(), offset*-1);
                    } else {
                        listView.offsetTopAndBottom(offset);
                    }

                    invalidate();
                    pullDownArrow.setBackgroundResource(R.anim.pulldown_refresh_header_animation);
                    ((AnimationDrawable) pullDownArrow.getBackground()).start();
                    if (pullListener != null){
                    	pullListener.onPulling(contentHeight,headerHeight);
                    }
                    break;

            }

            // Stored only after the switch, so each case compares against the previous state.
            pullDownState = state;
        }
    }

    public void setPullUpState(int state) {
        // As with pull-down, a repeated state or a disabled pull-up is ignored.
        if (pullUpState != state && pullUpEnabled) {
            switch (state) {
                case 1:
                    pullUpText.setText("松开即可加载更多");
                    pullUpProgress.setVisibility(View.GONE);
                    break;

                case 2:
                    pullUpText.setText("上推加载更多");
                    pullUpProgress.setVisibility(View.GONE);
                    break;

                case 3:
                	pullUpText.setText("努力加载中...");
            		pullUpProgress.setVisibility(View.VISIBLE);
            		// When the footer has no layout params yet, its height is left unchanged.
            		ViewGroup.LayoutParams normalLayoutParams = pullUpFooter.getLayoutParams();
            		if (normalLayoutParams != null) {
            			normalLayoutParams.height = footerHeight;
            			pullUpFooter.setLayoutParams(normalLayoutParams);
            		}

            		break;
            		
                case 0:
                	pullUpStartY = -1;
        			pullUpText.setText("上推加载更多");
        			pullUpProgress.setVisibility(View.GONE);
        			ViewGroup.LayoutParams layoutParams = pullUpFooter.getLayoutParams();
        			if (layoutParams != null) {
        				layoutParams.height = footerHeight;
        				pullUpFooter.setLayoutParams(layoutParams);
        			}
        			break;
            }

            pullUpState = state;
        }
    }

    public boolean isLoading(){
    	return this.loading;
    }
    
    /**
     * Overrides View.getHandler so callers get this controller's ControllerHandler instead of the
     * view's attached handler.
     */
    @Override
    public Handler getHandler(){
        return uiHandler;
    }

    public ListViewAdapter getListViewAdapter(){
        return adapter;
    }
    
    public ListModel getModel(){
    	return this.model;
    }
    
	public RelativeLayout getPullupGetMoreFooter() {
		return pullUpFooter;
	}
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (pullDownEnabled) {
            if (headerHeight <= 0) {
                // Runs only on the first layout; e.g. if dpToPx gives 120 and contentOffset is 10,
                // the header is laid out from -130 to 0.
                headerHeight = DeviceUtils.dpToPx(context, 60) + contentOffset;
                pullDownHeader.layout(0, -headerHeight, getMeasuredWidth(), 0);
            }
        }

        // The list always fills this layout, so a new layout pass undoes any offset a pull gave
        // it.
        if (listView != null)
            listView.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());

        if (contentParent != null) {
            // Captured once; a content parent that later changes size keeps this first value.
            if (contentHeight <= 0) {
                contentHeight = contentParent.getHeight();
            }
        }

        if (listView != null) {
            View emptyView = listView.getEmptyView();
            if (emptyView != null) {
                // The empty view gets the same bounds this layout has within its parent.
                emptyView.layout(l, t, r, b);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture records its own start points, never those of an earlier one.
                pullDownStartY = -1;
                pullUpStartY = -1;
                break;

            case MotionEvent.ACTION_UP:

                // Release decides the outcome: an armed pull (1) starts a refresh and a short one
                // (2) snaps back; pull-up is checked only when pull-down was in neither state.
                if (pullDownState == 1) {
                    setPullDownState(3);
                    // When a listener returns true from shouldRefresh no load starts here, and the
                    // header stays in state 3 until something resets it.
                    if (pullListener == null || !pullListener.shouldRefresh() ){
                    	loadData(0);
                    }
                    break;
                } else if(pullDownState == 2){
                	setPullDownState(0);
                	break;
                } else if (pullUpState == 1) {
                	setPullUpState(3);
                    // The same rule applies to load-more: a listener returning true from
                    // shouldLoadMore keeps loadData(1) from running.
                    if (pullListener == null || !pullListener.shouldLoadMore()){
                    	loadData(1);
                    }
                    
                    
                    break;
                } else if (pullUpState == 2){
                	setPullUpState(0);
                }
                break;

            case MotionEvent.ACTION_MOVE:

                if (pullDownEnabled) {
                    // A new pull-down can start only while neither gesture is mid-drag.
                    if (pullDownState != 1
                            && pullDownState != 2
                            && pullUpState != 1
                            && pullUpState != 2) {
                    	
                        // A pull-down starts only when the first row is visible with its top at or
                        // below the list's top, so the list cannot scroll further up.
                        if (listView.getFirstVisiblePosition() == 0
                                && listView.getChildAt(0) != null
                                && listView.getChildAt(0).getTop() >= 0) {
                        	// The first qualifying MOVE only records the start point; a later MOVE
                        	// below it enters state 2.
                        	if (pullDownStartY > 0){
                        		 int dy = (int) (event.getY() - pullDownStartY);
                                 if ( dy > 0){
                                 	setPullDownState(2);
                                 }
                        	} else {
                        		pullDownStartY = event.getY();
                        	}
                           
                        }
                    } else if (pullDownState == 1
                            || pullDownState == 2) {
                        // The drag is damped by 1.7 and the list's current top is added back; e.g.
                        // start 100, finger at 202 and list top 0 give transY 60.
                        int transY = (int) ((event.getY() + listView.getTop() - pullDownStartY)/1.7);
                        if (transY >= 0){
                            // moveY is the change from where the list sits now, so repeated MOVEs
                            // shift by the difference rather than by the total.
                            int moveY = transY - listView.getTop();
                            if (contentParent != null) {
                                contentParent.layout(0, 0, getMeasuredWidth(), contentHeight + moveY);
                                // Puts the header's top at moveY - headerHeight so its bottom
                                // meets the moved content.
                                pullDownHeader.offsetTopAndBottom(moveY - (pullDownHeader.getTop() + headerHeight));
                            } else {
                                listView.offsetTopAndBottom(moveY);
                                pullDownHeader.offsetTopAndBottom(moveY);
                            }
                            invalidate();

                            // Past 60 times AppConfig.density the pull is armed (state 1); below
                            // it the state stays pulling (2).
                            if (transY >= 60.0F * AppConfig.density) {
                                setPullDownState(1);
                            } else {
                            	setPullDownState(2);
                            }
                            if (pullListener != null){
                            	pullListener.onPulling(contentHeight, transY);
                            }
                            // Consuming the event stops the list from scrolling while the header
                            // is dragged.
                            return true;
                        }
                    }
                }
                
                // While a load-more is running, moves go to the list untouched.
                if (pullUpEnabled && model.hasMore() && pullUpState == 3) {
					return false;
				}
                
                if (pullUpEnabled && model.hasMore() && pullDownState != 1
                        	&& pullDownState != 2
                            && pullUpState != 1
                            && pullUpState != 2) {

                    // A pull-up starts only when the last row is visible and the footer's bottom
                    // lies within the list.
                    if (listView.getLastVisiblePosition() == listView.getCount() - 1
							&& pullUpFooter.getBottom() <= listView.getBottom()) {
						if (pullUpStartY > 0) {
							 int dy = (int) (event.getY() - pullUpStartY);
		                     if ( dy< 0){
		                    	 setPullUpState(2);
		                     }
						} else {
							pullUpStartY = event.getY();
						}

					}
                    
                } else if (pullUpEnabled && model.hasMore()
							&& (pullUpState == 1 || pullUpState == 2)) {
                    // Negated so an upward drag is positive, then damped by 1.7; e.g. start 500
                    // and finger at 398 give 60, while a downward drag breaks out.
                    int transY = -(int) ((event.getY() - pullUpStartY)/1.7);
					if (transY < 0) {
						break;
					}

					ViewGroup.LayoutParams layoutParams = pullUpFooter
							.getLayoutParams();
					if (layoutParams != null) {
						// The footer grows by the drag, stretching the list's last row instead of
						// moving views.
						layoutParams.height = footerHeight + transY;
						pullUpFooter.setLayoutParams(layoutParams);
					}

					if (transY > 60.0F
							* AppConfig.density) {
						setPullUpState(1);
					} else {
						setPullUpState(2);
					}

                }

                break;

        }
        // Returning false lets the ListView handle the event as well.
        return false;
    }

    public void setContentOffset(int pixels) {
        contentOffset = pixels;
    }



    /**
     * Replaces the adapter's rows directly; does nothing before init.
     */
    public void setData(ArrayList items) {
        if (adapter != null){
            adapter.updateList(items);
        }
    }

    /**
     * Requires init first and a ViewGroup parent for the list; each call adds another hidden
     * TextView, which ListView shows while its adapter is empty.
     */
    public void setEmptyHint(String hint) {
        TextView view = new TextView(getContext());
        view.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        view.setGravity(Gravity.CENTER);
        view.setText(hint);
        view.setId(android.R.id.empty);
        view.setVisibility(View.GONE);
        ViewParent parent = listView.getParent();
        ((ViewGroup) parent).addView(view);
        listView.setEmptyView(view);
    }

    /**
     * Turning it on does nothing before init; turning it off clears the listener and filtering
     * only when an adapter exists.
     */
    public void setFastScrollEnable(boolean scrollEnable){
    	this.fastScrollEnabled = scrollEnable;
    	
    	if (this.fastScrollEnabled){
    		if (listView != null){
    			listView.setOnScrollListener(new FastScrollListener(this));
    		}
    	} else if (listView != null){
    		if (adapter != null){
    			listView.setOnScrollListener(null);
    			adapter.setFiltering(false);
    		}
    		
    	}
    }

    public void setModel(ListModel model) {
        // Requires init so adapter is set; the adapter is switched to the new items before the old
        // model's state is cleared.
        adapter.setItems(model.getItems());
        if (this.model != null){
        	this.model.clearState();
        }
        this.model = model;
    }
    
    public void setOnPullingdownListener(PullDownListener pdl){
    	pullListener = pdl;
    }

    public void setRequestHandler(Handler handler) {
        requestHandler = handler;
    }
}
