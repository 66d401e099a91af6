package com.calterio.wengbase.widget;

public interface SwipeListener {
    /**
     * isRight is the flag FlingListener passes; FlingListener ignores the returned boolean.
     */
    public boolean onSwipe(boolean isRight);
}
