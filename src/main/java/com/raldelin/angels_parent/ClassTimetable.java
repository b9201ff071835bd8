/*
 * Shows one class's weekly timetable as a grid of 48 cells: eight periods for each day from Monday
 * to Saturday. onCreate binds every cell, shows a loading dialog, and reads the saved standard and
 * section. It labels the heading with them and POSTs them as JSON through a Volley queue. The
 * success listener reads the reply's "data" array by position, one object per day. Each non-empty
 * period string replaces its cell's text. The error listener swaps the grid for a not-found
 * message on a 404 and shows a toast for any other failure. The queue made in onCreate is stopped
 * in onDestroy.
 */
package com.raldelin.angels_parent;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassTimetable extends AppCompatActivity {
    /**
     * Shown in onCreate before the request is sent and dismissed on each way out: after all six
     * days are filled, in the JSON catch, and at the top of the error listener.
     */
    public AlertDialog progressDialog;
    /**
     * One field per cell, named by period ordinal and weekday: eight ordinals times six days gives
     * 48 cells. No_found is revealed only on a 404 reply, and tableInfo holds the heading built
     * from standard and section.
     */
    private TextView eighth_mon_text,fifth_mon_text, eighth_tue_text,fifth_tue_text, eighth_wed_text,fifth_wed_text, eighth_thu_text,fifth_thu_text, eighth_fri_text,fifth_fri_text, eighth_sat_text,fifth_sat_text,
            seventh_mon_text,fourth_mon_text,seventh_tue_text,fourth_tue_text,seventh_wed_text,fourth_wed_text,seventh_thu_text,fourth_thu_text,seventh_fri_text,fourth_fri_text,seventh_sat_text,fourth_sat_text,
            sixth_mon_text,third_mon_text,sixth_tue_text,third_tue_text,sixth_wed_text,third_wed_text,sixth_thu_text,third_thu_text,sixth_fri_text,third_fri_text,sixth_sat_text,third_sat_text,
            second_mon_text,second_tue_text,second_wed_text,second_thu_text,second_fri_text,second_sat_text,
            first_mon_text,first_tue_text,first_wed_text,first_thu_text,first_fri_text,first_sat_text,
            No_found,tableInfo;
    /**
     * Assigned at the end of onCreate and stopped in onDestroy, so that one queue lives exactly as
     * long as this screen.
     */
    RequestQueue requestQueue;
    /**
     * Endpoint that receives the POST with the standard and section body.
     */
    String url = "https://www.parentapp.example/api/time-table.php";

    /**
     * Hidden only by the 404 branch of the error listener; no other path changes its visibility.
     */
    private TableLayout table;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or every lookup would return
        // null.
        setContentView(R.layout.activity_class_timetable);
        ImageView back_arrow=(ImageView)findViewById(R.id.back_arrow);
        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The arrow takes the same path as the system back key, so both end in
                // onBackPressed.
                onBackPressed();
            }
        });
        table=(TableLayout)findViewById(R.id.timetable);
        No_found=(TextView)findViewById(R.id.no_found);
        tableInfo=(TextView)findViewById(R.id.table_info);

        // Because the dialog is cancelable, the user can close it early. That only closes the
        // dialog: the request keeps running, and its callbacks still fill the cells or show the
        // toast.
        progressDialog = new SpotsDialog.Builder()
                .setContext(this)
                .setTheme(R.style.CustomLoading)
                .setCancelable(true)
                .build();
        // The dialog is raised before the views are bound and the request is queued, and it stays
        // up until one of the listeners dismisses it.
        progressDialog.show();
        first_mon_text= (TextView) findViewById(R.id.first_mon);
        second_mon_text= (TextView) findViewById(R.id.second_mon);
        third_mon_text= (TextView) findViewById(R.id.third_mon);
        fourth_mon_text= (TextView) findViewById(R.id.fourth_mon);
        fifth_mon_text= (TextView) findViewById(R.id.fifth_mon);
        sixth_mon_text= (TextView) findViewById(R.id.sixth_mon);
        seventh_mon_text= (TextView) findViewById(R.id.seventh_mon);
        // The eighth-period ids are spelled with "eight_" in the layout, so each day's last lookup
        // uses that spelling and not "eighth_".
        eighth_mon_text= (TextView) findViewById(R.id.eight_mon);

        first_tue_text= (TextView) findViewById(R.id.first_tue);
        second_tue_text= (TextView) findViewById(R.id.second_tue);
        third_tue_text= (TextView) findViewById(R.id.third_tue);
        fourth_tue_text= (TextView) findViewById(R.id.fourth_tue);
        fifth_tue_text= (TextView) findViewById(R.id.fifth_tue);
        sixth_tue_text= (TextView) findViewById(R.id.sixth_tue);
        seventh_tue_text= (TextView) findViewById(R.id.seventh_tue);
        eighth_tue_text= (TextView) findViewById(R.id.eight_tue);

        first_wed_text= (TextView) findViewById(R.id.first_wed);
        second_wed_text= (TextView) findViewById(R.id.second_wed);
        third_wed_text= (TextView) findViewById(R.id.third_wed);
        fourth_wed_text= (TextView) findViewById(R.id.fourth_wed);
        fifth_wed_text= (TextView) findViewById(R.id.fifth_wed);
        sixth_wed_text= (TextView) findViewById(R.id.sixth_wed);
        seventh_wed_text= (TextView) findViewById(R.id.seventh_wed);
        eighth_wed_text= (TextView) findViewById(R.id.eight_wed);

        first_thu_text= (TextView) findViewById(R.id.first_thu);
        second_thu_text= (TextView) findViewById(R.id.second_thu);
        third_thu_text= (TextView) findViewById(R.id.third_thu);
        fourth_thu_text= (TextView) findViewById(R.id.fourth_thu);
        fifth_thu_text= (TextView) findViewById(R.id.fifth_thu);
        sixth_thu_text= (TextView) findViewById(R.id.sixth_thu);
        seventh_thu_text= (TextView) findViewById(R.id.seventh_thu);
        eighth_thu_text= (TextView) findViewById(R.id.eight_thu);

        first_fri_text= (TextView) findViewById(R.id.first_fri);
        second_fri_text= (TextView) findViewById(R.id.second_fri);
        third_fri_text= (TextView) findViewById(R.id.third_fri);
        fourth_fri_text= (TextView) findViewById(R.id.fourth_fri);
        fifth_fri_text= (TextView) findViewById(R.id.fifth_fri);
        sixth_fri_text= (TextView) findViewById(R.id.sixth_fri);
        seventh_fri_text= (TextView) findViewById(R.id.seventh_fri);
        eighth_fri_text= (TextView) findViewById(R.id.eight_fri);

        first_sat_text= (TextView) findViewById(R.id.first_sat);
        second_sat_text= (TextView) findViewById(R.id.second_sat);
        third_sat_text= (TextView) findViewById(R.id.third_sat);
        fourth_sat_text= (TextView) findViewById(R.id.fourth_sat);
        fifth_sat_text= (TextView) findViewById(R.id.fifth_sat);
        sixth_sat_text= (TextView) findViewById(R.id.sixth_sat);
        seventh_sat_text= (TextView) findViewById(R.id.seventh_sat);
        eighth_sat_text= (TextView) findViewById(R.id.eight_sat);

        // Both values come from stored preferences and serve two purposes, the visible heading and
        // the request body. The heading therefore shows what was asked for even when the request
        // later fails.
        String standard=SharedPrefManager.getInstance(this).getStandard();
        String section=SharedPrefManager.getInstance(this).getSection();
        tableInfo.setText("Time Table: "+standard+" / "+section);
        // For example, standard "5" and section "A" become the body {"standard":"5","section":"A"}
        // and the heading "Time Table: 5 / A".
        Map<String, String> params = new HashMap<>();
        params.put("standard",standard);
        params.put("section",section);

        // Volley sends this on its own threads and delivers both listeners on the main thread.
        // That is why the callbacks below can call setText and setVisibility directly.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Days are taken by array position, not by any field inside each
                            // object: index 0 is Monday through index 5 for Saturday. If the array
                            // has fewer than six entries, getJSONObject throws at the first
                            // missing index. Days filled before that point stay filled.
                            JSONArray array_days= response.getJSONArray("data");
                            JSONObject object= array_days.getJSONObject(0);//Monday
                            // Each day object is read with the same eight keys in period order:
                            // f_period, s_period, t_period, fo_period, fi_period, si_period,
                            // se_period, ei_period. getString throws JSONException when a key is
                            // absent, which sends control to the catch block.
                            String first_mon=object.getString("f_period");
                           // An empty string leaves the cell untouched, so it keeps whatever text
                           // the layout gave it. It is not blanked.
                           if(!first_mon.isEmpty())
                            first_mon_text.setText(first_mon);
                            String second_mon=object.getString("s_period");
                            if(!second_mon.isEmpty())
                                second_mon_text.setText(second_mon);
                            String third_mon=object.getString("t_period");
                            if(!third_mon.isEmpty())
                                third_mon_text.setText(third_mon);
                            String fourth_mon=object.getString("fo_period");
                            if(!fourth_mon.isEmpty())
                                fourth_mon_text.setText(fourth_mon);
                            String fifth_mon=object.getString("fi_period");
                            if(!fifth_mon.isEmpty())
                                fifth_mon_text.setText(fifth_mon);
                            String sixth_mon=object.getString("si_period");
                            if(!sixth_mon.isEmpty())
                                sixth_mon_text.setText(sixth_mon);
                            String seventh_mon=object.getString("se_period");
                            if(!seventh_mon.isEmpty())
                                seventh_mon_text.setText(seventh_mon);
                            String eighth_mon=object.getString("ei_period");
                            if(!eighth_mon.isEmpty())
                                eighth_mon_text.setText(eighth_mon);

                            // Tuesday repeats Monday's eight-key pattern, read from position 1 of
                            // the array.
                            JSONObject tue_object= array_days.getJSONObject(1);//Tuesday
                            String first_tue=tue_object.getString("f_period");
                            if(!first_tue.isEmpty())
                                first_tue_text.setText(first_tue);
                            String second_tue=tue_object.getString("s_period");
                            if(!second_tue.isEmpty())
                                second_tue_text.setText(second_tue);
                            String third_tue=tue_object.getString("t_period");
                            if(!third_tue.isEmpty())
                                third_tue_text.setText(third_tue);
                            String fourth_tue=tue_object.getString("fo_period");
                            if(!fourth_tue.isEmpty())
                                fourth_tue_text.setText(fourth_tue);
                            String fifth_tue=tue_object.getString("fi_period");
                            if(!fifth_tue.isEmpty())
                                fifth_tue_text.setText(fifth_tue);
                            String sixth_tue=tue_object.getString("si_period");
                            if(!sixth_tue.isEmpty())
                                sixth_tue_text.setText(sixth_tue);
                            String seventh_tue=tue_object.getString("se_period");
                            if(!seventh_tue.isEmpty())
                                seventh_tue_text.setText(seventh_tue);
                            String eighth_tue=tue_object.getString("ei_period");
                            if(!eighth_tue.isEmpty())
                                eighth_tue_text.setText(eighth_tue);


                            // Wednesday comes from position 2, with the same keys and the same
                            // rule of skipping empty strings.
                            JSONObject wed_object= array_days.getJSONObject(2);//Wednesday
                            String first_wed=wed_object.getString("f_period");
                            if(!first_wed.isEmpty())
                                first_wed_text.setText(first_wed);
                            String second_wed=wed_object.getString("s_period");
                            if(!second_wed.isEmpty())
                                second_wed_text.setText(second_wed);
                            String third_wed=wed_object.getString("t_period");
                            if(!third_wed.isEmpty())
                                third_wed_text.setText(third_wed);
                            String fourth_wed=wed_object.getString("fo_period");
                            if(!fourth_wed.isEmpty())
                                fourth_wed_text.setText(fourth_wed);
                            String fifth_wed=wed_object.getString("fi_period");
                            if(!fifth_wed.isEmpty())
                                fifth_wed_text.setText(fifth_wed);
                            String sixth_wed=wed_object.getString("si_period");
                            if(!sixth_wed.isEmpty())
                                sixth_wed_text.setText(sixth_wed);
                            String seventh_wed=wed_object.getString("se_period");
                            if(!seventh_wed.isEmpty())
                                seventh_wed_text.setText(seventh_wed);
                            String eighth_wed=wed_object.getString("ei_period");
                            if(!eighth_wed.isEmpty())
                                eighth_wed_text.setText(eighth_wed);


                            // Thursday comes from position 3, with the same keys and the same rule
                            // of skipping empty strings.
                            JSONObject thu_object= array_days.getJSONObject(3);//Thursday
                            String first_thu=thu_object.getString("f_period");
                            if(!first_thu.isEmpty())
                                first_thu_text.setText(first_thu);
                            String second_thu=thu_object.getString("s_period");
                            if(!second_thu.isEmpty())
                                second_thu_text.setText(second_thu);
                            String third_thu=thu_object.getString("t_period");
                            if(!third_thu.isEmpty())
                                third_thu_text.setText(third_thu);
                            String fourth_thu=thu_object.getString("fo_period");
                            if(!fourth_thu.isEmpty())
                                fourth_thu_text.setText(fourth_thu);
                            String fifth_thu=thu_object.getString("fi_period");
                            if(!fifth_thu.isEmpty())
                                fifth_thu_text.setText(fifth_thu);
                            String sixth_thu=thu_object.getString("si_period");
                            if(!sixth_thu.isEmpty())
                                sixth_thu_text.setText(sixth_thu);
                            String seventh_thu=thu_object.getString("se_period");
                            if(!seventh_thu.isEmpty())
                                seventh_thu_text.setText(seventh_thu);
                            String eighth_thu=thu_object.getString("ei_period");
                            if(!eighth_thu.isEmpty())
                                eighth_thu_text.setText(eighth_thu);


                            // Friday comes from position 4, with the same keys and the same rule
                            // of skipping empty strings.
                            JSONObject fri_object= array_days.getJSONObject(4);//Friday
                            String first_fri=fri_object.getString("f_period");
                            if(!first_fri.isEmpty())
                                first_fri_text.setText(first_fri);
                            String second_fri=fri_object.getString("s_period");
                            if(!second_fri.isEmpty())
                                second_fri_text.setText(second_fri);
                            String third_fri=fri_object.getString("t_period");
                            if(!third_fri.isEmpty())
                                third_fri_text.setText(third_fri);
                            String fourth_fri=fri_object.getString("fo_period");
                            if(!fourth_fri.isEmpty())
                                fourth_fri_text.setText(fourth_fri);
                            String fifth_fri=fri_object.getString("fi_period");
                            if(!fifth_fri.isEmpty())
                                fifth_fri_text.setText(fifth_fri);
                            String sixth_fri=fri_object.getString("si_period");
                            if(!sixth_fri.isEmpty())
                                sixth_fri_text.setText(sixth_fri);
                            String seventh_fri=fri_object.getString("se_period");
                            if(!seventh_fri.isEmpty())
                                seventh_fri_text.setText(seventh_fri);
                            String eighth_fri=fri_object.getString("ei_period");
                            if(!eighth_fri.isEmpty())
                                eighth_fri_text.setText(eighth_fri);


                            // Saturday is the last day read, at position 5. Any entries after it
                            // in the array are ignored.
                            JSONObject sat_object= array_days.getJSONObject(5);//Saturday
                            String first_sat=sat_object.getString("f_period");
                            if(!first_sat.isEmpty())
                                first_sat_text.setText(first_sat);
                            String second_sat=sat_object.getString("s_period");
                            if(!second_sat.isEmpty())
                                second_sat_text.setText(second_sat);
                            String third_sat=sat_object.getString("t_period");
                            if(!third_sat.isEmpty())
                                third_sat_text.setText(third_sat);
                            String fourth_sat=sat_object.getString("fo_period");
                            if(!fourth_sat.isEmpty())
                                fourth_sat_text.setText(fourth_sat);
                            String fifth_sat=sat_object.getString("fi_period");
                            if(!fifth_sat.isEmpty())
                                fifth_sat_text.setText(fifth_sat);
                            String sixth_sat=sat_object.getString("si_period");
                            if(!sixth_sat.isEmpty())
                                sixth_sat_text.setText(sixth_sat);
                            String seventh_sat=sat_object.getString("se_period");
                            if(!seventh_sat.isEmpty())
                                seventh_sat_text.setText(seventh_sat);
                            String eighth_sat=sat_object.getString("ei_period");
                            if(!eighth_sat.isEmpty())
                                eighth_sat_text.setText(eighth_sat);
                            // Reached only when all 48 lookups succeed; any JSON failure before
                            // this jumps to the catch block, which dismisses the dialog itself.
                            progressDialog.dismiss();

                        } catch (JSONException e) {
                            // Cells already filled stay on screen; the user is told the rest failed.
                            e.printStackTrace();
                            progressDialog.dismiss();
                            TastyToast.makeText(getApplicationContext(), "Timetable could not be loaded", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is dismissed first, so it closes on every error branch, including the
                // early return for a 404 below.
                progressDialog.dismiss();
                // networkResponse is null when no HTTP reply arrived, such as on a timeout or a
                // connection failure. The status code is read only when the server actually
                // answered; any error but 404 is told with a toast.
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    switch (response.statusCode) {
                        case 404:
                            // On a 404, INVISIBLE hides the grid but keeps its space in the
                            // layout, and the not-found text is shown. The return skips the
                            // generic toast.
                            table.setVisibility(View.INVISIBLE);
                            No_found.setVisibility(View.VISIBLE);
                            return;
                    }
                }
                // Reached for every failure that is not a 404, including cases with no reply at
                // all.
                TastyToast.makeText(getApplicationContext(), "Timetable could not be loaded", TastyToast.LENGTH_LONG, TastyToast.ERROR);
            }
        })

        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are built fresh for each send. They declare a JSON body and copy the
                // platform's http.agent system property as the User-agent value.
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }
        };

        // The request is queued only after every view and listener is in place, so no callback can
        // run against unbound fields.
        requestQueue= Volley.newRequestQueue(this);
        requestQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        // The queue's threads end with the screen.
        requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // Only the default behaviour runs, which finishes the activity. Its onDestroy then stops
        // the request queue.
        super.onBackPressed();
    }

}
