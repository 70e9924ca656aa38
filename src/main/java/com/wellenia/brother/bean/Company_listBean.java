/*
 * Holds one page of hiring companies: a code and Data holding the page numbers and a list of
 * Company_List entries with id, name and picture_item. Unlike most sibling response types, there
 * is no msg field here.
 */
package com.wellenia.brother.bean;

import java.util.List;

/**
 * 招聘公司列表 (分页)
 */
public class Company_listBean {
    private Integer code;
    private Data data;

    public Integer getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Primitive ints, so unset values read as 0.
         */
        private int current_page;
        private int last_page;
        private List<Company_List> company_list;

        public int getCurrent_page() {
            return current_page;
        }

        public int getLast_page() {
            return last_page;
        }

        /**
         * Returned as stored; null when the list was never set.
         */
        public List<Company_List> getCompany_list() {
            return company_list;
        }

        public static class Company_List {
            private int id;
            private String company_name;
            private String picture_item;

            public int getId() {
                return id;
            }

            public String getCompany_name() {
                return company_name;
            }

            public String getPicture_item() {
                return picture_item;
            }
        }
    }
}
