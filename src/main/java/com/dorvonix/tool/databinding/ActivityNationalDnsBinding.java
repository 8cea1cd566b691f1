/*
 * View binding for activity_national_dns: an input field, an AppendTextView for output, an
 * empty-state container, two TextViews used as choices, and start and clear controls, all looked
 * up once by id with bind as the static factory BaseActivity calls reflectively.
 */
package com.dorvonix.tool.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorvonix.tool.widget.view.AppendTextView;
import com.szjchl.sjsjtbzs.R;

/**
 * Binding of layout activity_national_dns, written by hand.
 */
public final class ActivityNationalDnsBinding implements ViewBinding {
    private final View rootView;
    public final EditText etUrl;
    /**
     * The layout element with tv_info must be an AppendTextView, or the implicit cast fails when
     * bind runs.
     */
    public final AppendTextView tvInfo;
    public final FrameLayout clNothing;
    public final TextView rbPublic;
    public final TextView rb114dns;
    public final TextView ivStartDns;
    public final TextView ivClearDns;

    private ActivityNationalDnsBinding(View rootView) {
        this.rootView = rootView;
        etUrl = rootView.findViewById(R.id.et_url);
        tvInfo = rootView.findViewById(R.id.tv_info);
        clNothing = rootView.findViewById(R.id.cl_nothing);
        rbPublic = rootView.findViewById(R.id.rb_public);
        rb114dns = rootView.findViewById(R.id.rb_114dns);
        ivStartDns = rootView.findViewById(R.id.iv_start_dns);
        ivClearDns = rootView.findViewById(R.id.iv_clear_dns);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityNationalDnsBinding bind(View rootView) {
        return new ActivityNationalDnsBinding(rootView);
    }

    // 可点击控件的点击事件
    public void setOnClickListener(View.OnClickListener listener) {
        // Only the four clickable controls get the listener; etUrl, tvInfo and clNothing do not.
        rbPublic.setOnClickListener(listener);
        rb114dns.setOnClickListener(listener);
        ivStartDns.setOnClickListener(listener);
        ivClearDns.setOnClickListener(listener);
    }
}
