/*
 * Holds the integer id of the menu resource named main.
 */
package com.autonavi.xmgd.navigator.tob;

public final class R$menu {
    public static final int main = 2131492864;
}
