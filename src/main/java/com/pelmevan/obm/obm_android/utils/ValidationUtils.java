/*
 * Validates form fields against regular expressions. Each static method compiles its pattern,
 * matches it against the whole input, and returns VALID on a match or a localized error string
 * from the app resources otherwise. Callers therefore compare the result with the success value
 * rather than reading a boolean. Street address and town check the length first, so an overlong
 * value gets its own message.
 */
package com.pelmevan.obm.obm_android.utils;

import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.models.ObmApp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidationUtils {

    /**
     * Regex patterns.
     */

    private static final String REGEX_ABN = "^(\\d *?){11}$";
    private static final String REGEX_TFN = "^(\\d *?){9}$";
    private static final String REGEX_POSTCODE = "^(\\d *?){4}$";
    private static final String REGEX_PHONE = "^(\\d *?){6,10}$";
    private static final String REGEX_USI = "^[a-zA-Z0-9]{1,14}$";
    /**
     * The repeat count starts at 0, so an empty member number passes.
     */
    private static final String REGEX_MEMBER_NUMBER = "^(\\d *?){0,16}$";
    private static final String REGEX_BSB = "^(\\d *?){6}$";
    private static final String REGEX_IRD = "^(\\d *?){8,9}$";
    /**
     * \w and \W together match any character, so these three patterns only limit length: 1 to 35,
     * 1 to 37 and 1 to 31 characters.
     */
    private static final String REGEX_TCN = "^[\\w\\W\\s]{1,35}$";
    private static final String REGEX_KSFN = "^[\\w\\W\\s]{1,37}$";
    private static final String REGEX_KSSN = "^[\\w\\W\\s]{1,31}$";
    /**
     * There is no leading ^, but matches() still anchors the whole input. These four patterns
     * forbid only < and >, allowing lengths 1–24, 0–6, 0–15 and 1–15, so street number and suburb
     * may be empty.
     */
    private static final String REGEX_ST_ADDRESS = "[^<>]{1,24}$";
    private static final String REGEX_ST_NUMBER = "[^<>]{0,6}$";
    private static final String REGEX_SUBURB = "[^<>]{0,15}$";
    private static final String REGEX_TOWN = "[^<>]{1,15}$";
    /**
     * Landline accepts 1 to 9 digits and mobile 1 to 11, spaces allowed after each digit.
     */
    private static final String REGEX_LANDLINE = "^(\\d *?){1,9}$";
    private static final String REGEX_MOBILE = "^(\\d *?){1,11}$";
    /**
     * The domain needs no dot, so "a@b" passes, while an empty local part or a dot at either end
     * of it fails.
     */
    private static final String REGEX_EMAIL = "^[a-zA-Z0-9_!#$%&'*+/=?`{|}~^-]+(?:\\.[a-zA-Z0-9_!#$%&'*+/=?`{|}~^-]+)*@[a-zA-Z0-9-]+(?:\\.[a-zA-Z0-9-]+)*$";

    /**
     * Success value returned by every validator; each failure returns a resource string instead.
     */
    private static final String VALID = "";

    /**
     * Accepts any input, including null, for fields with no rule.
     */
    public static String validateDefault(String input) {
        return VALID;
    }

    /**
     * Every validator other than validateDefault throws NullPointerException on null input, from
     * Pattern.matcher or from length().
     */
    public static String validateTfn(String input) {
        Pattern pattern = Pattern.compile(REGEX_TFN);
        Matcher matcher = pattern.matcher(input);
        return matcher.matches() ? VALID : ObmApp.getAppContext().getResources().getString(R.string.invalid_tfn);
    }

    public static String validateAbn(String input) {
        Pattern pattern = Pattern.compile(REGEX_ABN);
        Matcher matcher = pattern.matcher(input);
        return matcher.matches() ? VALID : ObmApp.getAppContext().getResources().getString(R.string.invalid_abn);
    }

    public static String validatePostcode(String input) {
        Pattern pattern = Pattern.compile(REGEX_POSTCODE);
        Matcher matcher = pattern.matcher(input);
        return matcher.matches() ? VALID : ObmApp.getAppContext().getResources().getString(R.string.invalid_postcode);
    }

    public static String validatePhone(String input) {
        Pattern pattern = Pattern.compile(REGEX_PHONE);
        Matcher matcher = pattern.matcher(input);
        return matcher.matches() ? VALID : ObmApp.getAppContext().getResources().getString(R.string.invalid_phone_number);
    }

    public static String validateUsi(String input) {
        Pattern pattern = Pattern.compile(REGEX_USI);
        Matcher matcher = pattern.matcher(input);
        return matcher.matches() ? VALID : ObmApp.getAppContext().getResources().getString(R.string.invalid_usi);
    }

    public static String validateMemberNumber(String input) {
        Pattern pattern = Pattern.compile(REGEX_MEMBER_NUMBER);
        Matcher matcher = pattern.matcher(input);
        return matcher.matches() ? VALID : ObmApp.getAppContext().getResources().getString(R.string.invalid_member_number);
    }

    public static String validateBsb(String input) {
        Pattern pattern = Pattern.compile(REGEX_BSB);
        Matcher matcher = pattern.matcher(input);
        return matcher.matches() ? VALID : ObmApp.getAppContext().getResources().getString(R.string.invalid_bsb);
    }

    /**
     * Uses REGEX_PHONE, so an account number passes with 6 to 10 digits.
     */
    public static String validateAccountNumber(String input) {
        Pattern pattern = Pattern.compile(REGEX_PHONE);
        Matcher matcher = pattern.matcher(input);
        return matcher.matches() ? VALID : ObmApp.getAppContext().getResources().getString(R.string.invalid_account_number);
    }

    public static String validateIrd(String input) {
        Pattern pattern = Pattern.compile(REGEX_IRD);
        Matcher matcher = pattern.matcher(input);
        return matcher.matches() ? VALID : ObmApp.getAppContext().getResources().getString(R.string.invalid_ird_number);
    }

    public static String validateTaxCodeName(String input) {
        Pattern pattern = Pattern.compile(REGEX_TCN);
        Matcher matcher = pattern.matcher(input);
        return matcher.matches() ? VALID : ObmApp.getAppContext().getResources().getString(R.string.invalid_tc_name);
    }

    public static String validateKiwiSaverFirstName(String input) {
        Pattern pattern = Pattern.compile(REGEX_KSFN);
        Matcher matcher = pattern.matcher(input);
        return matcher.matches() ? VALID : ObmApp.getAppContext().getResources().getString(R.string.invalid_ks_first_name);
    }

    public static String validateKiwiSaverSurname(String input) {
        Pattern pattern = Pattern.compile(REGEX_KSSN);
        Matcher matcher = pattern.matcher(input);
        return matcher.matches() ? VALID : ObmApp.getAppContext().getResources().getString(R.string.invalid_ks_surname);
    }

    public static String validateStreetNumber(String input) {
        Pattern pattern = Pattern.compile(REGEX_ST_NUMBER);
        Matcher matcher = pattern.matcher(input);
        return matcher.matches() ? VALID : ObmApp.getAppContext().getResources().getString(R.string.git_error_invalid);
    }

    public static String validateStreetAddress(String input) {
        Pattern pattern;
        Matcher matcher;

        // Inputs over 24 characters get the length message. Shorter ones that still fail, such as
        // an empty string or one containing < or >, get the generic invalid message.
        if (input.length() > 24) {
            return ObmApp.getAppContext().getResources().getString(R.string.invalid_ks_street_address);
        } else {
            pattern = Pattern.compile(REGEX_ST_ADDRESS);
            matcher = pattern.matcher(input);
        }

        return matcher.matches() ? VALID : ObmApp.getAppContext().getResources().getString(R.string.git_error_invalid);
    }

    public static String validateSuburb(String input) {
        Pattern pattern = Pattern.compile(REGEX_SUBURB);
        Matcher matcher = pattern.matcher(input);
        return matcher.matches() ? VALID : ObmApp.getAppContext().getResources().getString(R.string.git_error_invalid);
    }

    public static String validateTown(String input) {
        Pattern pattern;
        Matcher matcher;

        // Same split as the street address, with a 15-character limit; an empty town passes this
        // check but fails the pattern.
        if (input.length() > 15) {
            return ObmApp.getAppContext().getResources().getString(R.string.invalid_ks_town);
        } else {
            pattern = Pattern.compile(REGEX_TOWN);
            matcher = pattern.matcher(input);
        }

        return matcher.matches() ? VALID : ObmApp.getAppContext().getResources().getString(R.string.git_error_invalid);
    }

    public static String validateLandline(String input) {
        Pattern pattern = Pattern.compile(REGEX_LANDLINE);
        Matcher matcher = pattern.matcher(input);
        return matcher.matches() ? VALID : ObmApp.getAppContext().getResources().getString(R.string.invalid_ks_landline);
    }

    public static String validateMobile(String input) {
        Pattern pattern = Pattern.compile(REGEX_MOBILE);
        Matcher matcher = pattern.matcher(input);
        return matcher.matches() ? VALID : ObmApp.getAppContext().getResources().getString(R.string.invalid_ks_mobile);
    }

    public static String validateEmail(String input) {
        Pattern pattern = Pattern.compile(REGEX_EMAIL);
        Matcher matcher = pattern.matcher(input);
        return matcher.matches() ? VALID : ObmApp.getAppContext().getResources().getString(R.string.invalid_ks_email);
    }
}
