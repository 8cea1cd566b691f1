/*
 * View side of the DNS screen; showData receives the resolved address strings.
 */
package com.dorvonix.tool.ui.mime.network;

import com.brarefen.common.base.BaseView;

import java.util.List;

/**
 * DNS 查询页：showData 显示解析到的地址
 */
public interface NationalDNSView extends BaseView {
    void showData(List<String> result);
}
