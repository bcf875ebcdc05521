/*
 * Describes one user photo as plain strings: an id, thumb and large image values, praise and
 * is_praise values, and a share value.
 */
package com.obdario.nearby.entity;

public class UserInfoPhotoBean implements java.io.Serializable {
    private String id;
    /**
     * thumb and large are independent fields, and setting one does not derive or fill the other.
     */
    private String thumb;
    private String large;
    /**
     * praise and is_praise are separate strings with no link between them. Changing one leaves the
     * other as it was, so callers keep them in step.
     */
    private String praise;
    private String is_praise;
    private String share;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getLarge() {
        return large;
    }

    public void setLarge(String large) {
        this.large = large;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

}
