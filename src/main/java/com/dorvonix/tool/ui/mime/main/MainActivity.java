/*
 * Home screen that opens one of three tools. A tap on a view wired through the layout's binding
 * reaches onClickCallback, which starts the app-list, DNS or route-trace screen according to the
 * tapped view's id.
 */
package com.dorvonix.tool.ui.mime.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brarefen.common.base.BaseActivity;
import com.brarefen.common.base.BasePresenter;
import com.dorvonix.tool.databinding.ActivityMainBinding;
import com.dorvonix.tool.ui.mime.adm.AdmAppActivity;
import com.dorvonix.tool.ui.mime.network.NationalDNSActivity;
import com.dorvonix.tool.ui.mime.network.WhoisActivity;
import com.szjchl.sjsjtbzs.R;

/**
 * 首页：分享应用、全国DNS、路由跟踪
 */
public class MainActivity extends BaseActivity<ActivityMainBinding, BasePresenter> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_main);
    }

    @Override
    public void initView() {
    }

    @Override
    public void bindEvent() {
        // Hands one method reference to the binding, so every view the layout ties to this
        // listener shares onClickCallback.
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void onClickCallback(View view) {
        // Any id other than the three below is ignored.
        int id = view.getId();
        if (id == R.id.tv_share_apps) {
            startActivity(new Intent(mContext, AdmAppActivity.class));
        } else if (id == R.id.tv_national_dns) {
            startActivity(new Intent(mContext, NationalDNSActivity.class));
        } else if (id == R.id.tv_whois) {
            startActivity(new Intent(mContext, WhoisActivity.class));
        }
    }
}
