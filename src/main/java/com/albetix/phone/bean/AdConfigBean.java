/*
 * Holds one ad configuration entry as plain string fields with getters and setters; the only
 * derived value is getName, which cuts a base name out of the src path.
 */
package com.albetix.phone.bean;

public class AdConfigBean {
    private String kindID;
    private String plat;
    private String type;
    private String src;
    private String src_type;
    private String dump_url;
    private String desc;

    public String getKindID() {
        return kindID;
    }

    public void setKindID(String kindID) {
        this.kindID = kindID;
    }

    public String getPlat() {
        return plat;
    }

    public void setPlat(String plat) {
        this.plat = plat;
    }

    /**
     * Returns the text between the last '/' and the last '.' of src, e.g. "img/ad/banner.png"
     * gives "banner". With no '/' the start index is -1, so the name begins at index 0. src must
     * be non-null, and a missing '.' or a '.' that comes before the last '/' makes substring
     * throw.
     */
    public String getName(){
        int start = src.lastIndexOf('/');
        int end = src.lastIndexOf('.');
        return src.substring(start+1, end);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getSrc_type() {
        return src_type;
    }

    public void setSrc_type(String src_type) {
        this.src_type = src_type;
    }

    public String getDump_url() {
        return dump_url;
    }

    public void setDump_url(String dump_url) {
        this.dump_url = dump_url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
