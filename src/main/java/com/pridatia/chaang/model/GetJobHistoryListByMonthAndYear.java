/*
 * Holds a status flag, a result code and a list of JobListBean rows; reusing that row type gives
 * history rows exactly the fields of M_List_Job_activity rows.
 */
package com.pridatia.chaang.model;

import java.util.List;

/**
 * Reply of GetJobHistoryListByMonthAndYear: rows as in GetTechnicialJobList.
 */
public class GetJobHistoryListByMonthAndYear {

    private boolean status;
    private String result_code;
    private List<M_List_Job_activity.JobListBean> JobList;

    public boolean isStatus() {
        return status;
    }

    public String getResult_code() {
        return result_code;
    }

    public List<M_List_Job_activity.JobListBean> getJobList() {
        return JobList;
    }
}
