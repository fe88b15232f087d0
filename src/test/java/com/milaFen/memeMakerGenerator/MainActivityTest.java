/*
 * Starts MainActivity under Robolectric with native rendering and checks the pager, the first
 * page's template grid, the tap into the editor and the rate dialog's analytics event. Ads and
 * analytics are checked through log lines: AdView and FirebaseAnalytics write to the log, and
 * ShadowLog reads those lines back by tag.
 */
package com.milaFen.memeMakerGenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.milaFen.memeMakerGenerator.lib.Utils;

import hotchemi.android.rate.AppRate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

/** Start screen, picking a template and the rate dialog (the README's start command runs start()). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    private RecyclerView firstGrid(MainActivity activity) {
        // Idling commits the pager's fragment transactions before the lookup. findViewById returns
        // the first match in the view tree, which the tests treat as the Advices page.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.recycler_view);
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        // The titles come from string resources, so these strings follow the default locale's
        // values.
        assertEquals("Advices", pager.getAdapter().getPageTitle(0));
        assertEquals("Others", pager.getAdapter().getPageTitle(3));
        RecyclerView grid = firstGrid(activity);
        int templates = activity.getResources().obtainTypedArray(R.array.memes_advice).length();
        // The Advices grid has one cell per entry of memes_advice.
        assertEquals(templates, grid.getAdapter().getItemCount());

        View screen = activity.getWindow().getDecorView();
        // Draws the whole window into a PNG under target/. FileOutputStream throws if that folder
        // does not exist.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/main-activity.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void tapOpensEditorWithTemplate() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView grid = firstGrid(activity);
        // Position 1 is the second template in memes_advice.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditMemeActivity.class.getName(), intent.getComponent().getClassName());
        TypedArray memes = activity.getResources().obtainTypedArray(R.array.memes_advice);
        // The -1 default is returned only when the entry has no resource, and it would then fail
        // to match the extra.
        assertEquals(memes.getResourceId(1, -1), intent.getExtras().get("id"));

        EditMemeActivity editor = Robolectric.buildActivity(EditMemeActivity.class, intent).setup().get();
        // Starting the editor from a template writes the temp image to disk.
        assertTrue(new File(Utils.fileTmpInDevice(editor)).exists());
        assertNotNull(((android.widget.ImageView) editor.findViewById(R.id.imageView)).getDrawable());
        // Exactly one AdView log line means the editor called loadAd once.
        assertEquals(1, ShadowLog.getLogsForTag("AdView").size());
    }

    @Test
    public void rateDialogLogsAnswer() throws Exception {
        // AppRate keeps the first context it was given; each test has a new application.
        java.lang.reflect.Field singleton = AppRate.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        // Clears the static field so that AppRate is rebuilt on this test's application.
        singleton.set(null, null);
        // Dates the install 10 days back (10×24×3600×1000 ms) and records 10 launches so the
        // dialog shows on start. commit() is synchronous, so the values are stored before
        // MainActivity reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("android_rate_pref_file", 0).edit()
                .putLong("android_rate_install_date", System.currentTimeMillis() - 10L * 24 * 3600 * 1000)
                .putInt("android_rate_launch_times", 10).commit();
        Robolectric.setupActivity(MainActivity.class);

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // BUTTON_NEGATIVE is -2, which LibTest maps to the "no" event.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // get(0) requires that nothing else logged under this tag earlier in this test.
        assertEquals("app_rate_no value=true", ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg);
    }
}
