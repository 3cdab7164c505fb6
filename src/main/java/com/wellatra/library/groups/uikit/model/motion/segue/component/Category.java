package com.wellatra.library.groups.uikit.model.motion.segue.component;

import com.wellatra.library.groups.uikit.base.BaseObject;

/**
 * 跳转参数：分类
 */
public class Category extends BaseObject {
}
