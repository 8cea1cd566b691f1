/*
 * View binding for activity_whois: the input field etUrl, the result list rvWhois inside clWhois,
 * an empty-state container and a start control, found once by id with bind as the static factory
 * BaseActivity calls reflectively.
 */
package com.dorvonix.tool.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.szjchl.sjsjtbzs.R;

/**
 * Binding of layout activity_whois, written by hand.
 */
public final class ActivityWhoisBinding implements ViewBinding {
    private final View rootView;
    public final EditText etUrl;
    public final RecyclerView rvWhois;
    public final LinearLayout clWhois;
    public final FrameLayout clNothing;
    public final TextView ivStartWhois;

    private ActivityWhoisBinding(View rootView) {
        this.rootView = rootView;
        // Ids such as et_url and cl_nothing also appear in other bindings; each resolves them only
        // within its own rootView.
        etUrl = rootView.findViewById(R.id.et_url);
        rvWhois = rootView.findViewById(R.id.rv_whois);
        clWhois = rootView.findViewById(R.id.cl_whois);
        clNothing = rootView.findViewById(R.id.cl_nothing);
        ivStartWhois = rootView.findViewById(R.id.iv_start_whois);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityWhoisBinding bind(View rootView) {
        return new ActivityWhoisBinding(rootView);
    }

    // 可点击控件的点击事件
    public void setOnClickListener(View.OnClickListener listener) {
        // Only ivStartWhois gets the listener.
        ivStartWhois.setOnClickListener(listener);
    }
}
