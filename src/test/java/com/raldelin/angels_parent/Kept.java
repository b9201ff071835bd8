/*
 * Helpers that set up app state for the Robolectric tests. freshPrefs has to run before children,
 * so that the children are written through the current Context. child builds the JSON of one child
 * with every field a login answer carries. children writes that JSON into SharedPrefManager and
 * sets both SessionManager flags. waitFor lets Volley and image answers arrive before the caller
 * asserts.
 */
package com.raldelin.angels_parent;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** What the tests share: a fresh SharedPrefManager, kept children, and waiting for Volley. */
class Kept {
    /** SharedPrefManager keeps its first Context for the process; each test starts it anew. */
    static void freshPrefs(Context context) {
        // Both static fields are cleared, so the next getInstance builds a new instance on the
        // given context instead of returning the old one.
        ReflectionHelpers.setStaticField(SharedPrefManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(SharedPrefManager.class, "mCtx", null);
        SharedPrefManager.getInstance(context);
    }

    static JSONObject child(String firstName, String standard, String section) throws Exception {
        JSONObject child = new JSONObject();
        for (String key : new String[]{"user_name", "fat_name", "mot_name", "fat_mob", "mot_mob", "session",
                "roll", "aadhar_no", "dob", "gender", "religion", "account_no", "pre_address"}) {
            // Each value names its key and its child, e.g. "fat_mob of Asha", so a test can tell
            // which child's data a view shows.
            child.put(key, key + " of " + firstName);
        }
        // put returns the same object, so the chain yields the child; SchoolTest later puts a
        // photo URL over stu_img.
        return child.put("first_name", firstName).put("standard", standard).put("section", section).put("stu_img", "");
    }

    /** Keeps the children as the login keeps them, and picks the first one. */
    static void children(JSONObject... children) throws Exception {
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        // Both flags set means MainActivity shows the dashboard rather than redirecting.
        session.setMobile(true);
        session.setStudent(true);
        SharedPrefManager.studentList(new JSONObject().put("data", new JSONArray(children)).toString());
        // At least one child is needed: calling with none throws ArrayIndexOutOfBoundsException
        // here.
        JSONObject c = children[0];
        SharedPrefManager.user_login_detail(c.getString("user_name"), c.getString("standard"), c.getString("section"),
                c.getString("fat_name"), c.getString("mot_name"), c.getString("fat_mob"), c.getString("mot_mob"),
                c.getString("first_name"), c.getString("session"), c.getString("stu_img"), c.getString("roll"),
                c.getString("aadhar_no"), c.getString("dob"), c.getString("gender"), c.getString("religion"),
                c.getString("account_no"), c.getString("pre_address"));
    }

    /**
     * Runs the main looper until done holds (Volley and Picasso answer there), for ten seconds at
     * most, moving the clock on with real time so that delayed messages come due.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms make the ten seconds; if time runs out the method returns quietly,
        // so callers must assert afterwards.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            // idleFor moves the paused looper's clock on by 50 ms and runs whatever came due;
            // sleeping alone would leave posted answers waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
