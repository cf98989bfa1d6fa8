/*
 * Plain holder for one language option: a numeric id, a display name and the Locale it stands for,
 * each filled in through setters.
 */
package com.albetix.phone.bean;

import java.util.Locale;

/**
 * 语言设置项
 */
public class SettingBean {

    private int id;
    private String name;
    private Locale languageLocal;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Locale getLanguageLocal() {
        return languageLocal;
    }

    public void setLanguageLocal(Locale languageLocal) {
        this.languageLocal = languageLocal;
    }
}
