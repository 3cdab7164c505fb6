/*
 * Each module here returns its interface's NAMESPACE constant from getNameSpace.
 */
package com.daldetec.loan.js;

public interface JsInject {
    /**
     * JS命名空间
     */
    String getNameSpace();

}
