/*
 * Holds the result of a follow action: an error number that is 0 when absent and a message string
 * that is null when absent.
 */
package com.obdario.family.entity;

public class FamilyFollowBean implements java.io.Serializable {
    private int errno;
    private String content;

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

}
