/*
 * Screen base that inflates a layout into the parent chosen by createContentParent, binds it to
 * the VB type argument by reflection, then calls the subclass's initView and bindEvent. Subclasses
 * call setDataBindingLayout after super.onCreate, and createPresenter before anything reads
 * presenter. It also owns one lazily built, non-cancelable loading dialog.
 */
package com.brarefen.common.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import java.lang.reflect.ParameterizedType;

/**
 * Base of every screen. VB is bound from the layout given to setDataBindingLayout; P is the
 * presenter handed to createPresenter.
 */
public abstract class BaseActivity<VB extends ViewBinding, P extends BasePresenter> extends AppCompatActivity {
    protected BaseActivity mContext;
    protected VB binding;
    protected P presenter;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    /**
     * Sets the layout, binds it to VB through the binding's static bind(View), then runs initView
     * and bindEvent.
     */
    @SuppressWarnings("unchecked")
    public void setDataBindingLayout(int layoutId) {
        ViewGroup parent = createContentParent();
        View view = getLayoutInflater().inflate(layoutId, parent, false);
        parent.addView(view);
        try {
            // The concrete class's direct superclass must be parameterized with a concrete VB
            // first; a raw or still-generic superclass makes this cast throw.
            Class<?> bindingClass = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            binding = (VB) bindingClass.getMethod("bind", View.class).invoke(null, view);
        } catch (ReflectiveOperationException e) {
            // Any reflection failure, such as a binding class without a static bind(View), becomes
            // an unchecked crash.
            throw new IllegalStateException(e);
        }
        // binding is set before initView, so subclasses may use it there.
        initView();
        bindEvent();
    }

    // 布局的父容器
    protected ViewGroup createContentParent() {
        return findViewById(android.R.id.content);
    }

    public void createPresenter(P presenter) {
        this.presenter = presenter;
    }

    public abstract void initView();

    public abstract void bindEvent();

    public abstract void onClickCallback(View view);

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(new ProgressBar(this));
            loadingDialog.setCancelable(false);
        }
        // A finishing activity skips show; the dialog is still built once and reused.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
