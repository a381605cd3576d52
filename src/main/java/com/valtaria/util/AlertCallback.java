/*
 * Receives the button chosen in Alert's two-button dialogs.
 */
package com.valtaria.util;

public interface AlertCallback {

    void confirm();

    void close();
}
