/*
 * Shows a meme picture with captions over its top and bottom, lets the user change each caption's
 * text, size, outline width and colour, then shares the result or saves it as a JPEG. The starting
 * image comes from the launching intent, either as a drawable resource id or as a temporary file
 * already on the device, and a resource image is first copied to that temporary file. Each change
 * sets state on the activity and on the shared BitmapDrawText, then calls editImage, which draws
 * both captions again onto the image at the temporary path. On Android 6.0 and later, saving goes
 * through a runtime storage permission check first.
 */
package com.milaFen.memeMakerGenerator;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.inthecheesefactory.thecheeselibrary.widget.AdjustableImageView;
import com.milaFen.memeMakerGenerator.fragment.TextColorDialogFragment;
import com.milaFen.memeMakerGenerator.fragment.TextEditDialogFragment;
import com.milaFen.memeMakerGenerator.lib.BitmapDrawText;
import com.milaFen.memeMakerGenerator.lib.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the callback target for both dialog fragments, which report back through
 * onFinishEditDialog and onFinishColorDialog, and for the storage permission request.
 */
public class EditMemeActivity extends AppCompatActivity implements
        ActivityCompat.OnRequestPermissionsResultCallback,
        TextEditDialogFragment.UpdateDialogListener,
        TextColorDialogFragment.UpdateDialogListener {

    private static final String TAG = "EditMemeActivity";

    private AdjustableImageView imageView;
    private EditText topEditText;
    private EditText bottomEditText;
    /**
     * Base name of the saved JPEG, set once in onCreate from the current time in milliseconds, so
     * every save from one visit to this screen writes the same file.
     */
    private String filename;
    /**
     * Holds the latest rendered picture with its captions; saveImage writes exactly this bitmap,
     * hint text included if a field was never touched.
     */
    private Bitmap newBitmap;
    /**
     * Request code matched in onRequestPermissionsResult to recognise the answer to the storage
     * permission request.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

    private String textTopDefault;
    private String textBottomDefault;

    /**
     * Starting sizes and stroke widths, passed with the image width and height to BitmapDrawText
     * in onCreate; the setters later overwrite them with the dialog values.
     */
    private int textSizeTop = 80;
    private int textStrokeSizeTop = 4;
    private int textSizeBottom = 80;
    private int textStrokeSizeBottom = 4;
    /**
     * Colours are kept as hex strings and handed unchanged to BitmapDrawText and to the colour
     * dialog.
     */
    private String textColorTop = "#FFFFFF";
    private String textColorBottom = "#FFFFFF";

    /**
     * Stays true until the field's text first changes; while it is true, editImage draws the hint
     * string in place of the empty field text.
     */
    private boolean neverTouchTextTop = true;
    private boolean neverTouchTextBottom = true;

    private BitmapDrawText bitmapDraw;

    private String fileUrlInDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_meme);

        imageView = findViewById(R.id.imageView);

        textTopDefault = getResources().getString(R.string.edit_text_hint);
        textBottomDefault = getResources().getString(R.string.edit_text_hint);

        // An image is found only for an "id" extra holding a drawable resource id, or a "filepath"
        // extra when the temporary file exists; any other extras, or none, end the activity.
        Intent intent = getIntent();
        Bundle bd = intent.getExtras();
        if (bd != null) {
            if (bd.get("id") != null) {
                int idDrawable = (int) bd.get("id");
                newBitmap = BitmapFactory.decodeResource(getResources(), idDrawable);
                imageView.setImageBitmap(newBitmap);
                // Se guarda en archivo temporal
                Utils.saveFileTmpInDevice(this, 100, newBitmap);
            } else if (bd.get("filepath") != null && Utils.existFileTmpInDevice(this)) {
                newBitmap = BitmapFactory.decodeFile(Utils.fileTmpInDevice(this));
                imageView.setImageBitmap(newBitmap);
            } else {
                // finish() only schedules the close, so onCreate keeps running down to the null
                // check below.
                finish();
            }
        } else {
            finish();
        }
        // Sin imagen no hay nada que editar
        if (newBitmap == null) {
            // Returning here also covers a decoder that gives back null, so no listeners or
            // BitmapDrawText get set up for a missing image.
            return;
        }

        topEditText = findViewById(R.id.topEditText);
        topEditText.setHint(textTopDefault);

        bottomEditText = findViewById(R.id.bottomEditText);
        bottomEditText.setHint(textBottomDefault);

        // Each change clears the flag, then redraws the whole image, so every redraw uses the
        // typed text instead of the hint.
        topEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any change, even deleting back to an empty field, leaves the flag false, so the
                // hint is never drawn again for this caption.
                neverTouchTextTop = false;
                editImage();
            }
        });

        bottomEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                neverTouchTextBottom = false;
                editImage();
            }
        });

        CardView btnTopTextEdit = findViewById(R.id.btn_top_text_edit);
        btnTopTextEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog starts from the values held in bitmapDraw, which the size setters
                // write along with the activity's own fields.
                openTextEditFragmentDialog(bitmapDraw.textSizeTop, bitmapDraw.textStrokeSizeTop, "top");
            }
        });

        CardView btnBottomTextEdit = findViewById(R.id.btn_bottom_text_edit);
        btnBottomTextEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTextEditFragmentDialog(bitmapDraw.textSizeBottom, bitmapDraw.textStrokeSizeBottom, "bottom");
            }
        });

        CardView btnTopTextColor = findViewById(R.id.btn_top_text_color);
        btnTopTextColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The colour dialog starts from the activity's own colour field; the chosen colour
                // comes back through onFinishColorDialog.
                openTextColorFragmentDialog(textColorTop, "top");
            }
        });

        CardView btnBottomTextColor = findViewById(R.id.btn_bottom_text_color);
        btnBottomTextColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTextColorFragmentDialog(textColorBottom, "bottom");
            }
        });

        // Se genera nombre para guardar
        filename = String.valueOf(System.currentTimeMillis());

        // These dimensions go with each requested size and stroke into the BitmapDrawText calls
        // below.
        int width = newBitmap.getWidth();
        int height = newBitmap.getHeight();

        // Se prepara todo para agregar texto a la imagen
        bitmapDraw = new BitmapDrawText();
        bitmapDraw.desiredTextSizeTop(width, height, textSizeTop);
        bitmapDraw.desiredTextStrokeTop(width, height, textStrokeSizeTop);
        bitmapDraw.desiredTextSizeBottom(width, height, textSizeBottom);
        bitmapDraw.desiredTextStrokeBottom(width, height, textStrokeSizeBottom);
        // Colours are set as plain fields, unlike sizes and strokes, which pass through the
        // desired... methods together with the image dimensions.
        bitmapDraw.textColorTop = textColorTop;
        bitmapDraw.textColorBottom = textColorBottom;

        // Se prepara la imagen por primera vez
        firstShowImage();

        // Anuncio de Google Admob
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Draws the hint text in both places before any typing. It reads the resource string directly
     * instead of textTopDefault and textBottomDefault, which hold the same string.
     */
    public void firstShowImage() {
        newBitmap = bitmapDraw.drawMultilineTextToBitmapTopAndBottom(this, Utils.fileTmpInDevice(this),
                getResources().getString(R.string.edit_text_hint), getResources().getString(R.string.edit_text_hint));
        imageView.setImageBitmap(newBitmap);
    }

    /**
     * Called by both text watchers and both dialog callbacks. It takes the current field text,
     * puts the hint in for a field that never changed, and draws the captions again.
     */
    public void editImage() {
        String textTop = topEditText.getText().toString();
        String textBottom = bottomEditText.getText().toString();

        // Si nunca se ha tocado el campo se pone pero no se guarda
        if (neverTouchTextTop) {
            textTop = textTopDefault;
        }
        if (neverTouchTextBottom) {
            textBottom = textBottomDefault;
        }

        // Draws on the image read from the temporary file instead of on newBitmap, which already
        // carries the previous captions, so each call starts again from the plain picture.
        newBitmap = bitmapDraw.drawMultilineTextToBitmapTopAndBottom(this, Utils.fileTmpInDevice(this),
                textTop, textBottom);
        imageView.setImageBitmap(newBitmap);
    }

    /**
     * Renders a fresh copy from the raw field text, so a field that was never touched gives empty
     * text rather than the hint. The copy is written as a quality 80 JPEG to a share.jpg temporary
     * file and offered through the system chooser with a file URI. A failure to write the file or
     * to start the chooser is only printed to the log.
     */
    public void shareImage() {
        Bitmap bitmap = bitmapDraw.drawMultilineTextToBitmapTopAndBottom(this, Utils.fileTmpInDevice(this),
                topEditText.getText().toString(), bottomEditText.getText().toString());
        // The fixed name means each share overwrites the previous share file.
        String fileTmppath = Utils.fileTmpInDeviceCostum(this, "share.jpg");
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        // The image is compressed into memory first, so the file gets a single write inside
        // try-with-resources, which closes the stream even when that write throws.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outStream);
        File filepath = new File(fileTmppath);
        try (FileOutputStream fo = new FileOutputStream(filepath)) {
            fo.write(outStream.toByteArray());
            // Intent to Share
            Uri uri = Uri.fromFile(filepath);
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
            sendIntent.setType("image/*");
            try {
                startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes newBitmap as a quality 80 JPEG under the timestamp name in the external directory,
     * shows the full path and opens MemesSaveActivity. It is reached only after the permission
     * check passes or is not needed.
     */
    public void saveImage() {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, outStream);
        File f = Utils.getDirectoryExternalPath(this);
        // If the directory still cannot be made, the FileOutputStream below throws, and the catch
        // only prints it, so no message appears and the screen stays.
        if (!f.exists()) {
            f.mkdirs();
        }
        File filepath = new File(f, filename + ".jpg");
        try (FileOutputStream fo = new FileOutputStream(filepath)) {
            fo.write(outStream.toByteArray());
            // Se muestra mensaje
            Toast.makeText(this, getResources().getString(R.string.message_save_meme_success)
                    + ": " + filepath.getAbsolutePath(), Toast.LENGTH_LONG).show();
            // Se cambia de activity
            Intent i = new Intent(this, MemesSaveActivity.class);
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both dialogs use the tag "fragment_edit_name". The position string, "top" or "bottom", goes
     * into the dialog and comes back in the callback to choose which caption changes.
     */
    public void openTextEditFragmentDialog(int textSize, int textStrokeSize, String position) {
        TextEditDialogFragment dialogFragment = TextEditDialogFragment.newInstance(this,
                textSize, textStrokeSize, position);
        dialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogText);
        dialogFragment.show(getSupportFragmentManager(), "fragment_edit_name");
    }

    public void openTextColorFragmentDialog(String textColor, String position) {
        TextColorDialogFragment dialogFragment = TextColorDialogFragment.newInstance(this, textColor, position);
        dialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogText);
        dialogFragment.show(getSupportFragmentManager(), "fragment_edit_name");
    }

    /**
     * MENU
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_edit_meme, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.menu_crop:
                // Opens the crop screen without finishing this activity and without passing any
                // data.
                Intent i = new Intent(this, CropImageActivity.class);
                startActivity(i);
                return true;
            case R.id.menu_share:
                // Sharing runs straight away, while saving below first goes through the permission
                // check.
                shareImage();
                return true;
            case R.id.menu_save:
                verifyPermissionSaveImage();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * DIALOG FRAGMENTS
     */
    @Override
    public void onFinishEditDialog(int textSize, int textStrokeSize, String position) {
        if (position.equals("top")) {
            setTextSizeTop(textSize);
            setTextStrokeSizeTop(textStrokeSize);
            editImage();
        } else {
            setTextSizeBottom(textSize);
            setTextStrokeSizeBottom(textStrokeSize);
            editImage();
        }
    }

    @Override
    public void onFinishColorDialog(String textColor, String position) {
        // As with the size dialog, anything but "top" is treated as the bottom caption.
        if (position.equals("top")) {
            setTextColorTop(textColor);
            editImage();
        } else {
            setTextColorBottom(textColor);
            editImage();
        }
    }

    /**
     * SETTERS
     */
    public void setTextSizeTop(int size) {
        // Each setter writes both the activity field and the matching BitmapDrawText field, so the
        // dialogs, which start from one or the other, and the next redraw all see the same value.
        this.textSizeTop = size;
        this.bitmapDraw.textSizeTop = size;
    }

    public void setTextSizeBottom(int size) {
        this.textSizeBottom = size;
        this.bitmapDraw.textSizeBottom = size;
    }

    public void setTextStrokeSizeTop(int size) {
        this.textStrokeSizeTop = size;
        this.bitmapDraw.textStrokeSizeTop = size;
    }

    public void setTextStrokeSizeBottom(int size) {
        this.textStrokeSizeBottom = size;
        this.bitmapDraw.textStrokeSizeBottom = size;
    }

    public void setTextColorTop(String color) {
        this.textColorTop = color;
        this.bitmapDraw.textColorTop = color;
    }

    public void setTextColorBottom(String color) {
        this.textColorBottom = color;
        this.bitmapDraw.textColorBottom = color;
    }

    /**
     * PERMISSION SAVE IMAGE
     */
    public void verifyPermissionSaveImage() {
        // On Android 6.0 and later it collects the storage permissions not yet granted and
        // requests them, and the save then happens only in onRequestPermissionsResult; with none
        // missing, or on older versions, it saves at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionsList = new ArrayList<>();
            // Written as android.Manifest because this package declares its own Manifest class.
            addPermission(permissionsList, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            addPermission(permissionsList, android.Manifest.permission.READ_EXTERNAL_STORAGE);
            // For example, if only WRITE_EXTERNAL_STORAGE is missing, the list holds one entry and
            // only that permission is requested.
            if (permissionsList.size() > 0) {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), REQUEST_CODE_ASK_PERMISSIONS);
            } else {
                saveImage();
            }
        } else {
            saveImage();
        }
    }

    /**
     * Adds the permission to the list when it is not granted. The result is false only when it was
     * missing and no rationale should be shown, and true otherwise, including below Android 6.0.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                if (!shouldShowRequestPermissionRationale(permission)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS: {
                // Both permissions start out as granted, so one that was left out of the request
                // because it was already granted still passes. Example: only WRITE is requested,
                // READ keeps its default, and saveImage runs if WRITE comes back granted.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                // Result arrays that come back empty leave both defaults in place, so the check
                // below passes.
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                if (perms.get(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED
                        && perms.get(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    saveImage();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.permission_access_denied_external_files),
                            Toast.LENGTH_LONG).show();
                }
            }
            // Sits after the case block, so the default branch is not reached from this case.
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
