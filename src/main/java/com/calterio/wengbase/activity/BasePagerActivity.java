/*
 * Hosts several BasePage objects in one container and shows one at a time. setPages supplies the
 * container and the list. selectPage swaps the visible view, calls onHidden and onShow, sets the
 * enabled flags and records currentIndex. Activity results, new intents and destroy go to every
 * page; pause and resume go only to the current page.
 */
package com.calterio.wengbase.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import java.util.ArrayList;

 public abstract class BasePagerActivity extends BaseActivity
 {
   private ViewGroup container;
   protected ArrayList pages;
   /**
    * -1 means no page has been selected yet.
    */
   private int currentIndex = -1;

   /**
    * Returns null when pages are unset or the index is out of range, for example -1 before the
    * first selectPage.
    */
   public BasePage currentPage() {
     BasePage page = null;
     if (this.pages != null) {
       int count = this.pages.size();
       if ((this.currentIndex >= 0) && (this.currentIndex < count))
         page = (BasePage)this.pages.get(this.currentIndex);
     }
     return page;
   }

   /**
    * Leaves currentIndex as it is, so selecting the index that is already current afterwards does
    * nothing.
    */
   public void setPages(ViewGroup container, ArrayList pages) {
     this.container = container;
     this.pages = pages;
   }

   public void selectPage(int pageIndex) {
     if ((this.pages == null) || (this.container == null)) return;
     int pageCount = this.pages.size();
     if ((pageIndex < 0) || (pageIndex >= pageCount)) return;
     // Re-selecting the current page does nothing, so onShow and onInit do not run again.
     if (this.currentIndex == pageIndex) return;
     // The old page is hidden and disabled before the container is cleared.
     if ((this.currentIndex >= 0) && (this.currentIndex < pageCount)) {
       BasePage page = (BasePage)this.pages.get(this.currentIndex);
       if (page != null) {
         page.onHidden();
         page.enabled = false;
       }
     }
     this.container.removeAllViews();
     BasePage page = (BasePage)this.pages.get(pageIndex);
     // A page without an inflated view is neither added nor shown, but currentIndex still moves to
     // it, so currentPage returns it.
     if ((page != null) && (page.getView() != null)) {
       this.container.addView(page.getView());
       page.onShow();
       page.enabled = true;
     }
     this.currentIndex = pageIndex;
   }

   public int getCurrentIndex() {
     return this.currentIndex;
   }

   protected void onActivityResult(int requestCode, int resultCode, Intent data)
   {
     super.onActivityResult(requestCode, resultCode, data);
     if (this.pages != null) {
       int len = this.pages.size();
       // Every page sees the result, not just the visible one, so each page must check
       // requestCode.
       for (int i = 0; i < len; i++) {
         BasePage page = (BasePage)this.pages.get(i);
         if (page != null)
           page.onActivityResult(requestCode, resultCode, data);
       }
     }
   }

   protected void onCreate(Bundle savedInstanceState)
   {
     super.onCreate(savedInstanceState);
   }

   protected void onDestroy()
   {
     super.onDestroy();
     // After super.onDestroy, each page unregisters its own handler.
     if (this.pages != null) {
       int len = this.pages.size();
       for (int i = 0; i < len; i++) {
         BasePage page = (BasePage)this.pages.get(i);
         if (page != null)
           page.destroyPage();
       }
     }
   }

   protected void onNewIntent(Intent intent)
   {
     super.onNewIntent(intent);
     if (this.pages != null) {
       int count = this.pages.size();
       for (int i = 0; i < count; i++) {
         BasePage page = (BasePage)this.pages.get(i);
         if (page != null)
           page.onNewIntent(intent);
       }
     }
   }

   protected void onPause()
   {
     super.onPause();

     // Only the visible page gets onPausePage; hidden pages get no call.
     BasePage page = currentPage();

     if (page != null) {
       page.onPausePage();
     }
   }

   protected void onResume() {
     super.onResume();

     BasePage page = currentPage();

     if (page != null)
       page.onResumePage();
   }
 }
