package com.calterio.wengbase.action;

import android.content.Context;

/**
 * No-op action used for an empty URI.
 */
final class FallbackAction extends Action {
    @Override
    public void execute(Context context) {
    }
}
