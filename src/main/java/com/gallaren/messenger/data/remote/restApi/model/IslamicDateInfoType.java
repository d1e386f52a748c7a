/*
 * Maps short numeric codes to the two Islamic date info kinds. A static lookup table filled from
 * values() lets callers check whether a code is known.
 */
package com.gallaren.messenger.data.remote.restApi.model;

import java.util.HashMap;
import java.util.Map;

public enum IslamicDateInfoType {

    DateDiff((short) 1),
    SpecialDate((short) 2)
    ;

    private short code;

    /**
     * Filled once by the static block below, after all constants have been constructed; keys are
     * the codes 1 and 2.
     */
    private static Map<Short, IslamicDateInfoType> islamicDateInfoTypeMap = new HashMap<>();

    IslamicDateInfoType(short code) {
        this.code = code;
    }

    static {
        for (IslamicDateInfoType d : IslamicDateInfoType.values()) {
            islamicDateInfoTypeMap.put(d.code, d);
        }
    }


    public static boolean isIslamicDateInfoType(short code) {
        return islamicDateInfoTypeMap.containsKey(code);
    }

    /**
     * Passing null throws NullPointerException from getCode; any non-null constant returns true,
     * because every constant's code is in the map.
     */
    public static boolean isIslamicDateInfoType(IslamicDateInfoType infoType) {
        return islamicDateInfoTypeMap.containsKey(infoType.getCode());
    }


    public final short getCode() {
        return code;
    }


}
