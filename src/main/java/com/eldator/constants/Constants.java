package com.eldator.constants;

/**
 * App-wide settings. The two URLs point at the school's web service and its file store; by default
 * that is the stand-in of stubs/school on this machine (see README).
 */
public class Constants {

    public static String ACTIONBAR_BACKGROUND = "#1565C0";

    /** Base URL of the file store; the service's file URLs start with it. */
    public static String AMAZON_S3_URL = "http://localhost:8080/store/";

    /** Base URL of the school's web service; a method name such as "getSubmitAssign" follows it. */
    public static String WEBSERVICE_URL = "http://localhost:8080/service/";
}
