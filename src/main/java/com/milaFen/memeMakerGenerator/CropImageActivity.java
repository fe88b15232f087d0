/*
 * Sends the editor's temp image to the crop library's screen with a separate crop.jpg as the
 * output. On OK, the crop is copied over the temp image, crop.jpg is deleted and the editor is
 * restarted on the temp path. The activity finishes on every result and never sets a layout of its
 * own.
 */
package com.milaFen.memeMakerGenerator;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.milaFen.memeMakerGenerator.lib.Utils;
import com.soundcloud.android.crop.Crop;

import java.io.File;

/**
 * Hands the editor's temp image to the crop screen; the cropped image replaces the temp image and
 * the editor reopens on it. A cancelled crop leaves the temp image as it was.
 */
public class CropImageActivity extends AppCompatActivity {

    private static final String CROP_FILE = "crop.jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the crop only on first creation. After recreation the crop screen is already
        // running, and its result still comes back here.
        if (savedInstanceState == null) {
            Uri source = Uri.fromFile(new File(Utils.fileTmpInDevice(this)));
            // The crop writes to a file of its own, never over the source it is reading.
            Uri output = Uri.fromFile(new File(Utils.fileTmpInDeviceCostum(this, CROP_FILE)));
            Crop.of(source, output).start(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        if (requestCode == Crop.REQUEST_CROP && resultCode == RESULT_OK) {
            // The copy must run before the delete, because crop.jpg is the only copy of the
            // cropped image until the copy finishes.
            Utils.copyFile(Utils.fileTmpInDeviceCostum(this, CROP_FILE), Utils.fileTmpInDevice(this));
            Utils.fileTmpInDeviceCostumDelete(this, CROP_FILE);
            Intent intent = new Intent(this, EditMemeActivity.class);
            intent.putExtra("filepath", Utils.fileTmpInDevice(this));
            startActivity(intent);
        }
        // Runs for cancel as well as OK, so a cancelled crop returns to whatever screen started
        // this activity.
        finish();
    }
}
