/*
 * Holds process-wide mutable state in public static fields that any class in the app can read and
 * write. This includes responses from login, job and history API calls, the device token, the
 * selected month and year, the passcode, and UI positions. Nothing here persists these values, so
 * a restarted process starts again from the defaults or null. The String fields start as a single
 * space rather than empty or null, so a check for emptiness treats them as already set.
 */
package com.pridatia.psichaang;

import com.pridatia.chaang.model.Api_Data_CheckTechnicialLoginByPinCode;
import com.pridatia.chaang.model.Api_Data_SetTechnicialPinCode;
import com.pridatia.chaang.model.Api_Data_TechnicialSignin;
import com.pridatia.chaang.model.GetJobHistory;
import com.pridatia.chaang.model.GetJobHistoryDetail;
import com.pridatia.chaang.model.GetJobHistoryListByMonthAndYear;
import com.pridatia.chaang.model.GetJobHistorySummary;
import com.pridatia.chaang.model.GetJobImageTask;
import com.pridatia.chaang.model.GetJobSummaryPage;
import com.pridatia.chaang.model.GetTechnicialData;
import com.pridatia.chaang.model.M_JobDetailData;
import com.pridatia.chaang.model.M_List_Job_activity;

import java.util.ArrayList;
import java.util.List;

public final class File_Confix_Data_Chaang {

    public static Api_Data_CheckTechnicialLoginByPinCode data_list_CheckTechnicialLoginByPinCode;
    public static GetJobSummaryPage getJobSummaryPage_list;
    /**
     * CMApplication.Load_data_SetTechnicialDeviceToken dereferences this field and its getData(),
     * so sign-in must fill it first.
     */
    public static Api_Data_TechnicialSignin data_list_TechnicialSignin;
    public static GetJobHistoryListByMonthAndYear getJobHistoryListByMonthAndYear;
    public static GetJobHistoryDetail getHistoryDetail;
    public static GetJobHistorySummary data_list_GetJobHistorySummary;
    public static GetJobHistory data_list_GetJobHistory;
    public static GetJobImageTask data_list_GetJobImageTask;
    public static GetTechnicialData data_list_GetTechnicialData;
    public static M_JobDetailData data_list_JobDetailData;
    public static Api_Data_SetTechnicialPinCode data_list_SetTechnicialPinCode;

    public static List<M_List_Job_activity.JobListBean> JobListBean_;
    public static ArrayList<String> slideImages;

    /**
     * Written by the OneSignal ids callback in CMApplication and again when the token is reloaded
     * from preferences.
     */
    public static String device_token = " ";
    public static String getToken = " ";
    public static String month = " ";
    public static String year = " ";

    public static String PASSCODE = " ";



    /**
     * Starts at 0, the first tab.
     */
    public static int selectTabAtPosition = 0;
    public static class Config {
        public static final boolean DEVELOPER_MODE = false;
    }

    /**
     * Intent extra keys used to pass an image list and the index of the chosen image.
     */
    public static class Extra {
        public static final String IMAGE_POSITION = "IMAGE_POSITION";
        public static final String IMAGES = "IMAGES";
    }

    /**
     * Defaults to 0 until it is assigned.
     */
    public static int imagePosition;
}
