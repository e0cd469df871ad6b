package com.selvitia.feihua.Management;

import com.selvitia.feihua.BmobTable.PingLun;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the comment list of the post being shown.
 */
public class PinglunManagement {
    private static final PinglunManagement dx = new PinglunManagement();
    private final List<PingLun> data = new ArrayList<>();

    public static PinglunManagement getdx() {
        return dx;
    }

    public List<PingLun> getData() {
        return data;
    }
}
