/*
 * Callback taking one integer reading; NotificationService turns each into a notification.
 */
package com.ixvadex.thermometerlibrary;

public interface MySensorListener {
    void onSensorChange(int intLevel);
}
