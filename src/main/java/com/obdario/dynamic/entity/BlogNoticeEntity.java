package com.obdario.dynamic.entity;

/**
 * A notice about the user's posts (a like, a comment, a reply), as the notice list sends it:
 * CommentsInfo's fields plus when it happened (time; the dateline when the answer has no time).
 * Type 1 is a like. Two notices with the same id are the same notice (the list merges pages).
 */
public class BlogNoticeEntity extends CommentsInfo {
    private static final long serialVersionUID = 1L;

    public static final int TYPE_OTHER = 0;
    public static final int TYPE_PRAISE = 1;
    public static final int TYPE_COMMENT = 2;
    public static final int TYPE_MY = 3;

    private String time;

    /** The notice type of a push type ("blog_praise", "blog_comment", "blog_my"); 0 for others. */
    public static int TypeString2Int(String type) {
        if ("blog_praise".equals(type)) {
            return TYPE_PRAISE;
        }
        if ("blog_comment".equals(type)) {
            return TYPE_COMMENT;
        }
        if ("blog_my".equals(type)) {
            return TYPE_MY;
        }
        return TYPE_OTHER;
    }

    public String getTime() {
        return time != null && time.length() > 0 ? time : dateline;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BlogNoticeEntity)) {
            return false;
        }
        BlogNoticeEntity other = (BlogNoticeEntity) o;
        return id != null && id.equals(other.id) && getType() == other.getType();
    }

    @Override
    public int hashCode() {
        return id == null ? System.identityHashCode(this) : id.hashCode() * 31 + getType();
    }
}
