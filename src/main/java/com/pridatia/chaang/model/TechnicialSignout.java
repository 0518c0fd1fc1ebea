/*
 * Holds only a status flag and result code, false or null unless filled reflectively.
 */
package com.pridatia.chaang.model;

/**
 * Reply of TechnicialSignout.
 */
public class TechnicialSignout {

    private boolean status;
    private String result_code;

    public boolean isStatus() {
        return status;
    }

    public String getResult_code() {
        return result_code;
    }
}
