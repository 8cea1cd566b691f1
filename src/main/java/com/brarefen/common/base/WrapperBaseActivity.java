/*
 * Replaces BaseActivity's content parent with a vertical LinearLayout whose first child is a
 * hidden title bar, so the inflated layout lands below it. The bar appears only after initToolBar,
 * and its left image calls onBackPressed. The fields are set inside createContentParent, so
 * initToolBar, setToolBarBg and getImageViewLeft need setDataBindingLayout to have run first.
 */
package com.brarefen.common.base;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.blankj.utilcode.util.ConvertUtils;

/**
 * A screen under a title bar: back button on the left, title in the middle.
 */
public abstract class WrapperBaseActivity<VB extends ViewBinding, P extends BasePresenter> extends BaseActivity<VB, P> {
    private FrameLayout toolBar;
    private ImageView imageViewLeft;
    private TextView titleView;

    @Override
    protected ViewGroup createContentParent() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        toolBar = new FrameLayout(this);
        imageViewLeft = new ImageView(this);
        // 48dp in pixels serves as both the back button's square size and the bar's height.
        int size = ConvertUtils.dp2px(48);
        toolBar.addView(imageViewLeft, new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        titleView = new TextView(this);
        titleView.setTextSize(18);
        toolBar.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // 标题栏在 initToolBar 后才显示，自带标题的页面不用它
        toolBar.setVisibility(View.GONE);
        root.addView(toolBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        // 返回
        imageViewLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Makes root the activity's content view; BaseActivity then adds the inflated layout to
        // it.
        setContentView(root);
        return root;
    }

    public void initToolBar(String title) {
        titleView.setText(title);
        toolBar.setVisibility(View.VISIBLE);
    }

    public void setToolBarBg(Drawable background) {
        toolBar.setBackground(background);
    }

    public ImageView getImageViewLeft() {
        return imageViewLeft;
    }
}
