/*
 * Holds shared keys for stored values and intents, the HTTP endpoints on one host at port 8090,
 * activity request codes, and the enum of file categories used to filter documents.
 */
package com.garvabex.explore.util;

public class Constants {
    public static final String PDF_FILES = "PDF_FILES";
    public static final String DOC_FILES = "DOC_FILES";
    public static final String TXT_FILES = "TXT_FILES";
    public static final String PPT_FILES = "PPT_FILES";
    /**
     * Each endpoint is a full absolute URL. API_BASE_URL holds the same scheme, host and port as a
     * bare root.
     */
    public static final String USER_LOGIN_URL = "http://www.campusprint.example:8090/campusprint/android/LogUser.ashx";
    public static final String USER_REG_URL = "http://www.campusprint.example:8090/campusprint/android/ReqUser.ashx";
    public static final String USER_NAME = "user_name";
    public static final String USER_PWD = "user_pwd";
    public static final String CURRENT_CITY = "CURRENT_CITY";
    public static final String GET_SCHOOL_URL = "http://www.campusprint.example:8090/campusprint/android/GetSchools.ashx";
    public static final String GET_BANNRT_URL = "http://www.campusprint.example:8090/campusprint/android/GuangGao.ashx";
    public static final String UPLOAD_FILE_URL = "http://www.campusprint.example:8090/campusprint/android/uploadFile.ashx";
    public static final String GET_VERION_URL = "http://www.campusprint.example:8090/campusprint/android/GetVerson.ashx";
    /**
     * The two request codes differ by one, so results returned for phone binding and for location
     * selection can be told apart.
     */
    public static final int PHONE_BINDING_REQ_CODE = 10086;
    public static final int LOCATION_REQ_CODE = 10087;
    public static final String LOCATION_SELECT = "LOCATION_SELECT";
    public static final String USER_INFO = "user_info";
    public static final String IS_FIRST = "IS_FIRST";
    /**
     * The success code is kept as the string "200", so it is compared with a server value as text,
     * not as a number.
     */
    public static final String SUCCESS = "200";
    public static final String SHOW_INTRO  = "SHOW_INTRO";
    public static final String AFTER_FILE_UPLOAD_URL = "http://www.campusprint.example:8090//campusprint/phone/SetFiles.aspx";
    public static final String CITY_QUERY_URL = "http://www.campusprint.example:8090/campusprint/android/CityKikeSelect.ashx";
    public static final String PWD_MODIFY_URL = "http://www.campusprint.example:8090/campusprint/android/UpdatePassword.ashx";
    public static final String API_BASE_URL = "http://www.campusprint.example:8090/";
    public static String TAG = "campusprint";
    /**
     * A user-facing message saying other campuses are waiting for you to join.
     */
    public static final String COOPERATION = "还有其他校区，等待你来加入!";

    /**
     * 文件类型
     */
    public enum FILE_TYPE{
        /**
         * ALL stands for no filtering. The other four match the PDF, DOC, TXT and PPT keys above.
         */
        ALL, DOC, PDF, TXT, PPT
    }
}
