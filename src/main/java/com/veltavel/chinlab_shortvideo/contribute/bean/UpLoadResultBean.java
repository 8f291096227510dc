/*
 * Wraps UpLoadBean rows in result. A reply that omits result leaves the list null.
 */
package com.veltavel.chinlab_shortvideo.contribute.bean;

import java.util.List;

/**
 * The names of all local videos a user has uploaded.
 */
public class UpLoadResultBean {
    private List<UpLoadBean> result;

    public List<UpLoadBean> getResult() {
        return result;
    }
}
