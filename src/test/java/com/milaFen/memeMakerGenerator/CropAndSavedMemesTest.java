/*
 * Runs under Robolectric with native graphics, so real JPEGs can be written and decoded.
 * savedMemes builds a fresh MemesSaveActivity on each call, because that activity reads the folder
 * only in onCreate. The crop tests click the editor's crop item, check the intent sent to the crop
 * library's screen, then hand that screen's result back to CropImageActivity themselves, since no
 * crop UI runs.
 */
package com.milaFen.memeMakerGenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.milaFen.memeMakerGenerator.lib.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The saved-memes grid and the crop round trip started from the editor's menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropAndSavedMemesTest {

    /**
     * The bitmap is blank and JPEG has no alpha channel, so only the width and height matter to
     * the tests.
     */
    private static void writeJpeg(File file, int width, int height) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private static int savedMemes() {
        MemesSaveActivity activity = Robolectric.setupActivity(MemesSaveActivity.class);
        // Lets work posted to the main looper run before the adapter is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    @Test
    public void savedMemesGridListsJpegs() throws Exception {
        EditMemeActivity editor = EditMemeActivityTest.openEditor();
        File dir = Utils.getDirectoryExternalPath(editor);
        // Counted before mkdirs, so this covers the missing-folder path, where listFiles returns
        // null.
        assertEquals(0, savedMemes());
        dir.mkdirs();
        writeJpeg(new File(dir, "1.jpg"), 20, 20);
        writeJpeg(new File(dir, "2.jpg"), 20, 20);
        assertEquals(2, savedMemes());
    }

    private static Activity startCrop(EditMemeActivity editor) {
        shadowOf(editor).clickMenuItem(R.id.menu_crop);
        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), intent.getComponent().getClassName());
        // Builds CropImageActivity from the intent the editor sent, so it starts exactly as it
        // would in the app.
        return Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
    }

    @Test
    public void croppedImageReopensEditor() throws Exception {
        EditMemeActivity editor = EditMemeActivityTest.openEditor();
        Activity crop = startCrop(editor);
        Intent cropScreen = shadowOf(crop).getNextStartedActivity();
        assertEquals(com.soundcloud.android.crop.CropImageActivity.class.getName(),
                cropScreen.getComponent().getClassName());
        // The crop reads the editor's temp image where it lies.
        assertEquals(Uri.fromFile(new File(Utils.fileTmpInDevice(editor))), cropScreen.getData());

        Uri output = cropScreen.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Does the crop screen's job by writing a 200×100 JPEG to the output path it was given.
        writeJpeg(new File(output.getPath()), 200, 100);
        shadowOf(crop).receiveResult(cropScreen, Activity.RESULT_OK, new Intent());

        Intent reopened = shadowOf(crop).getNextStartedActivity();
        assertTrue(reopened.hasExtra("filepath"));
        EditMemeActivity cropped = Robolectric.buildActivity(EditMemeActivity.class, reopened).setup().get();
        // A width of 200 rather than the template's 480 shows that the crop was copied over the
        // temp image the editor reopened.
        assertEquals(200, EditMemeActivityTest.shown(cropped).getWidth());
        assertTrue(crop.isFinishing());
    }

    @Test
    public void cancelledCropKeepsImage() {
        EditMemeActivity editor = EditMemeActivityTest.openEditor();
        Activity crop = startCrop(editor);
        shadowOf(crop).receiveResult(shadowOf(crop).getNextStartedActivity(), Activity.RESULT_CANCELED, null);

        // The temp image keeps the template's width of 480 after the cancel.
        assertEquals(480, BitmapFactory.decodeFile(Utils.fileTmpInDevice(editor)).getWidth());
        // No editor is restarted on cancel, but the activity still finishes.
        assertEquals(null, shadowOf(crop).getNextStartedActivity());
        assertTrue(crop.isFinishing());
    }
}
