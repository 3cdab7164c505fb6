/*
 * Holds a list of PictureInfo items plus a GlobalPageSegue. Unlike the other responses here, it
 * extends the webview BaseObject rather than BaseResponse. Its setters keep the given list and
 * segue objects themselves.
 */
package com.wellatra.loanking.entities.response;

import com.wellatra.loanking.entities.model.PictureInfo;
import com.wellatra.loanking.webview.Model.BaseModel.BaseObject;
import com.wellatra.loanking.webview.Model.Segue.GlobalPageSegue;

import java.util.List;

public class DetailListResponse extends BaseObject{
    private List<PictureInfo> taskInfos;
    private GlobalPageSegue segue;
    public List<PictureInfo> getTaskInfos() {
        return taskInfos;
    }

    public void setTaskInfos(List<PictureInfo> taskInfos) {
        this.taskInfos = taskInfos;
    }

    public GlobalPageSegue getSegue() {
        return segue;
    }

    public void setSegue(GlobalPageSegue segue) {
        this.segue = segue;
    }
}
