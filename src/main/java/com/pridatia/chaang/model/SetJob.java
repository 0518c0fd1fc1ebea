/*
 * Holds a status flag, result code and description; the job screens branch on status, then on
 * result code, and toast the description otherwise.
 */
package com.pridatia.chaang.model;

/**
 * Reply of SetJobReceived, SetJobCancel, SetJobStartWork and SetJobDone.
 */
public class SetJob {

    private boolean status;
    private String result_code;
    private String result_desc;

    public boolean isStatus() {
        return status;
    }

    public String getResult_code() {
        return result_code;
    }

    public String getResult_desc() {
        return result_desc;
    }
}
