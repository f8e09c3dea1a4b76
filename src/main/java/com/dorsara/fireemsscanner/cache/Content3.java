/*
 * Plain public, mutable record with an id, a name and a location, but no count or url.
 */
package com.dorsara.fireemsscanner.cache;

public class Content3 {
    public Integer id;
    public String name;
    public String cityname;
    public String statename;
    public String statecode;

    /**
     * The city, state and shortcode arguments are stored in cityname, statename and statecode.
     */
    public Content3(Integer id, String name, String city, String state, String shortcode) {
        this.id = id;
        this.name = name;
        this.cityname = city;
        this.statename = state;
        this.statecode = shortcode;
    }
}
