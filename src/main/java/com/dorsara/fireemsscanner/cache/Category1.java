/*
 * Plain public, mutable record for one category: id, name, count, url and location (city, state,
 * state code).
 */
package com.dorsara.fireemsscanner.cache;

public class Category1 {
    public Integer count;
    public Integer id;
    public String name;
    public String url;
    public String cityname;
    public String statename;
    public String statecode;

    /**
     * The parameter order differs from the field order, and city, state and shortcode are stored
     * in cityname, statename and statecode.
     */
    public Category1(Integer id,String name,Integer count,String city,String state,String shortcode,String url) {
        this.count = count;
        this.id = id;
        this.name = name;
        this.cityname = city;
        this.statename = state;
        this.statecode = shortcode;
        this.url = url;
    }
}
