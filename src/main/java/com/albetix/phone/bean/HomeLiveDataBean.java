/*
 * Models one row of the home live list. Type selects among header, title, recommendation, game,
 * live, two banner sizes, system message and country picker rows. Every object field defaults to
 * null and nothing checks that it matches the type, so callers switch on type first and read only
 * the fields for that row.
 */
package com.albetix.phone.bean;

import java.util.ArrayList;

/**
 * 首页直播列表的一行：type 决定是哪种行，其余字段按 type 取用
 */
public class HomeLiveDataBean {

    public enum Type {
        TypeHeader,
        TypeTitle,
        TypeRecommend,
        TypeGame,
        TypeLive,
        TypeBanner,
        TypeBannerSmall,
        TypeSystemMsg,
        TypeCountry
    }

    /**
     * type is the only field every row shares. Its null default means a row built without setType
     * has no kind at all.
     */
    private Type type;
    private String title;
    private String more;
    private AdConfigBean recommend;
    private ArrayList<AdBean> bannerImages;
    /**
     * Country rows carry both the option list and the chosen entry, as in the home game row bean.
     * The selection is held as its own reference rather than as a position in the list.
     */
    private ArrayList<CountryDataBean> countryDataBeans;
    private CountryDataBean countryDataBeansSelected;
    private LiveBean live;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getMore() {
        return more;
    }

    public AdConfigBean getRecommend() {
        return recommend;
    }

    public ArrayList<AdBean> getBannerImages() {
        return bannerImages;
    }

    public void setBannerImages(ArrayList<AdBean> bannerImages) {
        this.bannerImages = bannerImages;
    }

    public ArrayList<CountryDataBean> getCountryDataBeans() {
        return countryDataBeans;
    }

    public void setCountryDataBeans(ArrayList<CountryDataBean> countryDataBeans) {
        this.countryDataBeans = countryDataBeans;
    }

    public CountryDataBean getCountryDataBeansSelected() {
        return countryDataBeansSelected;
    }

    public void setCountryDataBeansSelected(CountryDataBean countryDataBeansSelected) {
        this.countryDataBeansSelected = countryDataBeansSelected;
    }

    public LiveBean getLive() {
        return live;
    }

    public void setLive(LiveBean live) {
        this.live = live;
    }
}
