package com.milaFen.memeMakerGenerator.lib;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Analytics {

    public static FirebaseAnalytics mFirebaseAnalytics;


    public static void initialize(Context context){
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }


    /**
     * Maps the button code to an event name. -1 gives yes, -3 gives later, and -2 or any other
     * code is logged as no.
     */
    public static void eventRateApp(int which){

        String rate_name = "app_rate_no";

        Bundle params = new Bundle();
        params.putBoolean("value",true);

        if (which == -1) {
            rate_name = "app_rate_yes";
        } else if (which == -2) {
            rate_name = "app_rate_no";
        } else if (which == -3) {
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
