/*
 * Static helpers that each open one screen with an explicit Intent from the given context, adding
 * task flags and a parent extra where the target screen reads them.
 */
package com.pelmevan.obm.obm_android.utils;

import android.content.Context;
import android.content.Intent;

import com.pelmevan.obm.obm_android.ui.activities.AboutActivity;
import com.pelmevan.obm.obm_android.ui.activities.ActionDetailsActivity;
import com.pelmevan.obm.obm_android.ui.activities.ActionsActivity;
import com.pelmevan.obm.obm_android.ui.activities.HomeActivity;
import com.pelmevan.obm.obm_android.ui.activities.LoginActivity;
import com.pelmevan.obm.obm_android.ui.activities.NotificationsHistoryActivity;
import com.pelmevan.obm.obm_android.ui.activities.TermsAndConditionsActivity;

public class ActivityUtil {

    public static void startLoginActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Clears the whole task before starting login, so Back cannot return to screens opened
        // before it; NEW_TASK also lets a non-Activity context start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void startTncActivity(Context context) {
        Intent intent = new Intent(context, TermsAndConditionsActivity.class);
        context.startActivity(intent);
    }

    public static void startHomeActivity(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        // If Home is already in the task, the activities above it are finished rather than a
        // second Home being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startActionsActivity(Context context) {
        Intent intent = new Intent(context, ActionsActivity.class);
        intent.putExtra(C.PARENT, C.HOME); // Set originating activity
        context.startActivity(intent);
    }

    public static void startActionDetailsActivity(Context context) {
        Intent intent = new Intent(context, ActionDetailsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // The parent value here is the literal text, not a C constant.
        intent.putExtra(C.PARENT, "Actions"); // Set originating activity
        context.startActivity(intent);
    }

    public static void startAboutActivity(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        intent.putExtra(C.PARENT, C.HOME); // Set originating activity
        // Passed as the string "false", not a boolean extra, so the receiver must read it with
        // getStringExtra.
        intent.putExtra("isConnectionNeeded", Boolean.FALSE.toString());
        context.startActivity(intent);
    }

    public static void startNotificationsHistoryActivity(Context context) {
        Intent intent = new Intent(context, NotificationsHistoryActivity.class);
        context.startActivity(intent);
    }

}
