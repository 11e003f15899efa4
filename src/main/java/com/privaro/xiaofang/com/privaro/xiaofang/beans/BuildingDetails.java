/*
 * Declares an empty class with no fields or methods.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.beans;

public class BuildingDetails {
}
