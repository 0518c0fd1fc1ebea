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

    public static class JobDetailBean {
        private int job_id;
        private String job_title;
        private String job_detail;
        private String job_income;
        private String job_created;
        private String job_status;
        private String customer_contact;
        private String customer_telephone;
        private String customer_address;
        private String customer_latitude;
        private String customer_longitude;
        private String partner_logo;
        private String partner_banner;

        public int getJob_id() {
            return job_id;
        }

        public String getJob_title() {
            return job_title;
        }

        public String getJob_detail() {
            return job_detail;
        }

        public String getJob_income() {
            return job_income;
        }

        public String getJob_created() {
            return job_created;
        }

        public String getJob_status() {
            return job_status;
        }

        public String getCustomer_contact() {
            return customer_contact;
        }

        public String getCustomer_telephone() {
            return customer_telephone;
        }

        public String getCustomer_address() {
            return customer_address;
        }

        public String getCustomer_latitude() {
            return customer_latitude;
        }

        public String getCustomer_longitude() {
            return customer_longitude;
        }

        public String getPartner_logo() {
            return partner_logo;
        }

        public String getPartner_banner() {
            return partner_banner;
        }
    }
}
