/*
 * Holds three chat identifiers: the seller's IM id, a list id and a buyer–seller group id. Each
 * defaults to null and has a plain getter and setter.
 */
package com.wellatra.library.groups.uikit.model.motion.segue.component;

import com.wellatra.library.groups.uikit.base.BaseObject;

public class IMGroup extends BaseObject {

    /*
     *卖家IMid
     */
    private String imId = null;

    /*
     *用于显示列表
     *买家-卖家为1对多
     *_id为唯一id
     */
    private String gpId = null;

    /*
     *用于标定买家与卖家沟通群组ID
     *买家-卖家为1对1
     *_id为唯一id
     */
    private String gpImId = null;

    /**
     * Returns null until set; nothing here checks the value's format.
     */
    public String getImId() {
        return imId;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    public String getGpId() {
        return gpId;
    }

    public void setGpId(String gpId) {
        this.gpId = gpId;
    }

    public String getGpImId() {
        // Separate from gpId; setting one never fills the other.
        return gpImId;
    }

    public void setGpImId(String gpImId) {
        this.gpImId = gpImId;
    }
}
