package com.wellenia.brother.bean;

/**
 * 右侧一行: viewType 0 为大分类标题, 1 为小标签; position 为标题对应的左侧位置, 标签为 -1
 */
public class SortItem {
    public int viewType;
    public int id;
    public String name;
    public int position = -1;
}
