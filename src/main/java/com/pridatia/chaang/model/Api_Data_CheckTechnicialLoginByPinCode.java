/*
 * Holds a status flag, a result description and a token as read-only values; with no setters they
 * stay false or null unless filled reflectively.
 */
package com.pridatia.chaang.model;

/**
 * Reply of CheckTechnicialLoginByPinCode.
 */
public class Api_Data_CheckTechnicialLoginByPinCode {

    private boolean status;
    private String result_desc;
    private String token;

    public boolean isStatus() {
        return status;
    }

    public String getResult_desc() {
        return result_desc;
    }

    public String getToken() {
        return token;
    }
}
