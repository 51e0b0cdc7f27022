/*
 * Entity holding one integer, version_id, readable through its getter.
 */
package com.dravolix.control.entity;

public class Version {
    private int version_id;

    public int getVersion_id() {
        return version_id;
    }
}
