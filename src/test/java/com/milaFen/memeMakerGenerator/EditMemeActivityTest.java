/*
 * Opens the editor on the advice_1 template through the "id" extra, as the template grid does, and
 * reads the drawn result back as the bitmap in the image view. Captions are checked by counting
 * pixels close to a colour in the top or bottom sixth of the image. Assertions therefore compare
 * counts, not exact images. Dialogs are found by fragment tag and driven through their views, and
 * menu items are clicked through the Robolectric shadow.
 */
package com.milaFen.memeMakerGenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.milaFen.memeMakerGenerator.lib.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The editor as the template grid opens it: captions, dialogs, save, share and its guard. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditMemeActivityTest {

    /**
     * Package-private so that CropAndSavedMemesTest can open the editor the same way.
     */
    static EditMemeActivity openEditor() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditMemeActivity.class);
        intent.putExtra("id", R.drawable.advice_1);
        return Robolectric.buildActivity(EditMemeActivity.class, intent).setup().get();
    }

    static Bitmap shown(EditMemeActivity editor) {
        ImageView image = editor.findViewById(R.id.imageView);
        // Expects the image view to hold a BitmapDrawable. Any other drawable type fails here with
        // a ClassCastException.
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    /** Pixels of the given colour (within a tolerance) in the top or bottom sixth of the image. */
    static int count(Bitmap bitmap, boolean top, int color) {
        // The band is a sixth of the height, truncated. For a height of 300, the top band is rows
        // 0 to 49 and the bottom band is rows 250 to 299.
        int band = bitmap.getHeight() / 6, from = top ? 0 : bitmap.getHeight() - band, n = 0;
        for (int y = from; y < from + band; y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int p = bitmap.getPixel(x, y);
                // Each channel must be within 39 of the target, and alpha is ignored. For white, a
                // pixel counts when all three channels are at least 216.
                if (Math.abs(Color.red(p) - Color.red(color)) < 40 && Math.abs(Color.green(p) - Color.green(color)) < 40
                        && Math.abs(Color.blue(p) - Color.blue(color)) < 40) {
                    n++;
                }
            }
        }
        return n;
    }

    private static <T extends DialogFragment> T openDialog(EditMemeActivity editor, int card) {
        editor.findViewById(card).performClick();
        // Lets the dialog's fragment transaction commit so that the lookup below can find it.
        shadowOf(Looper.getMainLooper()).idle();
        // Both dialogs use the tag "fragment_edit_name", so this returns whichever one the card
        // opened. The cast is unchecked.
        return (T) editor.getSupportFragmentManager().findFragmentByTag("fragment_edit_name");
    }

    @Test
    public void typedCaptionIsDrawn() {
        EditMemeActivity editor = openEditor();
        // Before any typing, these white pixels come from the hint text the fields show.
        int hintTop = count(shown(editor), true, Color.WHITE);
        int hintBottom = count(shown(editor), false, Color.WHITE);
        assertTrue(hintTop > 0);

        ((EditText) editor.findViewById(R.id.topEditText)).setText("I");
        int typedTop = count(shown(editor), true, Color.WHITE);
        // A single "I" draws far fewer white pixels than the hint did, under a third of them.
        assertTrue(typedTop > 0 && typedTop < hintTop / 3);
        // The bottom band is unchanged, so only the top caption was redrawn.
        assertEquals(hintBottom, count(shown(editor), false, Color.WHITE));
    }

    @Test
    public void sizeDialogRedrawsTopCaption() {
        EditMemeActivity editor = openEditor();
        int before = count(shown(editor), true, Color.WHITE);
        int bottom = count(shown(editor), false, Color.WHITE);
        DialogFragment dialog = openDialog(editor, R.id.btn_top_text_edit);
        SeekBar size = dialog.getView().findViewById(R.id.text_size);
        SeekBar stroke = dialog.getView().findViewById(R.id.text_stroke_size);
        // 80 and 4 scaled to the 480 px wide template
        assertEquals(38, size.getProgress());
        assertEquals(1, stroke.getProgress());

        // Raising the size from 38 to 60 must grow the top band's white area by more than half.
        size.setProgress(60);
        dialog.getView().findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(count(shown(editor), true, Color.WHITE) > before * 3 / 2);
        assertEquals(bottom, count(shown(editor), false, Color.WHITE));
        // OK also dismissed the dialog.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void colourDialogPaintsBottomCaption() {
        EditMemeActivity editor = openEditor();
        DialogFragment dialog = openDialog(editor, R.id.btn_bottom_text_color);
        ViewGroup colors = (ViewGroup) dialog.getView();
        // The first swatch is ticked, so the bottom caption's current colour equals the first
        // entry of the colour array.
        assertEquals("\u2713", ((TextView) colors.getChildAt(0)).getText().toString());
        // The third swatch's colour must be close enough to red for the count below to pass.
        colors.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Red appears only in the bottom band, so the colour choice reached only the bottom
        // caption.
        assertTrue(count(shown(editor), false, Color.RED) > 100);
        assertEquals(0, count(shown(editor), true, Color.RED));
        assertFalse(dialog.isAdded());
    }

    @Test
    public void saveWithPermissionWritesJpeg() {
        // Granting both permissions up front lets the save run without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        EditMemeActivity editor = openEditor();
        shadowOf(editor).clickMenuItem(R.id.menu_save);

        File[] saved = Utils.getDirectoryExternalPath(editor).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        // The saved image keeps the template's width of 480, not the screen's.
        assertEquals(480, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Meme saved"));
        // After saving, the editor opens the saved-memes grid.
        assertEquals(MemesSaveActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void saveRefusedShowsToast() {
        EditMemeActivity editor = openEditor();
        shadowOf(editor).clickMenuItem(R.id.menu_save);
        ShadowActivity.PermissionsRequest request = shadowOf(editor).getLastRequestedPermission();
        // With nothing granted, save asks for both permissions. The test then denies the first and
        // grants the second.
        assertEquals(2, request.requestedPermissions.length);

        editor.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals(editor.getString(R.string.permission_access_denied_external_files), ShadowToast.getTextOfLatestToast());
        // With one of the two permissions denied, nothing is written and the folder is never
        // created.
        assertFalse(Utils.getDirectoryExternalPath(editor).exists());
    }

    @Test
    public void shareSendsTypedCaptions() {
        EditMemeActivity editor = openEditor();
        ((EditText) editor.findViewById(R.id.topEditText)).setText("HI");
        shadowOf(editor).clickMenuItem(R.id.menu_share);

        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Sharing writes its own share.jpg instead of reusing a saved meme.
        assertEquals("share.jpg", stream.getLastPathSegment());
        Bitmap shared = BitmapFactory.decodeFile(stream.getPath());
        // the untouched bottom field is shared empty, not with the hint
        assertTrue(count(shared, true, Color.WHITE) > 0);
        assertEquals(0, count(shared, false, Color.WHITE));
    }

    @Test
    public void editorWithoutImageFinishes() {
        // With no extra at all, the editor has no image and finishes.
        assertTrue(Robolectric.buildActivity(EditMemeActivity.class).setup().get().isFinishing());
        // The temp image is removed first, so a "filepath" extra alone must not keep the editor
        // open.
        new File(Utils.fileTmpInDevice(RuntimeEnvironment.getApplication())).delete();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditMemeActivity.class);
        intent.putExtra("filepath", "tmp");
        assertTrue(Robolectric.buildActivity(EditMemeActivity.class, intent).setup().get().isFinishing());
    }
}
