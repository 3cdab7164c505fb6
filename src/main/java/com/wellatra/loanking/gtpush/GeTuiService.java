package com.wellatra.loanking.gtpush;

import com.igexin.sdk.PushService;

/**
 * 个推自定义推送服务（PushManager.initialize时传入），运行个推SDK的推送服务
 */
public class GeTuiService extends PushService {
}
