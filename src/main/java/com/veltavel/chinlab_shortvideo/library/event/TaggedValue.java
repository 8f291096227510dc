/*
 * Mutable holder that pairs an int code with a payload of any type; both fields can be replaced
 * after construction through the setters.
 */
package com.veltavel.chinlab_shortvideo.library.event;

public class TaggedValue {
    private int code;
    private Object payload;

    public TaggedValue(int code, Object payload) {
        this.code = code;
        this.payload = payload;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }
}
