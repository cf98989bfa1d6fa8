/*
 * Models one row of the home game list, with Type choosing among a title, an empty-state marker, a
 * game entry, a live room or a country picker. Nothing ties a type to its fields, so each object
 * field stays null until set. Callers must check type before reading the field for that row.
 */
package com.albetix.phone.bean;

import java.util.ArrayList;

/**
 * 首页游戏页列表的一行：type 决定是哪种行
 */
public class HomeGameDataBean {

    public enum Type {
        TypeTitle,
        TypeNoData,
        TypeGame,
        TypeLive,
        TypeCountry
    }

    private Type type;
    private String title;
    private AdConfigBean game;
    private LiveBean live;
    /**
     * The country picker keeps its full option list and the chosen entry as separate fields. The
     * selection is its own reference, not an index into the list, so replacing the list does not
     * change it.
     */
    private ArrayList<CountryDataBean> countryDatas;
    private CountryDataBean countryDatasSelected;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public AdConfigBean getGame() {
        return game;
    }

    public void setGame(AdConfigBean game) {
        this.game = game;
    }

    public LiveBean getLive() {
        return live;
    }

    public void setLive(LiveBean live) {
        this.live = live;
    }

    public ArrayList<CountryDataBean> getCountryDatas() {
        return countryDatas;
    }

    public void setCountryDatas(ArrayList<CountryDataBean> countryDatas) {
        this.countryDatas = countryDatas;
    }

    public CountryDataBean getCountryDatasSelected() {
        return countryDatasSelected;
    }

    public void setCountryDatasSelected(CountryDataBean countryDatasSelected) {
        this.countryDatasSelected = countryDatasSelected;
    }
}
