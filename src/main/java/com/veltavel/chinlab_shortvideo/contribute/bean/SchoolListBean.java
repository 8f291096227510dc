/*
 * Wraps the matching schools in result, each row holding only its name. A reply that omits result
 * leaves the list null.
 */
package com.veltavel.chinlab_shortvideo.contribute.bean;

import java.util.List;

/**
 * Schools whose name matches a search key.
 */
public class SchoolListBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String school_name;

        public String getSchool_name() {
            return school_name;
        }
    }
}
