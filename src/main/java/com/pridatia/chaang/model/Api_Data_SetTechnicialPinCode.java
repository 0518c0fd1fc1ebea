/*
 * Holds one read-only token string, null unless filled reflectively.
 */
package com.pridatia.chaang.model;

/**
 * Reply of SetTechnicialPinCode.
 */
public class Api_Data_SetTechnicialPinCode {

    private String token;

    public String getToken() {
        return token;
    }
}
