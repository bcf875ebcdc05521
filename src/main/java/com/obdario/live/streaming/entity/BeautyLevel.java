/*
 * Holds one level read from the server's beauty list and turns it into the renderer's
 * BeautyLevelData. Gson fills the fields by name, so each field name must stay equal to its JSON
 * key; the getters and setters only read and write them. conver2BeautyLevelData builds a
 * BeautyLevelData from seventeen of the fields and leaves out level, name and the four rates,
 * which are reachable only through their getters.
 */
package com.obdario.live.streaming.entity;

import com.rensavio.im.data.avc.beauty.BeautyLevelData;

import java.io.Serializable;

/**
 * One beauty level of the live beauty config (filled by Gson): its number and name, the values the
 * beauty renderer takes (strings and floats, as BeautyLevelData holds them) and the rates that scale
 * the four main values (a rate of 0 or less means 1).
 */
public class BeautyLevel implements Serializable {
    /**
     * Fixed, so serialized levels stay readable after fields are added or removed; changing a
     * field's type still makes old data unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * level and name identify the level to callers; neither goes into the renderer data.
     */
    private int level;
    private String name;
    /**
     * The seven string values go to the renderer as text, unparsed; a key missing from the JSON
     * leaves its field null, and that null is passed on as it is.
     */
    private String beautify;
    private String bigeye;
    private String smallface;
    private String whiten;
    private String redden;
    private String filter_type;
    private String filter_num;
    /**
     * Float values missing from the JSON stay 0, and the conversion passes that 0 on unchanged.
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
    private float thin_mandibular;
    /**
     * The four rates take no part in the conversion below; code that needs them must read them
     * through their getters.
     */
    private float beautify_rate;
    private float bigeye_rate;
    private float smallface_rate;
    private float whiten_rate;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBeautify() {
        return beautify;
    }

    public void setBeautify(String beautify) {
        this.beautify = beautify;
    }

    public String getBigeye() {
        return bigeye;
    }

    public void setBigeye(String bigeye) {
        this.bigeye = bigeye;
    }

    public String getSmallface() {
        return smallface;
    }

    public void setSmallface(String smallface) {
        this.smallface = smallface;
    }

    public String getWhiten() {
        return whiten;
    }

    public void setWhiten(String whiten) {
        this.whiten = whiten;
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

    public void setThin_mandibular(float thin_mandibular) {
        this.thin_mandibular = thin_mandibular;
    }

    public float getBeautify_rate() {
        return beautify_rate;
    }

    public void setBeautify_rate(float beautify_rate) {
        this.beautify_rate = beautify_rate;
    }

    public float getBigeye_rate() {
        return bigeye_rate;
    }

    public void setBigeye_rate(float bigeye_rate) {
        this.bigeye_rate = bigeye_rate;
    }

    public float getSmallface_rate() {
        return smallface_rate;
    }

    public void setSmallface_rate(float smallface_rate) {
        this.smallface_rate = smallface_rate;
    }

    public float getWhiten_rate() {
        return whiten_rate;
    }

    public void setWhiten_rate(float whiten_rate) {
        this.whiten_rate = whiten_rate;
    }

    /** The values as the beauty renderer takes them. */
    public BeautyLevelData conver2BeautyLevelData() {
        // A new object is built on each call, so changing the returned data leaves this level as
        // it was, and the next call starts again from these fields.
        BeautyLevelData data = new BeautyLevelData();
        data.setBeautify(beautify);
        data.setBigeye(bigeye);
        data.setSmallface(smallface);
        data.setWhiten(whiten);
        data.setRedden(redden);
        data.setFilter_type(filter_type);
        data.setFilter_num(filter_num);
        // A field added to this class reaches the renderer only if a matching setter call is also
        // added to this list.
        data.setEyebright(eyebright);
        data.setToothwhiten(toothwhiten);
        data.setPouch_strength(pouch_strength);
        data.setNasolabial_folds_strength(nasolabial_folds_strength);
        data.setIntensity_smile(intensity_smile);
        data.setV_face(v_face);
        data.setNarrow_face(narrow_face);
        data.setThin_face(thin_face);
        data.setThin_cheekbone(thin_cheekbone);
        data.setThin_mandibular(thin_mandibular);
        return data;
    }
}
