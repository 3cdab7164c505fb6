package com.wellatra.loanking.entities.model;

import com.wellatra.loanking.webview.Model.BaseModel.BaseObject;

import java.util.List;

/**
 * 产品评论
 */
public class CommentInfo extends BaseObject {

    private String totalComment;            // 评论总数
    private List<String> tagList;           // 标签
    private List<PictureInfo> commentList;  // 评论列表

    public String getTotalComment() {
        return totalComment;
    }

    public void setTotalComment(String totalComment) {
        this.totalComment = totalComment;
    }

    public int getTotalCommentInt() {
        try {
            return Integer.parseInt(totalComment.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public List<String> getTagList() {
        return tagList;
    }

    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }

    public List<PictureInfo> getCommentList() {
        return commentList;
    }
}
