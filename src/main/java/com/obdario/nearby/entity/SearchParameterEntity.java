/*
 * Describes one search parameter: a key, a title, a name, a current value, an item type and the
 * list of option entries that can be picked for it. The nested option type repeats name, value and
 * item type for each choice, so each option carries its own type apart from the parent's. All
 * values are stored as given, with no validation.
 */
package com.obdario.nearby.entity;

import java.util.List;

public class SearchParameterEntity implements java.io.Serializable {
    private String key;
    private String title;
    private String name;
    /**
     * The current value is a string with no tie to the options list. Setting a value that matches
     * no option's value is accepted unchanged.
     */
    private String value;
    /**
     * A primitive int, so a parameter whose item type was never set reads 0, not null.
     */
    private int itemType;
    /**
     * Null until set. The setter stores the caller's list and the getter returns that same list,
     * so code that adds to it changes this entity's options.
     */
    private List<OptionsEntity> options;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public List<OptionsEntity> getOptions() {
        return options;
    }

    public void setOptions(List<OptionsEntity> options) {
        this.options = options;
    }

    /** One selectable value of a search parameter. */
    public static class OptionsEntity implements java.io.Serializable {
        private String name;
        private String value;
        /**
         * Starts at 0 for each option and is independent of the enclosing parameter's itemType. An
         * option can therefore carry a different type from its parent.
         */
        private int itemType;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }
    }
}
