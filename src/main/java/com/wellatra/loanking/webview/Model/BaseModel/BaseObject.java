package com.wellatra.loanking.webview.Model.BaseModel;

/**
 * 数据模型基类，与 library 中的 BaseObject 为同一模型：可序列化，toJson() / toString() 输出 json
 */
public class BaseObject extends com.wellatra.library.groups.uikit.base.BaseObject {
}
