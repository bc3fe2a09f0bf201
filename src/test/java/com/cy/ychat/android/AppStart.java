/*
 * Each screen is driven inside Robolectric. open() builds the activity an intent names and prints
 * its texts, and texts() walks the view tree depth-first through collect() to flatten the visible
 * TextViews into one " | "-separated line, which the other tests also use to read screens. After
 * each step the main looper is idled, because posted work such as delays and network replies runs
 * only then.
 */
package com.cy.ychat.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The README's start command: starts the backend stand-in, launches the app's launcher activity through the
 * manifest's Application, goes through the first-start guide and the welcome page, logs in with a seeded account
 * on the login screen and prints what each screen shows. Not named *Test, so the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestServer.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity first = open(launch);
        // The first screen shows its guide only after a delay, so 1.5 s of looper time is advanced
        // to let that delay pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        ViewPager guide = first.findViewById(R.id.vp_banner);
        System.out.println("(guide: " + guide.getAdapter().getCount() + " pages; tapping the last one)");
        // This jumps to the last page without animation, so that page's view exists and can be
        // tapped.
        guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Page views are not matched to child indexes, so every child that has a click listener is
        // clicked.
        for (int i = 0; i < guide.getChildCount(); i++) {
            if (guide.getChildAt(i).hasOnClickListeners()) {
                guide.getChildAt(i).performClick();
            }
        }
        // getNextStartedActivity pops the intent the guide started, and open() then actually
        // creates that screen.
        Activity welcome = open(shadowOf(first).getNextStartedActivity());
        welcome.findViewById(R.id.tv_login).performClick();
        final Activity login = open(shadowOf(welcome).getNextStartedActivity());
        ((EditText) login.findViewById(R.id.edt_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.edt_password)).setText("123456");
        System.out.println("(typed 13800000001 / 123456, tapping 登录)");
        login.findViewById(R.id.tv_login).performClick();
        // The login reply arrives on another thread. waitFor idles the looper until the login
        // screen has started its next screen, for up to 5 s.
        TestServer.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        final Activity main = open(shadowOf(login).getNextStartedActivity());
        // The main screen fills in asynchronously, so seeing the seeded nickname shows that the
        // user's data has arrived.
        TestServer.waitFor(() -> texts(main.getWindow().getDecorView()).contains("张三"));
        // Each tab click swaps what sits under flyt_content, so reading that container prints one
        // tab at a time.
        for (int id : new int[]{R.id.tv_tab_conversation, R.id.tv_tab_contacts, R.id.tv_tab_me}) {
            main.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("-- tab " + ((TextView) main.findViewById(id)).getText() + ": "
                    + texts(main.findViewById(R.id.flyt_content)));
        }
    }

    /** Starts the activity the intent names and prints what it shows. */
    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The component's class name is loaded by reflection, and asSubclass throws
        // ClassCastException if the class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, postCreate, resume and visible.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + type.getSimpleName() + ": " + texts(activity.getWindow().getDecorView()));
        return activity;
    }

    /** The texts of the visible TextViews under the view (an empty field shows its hint in brackets). */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A hidden subtree (INVISIBLE or GONE) is skipped as a whole.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // For example, an empty EditText with the hint 手机号 yields "[手机号]", while an empty
            // plain TextView adds nothing.
            String text = tv.getText().length() == 0 && tv instanceof EditText && tv.getHint() != null
                    ? "[" + tv.getHint() + "]" : tv.getText().toString();
            if (!text.isEmpty()) {
                // The separator goes only between entries, so "A" and then "B" give "A | B".
                out.append(out.length() == 0 ? "" : " | ").append(text);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
