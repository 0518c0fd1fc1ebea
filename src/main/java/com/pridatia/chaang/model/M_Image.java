/*
 * Holds only an upload reply's status flag and result code; other reply fields are not kept.
 */
package com.pridatia.chaang.model;

/**
 * Reply of UploadImageJobTemporary and UploadCustomerSignature.
 */
public class M_Image {

    private boolean status;
    private String result_code;

    public boolean isStatus() {
        return status;
    }

    public String getResult_code() {
        return result_code;
    }
}
