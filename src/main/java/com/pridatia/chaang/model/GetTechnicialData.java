/*
 * Holds a status flag, a result code and one TechnicialDataBean with a code, first and last names
 * and three job counters.
 */
package com.pridatia.chaang.model;

/**
 * Reply of GetTechnicialData.
 */
public class GetTechnicialData {

    private boolean status;
    private String result_code;
    private TechnicialDataBean TechnicialData;

    public boolean isStatus() {
        return status;
    }

    public String getResult_code() {
        return result_code;
    }

    public TechnicialDataBean getTechnicialData() {
        return TechnicialData;
    }

    public static class TechnicialDataBean {
        private String code;
        private String firstname;
        private String lastname;
        /**
         * The received, working and done counters are ints, so a value missing from the reply
         * reads as 0 rather than null and cannot be told apart from a real zero.
         */
        private int job_received;
        private int job_working;
        private int job_done;

        public String getCode() {
            return code;
        }

        public String getFirstname() {
            return firstname;
        }

        public String getLastname() {
            return lastname;
        }

        public int getJob_received() {
            return job_received;
        }

        public int getJob_working() {
            return job_working;
        }

        public int getJob_done() {
            return job_done;
        }
    }
}
