package com.example.hjh.childhood.bean;

/**
 * A city row of the address list. index is the first letter of the name, used for the letter
 * headers.
 */
public class Contact {
    public String index;
    public String name;
    public String parentcode;
    public String parentname;
    public String regioncode;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentcode(String parentcode) {
        this.parentcode = parentcode;
    }

    public String getParentname() {
        return parentname;
    }

    public void setParentname(String parentname) {
        this.parentname = parentname;
    }

    public void setRegioncode(String regioncode) {
        this.regioncode = regioncode;
    }
}
