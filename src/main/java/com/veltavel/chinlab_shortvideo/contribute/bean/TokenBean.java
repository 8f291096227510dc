/*
 * Holds only the new token string. A reply without it leaves the getter returning null.
 */
package com.veltavel.chinlab_shortvideo.contribute.bean;

/**
 * A fresh access token issued for the stored session key.
 */
public class TokenBean {
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
