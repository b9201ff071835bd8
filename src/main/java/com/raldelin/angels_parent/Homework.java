/*
 * Loads the homework of the kept child's class from the server and lists it. onCreate shows a
 * loading dialog and posts the child's standard and section as a JSON body. On success it copies
 * five fields of each row of "data" into a map and hands the maps to CustomHomeworkAdapter. A 404
 * answer shows the no_found text instead, and any other failure, or an answer missing the expected
 * keys, ends in an error toast. Each screen makes its own request queue and stops it in onDestroy.
 */
package com.raldelin.angels_parent;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.sdsmdg.tastytoast.TastyToast;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The homework of the kept child's class, shown through CustomHomeworkAdapter.
 */
public class Homework extends AppCompatActivity {
    String url = "https://www.parentapp.example/api/homework.php";
    /**
     * Created in onCreate and stopped in onDestroy, so it lives exactly as long as this screen.
     */
    RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework);
        ImageView back_arrow = (ImageView) findViewById(R.id.back_arrow);
        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        final ListView list = (ListView) findViewById(R.id.homework_list);
        final TextView No_found = (TextView) findViewById(R.id.no_found);
        // Cancelable, so the user can close it early; both listeners dismiss it, and dismissing a
        // dialog that is already closed does nothing.
        final AlertDialog progressDialog = new SpotsDialog.Builder().setContext(this)
                .setTheme(R.style.CustomLoading).setCancelable(true).build();
        progressDialog.show();
        // The body is built from the kept child, e.g. a child in 5 A posts standard 5 and section
        // A, which the tests expect to give two rows.
        HashMap<String, String> postParam = new HashMap<String, String>();
        postParam.put("standard", SharedPrefManager.getInstance(this).getStandard());
        postParam.put("section", SharedPrefManager.getInstance(this).getSection());
        // Volley calls both listeners on the main thread, so they may touch the views directly.
        JsonObjectRequest obreq = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(postParam), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                try {
                    // getJSONArray throws if "data" is missing or is not an array, which lands in
                    // the catch and its toast; an empty array gives an empty list and leaves
                    // no_found as the layout sets it.
                    JSONArray array = response.getJSONArray("data");
                    ArrayList<HashMap<String, String>> homework = new ArrayList<HashMap<String, String>>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject data = array.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<String, String>();
                        // getString gives a JSON null as "null", which the adapter reads as no attachment.
                        for (String key : new String[]{"subject", "assign_date", "due_date", "description", "homework"}) {
                            // getString throws on a missing key, so a single incomplete row sends
                            // the whole answer to the catch and no list is shown.
                            map.put(key, data.getString(key));
                        }
                        homework.add(map);
                    }
                    // The adapter is set only after every row has parsed, so a partly read answer
                    // never reaches the screen.
                    list.setAdapter(new CustomHomeworkAdapter(Homework.this, homework));
                } catch (JSONException e) {
                    e.printStackTrace();
                    TastyToast.makeText(getApplicationContext(), "Homework could not be loaded", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // networkResponse is null when no answer came at all, e.g. no connection or a
                // timeout, and the null check sends those cases to the toast branch.
                NetworkResponse response = error.networkResponse;
                // The server answers 404 for a class with no homework, e.g. the tests' child in 3
                // B.
                if (response != null && response.statusCode == 404) {
                    No_found.setVisibility(View.VISIBLE);
                } else {
                    TastyToast.makeText(getApplicationContext(), "Homework could not be loaded", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("Content-Type", "application/json; charset=utf-8");
                map.put("User-agent", System.getProperty("http.agent"));
                return map;
            }
        };
        // The request is sent only once it is added to the newly started queue, after the
        // listeners and headers are all in place.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(obreq);
    }

    @Override
    protected void onDestroy() {
        // The queue's threads end with the screen.
        requestQueue.stop();
        super.onDestroy();
    }
}
