/*
 * View binding for activity_launcher that holds its root and the layoutAd FrameLayout, looked up
 * once, with bind as the static factory BaseActivity calls reflectively.
 */
package com.dorvonix.tool.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.szjchl.sjsjtbzs.R;

/**
 * Binding of layout activity_launcher, written by hand.
 */
public final class ActivityLauncherBinding implements ViewBinding {
    private final View rootView;
    public final FrameLayout layoutAd;

    private ActivityLauncherBinding(View rootView) {
        this.rootView = rootView;
        // Looked up from rootView, so bind must receive the inflated layout's root.
        layoutAd = rootView.findViewById(R.id.layout_ad);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityLauncherBinding bind(View rootView) {
        return new ActivityLauncherBinding(rootView);
    }
}
