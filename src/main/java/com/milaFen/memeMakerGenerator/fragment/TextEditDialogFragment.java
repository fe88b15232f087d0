/*
 * Sets two SeekBars to the caller's text size and outline size. OK reports their progress with the
 * unchanged position, then dismisses the dialog. The reported values always lie between 0 and each
 * bar's max from the layout, and setProgress clamps the starting values into that range. As with
 * the colour dialog, the plain fields are null in a copy the system recreates.
 */
package com.milaFen.memeMakerGenerator.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.milaFen.memeMakerGenerator.R;

/**
 * Lets the user pick a caption's text size and outline size; OK hands both back with the
 * caption's position.
 */
public class TextEditDialogFragment extends DialogFragment {

    public interface UpdateDialogListener {
        void onFinishEditDialog(int textSize, int textStrokeSize, String position);
    }

    private UpdateDialogListener mListener;
    private int mTextSize;
    private int mTextStrokeSize;
    private String mPosition;

    public static TextEditDialogFragment newInstance(UpdateDialogListener listener, int textSize,
                                                     int textStrokeSize, String position) {
        TextEditDialogFragment fragment = new TextEditDialogFragment();
        fragment.mListener = listener;
        fragment.mTextSize = textSize;
        fragment.mTextStrokeSize = textStrokeSize;
        fragment.mPosition = position;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_text_edit, container, false);
        final SeekBar textSize = view.findViewById(R.id.text_size);
        final SeekBar textStrokeSize = view.findViewById(R.id.text_stroke_size);
        textSize.setProgress(mTextSize);
        textStrokeSize.setProgress(mTextStrokeSize);
        // Only OK reports back. Closing the dialog with back or an outside tap sends nothing, so
        // the caller keeps its old sizes.
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the progress at click time, so slider moves since opening are included.
                // The fields still hold the opening values.
                mListener.onFinishEditDialog(textSize.getProgress(), textStrokeSize.getProgress(), mPosition);
                dismiss();
            }
        });
        return view;
    }
}
