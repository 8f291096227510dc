/*
 * Generic reply envelope with payload type T. Nothing here writes the fields, so an omitted state
 * reads as 0 and an omitted message or data reads as null.
 */
package com.veltavel.chinlab_shortvideo.contribute.base;

/**
 * Every server answer: a state code (0 is success), a message for the user and the payload.
 */
public class BaseResult<T> {
    private int state;
    private String message;
    private T data;

    public int getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
