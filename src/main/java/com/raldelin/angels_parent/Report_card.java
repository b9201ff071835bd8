/*
 * Shows a student's marks for one exam type as rows in a table. When the button is pressed, the
 * standard, section and first name saved in SharedPrefManager and the exam type chosen in the
 * spinner are posted as a JSON body. The reply's data array becomes one row per subject below the
 * table's first row. A 404 reply empties the table and shows the not-found text, and any other
 * failure shows an error toast. The progress dialog opened before the request is dismissed on
 * every path, and one lazily built request queue is reused until the screen is destroyed.
 */
package com.raldelin.angels_parent;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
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

import fr.ganfra.materialspinner.MaterialSpinner;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Report_card extends AppCompatActivity {
    /**
     * Every report card request goes to this one endpoint; the exam type travels in the body
     * rather than in the address.
     */
    String url="https://www.parentapp.example/api/reportcard.php";
    /**
     * Built on the first request and reused afterwards, so repeated button presses share one
     * queue; it is stopped in onDestroy.
     */
    RequestQueue requestQueue;
    MaterialSpinner exam_type_spinner;
    TableLayout t1;
    /**
     * Not-found message, shown only after a 404 reply and hidden again as soon as any successful
     * reply arrives.
     */
    private TextView No_found;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_card);
        ImageView back_arrow=(ImageView)findViewById(R.id.back_arrow);
        // The on-screen arrow takes the same path as the system back key.
        back_arrow.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                }
        );
        No_found=findViewById(R.id.no_found);
        /////////////////////////////////////////// spinner data//////////////////////////
        exam_type_spinner =(MaterialSpinner)findViewById(R.id.report_spinner);
        // Exam types come from a string array resource, and the selected item's text is sent
        // unchanged as etype.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,R.array.exam_type,android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        exam_type_spinner.setAdapter(adapter);
        /////////////////////////////////////////////////////////////////////////////////////////
        findViewById(R.id.exam_type_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showReportCard();
                    }
                }
        );
    }
    /**
     * Posts the filter values and rebuilds the marks table from the reply. Nothing is sent when no
     * exam type is selected; the dialog is then closed at once and an info toast asks for a
     * choice.
     */
    private void showReportCard() {
        final AlertDialog progressDialog= new SpotsDialog.Builder().setContext(Report_card.this)
                .setTheme(R.style.CustomLoading).setCancelable(true).build();
        progressDialog.show();
        // Each of these can be null if no student has been picked yet, because SharedPrefManager
        // returns null for keys never written.
        String standard =SharedPrefManager.getInstance(Report_card.this).getStandard();
        String section =SharedPrefManager.getInstance(Report_card.this).getSection();
        String name =SharedPrefManager.getInstance(Report_card.this).getStudentName();
        if(exam_type_spinner.getSelectedItem()!=null) {
            String etype = exam_type_spinner.getSelectedItem().toString();
            HashMap<String, String> postParam = new HashMap<String, String>();

            postParam.put("standard", standard);
            postParam.put("section", section);
            postParam.put("etype", etype);
            postParam.put("name", name);

            // Volley delivers both listeners on the main thread, so they can change the views
            // directly.
            JsonObjectRequest obreq = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(postParam), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // Any earlier not-found message is hidden first, so an empty data array
                        // leaves only the first row with no message at all.
                        No_found.setVisibility(View.GONE);
                        // A reply without a data array throws here and lands in the catch, which
                        // still dismisses the dialog.
                        JSONArray array = response.getJSONArray("data");
                        // Holds the new rows only while they are built; once added they live on as
                        // children of the table.
                        TableRow[] rows = new TableRow[array.length()];
                        progressDialog.dismiss();
                        TableLayout table = (TableLayout) findViewById(R.id.reporttable);
                        final int childCount = table.getChildCount();
                        // Remove all rows except the first one
                        for (int i = childCount - 1; i >= 1; i--) {
                            View child = table.getChildAt(i);
                            if (child instanceof TableRow) table.removeView(child);
                        }
                        // Each element must carry subject, obtain_mark and max_mark. One missing
                        // key ends the loop, leaves the rows added so far in place and shows the
                        // error toast.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject data = array.getJSONObject(i);

                            String subject = data.getString("subject");
                            String obtain_mark = data.getString("obtain_mark");
                            String max_mark = data.getString("max_mark");

                            rows[i] = new TableRow(Report_card.this);
                            // Ids start at 1, so a reply with three subjects gives rows with ids
                            // 1, 2 and 3.
                            rows[i].setId(i + 1);
                            rows[i].setBackgroundColor(Color.parseColor("#FFF8DC"));
                            rows[i].setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

                            // Cells are added in the order subject, maximum mark, obtained mark,
                            // and that order sets the columns of each row.
                            TextView sub = new TextView(Report_card.this);
                            sub.setText(subject);
                            sub.setPadding(0,20,0,20);
                            sub.setGravity(Gravity.CENTER);
                            rows[i].addView(sub);

                            TextView max = new TextView(Report_card.this);
                            max.setText(max_mark);
                            max.setPadding(0,20,0,20);
                            max.setGravity(Gravity.CENTER);
                            rows[i].addView(max);

                            TextView obt = new TextView(Report_card.this);
                            obt.setText(obtain_mark);
                            obt.setPadding(0,20,0,20);
                            obt.setGravity(Gravity.CENTER);
                            rows[i].addView(obt);

                            table.addView(rows[i], new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                        TastyToast.makeText(getApplicationContext(), "Report card could not be loaded", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Closed before branching, so every error path, including the early return,
                    // leaves no dialog open.
                    progressDialog.dismiss();
                    NetworkResponse response = error.networkResponse;
                    // Timeouts and connection failures carry no network response, so they skip
                    // this block and reach the toast.
                    if (response != null && response.data != null) {
                        // A 404 is treated as "no report card". The table is emptied the same way
                        // as on success, so marks from a previous exam type are not left beside
                        // the message.
                        if (response.statusCode == 404) {
                            TableLayout table = (TableLayout) findViewById(R.id.reporttable);
                            final int childCount = table.getChildCount();
                            for (int i = childCount - 1; i >= 1; i--) {
                                View child = table.getChildAt(i);
                                if (child instanceof TableRow) table.removeView(child);
                            }
                            No_found.setVisibility(View.VISIBLE);
                            return;
                        }
                    }
                    TastyToast.makeText(getApplicationContext(), "Report card could not be loaded", TastyToast.LENGTH_LONG, TastyToast.ERROR);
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
            if (requestQueue == null)
                requestQueue = Volley.newRequestQueue(Report_card.this);
            requestQueue.add(obreq);
        }
        else{
            progressDialog.dismiss();
            TastyToast.makeText(getApplicationContext(), "Please select exam type", TastyToast.LENGTH_LONG, TastyToast.INFO);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The queue's threads end with the screen.
        if (requestQueue != null)
            requestQueue.stop();
        super.onDestroy();
    }
}
