package com.wellatra.library.groups.pegasus.net;

import com.wellatra.library.groups.network.net.httpclient.BaseRestUsage;

/**
 * Pegasus 资源请求（默认实现，不带公共拦截器；app 可传入自己的 BaseRestUsage）
 */
public class PegasusRestUsage extends BaseRestUsage {
}
