/*
 * Holds a status flag, a result code and one JobDetailBean. The bean extends the job-list row, so
 * id, title, income, creation time, status, customer and partner_logo fields come from the parent,
 * and this class adds detail text, coordinates and a banner; GetJobHistoryDetail reuses the same
 * bean.
 */
package com.pridatia.chaang.model;

/**
 * Reply of GetTechnicialJobDetail.
 */
public class M_JobDetailData {

    private boolean status;
    private String result_code;
    private JobDetailBean JobDetail;

    public boolean isStatus() {
        return status;
    }

    public String getResult_code() {
        return result_code;
    }

    public JobDetailBean getJobDetail() {
        return JobDetail;
    }

    /** A job-list row plus the detail's own fields. */
    public static class JobDetailBean extends M_List_Job_activity.JobListBean {
        private String job_detail;
        /**
         * Coordinates stay strings; the detail screen only checks them against null before opening
         * the map.
         */
        private String customer_latitude;
        private String customer_longitude;
        private String partner_banner;

        public String getJob_detail() {
            return job_detail;
        }

        public String getCustomer_latitude() {
            return customer_latitude;
        }

        public String getCustomer_longitude() {
            return customer_longitude;
        }

        public String getPartner_banner() {
            return partner_banner;
        }
    }
}
