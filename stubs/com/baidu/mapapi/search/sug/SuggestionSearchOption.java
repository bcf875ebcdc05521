/*
 * Stand-in for Baidu Map SDK's SuggestionSearchOption: keyword and city of a suggestion search.
 */
package com.baidu.mapapi.search.sug;

public class SuggestionSearchOption {
    String city = "";
    String keyword = "";

    public SuggestionSearchOption city(String c) {
        city = c;
        return this;
    }

    public SuggestionSearchOption keyword(String k) {
        keyword = k;
        return this;
    }
}
