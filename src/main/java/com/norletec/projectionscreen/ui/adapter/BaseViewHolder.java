/*
 * Wraps a ViewBinding so that the holder's itemView is the binding root and adapters can reach the
 * typed binding later.
 */
package com.norletec.projectionscreen.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * ViewHolder over a row's binding.
 */
public class BaseViewHolder<VB extends ViewBinding> extends RecyclerView.ViewHolder {
    private final VB viewDataBinding;

    public BaseViewHolder(VB viewDataBinding) {
        super(viewDataBinding.getRoot());
        this.viewDataBinding = viewDataBinding;
    }

    public VB getViewDataBinding() {
        return viewDataBinding;
    }
}
