package com.lt.util;

/**
 * Marker interface with no methods; implementers provide nothing.
 */
public interface JavascriptCallback {
}
