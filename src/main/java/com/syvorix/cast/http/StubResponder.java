package com.syvorix.cast.http;

import mediaserver.content.provider.media.files.ContentResponder;

/**
 * 继承已经写好的响应器
 */
public class StubResponder extends ContentResponder {
}
