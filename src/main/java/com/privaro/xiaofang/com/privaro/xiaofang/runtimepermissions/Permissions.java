/*
 * Declares a package-private enum with exactly three constants: GRANTED, DENIED and NOT_FOUND.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.runtimepermissions;

enum Permissions {
    GRANTED, DENIED, NOT_FOUND
}
