package com.pridatia.chaang.model;

import java.util.List;

/**
 * Reply of GetJobHistoryDetail: the job as in GetTechnicialJobDetail, and the URLs of its
 * photos and signature.
 */
public class GetJobHistoryDetail {

    private boolean status;
    private String result_code;
    private M_JobDetailData.JobDetailBean JobDetail;
    private List<String> images;

    public boolean isStatus() {
        return status;
    }

    public String getResult_code() {
        return result_code;
    }

    public M_JobDetailData.JobDetailBean getJobDetail() {
        return JobDetail;
    }

    public List<String> getImages() {
        return images;
    }
}
