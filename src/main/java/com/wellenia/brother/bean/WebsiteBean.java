/*
 * One page of site messages: the outer object carries code and a Data block, and Data carries the
 * page position and the message list.
 */
package com.wellenia.brother.bean;

import java.util.List;

/**
 * 站内信列表 (分页)
 */
public class WebsiteBean {
    private Integer code;
    private String msg;
    private Data data;

    public Integer getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * current_page and last_page are primitive ints that read 0 when absent; comparing the two
         * tells whether another page remains.
         */
        private int current_page;
        private int last_page;
        private List<DataList> website_list;

        public int getCurrent_page() {
            return current_page;
        }

        public int getLast_page() {
            return last_page;
        }

        public List<DataList> getWebsite_list() {
            return website_list;
        }

        /**
         * One message entry; status is a boxed Integer, so an absent value reads null, while id
         * defaults to 0.
         */
        public static class DataList {
            private int id;
            private String created_at;
            private String mail;
            private Integer status;

            public int getId() {
                return id;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getMail() {
                return mail;
            }

            public Integer getStatus() {
                return status;
            }
        }
    }
}
