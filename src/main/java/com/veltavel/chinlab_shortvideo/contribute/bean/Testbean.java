/*
 * Holds one quiz item's text and its two options. An answer missing from the JSON reads as 0,
 * which names neither option.
 */
package com.veltavel.chinlab_shortvideo.contribute.bean;

/**
 * One quiz question from assets test.json with its two answers; answer is 1 (top) or 2 (bottom).
 */
public class Testbean {
    private String question;
    private String answer_top;
    private String answer_bottom;
    private int answer;

    public String getQuestion() {
        return question;
    }

    public String getAnswer_top() {
        return answer_top;
    }

    public String getAnswer_bottom() {
        return answer_bottom;
    }

    public int getAnswer() {
        return answer;
    }
}
