package com.wellatra.library.groups.uikit.model.motion.segue.component;

import com.wellatra.library.groups.uikit.base.BaseObject;

/**
 * 跳转参数：渠道
 */
public class MkChannel extends BaseObject {
}
