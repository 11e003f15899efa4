/*
 * Stand-in for AMap's map controller (see MapView): the app only takes it, and calls none of its
 * members.
 */
package com.amap.api.maps;

public class AMap {
}
