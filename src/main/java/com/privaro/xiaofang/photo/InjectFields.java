/*
 * Callback interface with one no-argument method named injected.
 */
package com.privaro.xiaofang.photo;

public interface InjectFields {
    void injected();
}
