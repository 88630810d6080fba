/*
 * Builds a toast around a custom layout through chained setters and cancels it after a
 * caller-chosen number of milliseconds. setView must come before setImageDrawable and setText,
 * because those look up children of the inflated view. show applies the view, the gravity and the
 * optional enter animation before displaying the toast. Each PDToast wraps one Toast created in
 * the constructor.
 */
package com.obvanix.pd.UI.xToast;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 自定义布局的提示：按布局显示图标和文字，停留指定毫秒数，出现时播放样式里的进入动画。
 */
public class PDToast {

    private final Context context;
    private final Toast toast;
    private View view;
    /**
     * Display time in milliseconds; the default is 2000.
     */
    private int duration = 2000;
    /**
     * Style resource id; 0 means no enter animation.
     */
    private int animStyle;
    /**
     * Gravity passed to Toast.setGravity with zero offsets; it is 0 if never set.
     */
    private int gravity;

    public PDToast(Context context) {
        this.context = context;
        this.toast = new Toast(context);
    }

    public PDToast setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public PDToast setView(int layoutId) {
        // Inflated without a parent, so the layout file's root layout params are not applied.
        view = LayoutInflater.from(context).inflate(layoutId, null);
        return this;
    }

    public PDToast setAnimStyle(int animStyle) {
        this.animStyle = animStyle;
        return this;
    }

    public PDToast setImageDrawable(int viewId, int drawableId) {
        ((ImageView) view.findViewById(viewId)).setImageResource(drawableId);
        return this;
    }

    public PDToast setText(int viewId, String text) {
        ((TextView) view.findViewById(viewId)).setText(text);
        return this;
    }

    public PDToast setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public void show() {
        toast.setView(view);
        toast.setGravity(gravity, 0, 0);
        // 系统只有长短两种时长，按长时长显示，到指定毫秒数时收起
        toast.setDuration(Toast.LENGTH_LONG);
        if (animStyle != 0) {
            // Reads windowEnterAnimation from the given style. A style without that attribute
            // gives 0, and no animation is played.
            TypedArray a = context.obtainStyledAttributes(animStyle, new int[]{android.R.attr.windowEnterAnimation});
            int enterAnim = a.getResourceId(0, 0);
            // The TypedArray is recycled right after reading, as the platform requires.
            a.recycle();
            if (enterAnim != 0) {
                view.startAnimation(AnimationUtils.loadAnimation(context, enterAnim));
            }
        }
        toast.show();
        // Cancels at the chosen time: a duration of 1500 cancels the toast after 1.5 seconds. A
        // duration longer than the system's long length cannot keep the toast up longer, because
        // the system hides it on its own.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, duration);
    }
}
