package com.obdario.nearby.model;

import java.io.Serializable;

/** The search conditions the nearby list starts with (the age range). */
public class DefaultSearchData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String age;

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }
}
