package com.pelmevan.obm.obm_android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.IBinder;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Base64;
import android.util.Pair;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.pelmevan.obm.obm_android.BuildConfig;
import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.models.ObmApp;
import com.pelmevan.obm.obm_android.ui.activities.ActionDetailsActivity;
import com.pelmevan.obm.obm_android.ui.activities.GetInTouchActivity;
import com.pelmevan.obm.obm_android.ui.activities.NotificationsHistoryActivity;
import com.pelmevan.obm.obm_android.ui.activities.TermsAndConditionsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Static helpers shared by the screens.
 */
public class Helpers {

    public static boolean isStringNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /**
     * The login and forgot-password field holds an email address.
     */
    public static boolean isUsernameValid(String username) {
        return !isStringNullOrEmpty(username) && Patterns.EMAIL_ADDRESS.matcher(username).matches();
    }

    public static boolean isPasswordValid(String password) {
        return !isStringNullOrEmpty(password);
    }

    /**
     * Base64 (NO_WRAP) of the UTF-8 bytes; the server decodes it the same way.
     */
    public static String encrypt(String password) {
        return Base64.encodeToString(password.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * A null date gives "".
     */
    public static String formatDate(Date date) {
        return date == null ? "" : new SimpleDateFormat(C.DATE_FORMAT).format(date);
    }

    /**
     * Index of the state in R.array.australian_states; 0 (the hint, nothing selected) when absent.
     */
    public static int getStatePosition(String state) {
        String[] states = ObmApp.getAppContext().getResources().getStringArray(R.array.australian_states);
        for (int i = 1; i < states.length; i++) {
            if (states[i].equals(state)) {
                return i;
            }
        }
        return 0;
    }

    public static boolean isMessageValid(String message) {
        return message != null && !message.trim().isEmpty();
    }

    public static boolean isMessageHasInvalidChar(String message, String ch) {
        return message.contains(ch);
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * The newer-version check runs in the production flavor only.
     */
    public static boolean isInProdFlavors() {
        return C.FLAVOR_PROD.equals(BuildConfig.FLAVOR);
    }

    /**
     * Works also when no view has focus (a container took it).
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        IBinder token = focus != null ? focus.getWindowToken() : activity.getWindow().getDecorView().getWindowToken();
        imm.hideSoftInputFromWindow(token, 0);
    }

    /**
     * Sends the app to the background instead of closing the screen.
     */
    public static void minimize(Activity activity) {
        activity.moveTaskToBack(true);
    }

    /**
     * Wipes the session on logout: every cached entry (tokens, user, configs, drafts) and the
     * files in the cache directory (saved signatures). The device's push token stays: it belongs
     * to the device, not the session.
     */
    public static void clearCache(Context context) {
        String gcmToken = CacheEditor.getEntry(C.GCM_TOKEN);
        CacheEditor.clearCache();
        CacheEditor.putNewOrModifyEntry(new Pair<>(C.GCM_TOKEN, gcmToken));
        File[] files = context.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * Blocks screenshots of screens that show personal data.
     */
    public static void setSecureFlag(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Would ask Google Play's verify-apps service to be on. That service does not exist on this
     * host and no caller reads a result, so this does nothing.
     */
    public static void enableVerifyApps(Context context, Activity activity) {
    }

    /**
     * Would run Google Play's device-integrity check. That service does not exist on this host and
     * no caller reads a result, so this does nothing.
     */
    public static void safetyNetCheck(Context context, Activity activity) {
    }

    /**
     * Opens the screen for a push whose title is data, with the same routing as
     * FirebaseMessagingService. The caller (the splash) does not start any screen itself.
     */
    public static void notificationHandler(String data) {
        Context context = ObmApp.getAppContext();
        Intent intent;
        if (data.contains(C.TNC_CHANGE)) {
            CacheEditor.putNewOrModifyEntry(new Pair<>(C.FROM_NOTIF, "true"));
            intent = new Intent(context, TermsAndConditionsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        } else if (data.contains(C.HEADSHOT_REJECTED)) {
            CacheEditor.putNewOrModifyEntry(new Pair<>(C.FROM_NOTIF, "true"));
            CacheEditor.putNewOrModifyEntry(new Pair<>(C.CACHE_FRAGMENT_ID, String.valueOf(C.PROVIDE_HEAD_SHOT_ID)));
            intent = new Intent(context, ActionDetailsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
            intent.putExtra(C.PARENT, "Actions");
        } else {
            intent = new Intent(context, NotificationsHistoryActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        }
        context.startActivity(intent);
    }

    /**
     * Writes the signature as PNG "<tag>.png" in the cache directory, replacing an earlier one.
     * Returns null if it cannot be written.
     */
    public static File saveSignature(String tag, Bitmap bitmap) {
        File file = new File(ObmApp.getAppContext().getCacheDir(), tag + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return null;
        }
        return file;
    }

    /**
     * Null when the file is null or cannot be decoded.
     */
    public static Bitmap fileToBitmap(File file, Context context) {
        if (file == null) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    public static Bitmap fileToUnresizedBitmap(File file, Context context) {
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /**
     * A missing value shows R.string.text_not_specified.
     */
    public static void setTextViewText(TextView textView, String text) {
        textView.setText(isStringNullOrEmpty(text)
                ? ObmApp.getAppContext().getString(R.string.text_not_specified) : text);
    }

    /**
     * Replaces every URLSpan by one drawn without underline.
     */
    public static void stripUnderlines(TextView textView) {
        Spannable s = new SpannableString(textView.getText());
        for (URLSpan span : s.getSpans(0, s.length(), URLSpan.class)) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            s.removeSpan(span);
            s.setSpan(new UrlSpanNoUnderline(span.getURL()), start, end, 0);
        }
        textView.setText(s);
    }

    /**
     * Makes the link text in the TextView clickable; when the text lacks it, only the text's own
     * links are. For a URL type the link text is the URL, which opens in the browser. For
     * C.GLOBAL_DXC_ONBOARDING the link text is that name; for the other types it is
     * C.ONBOARDMETEAM. Both open Get in touch.
     */
    public static void setOnBoardMeTeamLink(TextView textView, String type) {
        final boolean isUrl = type.startsWith(C.HTTP) || type.startsWith(C.HTTPS);
        String linkText = isUrl || C.GLOBAL_DXC_ONBOARDING.equals(type) ? type : C.ONBOARDMETEAM;
        Spannable s = new SpannableString(textView.getText());
        int start = s.toString().indexOf(linkText);
        if (start < 0) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            return;
        }
        s.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Context context = widget.getContext();
                if (isUrl) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(type)));
                } else {
                    context.startActivity(new Intent(context, GetInTouchActivity.class));
                }
            }
        }, start, start + linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(s);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Makes the web links ("link"), phone numbers ("tel-nz") or email addresses ("email") in the
     * text clickable.
     */
    public static void setClickableContent(TextView textView, String type) {
        int mask;
        if (C.CLICKABLE_TYPE_TEL_NZ.equals(type)) {
            mask = Linkify.PHONE_NUMBERS;
        } else if (C.CLICKABLE_EMAIL_LINK.equals(type)) {
            mask = Linkify.EMAIL_ADDRESSES;
        } else {
            mask = Linkify.WEB_URLS;
        }
        Linkify.addLinks(textView, mask);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Bolds boldText in the current text, keeping its spans; with type "link" the text stays
     * clickable.
     */
    public static void setTextToBold(TextView textView, String boldText, String type) {
        Spannable s = new SpannableString(textView.getText());
        int start = s.toString().indexOf(boldText);
        if (start >= 0) {
            s.setSpan(new StyleSpan(Typeface.BOLD), start, start + boldText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(s);
        if (C.CLICKABLE_TYPE_LINK.equals(type)) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Makes the phone number in the text dialable as a tel: link, whatever the device's region.
     */
    public static void formatContactNumber(TextView textView) {
        Linkify.addLinks(textView, Patterns.PHONE, "tel:", null, Linkify.sPhoneNumberTransformFilter);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
