/*
 * Resets the school server, finds this package's launcher activity through the package manager and
 * brings it up under Robolectric. It then prints a header with the activity's class name and
 * title, followed by an outline of its window that print builds depth-first, indenting two spaces
 * per level and showing only visible views that carry text, hints or tab labels.
 */
package com.renralor.uniqueschool;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: runs the school server, opens the activity that the manifest names as the
 * launcher, and prints what its screen shows. Run by README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        SchoolTestSupport.resetServer();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // setPackage limits the query to this app, so the first match is its launcher; an empty
        // result throws IndexOutOfBoundsException.
        ResolveInfo launcher = pm.queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume, so its views exist before
        // the tree is printed.
        Activity activity = Robolectric.buildActivity(type, main).setup().get();
        SchoolTestSupport.settle();
        System.out.println("=== " + launcher.activityInfo.name + ": " + activity.getTitle());
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // Returning here skips the whole subtree of an invisible or gone view, not just the view
        // itself.
        if (view.getVisibility() != View.VISIBLE) return;
        // A TabLayout prints as one line of its tab labels, and its children are not visited, so
        // the tabs' inner text views never appear separately.
        if (view instanceof TabLayout) {
            TabLayout tabs = (TabLayout) view;
            StringBuilder line = new StringBuilder("tabs:");
            for (int i = 0; i < tabs.getTabCount(); i++) line.append(" [").append(tabs.getTabAt(i).getText()).append("]");
            System.out.println(indent + line);
            return;
        }
        // EditText is a TextView, so it is tested first; it shows its hint, while other TextViews,
        // buttons included, print their simple class name and text only when the text is
        // non-empty.
        if (view instanceof EditText) {
            System.out.println(indent + "field: " + ((EditText) view).getHint());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
