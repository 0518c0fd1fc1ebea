/*
 * Holds string constants used as local broadcast actions and intent extra keys, such as the
 * new-message action and the message-body extra.
 */
package com.pridatia.psichaang;

public class CMPrefKeys {
    public static final String RECEIVED_NEW_MESSAGE = "RECEIVED_NEW_MESSAGE";
    public static final String REGISTRATION_COMPLETE = "REGISTRATION_COMPLETE";
    public static final String RECEIVED_PLAYERID = "RECEIVED_PLAYERID";
    public static final String RECEIVED_TOKEN = "RECEIVED_TOKEN";
    public static final String RECEIVED_MESSAGE = "RECEIVED_MESSAGE";
}
