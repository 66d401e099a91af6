/*
 * Handles result messages for a ListViewController on the thread its Handler is bound to. That
 * handler is uiHandler: each loadData request queued on RequestManager names it as the receiver,
 * and loadData(2) sends it the cached task directly. For what 2 it reads the status the model
 * holds, caches a first page, adds or removes the load-more footer and broadcasts a login request
 * for statuses 10002 and 10003, then resets both pull states and refreshes the adapter. What 3 and
 * 4 only clear loading and reset the pull states. Unless the context is a finishing Activity,
 * every message is then copied to the controller's requestHandler if one is set.
 */
package com.calterio.wengbase.listviewcontroller;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.calterio.tripnote.AppConfig;
import com.calterio.wengbase.http.HttpTask;

class ControllerHandler extends Handler {
        final ListViewController controller;
        ControllerHandler(ListViewController listViewController){
        	this.controller = listViewController;
        }
        @Override
        public void handleMessage(Message msg) {
            // Skips all handling, forwarding included, when the context is an Activity that is
            // finishing; any other Context always passes.
            if (! (controller.context instanceof Activity) || (! ((Activity)(controller.context)).isFinishing())){
        	
	            // The cast runs before the switch for every what value, so msg.obj must be an
	            // HttpTask or null on every message, not only what 2.
	            HttpTask httpTask = (HttpTask) msg.obj;
	            switch (msg.what) {
	                case 2:
	                	// Clearing loading first lets loadData start a new request again, whatever
	                	// status the model reports.
	                	controller.loading = false;
	                    // status 1: success; 10002 / 10003: login required
	                    if (controller.model.getStatus() == 1) {
	                        // A fresh first page is saved as the cache of the configured
	                        // requestType.
	                        if (httpTask.getCategory() == 0) {
	                            controller.model.saveCache(String.valueOf(AppConfig.config.requestType));
	                        }
	                        boolean hasData = false;
	                        // && binds tighter than ||, so this reads (items not null and more
	                        // than two) or (list count, headers and footers included, above two);
	                        // with two rows or fewer the footer is left as it is.
	                        if ( controller.model.getItems() != null && controller.model.getItems().size() > 2 || controller.listView.getCount() > 2){
	                            hasData = true;
	                        }
	

	                        if (controller.pullUpEnabled && hasData) {
	                            if (controller.model.hasMore() && controller.listView.getFooterViewsCount() == 0) {
	                                // The footer is added only once, when more pages exist and
	                                // none is attached; the adapter is set again so the list wraps
	                                // it together with the new footer.
	                                controller.listView.addFooterView(controller.pullUpFooter);
	                                controller.listView.setAdapter(controller.adapter);
	                            } else if (!controller.model.hasMore() && controller.listView.getFooterViewsCount() > 0) {
	                                // Once the model reports no more pages the footer is removed,
	                                // so no further pull-up can be shown.
	                                controller.listView.removeFooterView(controller.pullUpFooter);
	                            }
	                        }
	                    } else if (controller.model.getStatus() == 10002 || controller.model.getStatus() == 10003){
	                    	Intent intent = new Intent();
	                        // Sent through LocalBroadcastManager, so only receivers registered in
	                        // this process get it; the model's info text travels as the
	                        // BROADCAST_NEED_LOGIN extra.
	                        intent.setAction("com.calterio.tripnote.broadcast_need_login");
	                        intent.putExtra("BROADCAST_NEED_LOGIN", controller.model.getInfo());
	                        LocalBroadcastManager.getInstance(controller.context).sendBroadcast(intent);
	                    }
	
	                    // Runs for every what-2 message, success or not, hiding the header and
	                    // restoring the footer height.
	                    controller.setPullDownState(0);
	                    controller.setPullUpState(0);
	                    controller.adapter.refresh();
	
	                    break;
	
	                case 3:
	                	controller.loading = false;
	                    controller.setPullDownState(0);
	                    controller.setPullUpState(0);
	                    break;
	
	                case 4:
	                	controller.loading = false;
	                    controller.setPullDownState(0);
	                    controller.setPullUpState(0);
	
	                    break;
	            }
	            if (controller.requestHandler != null) {
	                // A new Message is obtained because the Looper recycles the incoming one after
	                // dispatch; calling handleMessage directly runs requestHandler synchronously
	                // on this thread.
	                Message copy = Message.obtain();
	                copy.what = msg.what;
	                copy.obj = msg.obj;
	                copy.arg1 = msg.arg1;
	                copy.arg2 = msg.arg2;
	                controller.requestHandler.handleMessage(copy);
	            }
            }
        }
    }
