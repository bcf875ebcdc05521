/*
 * Gathers the parameters of one nearby-list request. It holds search filters such as city,
 * province, height, education, income, job and age, the requester's own birthday, gender and
 * education, coordinates, paging by offset and limit, and several flags and time values. Most
 * filters are strings, so an unset filter is null and distinct from an empty string. sex, offset
 * and limit are ints starting at 0, and the boolean flags start false. The class only stores
 * values; it builds no query and checks nothing.
 */
package com.obdario.nearby.model.bean;

public class NearlistRequest implements java.io.Serializable {
    /**
     * city, search_province and search_city are three independent strings. Setting one neither
     * clears nor derives another.
     */
    private String city;
    private String search_province;
    private String search_city;
    /**
     * Filters such as height, education and income are free-form strings. No range or format is
     * checked when they are set.
     */
    private String height;
    private String education;
    private String income;
    private String job;
    private String constellation;
    private String hometown;
    private String university;
    /**
     * Longitude and latitude are boxed Double, so they stay null when no position was set, where a
     * primitive would read 0.0. Unboxing a null one, as in double lat = getLatitude(), throws
     * NullPointerException.
     */
    private Double longitude;
    private Double latitude;
    /**
     * timeStamp is a string and requestTime is a long. They are separate fields, and nothing here
     * keeps them equal.
     */
    private String timeStamp;
    private String onecity;
    private String avatarstatus;
    private String tag;
    private String comefrom;
    /**
     * age is one string, so any range it holds is kept as text and not split or validated here.
     */
    private String age;
    /**
     * search_change, location_set and is_reset are strings, not booleans. Each must be compared as
     * text, and null means never set.
     */
    private String search_change;
    private String location_set;
    private String is_reset;
    /**
     * The my_ fields hold the requester's own data, kept apart from the search filters above. For
     * example, education and my_education may hold different values.
     */
    private String my_birthday;
    private String my_gender;
    private String my_education;
    /**
     * sex is an int, unlike the string my_gender, and it reads 0 when setSex was never called.
     */
    private int sex;
    /**
     * offset and limit start at 0 and have no range check. setLimit(0) or a negative offset is
     * stored as given, with no error.
     */
    private int offset;
    private int limit;
    /**
     * autoMap and localRefresh are primitive booleans that read false until set.
     */
    private boolean autoMap;
    private boolean localRefresh;
    /**
     * A primitive long that reads 0 until setRequestTime is called.
     */
    private long requestTime;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSearch_province() {
        return search_province;
    }

    public void setSearch_province(String search_province) {
        this.search_province = search_province;
    }

    public String getSearch_city() {
        return search_city;
    }

    public void setSearch_city(String search_city) {
        this.search_city = search_city;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getHometown() {
        return hometown;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
    }

    public String getUniversity() {
        return university;
    }

    public void setUniversity(String university) {
        this.university = university;
    }

    /**
     * Returns the boxed value, which may be null.
     */
    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getOnecity() {
        return onecity;
    }

    public void setOnecity(String onecity) {
        this.onecity = onecity;
    }

    public String getAvatarstatus() {
        return avatarstatus;
    }

    public void setAvatarstatus(String avatarstatus) {
        this.avatarstatus = avatarstatus;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getComefrom() {
        return comefrom;
    }

    public void setComefrom(String comefrom) {
        this.comefrom = comefrom;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSearch_change() {
        return search_change;
    }

    public void setSearch_change(String search_change) {
        this.search_change = search_change;
    }

    public String getLocation_set() {
        return location_set;
    }

    public void setLocation_set(String location_set) {
        this.location_set = location_set;
    }

    public String getIs_reset() {
        return is_reset;
    }

    public void setIs_reset(String is_reset) {
        this.is_reset = is_reset;
    }

    public String getMy_birthday() {
        return my_birthday;
    }

    public void setMy_birthday(String my_birthday) {
        this.my_birthday = my_birthday;
    }

    public String getMy_gender() {
        return my_gender;
    }

    public void setMy_gender(String my_gender) {
        this.my_gender = my_gender;
    }

    public String getMy_education() {
        return my_education;
    }

    public void setMy_education(String my_education) {
        this.my_education = my_education;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getLimit() {
        return limit;
    }

    /**
     * Accepts any int, including 0 or a negative number.
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }

    public boolean isAutoMap() {
        return autoMap;
    }

    public void setAutoMap(boolean autoMap) {
        this.autoMap = autoMap;
    }

    public boolean isLocalRefresh() {
        return localRefresh;
    }

    public void setLocalRefresh(boolean localRefresh) {
        this.localRefresh = localRefresh;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

}
