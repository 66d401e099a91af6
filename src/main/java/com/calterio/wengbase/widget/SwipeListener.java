package com.calterio.wengbase.widget;

public interface SwipeListener {
    /**
     * toLeft is the flag FlingListener passes; FlingListener ignores the returned boolean.
     */
    public boolean onSwipe(boolean toLeft);
}
