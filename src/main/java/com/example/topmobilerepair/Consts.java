package com.example.topmobilerepair;

import com.example.topmobilerepair.Models.OAuthToken;
import com.example.topmobilerepair.Models.ReportModel;
import com.example.topmobilerepair.Models.User;
import com.example.topmobilerepair.Models.WorkOrderModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Class which holds all constants needed in application
 */

public final class Consts {

    //region BASE URL
    // The system property backend.url points the app at another server, such as the backend
    // stand-in on this machine.
    public static String BASE_URL = System.getProperty("backend.url", "https://backend.example");
    //endregion

    //region ALL SERVICE URL
    public static String SERVICE_LOGIN = BASE_URL + "/api/v1/auth/login";
    /**
     * These URLs are concatenated once, when the class initializes, so reassigning BASE_URL at
     * runtime does not change them.
     */
    public static String SERVICE_REFRESH_TOKEN = BASE_URL + "/api/v1/auth/refresh";
    public static String SERVICE_LOGOUT = BASE_URL + "/api/v1/auth/logout";
    public static String SERVICE_GET_REPORT_DAILY = BASE_URL + "/api/v1/work-orders/overview/daily";
    public static String SERVICE_GET_REPORT_MONTHLY = BASE_URL + "/api/v1/work-orders/overview/monthly";
    public static boolean isRequiredLogin = true;
    //endregion

    public static List<WorkOrderModel> workOrderList = new ArrayList<>();
    /**
     * Shared mutable singletons for the whole process. Any screen that writes them changes what
     * every other screen reads.
     */
    public static User user = new User();
    public static ReportModel report = new ReportModel();
    /**
     * Static token state lives only as long as the process. It is empty again after a restart
     * until something reloads it.
     */
    public static Long EXPIRYTIME;
    public static String ACCESSTOKEN;
    public static String REFRESHTOKEN;
    public static OAuthToken oAuthToken;
}
