/*
 * Immutable pair of a relation code and the user id it applies to. Both are set once in the
 * constructor and only read afterwards.
 */
package com.veltavel.chinlab_shortvideo.contribute.bean;

/**
 * Event payload telling the lists that the relation to one user changed. type takes the user_per
 * values: 0 none, 1 following, 2 followed by, 3 mutual, 4 blocked.
 */
public class RelationBean {
    private int type;
    private String user_id;

    public RelationBean(int type, String user_id) {
        this.type = type;
        this.user_id = user_id;
    }

    public int getType() {
        return type;
    }

    public String getUser_id() {
        return user_id;
    }
}
