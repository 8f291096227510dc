/*
 * Holds five plain int counters for one user. Nothing here writes them, so any counter missing
 * from the reply reads as 0.
 */
package com.veltavel.chinlab_shortvideo.contribute.bean;

/**
 * A user's counters: following, fans, likes received, works and liked videos. Note the capital F
 * in user_Fans_num, which is the server's name.
 */
public class UserBunBean {
    private int user_follow_num;
    /**
     * The field name must keep the capital F, because the JSON key is matched against it. Renaming
     * it to user_fans_num would leave the count at 0.
     */
    private int user_Fans_num;
    private int to_pick_num;
    private int user_works_num;
    private int pick_num;

    public int getUser_follow_num() {
        return user_follow_num;
    }

    public int getUser_Fans_num() {
        return user_Fans_num;
    }

    public int getTo_pick_num() {
        return to_pick_num;
    }

    public int getUser_works_num() {
        return user_works_num;
    }

    public int getPick_num() {
        return pick_num;
    }
}
