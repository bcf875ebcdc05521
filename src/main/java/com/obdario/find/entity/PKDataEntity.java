/*
 * Describes a PK: its type and length, its start, end and punishtime end times, the two Micinguser
 * sides, the intercation status, show flag, toast, dialog and tips, and send_to_another_anchor. It
 * is a plain holder with one getter and setter per field.
 */
package com.obdario.find.entity;

import com.obdario.chat.entity.DialogButton;
import com.obdario.live.entity.PkIntercationTips;

public class PKDataEntity implements java.io.Serializable {
    /**
     * The type, length and all three times are Strings, so no unit or format is fixed here and
     * readers must parse them.
     */
    private String pktype;
    private String pktimelong;
    private String pk_start_time;
    private String pk_end_time;
    private String punishtime_end_time;
    private String intercation_status;
    private String show_intercation;
    private String click_intercation_toast;
    /**
     * Either side may be null when it is unset; no default object is created.
     */
    private Micinguser liveuser;
    private Micinguser micinguser;
    private DialogButton intercation_dialog;
    private PkIntercationTips intercation_tips;
    /** "1" when gifts may also be sent to the other anchor of the PK. */
    private String send_to_another_anchor;

    /**
     * Returns null when the field was never set, and null is not "1".
     */
    public String getSend_to_another_anchor() {
        return send_to_another_anchor;
    }

    public void setSend_to_another_anchor(String send_to_another_anchor) {
        this.send_to_another_anchor = send_to_another_anchor;
    }

    public String getPktype() {
        return pktype;
    }

    public void setPktype(String pktype) {
        this.pktype = pktype;
    }

    public String getPktimelong() {
        return pktimelong;
    }

    public void setPktimelong(String pktimelong) {
        this.pktimelong = pktimelong;
    }

    public String getPk_start_time() {
        return pk_start_time;
    }

    public void setPk_start_time(String pk_start_time) {
        this.pk_start_time = pk_start_time;
    }

    public String getPk_end_time() {
        return pk_end_time;
    }

    public void setPk_end_time(String pk_end_time) {
        this.pk_end_time = pk_end_time;
    }

    public String getPunishtime_end_time() {
        return punishtime_end_time;
    }

    public void setPunishtime_end_time(String punishtime_end_time) {
        this.punishtime_end_time = punishtime_end_time;
    }

    public String getIntercation_status() {
        return intercation_status;
    }

    public void setIntercation_status(String intercation_status) {
        this.intercation_status = intercation_status;
    }

    public String getShow_intercation() {
        return show_intercation;
    }

    public void setShow_intercation(String show_intercation) {
        this.show_intercation = show_intercation;
    }

    public String getClick_intercation_toast() {
        return click_intercation_toast;
    }

    public void setClick_intercation_toast(String click_intercation_toast) {
        this.click_intercation_toast = click_intercation_toast;
    }

    public Micinguser getLiveuser() {
        return liveuser;
    }

    /**
     * Setters store the reference without copying, so later changes to a Micinguser passed in here
     * also show through getLiveuser.
     */
    public void setLiveuser(Micinguser liveuser) {
        this.liveuser = liveuser;
    }

    public Micinguser getMicinguser() {
        return micinguser;
    }

    /**
     * The same rule applies here: the object stored is the one given, and null is kept as null.
     */
    public void setMicinguser(Micinguser micinguser) {
        this.micinguser = micinguser;
    }

    public DialogButton getIntercation_dialog() {
        return intercation_dialog;
    }

    public void setIntercation_dialog(DialogButton intercation_dialog) {
        this.intercation_dialog = intercation_dialog;
    }

    public PkIntercationTips getIntercation_tips() {
        return intercation_tips;
    }

    public void setIntercation_tips(PkIntercationTips intercation_tips) {
        this.intercation_tips = intercation_tips;
    }

}
