/*
 * Public-field model of a left-hand category with its selection flag and its list of sub-tags,
 * read and written directly without accessors.
 */
package com.wellenia.brother.bean;

import java.util.List;

/**
 * 左侧大分类, 带它的小标签
 */
public class SortBean {
    public int bigSortId;
    public String bigSortName;
    public List<ListBean> list;
    public boolean isSelected;

    public static class ListBean {
        public int smallSortId;
        public String smallSortName;
    }
}
