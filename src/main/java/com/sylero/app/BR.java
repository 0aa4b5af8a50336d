/*
 * Data binding property ids, with 0 as _all; DataBinderMapperImpl maps each id back to its name.
 */
package com.sylero.app;

public class BR {
    public static final int _all = 0;
    public static final int config = 1;
    public static final int lastUsedTunnel = 2;
    public static final int name = 3;
    public static final int state = 4;
    public static final int statistics = 5;
}
