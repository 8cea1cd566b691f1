package com.dorvonix.tool.ui.mime.network;

import com.brarefen.common.base.BasePresenter;

/**
 * DNS 查询的 Presenter：resolveHost 解析 host 的全部地址
 */
public interface NationalDNSContract extends BasePresenter {
    void resolveHost(String host);
}
