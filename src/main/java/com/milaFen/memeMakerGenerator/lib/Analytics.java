package com.milaFen.memeMakerGenerator.lib;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Analytics {

    public static FirebaseAnalytics mFirebaseAnalytics;


    public static void initialize(Context context){
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }


    /**
     * Maps the dialog button to an event name. BUTTON_POSITIVE gives yes, BUTTON_NEUTRAL gives
     * later, and BUTTON_NEGATIVE or any other code is logged as no.
     */
    public static void eventRateApp(int which){

        String rate_name = "app_rate_no";

        Bundle params = new Bundle();
        params.putBoolean("value",true);

        if (which == DialogInterface.BUTTON_POSITIVE) {
            rate_name = "app_rate_yes";
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            rate_name = "app_rate_no";
        } else if (which == DialogInterface.BUTTON_NEUTRAL) {
            rate_name = "app_rate_later";
        }

        // If initialize has not run, the null instance throws here, and the event is only printed,
        // not sent.
        try {
            mFirebaseAnalytics.logEvent(rate_name, params);
        }
        catch (Exception e){
            e.printStackTrace();
        }


    }


}
