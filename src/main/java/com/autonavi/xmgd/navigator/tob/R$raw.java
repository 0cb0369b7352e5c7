/*
 * Holds integer ids for four raw resources, numbered consecutively in declaration order.
 */
package com.autonavi.xmgd.navigator.tob;

public final class R$raw {
    public static final int dogtip = 2131034112;
    public static final int exit = 2131034113;
    public static final int welcome = 2131034114;
    public static final int welcome_general = 2131034115;
}
