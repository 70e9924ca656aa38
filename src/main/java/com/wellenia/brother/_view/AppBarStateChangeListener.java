/*
 * Turns AppBarLayout offset callbacks into three states: expanded, collapsed and in between. Every
 * callback first goes to onScroll, and onStateChanged is called only when the new state differs
 * from the stored one, so subclasses get one call per transition.
 */
package com.wellenia.brother._view;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {
    public static final String TAG = "AppBarStateChangeListen";
    /**
     * Starts as IDLE, so a first callback at offset 0 reports EXPANDED.
     */
    public State state = State.IDLE;

    /**
     * 展开和收起AppBarLayout后更改状态
     * @param appBarLayout
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        onScroll(appBarLayout);
        if (verticalOffset == 0) {
            if (state != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            state = State.EXPANDED;

        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (state != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            state = State.COLLAPSED;
        } else {
            if (state != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            state = State.IDLE;
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);

    public abstract void onScroll(AppBarLayout appBarLayout);

    public enum State {
        /**
         * 展开状态
         */
        EXPANDED,
        /**
         * 折叠状态
         */
        COLLAPSED,
        /**
         * 中间状态
         */
        IDLE
    }
}
