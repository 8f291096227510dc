/*
 * Holds a user profile read from a server reply. Every field is a string except the two ints,
 * is_question and user_per, and the two block lists. Nothing here writes a field, so omitted
 * values read as null or 0.
 */
package com.veltavel.chinlab_shortvideo.contribute.bean;

import java.util.List;

/**
 * A user's profile. After a login it also carries the session key and the access token. Read as
 * another user's profile, user_per is the viewer's relation to that user (0 none, 1 following,
 * 2 followed by, 3 mutual), self_user_blacklist the users the viewer has blocked and
 * user_blacklist the users this user has blocked.
 */
public class LoginOrReginBean {
    private String user_id;
    /**
     * Filled only when the reply comes from a login. Read from any other reply it may be null, so
     * check it before storing it over a saved value.
     */
    private String session_key;
    private String access_token;
    private String user_nikename;
    private String user_name;
    private String user_realname;
    private String user_autograph;
    private String user_agent;
    /**
     * Age and school start time are strings, not numbers, so parse them before doing any
     * arithmetic.
     */
    private String user_age;
    private String user_school;
    private String user_school_start_time;
    private String user_location;
    private String user_speciality;
    private String user_image;
    private int is_question;
    /**
     * With no user_per in the reply it reads as 0, which is the same code as no relation.
     */
    private int user_per;
    /**
     * Entries carry only an id, and BlacklistBean does not override equals. To test whether a user
     * is blocked, compare the user_id strings, because List.contains with a new BlacklistBean
     * never matches.
     */
    private List<BlacklistBean> self_user_blacklist;
    private List<BlacklistBean> user_blacklist;

    public String getUser_id() {
        return user_id;
    }

    public String getSession_key() {
        return session_key;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getUser_nikename() {
        return user_nikename;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_realname() {
        return user_realname;
    }

    public String getUser_autograph() {
        return user_autograph;
    }

    public String getUser_agent() {
        return user_agent;
    }

    public String getUser_age() {
        return user_age;
    }

    public String getUser_school() {
        return user_school;
    }

    public String getUser_school_start_time() {
        return user_school_start_time;
    }

    public String getUser_location() {
        return user_location;
    }

    public String getUser_speciality() {
        return user_speciality;
    }

    public String getUser_image() {
        return user_image;
    }

    public int getIs_question() {
        return is_question;
    }

    public int getUser_per() {
        return user_per;
    }

    public List<BlacklistBean> getSelf_user_blacklist() {
        return self_user_blacklist;
    }

    public List<BlacklistBean> getUser_blacklist() {
        return user_blacklist;
    }

    public static class BlacklistBean {
        private String user_id;

        public String getUser_id() {
            return user_id;
        }
    }
}
