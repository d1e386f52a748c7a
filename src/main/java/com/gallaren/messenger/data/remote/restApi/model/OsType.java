/*
 * Maps each OS to a short code and checks codes against that set.
 */
package com.gallaren.messenger.data.remote.restApi.model;

import java.util.HashMap;
import java.util.Map;

public enum OsType {
    ANDROID((short) 1),
    IOS((short) 2);
    private short code;
    /**
     * Declared before the static block, so it exists when the loop fills it from values();
     * isOs(short) is then true only for 1 or 2.
     */
    private static Map<Short, OsType> osTypeMap = new HashMap<>();

    static {
        for (OsType osType : values()) {
            osTypeMap.put(osType.code, osType);
        }
    }

    OsType(short code) {
        this.code = code;
    }

    public static boolean isOs(short code) {
        return osTypeMap.containsKey(code);
    }

    public static boolean isOs(OsType osType) {
        return osTypeMap.containsKey(osType.getCode());
    }

    public final short getCode() {
        return code;
    }
}
