/*
 * Describes one region with its currency and exchange rate, all kept as strings. It implements
 * Serializable, so an instance can be written and read back with Java serialization.
 */
package com.albetix.phone.bean;

import java.io.Serializable;

public class RegionsExchangeRateBean implements Serializable {
    /**
     * exchange_rate is a String, so any arithmetic needs the caller to parse it. No
     * serialVersionUID is declared, so the JVM derives one from the class shape, and adding or
     * changing fields alters it.
     */
    private String exchange_rate;
    private String id;
    private String region;
    /**
     * The field spelling region_curreny is matched by its getter and setter names, which matters
     * to anything that maps fields or bean properties by name.
     */
    private String region_curreny;
    private String region_curreny_char;
    private String region_curreny_icon;

    public void setExchange_rate(String exchange_rate){
        this.exchange_rate = exchange_rate;
    }
    public String getExchange_rate(){
        return this.exchange_rate;
    }
    public void setId(String id){
        this.id = id;
    }
    public String getId(){
        return this.id;
    }
    public void setRegion(String region){
        this.region = region;
    }
    public String getRegion(){
        return this.region;
    }
    public void setRegion_curreny(String region_curreny){
        this.region_curreny = region_curreny;
    }
    public String getRegion_curreny(){
        return this.region_curreny;
    }
    public void setRegion_curreny_char(String region_curreny_char){
        this.region_curreny_char = region_curreny_char;
    }
    public String getRegion_curreny_char(){
        return this.region_curreny_char;
    }
    public void setRegion_curreny_icon(String region_curreny_icon){
        this.region_curreny_icon = region_curreny_icon;
    }
    public String getRegion_curreny_icon(){
        return this.region_curreny_icon;
    }


}
