/*
 * One callback passing the clicked view, its position and bean.
 */
package com.brarefen.common.baseUi.baseAdapter;

import android.view.View;

/**
 * 列表项内控件的点击回调
 */
public interface BaseClickListener {
    void baseOnClick(View view, int position, Object bean);
}
