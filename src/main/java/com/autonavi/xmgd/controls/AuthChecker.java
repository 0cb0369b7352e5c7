/*
 * Checks a key string against two fixed constants and returns true only on an exact,
 * case-sensitive match, so null gives false.
 */
package com.autonavi.xmgd.controls;

public class AuthChecker {
    public static void reset() {
    }

    public static boolean isAuthorizedKey(String key) {
        if ("8AD918D8090F36513AD3A11281D3BB42".equals(key) || "afb5ebe9120d52e9c4cd3aa175cc52df".equals(key)) {
            return true;
        }
        return false;
    }
}
