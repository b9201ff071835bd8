/*
 * Decides where the app opens, then wires up the dashboard. The two SessionManager flags pick the
 * screen. No mobile gives Login, and a mobile with no child gives Select_Student. Either redirect
 * finishes this activity and returns before setContentView, so no button is ever wired. Each
 * screen button goes through opens and leaves the dashboard open beneath it, while logout alone
 * clears state and finishes.
 */
package com.raldelin.angels_parent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The start: the login screen with no login, Select_Student with no child picked, else the
 * dashboard, a button for each of the kept child's screens and one to log out.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SessionManager session = new SessionManager(this);
        if (!session.is_setMobile() || !session.is_setStudent()) {
            startActivity(new Intent(this, session.is_setMobile() ? Select_Student.class : Login.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        opens(R.id.timetable_button, ClassTimetable.class);
        opens(R.id.report_card_button, Report_card.class);
        opens(R.id.homework_button, Homework.class);
        opens(R.id.profile_button, my_profile.class);
        findViewById(R.id.logout_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // logout is static and clears through the Context that getInstance keeps.
                SharedPrefManager.getInstance(MainActivity.this);
                SharedPrefManager.logout();
                new SQLiteHandler(MainActivity.this).deleteUsers();
                startActivity(new Intent(MainActivity.this, Login.class));
                finish();
            }
        });
    }

    /**
     * Binds one button to start one screen on every click; the dashboard is not finished, so back
     * returns to it.
     */
    private void opens(int button, final Class<?> screen) {
        findViewById(button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }
}
