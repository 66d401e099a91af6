/*
 * Base for actions built from an app URI. create rewrites the URI with replaceFirst so UrlUtils
 * can parse it as a URL. It then reads a category parameter to choose a NavigatorAction, AppAction
 * or HyperlinkAction and hands that action the remaining parameters. Subclasses call super.execute
 * first so that context is set before they use it.
 */
package com.calterio.wengbase.action;

import android.content.Context;
import android.text.TextUtils;

import com.calterio.wengbase.util.UrlUtils;

import java.util.HashMap;

public abstract class Action {
	protected Context context;
	protected HashMap params;
	public static Action create(String uri){
		Action action = null;
		// An empty or null URI yields a no-op FallbackAction; a missing or unknown category yields
		// null, so callers must check the result.
		if (TextUtils.isEmpty(uri)){
			action = new FallbackAction();
		} else {
			if (uri.contains("")){
				String brunch = "http://";
				String key = "";
				uri = uri.replaceFirst(key, brunch);
				HashMap params = UrlUtils.parseUrlParams(uri);
				String category = (String)params.get("");
				if (!TextUtils.isEmpty(category)){
					if (category.equals("Navigator"))
						action = new NavigatorAction();
					else if(category.equals("App")){
						action = new AppAction();
					}
					else if(category.equals("Hyperlink")){
						action = new HyperlinkAction();
					}
				}
				// Drops the category key so params hold only the action's own arguments.
				if (action != null){
					params.remove("");
					action.params = params;
				}
			}
		}
		return action;
	}
	
	/**
	 * Only stores the context; each subclass overrides this and calls it first.
	 */
	public void execute(Context context){
		this.context=context;
	}
	

}
