/*
 * Keeps one floating button in a static field and attaches it over an activity's
 * android.R.id.content frame. A click on it opens the user center through PDManager. Showing again
 * first removes the old view from its parent, so a repeated call, such as one after a rotation,
 * moves the button rather than adding a second one. The tip-point flag is static and separate from
 * the view: it can be set while no button exists and is applied when the next one is shown.
 */
package com.obvanix.pd.UI.FloatWindows;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvanix.pd.PDManager;
import com.obvanix.pd.utils.ResourceUtils;
import com.obvanix.utils.LogUtils.PDLog;

/**
 * 悬浮球：加在游戏Activity的内容层之上，点击打开用户中心；提示点标出有新消息。
 * 同一时间只有一个悬浮球。
 */
public class PDFloatWindowsManger {

    /**
     * The current button, or null after hideFloatWindow has removed it.
     */
    private static View floatView;
    /**
     * Kept across shows so a newly inflated button gets the current tip state.
     */
    private static boolean showTips;

    public static void showFloatWindow(Activity activity) {
        // Uses the activity's current orientation.
        showFloatWindow(activity, activity.getResources().getConfiguration().orientation);
    }

    /**
     * @param orientation Configuration.ORIENTATION_LANDSCAPE 时悬浮球在左侧中部，否则在左上方
     */
    public static void showFloatWindow(final Activity activity, int orientation) {
        // Removing the previous view before inflating a new one keeps a single button on screen,
        // even when it moves to another activity.
        if (floatView != null && floatView.getParent() != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        // The content frame is passed only to resolve layout attributes; the view is not attached
        // here. The explicit params below are the ones used when it is added.
        floatView = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId("pd_sdk_float_window", activity), content, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        } else {
            params.gravity = Gravity.LEFT | Gravity.TOP;
            // In portrait the button sits a quarter of the way down the screen. For example, a
            // display 1920 pixels high gives a top margin of 480 pixels.
            params.topMargin = activity.getResources().getDisplayMetrics().heightPixels / 4;
        }
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this activity, so the user center opens on the activity
                // the button was shown on.
                PDManager.getInstance().usercenter(activity);
            }
        });
        content.addView(floatView, params);
        // Applies the remembered tip state to the freshly inflated view.
        updateTipsPoint();
        PDLog.d("showFloatWindow orientation:" + orientation);
    }

    public static void hideFloatWindow(Activity activity) {
        // The view was inflated from the activity, so comparing contexts stops one activity from
        // removing a button that another activity is now showing.
        if (floatView != null && floatView.getContext() == activity) {
            if (floatView.getParent() != null) {
                ((ViewGroup) floatView.getParent()).removeView(floatView);
            }
            floatView = null;
        }
    }

    public static void callTipsPoint() {
        showTips = true;
        updateTipsPoint();
    }

    public static void hideTipsPoint() {
        showTips = false;
        updateTipsPoint();
    }

    private static void updateTipsPoint() {
        if (floatView != null) {
            // With no button this does nothing, but the flag is kept for the next show.
            floatView.findViewById(ResourceUtils.getId("pd_sdk_float_tips_point"))
                    .setVisibility(showTips ? View.VISIBLE : View.GONE);
        }
    }
}
