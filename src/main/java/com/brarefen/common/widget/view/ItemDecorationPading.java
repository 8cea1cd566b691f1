/*
 * Gives every RecyclerView item the same inset on all four sides.
 */
package com.brarefen.common.widget.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;

/**
 * Equal padding of the given dp around every item.
 */
public class ItemDecorationPading extends RecyclerView.ItemDecoration {
    private final int padding;

    public ItemDecorationPading(int paddingDp) {
        // Converted once here, so 8 dp on a 3x density screen is 24 px per side, and neighbouring
        // items end up 48 px apart.
        this.padding = ConvertUtils.dp2px(paddingDp);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(padding, padding, padding, padding);
    }
}
