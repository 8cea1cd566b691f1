/*
 * View binding for activity_main that finds three text views once by id and offers one call to
 * route all their clicks to a single listener.
 */
package com.dorvonix.tool.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.szjchl.sjsjtbzs.R;

/**
 * Binding of layout activity_main, written by hand.
 */
public final class ActivityMainBinding implements ViewBinding {
    private final View rootView;
    public final TextView tvShareApps;
    public final TextView tvNationalDns;
    public final TextView tvWhois;

    private ActivityMainBinding(View rootView) {
        this.rootView = rootView;
        tvShareApps = rootView.findViewById(R.id.tv_share_apps);
        tvNationalDns = rootView.findViewById(R.id.tv_national_dns);
        tvWhois = rootView.findViewById(R.id.tv_whois);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityMainBinding bind(View rootView) {
        return new ActivityMainBinding(rootView);
    }

    // 可点击控件的点击事件
    public void setOnClickListener(View.OnClickListener listener) {
        // The same listener goes on all three, so it must tell them apart by view or id; calling
        // again replaces it on each.
        tvShareApps.setOnClickListener(listener);
        tvNationalDns.setOnClickListener(listener);
        tvWhois.setOnClickListener(listener);
    }
}
