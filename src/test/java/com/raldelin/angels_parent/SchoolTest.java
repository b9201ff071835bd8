/*
 * Robolectric tests of the screens that talk to the server. A SchoolServer built from the
 * stubs/server folder is started once for the whole class, and that folder's school.json also
 * supplies the expected timetable. Each test resets SharedPrefManager and keeps children through
 * Kept, builds an activity, and calls Kept.waitFor until an answer shows. It then checks views,
 * kept state, toasts or DownloadManager requests. A child in 5 A gets data, while a child in 3 B
 * gets 404 answers and so sees no_found.
 */
package com.raldelin.angels_parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import school.SchoolServer;

/** The screens that ask the school's server, here its stand-in in stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class SchoolTest {
    private static SchoolServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startSchool() throws Exception {
        // The path is relative, so the tests must run with the module folder as the working
        // directory.
        server = new SchoolServer(new File("stubs/server"));
        server.start();
    }

    @AfterClass
    public static void stopSchool() {
        server.stop();
    }

    @Before
    public void freshPrefs() {
        Kept.freshPrefs(app);
    }

    private static String text(Activity screen, int id) {
        // Searches the window's decor view, so any view on the screen is found.
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theStartOpensTheLoginThenTheChildren() {
        // With fresh prefs neither flag is set, so the start opens Login and finishes.
        Activity start = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Login.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());

        // A mobile is now set but no child is picked, so the start goes to Select_Student.
        new SessionManager(app).setMobile(true);
        start = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Select_Student.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    private static Activity logIn(String mobile, String password) throws Exception {
        Activity login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        // The wait ends on either outcome: success finishes the login, and failure shows a toast.
        Kept.waitFor(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return login;
    }

    @Test
    public void loggingInListsTheParentsChildren() throws Exception {
        // The server knows this mobile and password as a parent of Asha and Ravi, as the list
        // checks below confirm.
        Activity login = logIn("9000000001", "asha-ravi");
        Intent opened = shadowOf(login).getNextStartedActivity();
        assertEquals(Select_Student.class.getName(), opened.getComponent().getClassName());
        assertTrue(new SessionManager(app).is_setMobile());
        // SQLiteHandler returns the stored mobile under the key "name".
        assertEquals("9000000001", new SQLiteHandler(app).getUserDetails().get("name"));

        // Select_Student is started with the very intent Login sent.
        ListView children = Robolectric.buildActivity(Select_Student.class, opened).setup().get().findViewById(R.id.select_student_list);
        assertEquals(2, children.getAdapter().getCount());
        // Each row is a TextView showing the child's first_name, in the order of the answer.
        assertEquals("Asha", ((TextView) children.getChildAt(0)).getText().toString());
        assertEquals("Ravi", ((TextView) children.getChildAt(1)).getText().toString());
    }

    @Test
    public void aWrongPasswordKeepsNothingAndSaysSo() throws Exception {
        Activity login = logIn("9000000001", "wrong");
        assertEquals("Wrong mobile number or password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // Nothing is kept: no student list, no session flag and no database row, since the success
        // listener never ran.
        assertNull(SharedPrefManager.getInstance(app).getStudentList());
        assertFalse(new SessionManager(app).is_setMobile());
        assertTrue(new SQLiteHandler(app).getUserDetails().isEmpty());
    }

    @Test
    public void profileShowsTheChildsPhoto() throws Exception {
        // put overwrites stu_img on the same JSON object before it is kept, so the profile asks
        // for this photo.
        Kept.children(Kept.child("Asha", "5", "A").put("stu_img", "https://www.parentapp.example/asha.png"));
        ImageView photo = Robolectric.buildActivity(my_profile.class).setup().get().findViewById(R.id.student_image);
        // The wait ends once the shown bitmap is the 64-pixel-wide image returned for the photo
        // URL.
        Kept.waitFor(() -> ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 64);
        assertEquals(64, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void timetableFillsTheClassWeek() throws Exception {
        Kept.children(Kept.child("Asha", "5", "A"));
        Activity screen = Robolectric.buildActivity(ClassTimetable.class).setup().get();
        // Waits on a Saturday cell, which stays empty until the timetable has been filled in.
        Kept.waitFor(() -> text(screen, R.id.first_sat).length() > 0);

        // The expected values come from school.json, at time-table[0].data, one object per day
        // from Monday to Saturday.
        JSONArray week = new JSONObject(new String(Files.readAllBytes(new File("stubs/server/school.json").toPath())))
                .getJSONArray("time-table").getJSONObject(0).getJSONArray("data");
        String[] days = {"mon", "tue", "wed", "thu", "fri", "sat"};
        String[] cells = {"first", "second", "third", "fourth", "fifth", "sixth", "seventh", "eight"};
        // A cell id is <period>_<day>, matched to the key <prefix>_period of that day, e.g.
        // second_tue is checked against data[1].s_period.
        String[] keys = {"f", "s", "t", "fo", "fi", "si", "se", "ei"};
        for (int d = 0; d < days.length; d++) {
            for (int p = 0; p < cells.length; p++) {
                // getIdentifier returns 0 for an unknown name, and text() would then throw a
                // NullPointerException.
                int id = app.getResources().getIdentifier(cells[p] + "_" + days[d], "id", app.getPackageName());
                assertEquals(week.getJSONObject(d).getString(keys[p] + "_period"), text(screen, id));
            }
        }
        // The heading joins the kept child's standard and section, 5 and A.
        assertEquals("Time Table: 5 / A", text(screen, R.id.table_info));
    }

    @Test
    public void timetableOfAClassWithNoneShowsNoFound() throws Exception {
        Kept.children(Kept.child("Ravi", "3", "B"));
        Activity screen = Robolectric.buildActivity(ClassTimetable.class).setup().get();
        Kept.waitFor(() -> screen.findViewById(R.id.no_found).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_found).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.timetable).getVisibility());
    }

    @Test
    public void homeworkListsTheClassRowsAndDownloadsAFile() throws Exception {
        Kept.children(Kept.child("Asha", "5", "A"));
        Activity screen = Robolectric.buildActivity(Homework.class).setup().get();
        ListView list = screen.findViewById(R.id.homework_list);
        // Waits for two row views, the number of homework rows the server has for 5 A.
        Kept.waitFor(() -> list.getChildCount() == 2);
        View maths = list.getChildAt(0);
        View english = list.getChildAt(1);
        assertEquals("Maths", text(maths, R.id.subject));
        assertEquals("2026-12-16", text(maths, R.id.due_date));
        assertEquals("Learn the poem", text(english, R.id.description));
        assertEquals(View.VISIBLE, maths.findViewById(R.id.attachment_btn).getVisibility());
        // English has no file, so the adapter hides its attachment button.
        assertEquals(View.GONE, english.findViewById(R.id.attachment_btn).getVisibility());

        // The click hands the file to the system DownloadManager; ShadowDownloadManager only
        // records the request.
        maths.findViewById(R.id.attachment_btn).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals("https://www.parentapp.example/maths-4.2.txt", request.getUri().toString());
        // The title is the last path segment of the file URL.
        assertEquals("maths-4.2.txt", request.getTitle().toString());
        assertEquals("Downloading...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeworkOfAClassWithNoneShowsNoFound() throws Exception {
        Kept.children(Kept.child("Ravi", "3", "B"));
        Activity screen = Robolectric.buildActivity(Homework.class).setup().get();
        Kept.waitFor(() -> screen.findViewById(R.id.no_found).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_found).getVisibility());
    }

    /** Picks the exam (the spinner's first row is its hint), presses the button, waits for the answer. */
    private static TableLayout reportCard(Activity screen, String exam) throws Exception {
        String[] exams = screen.getResources().getStringArray(R.array.exam_type);
        ((Spinner) screen.findViewById(R.id.report_spinner)).setSelection(java.util.Arrays.asList(exams).indexOf(exam) + 1);
        screen.findViewById(R.id.exam_type_button).performClick();
        TableLayout table = screen.findViewById(R.id.reporttable);
        // Row 0 of the table is its header, so more than one child means marks have arrived; a 404
        // shows no_found instead.
        Kept.waitFor(() -> table.getChildCount() > 1 || screen.findViewById(R.id.no_found).getVisibility() == View.VISIBLE);
        return table;
    }

    @Test
    public void reportCardShowsTheExamsMarks() throws Exception {
        Kept.children(Kept.child("Asha", "5", "A"));
        Activity screen = Robolectric.buildActivity(Report_card.class).setup().get();
        TableLayout table = reportCard(screen, "Half Yearly");
        // One header row plus three subject rows.
        assertEquals(4, table.getChildCount());
        // Each row holds the subject and then its two numbers, in the order the table shows them.
        String[][] rows = {{"Maths", "100", "88"}, {"Science", "100", "92"}, {"English", "50", "41"}};
        for (int i = 0; i < rows.length; i++) {
            TableRow row = (TableRow) table.getChildAt(i + 1);
            for (int c = 0; c < 3; c++) {
                assertEquals(rows[i][c], ((TextView) row.getChildAt(c)).getText().toString());
            }
        }
        assertEquals(View.GONE, screen.findViewById(R.id.no_found).getVisibility());
    }

    @Test
    public void reportCardOfAnExamWithNoMarksShowsNoFound() throws Exception {
        Kept.children(Kept.child("Asha", "5", "A"));
        Activity screen = Robolectric.buildActivity(Report_card.class).setup().get();
        TableLayout table = reportCard(screen, "Annual");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_found).getVisibility());
        // Only the header row is left when no marks came.
        assertEquals(1, table.getChildCount());
    }
}
