/*
 * Adds one square TextView per entry of R.array.text_colors to the inflated LinearLayout and ticks
 * the entry that matches the caller's current colour. A tap passes that entry and the unchanged
 * position to the listener, then dismisses the dialog. The listener, colour and position live only
 * in plain fields set by newInstance, not in arguments, so a copy the system recreates has them
 * null.
 */
package com.milaFen.memeMakerGenerator.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milaFen.memeMakerGenerator.R;

/**
 * Offers the colours of R.array.text_colors as swatches, the current one marked; a tap hands the
 * chosen "#RRGGBB" back with the caption's position.
 */
public class TextColorDialogFragment extends DialogFragment {

    public interface UpdateDialogListener {
        void onFinishColorDialog(String textColor, String position);
    }

    private UpdateDialogListener mListener;
    private String mTextColor;
    private String mPosition;

    public static TextColorDialogFragment newInstance(UpdateDialogListener listener, String textColor,
                                                      String position) {
        TextColorDialogFragment fragment = new TextColorDialogFragment();
        fragment.mListener = listener;
        fragment.mTextColor = textColor;
        fragment.mPosition = position;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout colors = (LinearLayout) inflater.inflate(R.layout.dialog_text_color, container, false);
        // Converts 36 dp to pixels and truncates. At density 2.0, each swatch is 72 px square.
        int side = (int) (36 * getResources().getDisplayMetrics().density);
        for (final String color : getResources().getStringArray(R.array.text_colors)) {
            TextView swatch = new TextView(getContext());
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // every array entry must be a valid colour.
            int value = Color.parseColor(color);
            swatch.setBackgroundColor(value);
            swatch.setGravity(Gravity.CENTER);
            // The match ignores case, so "#ff0000" matches "#FF0000". A null mTextColor matches
            // nothing, and no swatch is ticked.
            if (color.equalsIgnoreCase(mTextColor)) {
                swatch.setText("\u2713");
                // XOR with 0x00FFFFFF inverts red, green and blue but keeps alpha, so the tick
                // contrasts with its swatch. For example, red 0xFFFF0000 gets a cyan 0xFF00FFFF
                // tick.
                swatch.setTextColor(value ^ 0x00FFFFFF);
            }
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes back the array string as written, not the parsed int.
                    mListener.onFinishColorDialog(color, mPosition);
                    dismiss();
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(side, side);
            // These margins are raw pixels, not scaled by density the way the side is.
            params.setMargins(4, 4, 4, 4);
            colors.addView(swatch, params);
        }
        return colors;
    }
}
