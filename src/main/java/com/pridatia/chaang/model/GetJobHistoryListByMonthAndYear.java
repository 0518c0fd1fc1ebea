package com.pridatia.chaang.model;

import java.util.List;

/**
 * Reply of GetJobHistoryListByMonthAndYear.
 */
public class GetJobHistoryListByMonthAndYear {

    private boolean status;
    private String result_code;
    private List<JobListBean> JobList;

    public boolean isStatus() {
        return status;
    }

    public String getResult_code() {
        return result_code;
    }

    public List<JobListBean> getJobList() {
        return JobList;
    }

    public static class JobListBean {
        private int job_id;
        private String job_title;
        private String job_income;
        private String job_created;
        private String customer_contact;
        private String customer_telephone;
        private String customer_address;
        private String partner_logo;

        public int getJob_id() {
            return job_id;
        }

        public String getJob_title() {
            return job_title;
        }

        public String getJob_income() {
            return job_income;
        }

        public String getJob_created() {
            return job_created;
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

        public String getPartner_logo() {
            return partner_logo;
        }
    }
}
