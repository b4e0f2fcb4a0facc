package com.obmevel.android.p1.ad.model;

/**
 * A server answer: code 0 is success, and data holds the payload.
 */
public class DataResult<T> {
    public int code;
    public String msg;
    public T data;
}
