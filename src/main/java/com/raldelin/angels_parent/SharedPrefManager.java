/*
 * Reads and writes the app's saved values in three preference files: the picked student's details
 * under ANGELparent, the raw JSON student list, and the device token. getInstance keeps one
 * instance and stores the application context in a static field. The static writers
 * user_login_detail, studentList and logout also rely on that field, so getInstance must have run
 * before any of them is called. Getters return null for keys never written, and writes use apply,
 * which returns at once and saves in the background.
 */
package com.raldelin.angels_parent;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefManager {
    /**
     * This is the same file name SessionManager uses, so the two classes share one preference
     * file.
     */
    private static final String SHARED_PREF_NAME = "ANGELparent";
    private static final String NAME = "name";
    private static final String STANDARD = "standard";
    private static final String SECTION = "section";
    private static final String FATHER = "father";
    private static final String FATHER_NO = "father_no";
    private static final String MOTHER = "mother";
    private static final String MOTHER_NO = "mother_no";

    private static final String FIRST_NAME = "first_name";
    private static final String SESSION = "session";
    private static final String STU_IMG = "stu_img";
    private static final String ROLL = "roll";
    private static final String AADHAR_NO = "aadhar_no";
    private static final String DOB = "dob";
    private static final String GENDER = "gender";
    private static final String RELIGION = "religion";
    private static final String ACCOUNT_NO = "account_no";
    private static final String ADDRESS = "address";
    /**
     * Name of a separate file that holds the student list, so clearing ANGELparent leaves the list
     * in place.
     */
    private  static final String JSON_STUDENT_LIST="angel_json_student_list";
    private static final String JSON_LIST = "angel_json_list";
    //TOKEN
    private static final String SHARED_PREF_DEVICE_TOKEN = "ANGEL_PARENT_TOKEN";
    private static final String TAG_TOKEN = "ANGEL_Token";
    /**
     * Application context, set by every constructor call and shared by all the static methods.
     */
    private static Context mCtx;
    private static SharedPrefManager mInstance;
    /**
     * The constructor is public, so calling new directly also replaces the static context, while
     * getInstance keeps returning the first instance.
     */
    public SharedPrefManager(Context context)
    {
        mCtx = context.getApplicationContext();
    }

    /**
     * Synchronized so that two threads racing here build only one instance; any context passed
     * after the first call is ignored.
     */
    public static synchronized SharedPrefManager getInstance(Context context)
    {
        if (mInstance == null)
        {
            mInstance = new SharedPrefManager(context);
        }
        return mInstance;
    }

    /**
     * apply updates the in-memory copy at once, so a getDeviceToken call made straight after
     * already sees the new value.
     */
    void saveDeviceToken(String token) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_DEVICE_TOKEN, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(TAG_TOKEN, token);
        editor.apply();
    }

    /**
     * Returns null until saveDeviceToken has run.
     */
    String getDeviceToken() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_DEVICE_TOKEN, Context.MODE_PRIVATE);
        String token = sharedPreferences.getString(TAG_TOKEN, null);
        return token;
    }
    /**
     * Argument order matters: father, mother, then the father's and mother's numbers. NAME
     * receives the account's user name and FIRST_NAME receives the student's first name. All
     * seventeen values replace earlier ones in a single apply.
     */
    static void user_login_detail(String name, String standard,String Section, String father,String Mother, String father_no, String mother_no, String first_name, String session,String stu_img,String roll, String aadhar_no,String dob,String gender,String religion, String account_no,String address) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(NAME, name);
        editor.putString(STANDARD,standard );
        editor.putString(SECTION,Section);
        editor.putString(FATHER,father);
        editor.putString(MOTHER,Mother);
        editor.putString(FATHER_NO,father_no);
        editor.putString(MOTHER_NO,mother_no);
        editor.putString(FIRST_NAME,first_name);
        editor.putString(SESSION,session);
        editor.putString(STU_IMG,stu_img);
        editor.putString(ROLL,roll);
        editor.putString(AADHAR_NO,aadhar_no);
        editor.putString(DOB,dob);
        editor.putString(GENDER,gender);
        editor.putString(RELIGION,religion);
        editor.putString(ACCOUNT_NO,account_no);
        editor.putString(ADDRESS,address);
        editor.apply();
    }
    /**
     * Returns the value stored under NAME, which StudentList_Adaptor fills with user_name, not
     * with the first name.
     */
    String getStudent_ID(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        String name = sharedPreferences.getString(NAME, null);
        return name;
    }
    /**
     * Returns FIRST_NAME; Report_card sends this value as the name field.
     */
    String getStudentName(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        String name = sharedPreferences.getString(FIRST_NAME, null);
        return name;
    }
    String getStandard(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        String standard = sharedPreferences.getString(STANDARD, null);
        return standard;
    }
    String getSection(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        String section = sharedPreferences.getString(SECTION, null);
        return section;
    }
    String getFather(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        String father = sharedPreferences.getString(FATHER, null);
        return father;
    }
    String getFather_no(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        String father_no = sharedPreferences.getString(FATHER_NO, null);
        return father_no;
    }
    String getMother(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        String mother = sharedPreferences.getString(MOTHER, null);
        return mother;
    }
    String getMother_no(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        String mother_no = sharedPreferences.getString(MOTHER_NO, null);
        return mother_no;
    }
    String getSession(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        String session = sharedPreferences.getString(SESSION, null);
        return session;
    }
    String getStu_img(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        String stu_img = sharedPreferences.getString(STU_IMG, null);
        return stu_img;
    }
    String getRoll(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        String roll = sharedPreferences.getString(ROLL, null);
        return roll;
    }
    String getAadhar_no(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        String aadhar_no = sharedPreferences.getString(AADHAR_NO, null);
        return aadhar_no;
    }
    String getDob(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        String dob = sharedPreferences.getString(DOB, null);
        return dob;
    }
    String getGender(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        String gender = sharedPreferences.getString(GENDER, null);
        return gender;
    }
    String getReligion(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        String religion = sharedPreferences.getString(RELIGION, null);
        return religion;
    }
    String getAccount_no(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        String account_no = sharedPreferences.getString(ACCOUNT_NO, null);
        return account_no;
    }
    /**
     * The value stored here comes from the student list's pre_address field.
     */
    String getAddress(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        String pre_address = sharedPreferences.getString(ADDRESS, null);
        return pre_address;
    }
    /**
     * Overwrites the one stored copy of the list, which Select_Student parses later.
     */
    static void studentList(String jsonList){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(JSON_STUDENT_LIST, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(JSON_LIST, jsonList);
        editor.apply();
    }
    String getStudentList(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(JSON_STUDENT_LIST, Context.MODE_PRIVATE);
        String liststudent = sharedPreferences.getString(JSON_LIST, null);
        return liststudent;
    }
    /**
     * Clears everything in ANGELparent, including SessionManager's flags, but leaves the token
     * file and the stored student list untouched.
     */
    public static void logout(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }
}
