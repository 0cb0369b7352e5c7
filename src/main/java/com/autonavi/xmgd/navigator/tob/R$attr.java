/*
 * Declares no constants, so no attribute resource ids are reachable here.
 */
package com.autonavi.xmgd.navigator.tob;

public final class R$attr {
}
