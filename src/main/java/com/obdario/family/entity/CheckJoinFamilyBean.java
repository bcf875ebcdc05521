/*
 * Holds the reply to a join check: an error number, a message and popo_info. popo_info is kept as
 * a plain Object, so whatever shape the parser produced passes on unchanged, in a form that
 * CustomFamilyRecommendDialog.setData(Object) can convert.
 */
package com.obdario.family.entity;

public class CheckJoinFamilyBean implements java.io.Serializable {
    private int errno;
    private String content;
    private Object popo_info;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Object getPopo_info() {
        return popo_info;
    }

    public void setPopo_info(Object popo_info) {
        this.popo_info = popo_info;
    }

}
