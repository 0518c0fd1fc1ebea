/*
 * Holds a status flag, a result description and a nested DataBean carrying technicial_id and
 * storage_token. No code here sets the fields, so getData() returns null unless a reflective
 * parser filled the data object.
 */
package com.pridatia.chaang.model;

/**
 * Reply of TechnicialSignin.
 */
public class Api_Data_TechnicialSignin {

    private boolean status;
    private String result_desc;
    private DataBean data;

    public boolean isStatus() {
        return status;
    }

    public String getResult_desc() {
        return result_desc;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String technicial_id;
        private String storage_token;

        public String getTechnicial_id() {
            return technicial_id;
        }

        public String getStorage_token() {
            return storage_token;
        }
    }
}
