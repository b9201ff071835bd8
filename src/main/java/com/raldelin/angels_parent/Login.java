/*
 * Logs the parent in and keeps what the server returns. The button passes the two fields to login,
 * which posts them as JSON. On success the whole answer is saved as the student list, the mobile
 * and password go into SQLiteHandler, SessionManager marks the mobile as set, and Select_Student
 * opens while this screen finishes. On failure nothing is kept, and a toast tells a 404 apart from
 * any other error.
 */
package com.raldelin.angels_parent;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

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

import org.json.JSONObject;

/**
 * The parent logs in with a mobile number and password; the answer's "data" holds the parent's
 * children, which Select_Student lists.
 */
public class Login extends AppCompatActivity {
    /**
     * Stays null until the first press, which is why onDestroy checks it before stopping.
     */
    RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        final EditText mobile = (EditText) findViewById(R.id.mobile);
        final EditText password = (EditText) findViewById(R.id.password);
        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent as typed, so empty fields are posted too.
                login(mobile.getText().toString(), password.getText().toString());
            }
        });
    }

    private void login(final String mobile, final String password) {
        final AlertDialog progressDialog = new SpotsDialog.Builder().setContext(Login.this)
                .setTheme(R.style.CustomLoading).setCancelable(true).build();
        // Each press shows its own dialog and sends its own request.
        progressDialog.show();
        HashMap<String, String> postParam = new HashMap<String, String>();
        postParam.put("mobile", mobile);
        postParam.put("password", password);
        JsonObjectRequest obreq = new JsonObjectRequest(Request.Method.POST, URLs.URL_LOGIN, new JSONObject(postParam), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                // studentList is static and writes through the Context that getInstance keeps.
                SharedPrefManager.getInstance(Login.this);
                // The full answer text is kept, not only "data", so readers get the shape {"data":
                // [...]}, the same shape Kept.children stores.
                SharedPrefManager.studentList(response.toString());
                // This runs only after a 2xx answer, so a wrong password leaves the database
                // empty, as aWrongPasswordKeepsNothingAndSaysSo checks.
                new SQLiteHandler(Login.this).addUser(mobile, password);
                new SessionManager(Login.this).setMobile(true);
                startActivity(new Intent(Login.this, Select_Student.class));
                // Finishing removes the login from the back stack, so going back from
                // Select_Student does not return here.
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                NetworkResponse response = error.networkResponse;
                // A 404 is the server's answer to an unknown mobile or a wrong password; anything
                // else, including no answer, gets the generic message.
                if (response != null && response.statusCode == 404) {
                    TastyToast.makeText(getApplicationContext(), "Wrong mobile number or password", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                } else {
                    TastyToast.makeText(getApplicationContext(), "Could not log in, please try again", TastyToast.LENGTH_LONG, TastyToast.ERROR);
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
        // The queue is created on the first press and reused for later ones, so repeated presses
        // do not start new queue threads.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(Login.this);
        requestQueue.add(obreq);
    }

    @Override
    protected void onDestroy() {
        // The queue's threads end with the screen.
        if (requestQueue != null)
            requestQueue.stop();
        super.onDestroy();
    }
}
