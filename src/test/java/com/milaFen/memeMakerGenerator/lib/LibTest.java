/*
 * Checks two lib helpers without an activity. One is Analytics.eventRateApp's mapping from dialog
 * button codes to event names, read back from the log. The other is BitmapDrawText's scaling of
 * text and outline sizes by an image's dimensions.
 */
package com.milaFen.memeMakerGenerator.lib;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibTest {

    @Test
    public void rateAnswersMapToEvents() {
        Analytics.initialize(RuntimeEnvironment.getApplication());
        // -1, -2 and -3 are DialogInterface's BUTTON_POSITIVE, BUTTON_NEGATIVE and BUTTON_NEUTRAL.
        // 7 stands for any other code, and it is expected to log "no" too.
        for (int which : new int[]{-1, -2, -3, 7}) {
            Analytics.eventRateApp(which);
        }
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            events.add(item.msg);
        }
        assertEquals(List.of("app_rate_yes value=true", "app_rate_no value=true", "app_rate_later value=true",
                "app_rate_no value=true"), events);
    }

    @Test
    public void sizesFollowLongerSide() {
        BitmapDrawText draw = new BitmapDrawText();
        draw.desiredTextSizeTop(2000, 1500, 90);
        draw.desiredTextSizeBottom(1500, 2000, 90);
        draw.desiredTextStrokeTop(500, 500, 6);
        draw.desiredTextStrokeBottom(150, 100, 6);
        // These expectations fit value × longer side / 1000, truncated: 90×2000/1000 = 180
        // whichever side is longer, 6×500/1000 = 3, and 6×150/1000 = 0.9, which becomes 0.
        assertEquals(180, draw.textSizeTop);
        assertEquals(180, draw.textSizeBottom);
        assertEquals(3, draw.textStrokeSizeTop);
        assertEquals(0, draw.textStrokeSizeBottom);
    }
}
