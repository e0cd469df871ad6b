/*
 * Holds the string keys "state" and "type" as shared argument names.
 */
package com.selvitia.feihua.util;

/**
 * 记录的名称
 */
public class Record {
    public final static String ARG_STATE = "state";
    public final static String ARG_TYPE = "type";

}
