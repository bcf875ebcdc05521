/*
 * A plain mutable holder: each of its seventeen private fields has one getter and one setter that
 * return or store it unchanged, with no parsing, range check or rule across fields. Text levels
 * stay null until set, and the numeric strengths start at 0.0f.
 */
package com.rensavio.im.data.avc.beauty;

import java.io.Serializable;

/**
 * The beauty-filter settings a video call applies: the level values kept as text as the server
 * sends them (smallface, bigeye, whiten, beautify, redden, filter type and strength), and the
 * face-shaping strengths as numbers (0..1).
 */
public class BeautyLevelData implements Serializable {

    /**
     * Text levels are kept as strings; any conversion to numbers is left to the code that reads
     * them, and null means never set.
     */
    private String smallface;
    private String bigeye;
    private String whiten;
    private String beautify;
    private String redden;
    /**
     * The underscored names carry into the accessors, as in getFilter_type and setFilter_num.
     */
    private String filter_type;
    private String filter_num;
    /**
     * Face-shaping strengths as floats; the 0..1 range is not enforced, so a setter stores 1.5f or
     * a negative value as given.
     */
    private float eyebright;
    private float toothwhiten;
    private float pouch_strength;
    private float nasolabial_folds_strength;
    private float intensity_smile;
    private float v_face;
    private float narrow_face;
    private float thin_face;
    private float thin_cheekbone;
    /**
     * No serialVersionUID is declared, so Java derives one from the class's shape; adding,
     * removing or retyping a field makes copies serialized earlier fail to deserialize.
     */
    private float thin_mandibular;

    public String getSmallface() {
        return smallface;
    }

    /**
     * Overwrites the stored text; passing null sets the level back to unset.
     */
    public void setSmallface(String smallface) {
        this.smallface = smallface;
    }

    public String getBigeye() {
        return bigeye;
    }

    public void setBigeye(String bigeye) {
        this.bigeye = bigeye;
    }

    public String getWhiten() {
        return whiten;
    }

    public void setWhiten(String whiten) {
        this.whiten = whiten;
    }

    public String getBeautify() {
        return beautify;
    }

    public void setBeautify(String beautify) {
        this.beautify = beautify;
    }

    public String getRedden() {
        return redden;
    }

    public void setRedden(String redden) {
        this.redden = redden;
    }

    public String getFilter_type() {
        return filter_type;
    }

    public void setFilter_type(String filter_type) {
        this.filter_type = filter_type;
    }

    public String getFilter_num() {
        return filter_num;
    }

    public void setFilter_num(String filter_num) {
        this.filter_num = filter_num;
    }

    /**
     * Returns 0.0f when never set, the same as an explicit zero.
     */
    public float getEyebright() {
        return eyebright;
    }

    public void setEyebright(float eyebright) {
        this.eyebright = eyebright;
    }

    public float getToothwhiten() {
        return toothwhiten;
    }

    public void setToothwhiten(float toothwhiten) {
        this.toothwhiten = toothwhiten;
    }

    public float getPouch_strength() {
        return pouch_strength;
    }

    public void setPouch_strength(float pouch_strength) {
        this.pouch_strength = pouch_strength;
    }

    public float getNasolabial_folds_strength() {
        return nasolabial_folds_strength;
    }

    public void setNasolabial_folds_strength(float nasolabial_folds_strength) {
        this.nasolabial_folds_strength = nasolabial_folds_strength;
    }

    public float getIntensity_smile() {
        return intensity_smile;
    }

    public void setIntensity_smile(float intensity_smile) {
        this.intensity_smile = intensity_smile;
    }

    public float getV_face() {
        return v_face;
    }

    public void setV_face(float v_face) {
        this.v_face = v_face;
    }

    public float getNarrow_face() {
        return narrow_face;
    }

    public void setNarrow_face(float narrow_face) {
        this.narrow_face = narrow_face;
    }

    public float getThin_face() {
        return thin_face;
    }

    public void setThin_face(float thin_face) {
        this.thin_face = thin_face;
    }

    public float getThin_cheekbone() {
        return thin_cheekbone;
    }

    public void setThin_cheekbone(float thin_cheekbone) {
        this.thin_cheekbone = thin_cheekbone;
    }

    public float getThin_mandibular() {
        return thin_mandibular;
    }

    /**
     * The last of the setters; like the others, it overwrites the field without any check.
     */
    public void setThin_mandibular(float thin_mandibular) {
        this.thin_mandibular = thin_mandibular;
    }
}
