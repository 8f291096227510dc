/*
 * Describes the newest release in four strings. version_name must be a whole number for
 * Integer.parseInt to succeed; for example, "12" parses but "1.2" throws NumberFormatException.
 */
package com.veltavel.chinlab_shortvideo.contribute.bean;

/**
 * The newest app version on the server. version_name holds a version code and is parsed as an
 * int; version_design is the change text, with literal "\n" between lines.
 */
public class UpBean {
    private String version_name;
    private String version_design;
    private String app_version_force;
    private String version_url;

    public String getVersion_name() {
        return version_name;
    }

    public String getVersion_design() {
        return version_design;
    }

    public String getApp_version_force() {
        return app_version_force;
    }

    public String getVersion_url() {
        return version_url;
    }
}
