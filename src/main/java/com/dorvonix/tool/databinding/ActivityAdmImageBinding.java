/*
 * View binding for activity_adm_image that looks up its RecyclerView by id once, with bind as the
 * static factory BaseActivity calls reflectively.
 */
package com.dorvonix.tool.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.szjchl.sjsjtbzs.R;

/**
 * Binding of layout activity_adm_image, written by hand.
 */
public final class ActivityAdmImageBinding implements ViewBinding {
    private final View rootView;
    public final RecyclerView recycler;

    private ActivityAdmImageBinding(View rootView) {
        this.rootView = rootView;
        // findViewById gives null when the layout lacks this id; nothing checks it here.
        recycler = rootView.findViewById(R.id.recycler);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityAdmImageBinding bind(View rootView) {
        return new ActivityAdmImageBinding(rootView);
    }
}
