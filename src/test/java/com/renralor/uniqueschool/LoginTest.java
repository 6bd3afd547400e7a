package com.renralor.uniqueschool;

import static com.renralor.uniqueschool.SchoolTestSupport.settle;
import static com.renralor.uniqueschool.SchoolTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.renralor.uniqueschool.activity.DashBoardActivity;
import com.renralor.uniqueschool.activity.LoginActivity;
import com.renralor.uniqueschool.activity.parent.ParentDashBoardActivity;
import com.renralor.uniqueschool.fragment.ParentFragment;
import com.renralor.uniqueschool.fragment.TeacherFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        SchoolTestSupport.resetServer();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle();
    }

    private View tab(Class<? extends Fragment> type) {
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + type.getSimpleName() + " tab");
    }

    private void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    @Test
    public void opensAtLoginWithTeacherAndParentTabs() {
        TabLayout tabs = login.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Teacher", tabs.getTabAt(0).getText());
        assertEquals("Parent", tabs.getTabAt(1).getText());
    }

    @Test
    public void teacherLogsInAndSeesDashboard() {
        View teacher = tab(TeacherFragment.class);
        type(teacher, R.id.email, "anita@school.example");
        type(teacher, R.id.password, "teach123");
        teacher.findViewById(R.id.btn_login).performClick();
        waitFor("dashboard start", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(DashBoardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());

        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class, next).setup().get();
        assertEquals("Anita Sharma", ((TextView) dashboard.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Class Teacher : 5th A", ((TextView) dashboard.findViewById(R.id.tv_std)).getText().toString());
        assertEquals(12, ((GridView) dashboard.findViewById(R.id.grid_view_image_text)).getAdapter().getCount());
    }

    @Test
    public void wrongPasswordIsRefused() {
        View teacher = tab(TeacherFragment.class);
        type(teacher, R.id.email, "anita@school.example");
        type(teacher, R.id.password, "wrong");
        teacher.findViewById(R.id.btn_login).performClick();
        waitFor("refusal", () -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid Email and password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyEmailShowsItsErrorAndSendsNothing() {
        View teacher = tab(TeacherFragment.class);
        type(teacher, R.id.password, "teach123");
        teacher.findViewById(R.id.btn_login).performClick();
        settle();
        assertNotNull(((EditText) teacher.findViewById(R.id.email)).getError());
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void parentLogsInAndSeesChild() {
        View parent = tab(ParentFragment.class);
        type(parent, R.id.et_mobile_no, "9876543210");
        type(parent, R.id.password, "parent123");
        parent.findViewById(R.id.btn_login).performClick();
        waitFor("dashboard start", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ParentDashBoardActivity.class.getName(), next.getComponent().getClassName());

        ParentDashBoardActivity dashboard = Robolectric.buildActivity(ParentDashBoardActivity.class, next).setup().get();
        TextView name = dashboard.findViewById(R.id.tv_name);
        waitFor("child's details", () -> name.getText().toString().contains("Aarav Patil"));
        assertEquals("Std: 5th A", ((TextView) dashboard.findViewById(R.id.tv_std)).getText().toString());
        assertEquals("Roll No.: 1", ((TextView) dashboard.findViewById(R.id.tv_roll_no)).getText().toString());
    }
}
