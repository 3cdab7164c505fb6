package com.wellatra.library.groups.uikit.model.motion.share;

import com.wellatra.library.groups.uikit.base.BaseObject;

/**
 * 单个分享渠道的分享内容
 */
public class WebViewShare extends BaseObject {
}
