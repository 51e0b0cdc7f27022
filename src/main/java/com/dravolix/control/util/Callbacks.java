/*
 * Holds a listener interface for reporting plain success or failure with no payload.
 */
package com.dravolix.control.util;

public class Callbacks {
    public interface ResultListener {
        public void onSuccess();

        public void onFailure();
    }
}
