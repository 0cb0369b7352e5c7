/*
 * Declares an empty public interface with no methods or constants.
 */
package com.autonavi.xmgd.callback;

public interface Marker {
};
