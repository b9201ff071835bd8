/*
 * Lists the students of the signed-in account so that one can be picked. The JSON string saved by
 * SharedPrefManager.studentList is read back, and each element of its data array is copied into a
 * map keyed by the JSON field names. The maps feed StudentList_Adaptor, which stores the picked
 * student's values when a row is tapped.
 */
package com.raldelin.angels_parent;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Select_Student extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_student);
        ArrayList<HashMap<String, String>> user_details = new ArrayList<HashMap<String, String>>();
        ListView student_list=(ListView)findViewById(R.id.select_student_list);
        // Reads the copy saved earlier; nothing is fetched from the network on this screen.
        String jsonresponse = SharedPrefManager.getInstance(this).getStudentList();
        try {
            JSONObject jsonObject = new JSONObject(jsonresponse);
            // Only the data array is used; any other members of the stored object are ignored.
            JSONArray stu_array = jsonObject.getJSONArray("data");
            for (int i = 0; i < stu_array.length(); i++) {
                JSONObject childObject = stu_array.getJSONObject(i);

                // getString throws for a missing field, so every student must carry all seventeen
                // fields read below. pre_address is later saved by SharedPrefManager under its own
                // address key.
                String first_name = childObject.getString("first_name");
                String user_name = childObject.getString("user_name");
                String fat_name = childObject.getString("fat_name");
                String mot_name = childObject.getString("mot_name");
                String fat_mob = childObject.getString("fat_mob");
                String mot_mob = childObject.getString("mot_mob");
                String standard = childObject.getString("standard");
                String section = childObject.getString("section");
                String session = childObject.getString("session");
                String stu_img = childObject.getString("stu_img");
                String roll = childObject.getString("roll");
                String aadhar_no = childObject.getString("aadhar_no");
                String dob = childObject.getString("dob");
                String gender = childObject.getString("gender");
                String religion = childObject.getString("religion");
                String account_no = childObject.getString("account_no");
                String address = childObject.getString("pre_address");
                // The keys repeat the JSON names because StudentList_Adaptor reads the values back
                // by these exact strings.
                HashMap<String, String> map = new HashMap<String, String>();

                map.put("first_name", first_name);
                map.put("user_name", user_name);
                map.put("fat_name", fat_name);
                map.put("mot_name", mot_name);
                map.put("fat_mob", fat_mob);
                map.put("mot_mob", mot_mob);
                map.put("standard", standard);
                map.put("section", section);
                map.put("session", session);
                map.put("stu_img", stu_img);
                map.put("roll", roll);
                map.put("aadhar_no", aadhar_no);
                map.put("dob", dob);
                map.put("gender", gender);
                map.put("religion", religion);
                map.put("account_no", account_no);
                map.put("pre_address", address);

                user_details.add(map);

                // The adapter is set again after each student is added. If a later element fails
                // to parse, the students before it are still listed.
                student_list.setAdapter(new StudentList_Adaptor(Select_Student.this, user_details));

            }
        } catch (JSONException e) {
            // A parse failure is only logged, and the screen stays open with whatever rows were
            // already listed.
            e.printStackTrace();
        }

    }
}
