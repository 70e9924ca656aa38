/*
 * Holds one page of help-center entries: code and message wrap Data, which carries the current and
 * last page numbers plus a list of question and answer pairs keyed by id.
 */
package com.wellenia.brother.bean;

import java.util.List;

/**
 * 帮助中心 (v1/help_center/list?page=): 问题与答案, 带分页
 */
public class Help_Center_Bean {
    private Integer code;
    private String msg;
    private Data data;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Primitive ints default to 0 when a page number is unset.
         */
        private int current_page;
        private int last_page;
        private List<Help_center_List> help_center_list;

        public int getCurrent_page() {
            return current_page;
        }

        public int getLast_page() {
            return last_page;
        }

        /**
         * Returned as stored, so null when no list was set.
         */
        public List<Help_center_List> getHelp_center_list() {
            return help_center_list;
        }

        public static class Help_center_List {
            private int id;
            private String question;
            /**
             * Answer text is kept exactly as received.
             */
            private String answer;

            public int getId() {
                return id;
            }

            public String getQuestion() {
                return question;
            }

            public String getAnswer() {
                return answer;
            }
        }
    }
}
