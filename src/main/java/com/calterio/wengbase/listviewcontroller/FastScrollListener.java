/*
 * Turns filtering on in the controller's adapter while the list is flinging and off for any other
 * scroll state; setFastScrollEnable installs it on the list view.
 */
package com.calterio.wengbase.listviewcontroller;

import android.widget.AbsListView;

class FastScrollListener implements AbsListView.OnScrollListener {
        final ListViewController controller;

        FastScrollListener(ListViewController listViewController){
        	this.controller = listViewController;
        }
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Idle and touch-scroll both fall to default, so filtering lasts only for the duration
            // of a fling.
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    controller.adapter.setFiltering(true);
                    break;

                default:
                    controller.adapter.setFiltering(false);
                    break;
            }
        }

    }
