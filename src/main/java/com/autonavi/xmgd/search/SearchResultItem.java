/*
 * Plain holder for one city search result. The list adapter shows its name or English name
 * together with its count, and its code is passed on to startNetSearch.
 */
package com.autonavi.xmgd.search;

public class SearchResultItem {
    public String name;
    public String englishName;
    public int code;
    public int count;
}
