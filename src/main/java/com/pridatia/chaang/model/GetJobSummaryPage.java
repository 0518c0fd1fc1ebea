/*
 * Holds a status flag, a result code and one JobSummaryBean with the job title, customer contact
 * and address, income as text and an int image count. The signature screen shows all five values
 * from getJobSummary() and prints image_count inside a sentence, so a missing count shows as 0.
 */
package com.pridatia.chaang.model;

/**
 * Reply of GetJobSummaryPage.
 */
public class GetJobSummaryPage {

    private boolean status;
    private String result_code;
    private JobSummaryBean JobSummary;

    public boolean isStatus() {
        return status;
    }

    public String getResult_code() {
        return result_code;
    }

    public JobSummaryBean getJobSummary() {
        return JobSummary;
    }

    public static class JobSummaryBean {
        private String job_title;
        private String customer_contact;
        private String customer_address;
        private String job_income;
        private int image_count;

        public String getJob_title() {
            return job_title;
        }

        public String getCustomer_contact() {
            return customer_contact;
        }

        public String getCustomer_address() {
            return customer_address;
        }

        public String getJob_income() {
            return job_income;
        }

        public int getImage_count() {
            return image_count;
        }
    }
}
