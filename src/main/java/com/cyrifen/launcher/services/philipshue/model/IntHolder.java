/*
 * Mutable int box that callers can share and update in place.
 */
package com.cyrifen.launcher.services.philipshue.model;

public class IntHolder {
    public int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
