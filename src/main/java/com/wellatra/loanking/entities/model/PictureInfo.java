package com.wellatra.loanking.entities.model;

import com.wellatra.loanking.webview.Model.BaseModel.BaseObject;
import com.wellatra.loanking.webview.Model.Segue.GlobalPageSegue;

import java.util.List;

/**
 * 通用图文数据
 */
public class PictureInfo extends BaseObject {

    private String title;            // 标题
    private String subtitle;         // 副标题
    private String descript;         // 描述
    private List<String> extInfo;    // 扩展信息
    private String pictureUrl;       // 图片地址
    private String titleIconUrl;     // 标题图标
    private String toast;            // 提示
    private float ratio;             // 宽高比
    private GlobalPageSegue segue;   // 点击跳转

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public List<String> getExtInfo() {
        return extInfo;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getTitleIconUrl() {
        return titleIconUrl;
    }

    public String getToast() {
        return toast;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public GlobalPageSegue getSegue() {
        return segue;
    }

    public void setSegue(GlobalPageSegue segue) {
        this.segue = segue;
    }
}
