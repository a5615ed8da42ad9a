package com.syrerix.cx.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One user comment, read by Gson from a "comments" array. createTime reads "yyyy-MM-dd HH:mm:ss".
 */
public class CommentInfo {
    private String content;
    private String createTime;
    private String userImg;
    private String userName;
    private ArrayList<String> imgs;
    private List<Reply> replies;
    /** 1 = pinned to the top. */
    private int up;
    private int star;

    public static class Reply {
        public String name;
        public String content;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    /** The date part of createTime. */
    public String getFormatTime() {
        return createTime != null && createTime.length() > 10 ? createTime.substring(0, 10) : createTime;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getUserName() {
        return userName;
    }

    public ArrayList<String> getImgs() {
        return imgs;
    }

    public List<Reply> getReplies() {
        return replies;
    }

    public int getUp() {
        return up;
    }

    public int getStar() {
        return star;
    }
}
