/*
 * Decides on each launch whether to show a rate-the-app dialog, and keeps its state in the private
 * "apprater" preferences. app_launched must run first, because it sets the static activity, prefs
 * and shared editor that showRateDialog and its button handlers use. The launch count and the
 * first-launch time are compared with base thresholds plus extra launches and milliseconds that
 * the buttons add. After the never button, later calls return before counting anything.
 */
package com.dorsara.fireemsscanner.features;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.dorsara.fireemsscanner.R;

public class AppRater {
    /**
     * These are base thresholds; the stored extra_launches and extra_days are added on top of
     * them, not used in their place.
     */
    private static int DAYS_UNTIL_PROMPT = 3;//Min number of days
    private static int LAUNCHES_UNTIL_PROMPT = 5;//Min number of launches

    private static Activity activity;
    private static String APP_TITLE = "";
    private static String PACKAGE_NAME = "";
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;
    /**
     * Copies of the stored delays, reloaded on each launch: EXTRA_DAYS is in milliseconds and
     * EXTRA_LAUCHES is a launch count.
     */
    private static long EXTRA_DAYS, EXTRA_LAUCHES;

    public static void app_launched(Activity ctx) {
        activity = ctx;

        APP_TITLE = activity.getResources().getString(R.string.app_name);
        PACKAGE_NAME = activity.getPackageName();

        prefs = activity.getSharedPreferences("apprater", Activity.MODE_PRIVATE);

        // Once the never flag is set, nothing is counted or committed again, and editor is left as
        // it was.
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }

        editor = prefs.edit();
        EXTRA_DAYS = prefs.getLong("extra_days", 0);
        EXTRA_LAUCHES = prefs.getLong("extra_launches", 0);
        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // Zero is the default for a missing key, so it marks the first launch, and that time is
        // then kept for good.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Wait for enough launches and days before prompting
        if (launch_count >= LAUNCHES_UNTIL_PROMPT+EXTRA_LAUCHES) {
            // Both checks are measured from the first launch, not from the last delay. Example:
            // after one "later", extra_launches is 10 and extra_days is 432,000,000, so the dialog
            // returns at launch 15 and 8 days after the first launch. The 3-day product stays an
            // int, 259,200,000, and is widened to long by the addition.
            if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)+EXTRA_DAYS) {
                showRateDialog();
            }
        }

        // The dialog does not block, so this commits the counter right after showing it; the
        // button handlers later commit through the same editor.
        editor.commit();
    }

    /**
     * Builds the dialog in code: a vertical layout holding the message and three buttons, rate,
     * never and later, in that order. Needs app_launched to have set activity, prefs and editor
     * first.
     */
    public static void showRateDialog() {
        final Dialog dialog = new Dialog(activity);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackground(activity.getResources().getDrawable(R.drawable.showdi));
        linearLayout.setPadding(40, 40, 40, 40);

        TextView tv = new TextView(activity);
        tv.setTextColor(activity.getResources().getColor(R.color.colorAccent));
        tv.setText(activity.getResources().getString(R.string.rate_message));
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(20, 50, 20, 100);
        linearLayout.addView(tv);
        tv.setTypeface(ResourcesCompat.getFont(activity, R.font.dorsara));

        Button buttonYou = new Button(activity);
        buttonYou.setTextColor(activity.getResources().getColor(R.color.colorUpMenu));
        buttonYou.setBackground(activity.getResources().getDrawable(R.drawable.love_app_button));
        buttonYou.setTextColor(Color.WHITE);
        buttonYou.setPadding(20, 20, 20, 20);
        buttonYou.setText(activity.getResources().getString(R.string.rate_positive));
        buttonYou.setTypeface(ResourcesCompat.getFont(activity, R.font.dorsara));
        buttonYou.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Without a store app nothing opens, and the prompt is still put off.
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + PACKAGE_NAME)));
                } catch (ActivityNotFoundException e) {
                }
                // Rating does not set the never flag; it pushes the next prompt 180 days and 180
                // launches further out.
                delayDays(180);
                delayLaunches(180);
                dialog.dismiss();
            }
        });
        linearLayout.addView(buttonYou);
        // addView gave the button default LinearLayout params, so the cast holds; the margins are
        // set on them and then applied back.
        LinearLayout.LayoutParams lparams6 = (LinearLayout.LayoutParams) buttonYou.getLayoutParams();
        lparams6.setMargins(5, 3, 5, 3);
        buttonYou.setLayoutParams(lparams6);

        Button buttonnever = new Button(activity);
        buttonnever.setTextColor(activity.getResources().getColor(R.color.colorUpMenu));
        buttonnever.setBackground(activity.getResources().getDrawable(R.drawable.specificcolor));
        buttonnever.setTextColor(Color.WHITE);
        buttonnever.setText(activity.getResources().getString(R.string.rate_never));
        buttonnever.setTypeface(ResourcesCompat.getFont(activity, R.font.dorsara));
        buttonnever.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (editor != null) {
                    // This flag makes app_launched return at once on every later launch.
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        linearLayout.addView(buttonnever);
        LinearLayout.LayoutParams lparams7 = (LinearLayout.LayoutParams) buttonnever.getLayoutParams();
        lparams7.setMargins(5, 3, 5, 0);
        buttonnever.setLayoutParams(lparams7);

        Button buttonlater = new Button(activity);
        buttonlater.setTextColor(activity.getResources().getColor(R.color.colorUpMenu));
        buttonlater.setBackground(activity.getResources().getDrawable(R.drawable.specificcolor));
        buttonlater.setTextColor(Color.WHITE);
        buttonlater.setText(activity.getResources().getString(R.string.rate_remind_later));
        buttonlater.setTypeface(ResourcesCompat.getFont(activity, R.font.dorsara));
        buttonlater.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Adds 5 days and 10 launches to the stored delays; they accumulate, so each later
                // press pushes the next prompt further out.
                delayDays(5);
                delayLaunches(10);
                dialog.dismiss();
            }
        });
        linearLayout.addView(buttonlater);
        LinearLayout.LayoutParams lparams8 = (LinearLayout.LayoutParams) buttonlater.getLayoutParams();
        lparams8.setMargins(5, 3, 5, 3);
        buttonlater.setLayoutParams(lparams8);

        dialog.setContentView(linearLayout);
        dialog.show();
    }

    /**
     * Adds num_launches to the stored launch delay.
     */
    private static void delayLaunches(int num_launches) {
        // Reads the stored value rather than EXTRA_LAUCHES, so repeated presses in one session
        // still add up.
        long del_num = prefs.getLong("extra_launches", 0) + num_launches;
        editor.putLong("extra_launches", del_num);
        editor.commit();
    }

    /**
     * Stores the delay in milliseconds because app_launched adds extra_days straight to a
     * millisecond timestamp; 5 days adds 432,000,000. The 1000L keeps the product in long
     * arithmetic.
     */
    private static void delayDays(int num_days) {
        Long del_num = prefs.getLong("extra_days", 0) + (num_days * 1000L * 60 * 60 * 24);
        editor.putLong("extra_days", del_num);
        editor.commit();
    }
}
