/*
 * Groups ThemeVo records under one title; the two-argument constructor stores the given list
 * reference as it is, and the no-argument one leaves both fields null until they are set.
 */
package com.bellenix.domain;

import java.util.List;

public class ThemeVos {

    private String groupTitle;
    private List<ThemeVo> list;

    public ThemeVos() {
    }

    public ThemeVos(String groupTitle, List<ThemeVo> list) {
        this.groupTitle = groupTitle;
        this.list = list;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public List<ThemeVo> getList() {
        return list;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public void setList(List<ThemeVo> list) {
        this.list = list;
    }
}
