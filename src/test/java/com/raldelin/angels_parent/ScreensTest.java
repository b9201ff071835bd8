/*
 * Robolectric tests of screens that need only kept state, and of screens whose requests get no
 * answer. Before each test two children are kept, Asha in 5 A (picked) and Ravi in 3 B, with both
 * flags set so the dashboard shows. Tests click views and then check the recorded intent and the
 * state in SharedPrefManager, SessionManager and SQLiteHandler.
 */
package com.raldelin.angels_parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The screens that need no answer from the school's server, and those that get none. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void keepTwoChildren() throws Exception {
        Kept.freshPrefs(app);
        Kept.children(Kept.child("Asha", "5", "A"), Kept.child("Ravi", "3", "B"));
    }

    @Test
    public void dashboardButtonsOpenTheirScreens() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No redirect happens, because both session flags are set.
        assertNull(shadowOf(main).getNextStartedActivity());
        int[] buttons = {R.id.timetable_button, R.id.report_card_button, R.id.homework_button, R.id.profile_button};
        Class<?>[] screens = {ClassTimetable.class, Report_card.class, Homework.class, my_profile.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // getNextStartedActivity takes the intent off the queue, so each round sees only its
            // own click.
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            // Each screen is also built from its intent, so a crash on opening would fail the
            // test.
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), opened).setup();
        }
    }

    @Test
    public void logOutClearsTheSessionAndOpensTheLogin() {
        // Adds a database row so the logout has something to delete.
        new SQLiteHandler(app).addUser("9000000001", "secret");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.logout_button).performClick();
        // A null name shows the kept child was cleared, not merely replaced.
        assertNull(SharedPrefManager.getInstance(app).getStudentName());
        assertFalse(new SessionManager(app).is_setMobile());
        assertFalse(new SessionManager(app).is_setStudent());
        assertTrue(new SQLiteHandler(app).getUserDetails().isEmpty());
        assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void pickingAChildKeepsItAndOpensTheDashboard() {
        Activity select = Robolectric.buildActivity(Select_Student.class).setup().get();
        ListView list = select.findViewById(R.id.select_student_list);
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is Ravi, the second child in the kept list.
        assertEquals("Ravi", ((TextView) list.getChildAt(1)).getText().toString());

        list.getChildAt(1).performClick();
        assertEquals("Ravi", SharedPrefManager.getInstance(app).getStudentName());
        // Picking Ravi replaces Asha as the kept child, e.g. the standard becomes his 3.
        assertEquals("3", SharedPrefManager.getInstance(app).getStandard());
        assertTrue(new SessionManager(app).is_setStudent());
        assertEquals(MainActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
        assertTrue(select.isFinishing());
    }

    @Test
    public void profileShowsTheChildAndSwitchesToAnother() {
        Activity profile = Robolectric.buildActivity(my_profile.class).setup().get();
        assertEquals("Asha", ((TextView) profile.findViewById(R.id.student_name)).getText().toString());
        assertEquals("user_name of Asha", ((TextView) profile.findViewById(R.id.s_id)).getText().toString());
        assertEquals("fat_mob of Asha", ((TextView) profile.findViewById(R.id.father_number)).getText().toString());
        assertEquals("pre_address of Asha", ((TextView) profile.findViewById(R.id.address)).getText().toString());

        ((Spinner) profile.findViewById(R.id.switch_account)).setSelection(2);
        // The selection listener runs from the main looper, so its queued tasks are run before
        // checking.
        shadowOf(profile.getMainLooper()).runToEndOfTasks();
        assertEquals("Ravi", SharedPrefManager.getInstance(app).getStudentName());
        assertEquals("B", SharedPrefManager.getInstance(app).getSection());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(profile.isFinishing());
    }

    @Test
    public void reportCardAsksForAnExamType() {
        Activity report = Robolectric.buildActivity(Report_card.class).setup().get();
        // No exam is picked, as the spinner still shows its hint, so the screen answers with a
        // toast.
        report.findViewById(R.id.exam_type_button).performClick();
        assertEquals("Please select exam type", ShadowToast.getTextOfLatestToast());
    }

    private static void toldAfterLoading(String message) throws InterruptedException {
        // Waits until the message has been shown, then checks that the error listener closed the
        // loading dialog.
        Kept.waitFor(() -> ShadowToast.showedToast(message));
        assertTrue(ShadowToast.showedToast(message));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** No server answers here: each screen closes its loading dialog and says so. */
    @Test
    public void screensSayWhenTheServerCannotBeReached() throws Exception {
        Robolectric.buildActivity(ClassTimetable.class).setup();
        toldAfterLoading("Timetable could not be loaded");
        Activity report = Robolectric.buildActivity(Report_card.class).setup().get();
        ((Spinner) report.findViewById(R.id.report_spinner)).setSelection(1);
        report.findViewById(R.id.exam_type_button).performClick();
        toldAfterLoading("Report card could not be loaded");
        Robolectric.buildActivity(Homework.class).setup();
        toldAfterLoading("Homework could not be loaded");
        // Empty fields are posted as they are; with no answer, networkResponse is null, so Login's
        // non-404 branch shows its generic message.
        Robolectric.buildActivity(Login.class).setup().get().findViewById(R.id.login_button).performClick();
        toldAfterLoading("Could not log in, please try again");
    }
}
