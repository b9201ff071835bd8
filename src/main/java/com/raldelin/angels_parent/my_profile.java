/*
 * Shows the current student's profile from values cached in SharedPrefManager and lets the parent
 * switch to another student through a spinner. onCreate fills the views, then builds spinner
 * entries from the "data" array of the stored student list JSON, with a fixed "Switch Account"
 * prompt first. Choosing a name finds the matching entry in that same stored JSON, writes its
 * fields back through SharedPrefManager.user_login_detail, and restarts MainActivity.
 */
package com.raldelin.angels_parent;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;

import com.android.volley.RequestQueue;
import com.squareup.picasso.Picasso;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class my_profile extends AppCompatActivity {
    RequestQueue requestQueue;
    /**
     * Built anew on each real selection and dismissed once the chosen student's details are saved.
     */
    AlertDialog progressDialog;
    /**
     * Kept as a field so the anonymous listener below can read its selected item.
     */
    AppCompatSpinner switch_spinner;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        ImageView student_image = (ImageView)findViewById(R.id.student_image);
        TextView student_name = (TextView)findViewById(R.id.student_name);
        TextView s_id = (TextView)findViewById(R.id.s_id);
        TextView s_standard = (TextView)findViewById(R.id.s_standard);
        TextView s_section = (TextView)findViewById(R.id.s_section);
        TextView father_name = (TextView)findViewById(R.id.father_name);
        TextView father_number = (TextView)findViewById(R.id.father_number);
        TextView mother_name = (TextView)findViewById(R.id.mother_name);
        TextView mother_number = (TextView)findViewById(R.id.mother_number);
        TextView address = (TextView)findViewById(R.id.address);
        // Picasso is asked to load only when the stored image string is non-empty; userpic is
        // shown while it loads.
        String stu_img = SharedPrefManager.getInstance(this).getStu_img();
        if (!stu_img.equals(""))
            Picasso.with(this).load(stu_img).placeholder(R.drawable.userpic).into(student_image);
        student_name.setText(SharedPrefManager.getInstance(this).getStudentName());
        s_id.setText(SharedPrefManager.getInstance(this).getStudent_ID());
        s_standard.setText(SharedPrefManager.getInstance(this).getStandard());
        s_section.setText(SharedPrefManager.getInstance(this).getSection());
        father_name.setText(SharedPrefManager.getInstance(this).getFather());
        father_number.setText(SharedPrefManager.getInstance(this).getFather_no());
        mother_name.setText(SharedPrefManager.getInstance(this).getMother());
        mother_number.setText(SharedPrefManager.getInstance(this).getMother_no());
        address.setText(SharedPrefManager.getInstance(this).getAddress());
        // The prompt sits at position 0, so it is what the spinner shows first; a spinner reports
        // its initial selection to onItemSelected, which is why the listener skips this value.
        String[] items = new String[]{"Switch Account"};
        List<String> switch_items = new ArrayList<String>(Arrays.asList(items));
        String stu_list = SharedPrefManager.getInstance(this).getStudentList();
        try {
            // On a parse error the exception is only printed and the spinner keeps whatever names
            // were added before it, e.g. if entry 2 lacks first_name, the list holds the prompt
            // plus entries 0 and 1.
            JSONArray array = new JSONObject(stu_list).getJSONArray("data");
            for(int i=0;i<array.length();i++)
            {
                JSONObject jsonObject = array.getJSONObject(i);
                switch_items.add(jsonObject.getString("first_name"));
            }
        }
        catch (JSONException je){
            je.printStackTrace();}
        switch_spinner = (AppCompatSpinner)findViewById(R.id.switch_account);
        // The same row layout is used for the closed spinner and its dropdown rows.
        ArrayAdapter<String> adapter = new ArrayAdapter(this,R.layout.switch_item,switch_items);
        adapter.setDropDownViewResource(R.layout.switch_item);
        switch_spinner.setAdapter(adapter);
        switch_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String value = switch_spinner.getSelectedItem().toString();
                if (!value.equals("Switch Account")){
                    progressDialog = new SpotsDialog.Builder().setContext(view.getContext()).setTheme(R.style.CustomLoading).setCancelable(true).build();
                    progressDialog.show();
                    String stu_list = SharedPrefManager.getInstance(getApplicationContext()).getStudentList();
                    try {
                        // The list is parsed again from preferences rather than reused from
                        // onCreate, so matching runs against whatever is stored at selection time.
                        JSONArray array = new JSONObject(stu_list).getJSONArray("data");
                        for(int i=0;i<array.length();i++)
                        {
                            JSONObject jsonObject = array.getJSONObject(i);
                            // Students are matched by first_name, not by an id; the first match is kept.
                            if (value.equals(jsonObject.getString("first_name")))
                            {
                                String user_name = jsonObject.getString("user_name");
                                String stu_fat_name = jsonObject.getString("fat_name");
                                String stu_mot_name = jsonObject.getString("mot_name");
                                String stu_fat_number = jsonObject.getString("fat_mob");
                                String stu_mot_number = jsonObject.getString("mot_mob");
                                String stu_name = jsonObject.getString("first_name");
                                // Every field is read before the write, so a missing key throws to
                                // the catch below without changing the saved login and without
                                // reaching dismiss.
                                SharedPrefManager.user_login_detail(user_name,jsonObject.getString("standard"),jsonObject.getString("section"),stu_fat_name,stu_mot_name,stu_fat_number,stu_mot_number,stu_name,jsonObject.getString("session"),jsonObject.getString("stu_img")
                                        ,jsonObject.getString("roll"),jsonObject.getString("aadhar_no"),jsonObject.getString("dob"),jsonObject.getString("gender")
                                ,jsonObject.getString("religion"),jsonObject.getString("account_no"),jsonObject.getString("pre_address"));
                                progressDialog.dismiss();
                                Intent intent = new Intent(getApplicationContext(),MainActivity.class);
                                // CLEAR_TOP closes any activities above an existing MainActivity
                                // and, without SINGLE_TOP, recreates it, so it reloads the newly
                                // saved student.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // NEW_TASK is needed because the activity is started from the
                                // application context rather than an Activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                // Finishing removes this profile of the previous student from the
                                // back stack.
                                finish();
                                // Stops at the first matching name.
                                break;
                            }
                        }
                    }
                    catch (JSONException je){
                        je.printStackTrace();}
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    /**
     * Only defers to the default back handling, which finishes this screen.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }
}
