package com.dorvonix.tool.ui.mime.network;

import com.brarefen.common.base.BasePresenter;

/**
 * DNS 查询的 Presenter：ILil 解析 host 的全部地址
 */
public interface u4e28il extends BasePresenter {
    void ILil(String host);
}
