package com.wellatra.library.groups.uikit.model.bean;

import com.wellatra.library.groups.uikit.base.BaseObject;

/**
 * 图文信息（分享内容）
 */
public class PictureInfo extends BaseObject {
}
