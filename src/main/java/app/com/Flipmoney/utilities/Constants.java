/*
 * Shared string keys for user fields, login state, task lists and the server date, used in place
 * of repeated literals.
 */
package app.com.Flipmoney.utilities;

public class Constants {
    /**
     * These fields are public static but not final, so any code can reassign a key and every later
     * reader sees the new value.
     */
    public static String USERID = "userId";
    public static String COUNTRY = "country";
    public static String COUNTRY_CODE = "countryCode";
    public static String EMAIL = "email";
    public static String MOBILENUMBER = "mobileNumber";
    public static String PASSWORD = "password";
    public static String REFERECODE = "referCode";
    public static String USERREFERECODE = "userRefereCode";
    public static String USERNAME = "userName";
    public static String WALLET = "wallet";
    public static String USERDATA = "UserData";
    public static String CURRENTDATESERVER = "CurrentDateServer";
    public static String LoginStatus="loginStatus";
    public static String TASKCOMPLETIONLIST="taskCompletionList";
    /**
     * The value is spelled differently from the constant's name, and lookups use the value.
     */
    public static String ALLTASKCOMPLETIONLIST="allTaskCompeltionList";
    public static String TASKID="taskID";
    public static String TASKDATA="taskData";
    public static String FirebaseServerDate="firebaseServerDate";



}
