/*
 * Static helpers for the app's image files: a tmp.jpg and other named files in the app's external
 * "images" directory, in-place downscaling, byte-for-byte copying, and the public Pictures
 * subfolder. It also sets up the rate-app dialog and routes its button clicks to Analytics. Every
 * file helper catches its own exceptions and prints them rather than throwing.
 */
package com.milaFen.memeMakerGenerator.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.milaFen.memeMakerGenerator.R;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Utility class which provides
 * some static methods for common uses.
 *
 */
public class Utils {


    private static final String TAG = "Utils";


    /**
     * The bitmap is compressed to JPEG in memory at the given quality (0–100) and then written
     * over any existing tmp.jpg. A write failure leaves only a printed stack trace.
     */
    public static void saveFileTmpInDevice(Context mContext, int quality, Bitmap bmp){
        String fileTmppath = fileTmpInDevice(mContext);
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, outStream);
        File filepath = new File(fileTmppath);
        try (FileOutputStream fo = new FileOutputStream(filepath)) {
            fo.write(outStream.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the path by string concatenation onto the app-specific "images" directory; the
     * directory is not created here.
     */
    public static String fileTmpInDevice(Context mContext){

        File environment = mContext.getExternalFilesDir("images");

        return environment + "/tmp.jpg";
    }

    public static boolean existFileTmpInDevice(Context mContext){

        // Lets callers check whether saveFileTmpInDevice has produced a file yet.
        File file = new File(fileTmpInDevice(mContext));
        return file.exists();
    }

    /**
     * Only shrinks an image, and keeps its aspect ratio. For example, 2000 × 1500 with destWidth
     * 1000 gives a ratio of 2 and a height of 750. Images already at or below destWidth are left
     * untouched. The result overwrites the same file as a JPEG at quality 100.
     */
    public static void reduceFileMaxWith(String strfilepath, int destWidth){


        File filepath = new File(strfilepath);
        Bitmap b = BitmapFactory.decodeFile(filepath.getAbsolutePath());
        double origWidth = b.getWidth();
        double origHeight = b.getHeight();

        if (origWidth > destWidth){

            int destHeight = (int)(origHeight /(origWidth / destWidth));
            Bitmap b2 = Bitmap.createScaledBitmap(b, destWidth, destHeight, false);
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            b2.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            try (FileOutputStream fo = new FileOutputStream(filepath)) {
                fo.write(outStream.toByteArray());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }


    public static void copyFile(String strSrc, String strDst) {



        File src = new File(strSrc);
        File dst = new File(strDst);

        // Both streams close automatically. The destination is overwritten, and the loop stops
        // when read returns -1 at end of file.
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new FileOutputStream(dst)) {

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a folder named by R.string.dir inside the shared Pictures directory, without
     * creating it.
     */
    public static File getDirectoryExternalPath(Context context) {

        String folder_main = context.getResources().getString(R.string.dir);
        return new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), folder_main);
    }

    /**
     * Same directory as fileTmpInDevice, but with a file name chosen by the caller.
     */
    public static String fileTmpInDeviceCostum(Context mContext,String filename){

        File environment = mContext.getExternalFilesDir("images");

        return environment + "/" + filename;
    }

    /**
     * Returns false if the file is missing, cannot be deleted, or the lookup throws.
     */
    public static boolean fileTmpInDeviceCostumDelete(Context mContext,String filename){

        boolean delete;

        try {
            File environment = mContext.getExternalFilesDir("images");

            File file = new File(environment + "/" + filename);
            delete =   file.delete();

        }catch (Exception e) {
            e.printStackTrace();
            delete = false;
        }
        return delete;

    }

    /**
     * Sets the rate prompt to wait for 3 install days and 4 launches, with a remind interval of 4
     * and no later button; each click is logged through Analytics.eventRateApp. monitor() must run
     * before the check so that the current launch counts toward the conditions.
     */
    public static void verifyAppRate(Activity activity){

        AppRate.with(activity)
                .setInstallDays(3)
                .setLaunchTimes(4)
                .setRemindInterval(4)
                .setShowLaterButton(false)
                .setDebug(false)
                .setOnClickButtonListener(new OnClickButtonListener() {
                    @Override
                    public void onClickButton(int which) {
                        Analytics.eventRateApp(which);
                    }
                })
                .monitor();
        // Show a dialog if meets conditions
        AppRate.showRateDialogIfMeetsConditions(activity);

    }


}
