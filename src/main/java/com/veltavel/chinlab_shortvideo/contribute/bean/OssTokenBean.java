/*
 * Carries the four strings of a storage credential exactly as the server names them. Nothing here
 * parses Expiration.
 */
package com.veltavel.chinlab_shortvideo.contribute.bean;

/**
 * Temporary object-storage credentials. The field names are the server's, capitals included;
 * Expiration is an ISO-8601 UTC time such as 2026-12-16T12:00:00Z.
 */
public class OssTokenBean {
    private String AccessKeyId;
    private String AccessKeySecret;
    private String SecurityToken;
    /**
     * Kept as text. Parse it before any comparison, because string order follows time order only
     * when every value uses the same format and zone.
     */
    private String Expiration;

    public String getAccessKeyId() {
        return AccessKeyId;
    }

    public String getAccessKeySecret() {
        return AccessKeySecret;
    }

    public String getSecurityToken() {
        return SecurityToken;
    }

    public String getExpiration() {
        return Expiration;
    }
}
