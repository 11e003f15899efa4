/*
 * Empty Serializable base, so subclasses can be passed as Serializable.
 */
package com.valnevan.lpf.Baseactivitypage;

import java.io.Serializable;

public class SuperBean implements Serializable {
}
