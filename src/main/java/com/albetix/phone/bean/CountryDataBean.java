/*
 * Describes one country or region choice by code, display name and icon, all strings. The home
 * list row beans hold lists of these and keep the selected entry as a separate reference.
 */
package com.albetix.phone.bean;

/**
 * 国家/地区
 */
public class CountryDataBean {

    private String countryCode;
    private String name;
    private String icon;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
