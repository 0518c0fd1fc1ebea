/*
 * Holds a status flag, a result code and a list of HistorySummaryBean rows. Each row pairs a month
 * key and display name with an int job count and the income as text, so any chart or total over
 * income has to parse that string into a number first; a missing total_job reads as 0.
 */
package com.pridatia.chaang.model;

import java.util.List;

/**
 * Reply of GetJobHistorySummary: one row per month, January first.
 */
public class GetJobHistorySummary {

    private boolean status;
    private String result_code;
    private List<HistorySummaryBean> HistorySummary;

    public boolean isStatus() {
        return status;
    }

    public String getResult_code() {
        return result_code;
    }

    public List<HistorySummaryBean> getHistorySummary() {
        return HistorySummary;
    }

    public static class HistorySummaryBean {
        private String month;
        private String month_name;
        private int total_job;
        private String total_income;

        public String getMonth() {
            return month;
        }

        public String getMonth_name() {
            return month_name;
        }

        public int getTotal_job() {
            return total_job;
        }

        public String getTotal_income() {
            return total_income;
        }
    }
}
