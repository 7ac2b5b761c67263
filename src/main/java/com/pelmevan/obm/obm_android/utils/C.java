/*
 * Holds constants shared across the app: intent-extra and preference key names, status and title
 * strings, form and build-flavor identifiers, HTTP status codes, activity request and result
 * codes, and numeric action ids. Nothing here has logic; changing a value changes every comparison
 * and every stored key that uses it.
 */
package com.pelmevan.obm.obm_android.utils;

public class C {
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";

    public static final String FROM_NOTIF = "fromNotif";

    public static final String CACHE_FRAGMENT = "cache_fragment";
    public static final String CACHE_FRAGMENT_ID = "cache_fragment_id";

    public static final String PASSWORD = "password";
    public static final String USERNAME = "username";

    public static final String AUTH_TOKEN = "auth_token";
    public static final String REFRESH_TOKEN = "refresh_token";
    public static final String APP_USER = "app_user";
    public static final String APP_VERSION = "app_version";
    public static final String GCM_TOKEN = "gcm_token";

    public static final String SYSTEM_SUPPORT_CONFIG = "system_support_config";
    public static final String SYSTEM_FAQ_CONFIG = "system_faq_config";
    public static final String SYSTEM_CONTACT_CONFIG = "system_contact_config";

    public static final String KEY_TAG = "TAG";

    /**
     * CacheEditor.getEntry returns this when a key is missing, so an empty result cannot tell a
     * missing entry from one stored as empty.
     */
    public static final String EMPTY = "";
    public static final String MY_DXC_SITE = "https://onboarding.example/onboarding";

    public static final String ONBOARDMETEAM = "OnBoard Me team";
    public static final String SUPPORT = "SUPPORT";
    public static final String CONTACT = "CONTACT";
    public static final String NOTES_SUPPORT = "Notes and Support";

    public static final String FORGOTPASSWORD = "forgotpassword";
    public static final String WEBHELPDESK = "webhelpdesk";
    public static final String SYSTEMSUPPORT = "systemsupport";
    public static final String HOWTOLOGIN = "How to log in";
    /**
     * Spaces are already percent-encoded as %20, so append this to a URL without encoding it
     * again.
     */
    public static final String USERMANUAL_LOOKUP = "OnBoard%20Me%20App%20User%20Manual.pdf";
    public static final String SUPERFUND_LOOKUP = "http://superfundlookup.gov.au/.";
    public static final String DEFAULT_PHONE = "(02) 5550 0100";

    public static final String INDUCTION = "INDUCTION";

    /**
     * DOC_APPROVED and ACTION_APPROVED hold the same text, so the string alone cannot tell a
     * document status from an action status.
     */
    public static final String DOC_APPROVED = "Approved";
    public static final String DOC_SUBMITTED = "Submitted";
    public static final String DOC_REJECTED = "Rejected";
    public static final String HEADSHOT_REJECTED = "Headshot rejected";

    /**
     * "Completed" differs from COMPLETE_LOWER's "Complete", and equals is case-sensitive, so use
     * the constant that matches the exact text.
     */
    public static final String ACTION_COMPLETED = "Completed";
    public static final String ACTION_APPROVED = "Approved";
    public static final String ACTION_INCOMPLETE = "Incomplete";
    public static final String ACTION_PENDING_APPROVAL = "Pending Approval";

    public static final String DAY_1 = "DAY_1";
    public static final String PRE_DAY_1 = "PRE_DAY_1";
    public static final String WEEK_1 = "WEEK_1";
    public static final String KS10_OPTOUT = "KS10 Opt-out Request form";
    public static final String KS2_EMPLOYEE_DEDUCTION_FORM = "KS2 Employee Deduction form";

    public static final String GLOBAL_DXC_ONBOARDING = "Global DXC Onboarding";
    public static final String DXC_ONBOARDING_WEBMASTER = "DXC Onboarding Webmaster";

    public static final String CORPORATE_INDUCTION = "CORPORATE_INDUCTION";
    public static final String EMPLOYEE_BENEFITS = "EMPLOYEE_BENEFITS";

    //Tags for the Request Code of the webview
    public static final String STANDARD_CHOICE = "standard_choice";
    public static final String TFN = "tfn";
    public static final String TAX_CODE_DECLARATION = "tax_code_declaration";


    public static final String SC_VIEW_INSTRUCTIONS_URL = "https://www.ato.gov.au/Forms/Superannuation-%28super%29-standard-choice-form/?anchor=Instructions#Instructions";
    public static final String TFN_VIEW_INSTRUCTIONS_URL = "https://www.ato.gov.au/Forms/TFN-declaration/?page=2#Instructions";
    public static final String SC_MERCER_PDS = "/api/web/signurl/redirect/documents/MT236.pdf";
    public static final String SC_DOC_LINK = "sc_doc_link";

    // SharedPref cache for pop-ups
    public static final String NEW_FEATURES_CACHE = "new_feature_cache";
    public static final String NEW_FEATURES_CACHE_SHOWN = "new_feature_cache_shown";

    /**
     * Fund types are lower-case, and equals is case-sensitive, so an upper-case value will not
     * match them.
     */
    public static final String SC_FUND_TYPE_RSA = "rsa";
    public static final String SC_FUND_TYPE_SMSF = "smsf";
    public static final String SC_FUND_TYPE_EMP = "employer";

    /**
     * Each form has its own trio of keys ending in alert_shown, cache and current page, kept
     * distinct per form so their stored entries never overwrite each other.
     */
    public static final String SC_ALERT_SHOWN = "sc_alert_shown";
    public static final String SC_CACHE = "sc_cache";
    public static final String SC_CURRENT_PAGE_CACHE = "sc_current_page_cache";

    public static final String TFN_ALERT_SHOWN = "tfn_alert_shown";
    public static final String TFN_CACHE = "tfn_cache";
    public static final String TFN_CURRENT_PAGE_CACHE = "tfn_current_page_cache";

    public static final String TCD_ALERT_SHOWN = "tcd_alert_shown";
    public static final String TCD_CACHE = "tcd_cache";
    public static final String TCD_CURRENT_PAGE_CACHE = "tcd_current_page_cache";

    public static final String KIWI_SAVER_ALERT_SHOWN = "kiwi_saver_alert_shown";
    public static final String KIWI_SAVER_CACHE = "kiwi_saver_cache";
    public static final String KIWI_SAVER_CURRENT_PAGE = "kiwi_saver_current_page";
    public static final String KS_FORM_ORIGIN = "ksFormOrigin";
    public static final String SC_FORM_ORIGIN = "scFormOrigin";

    /**
     * ErrorUtility looks for this text case-sensitively inside an error-type string to fill in the
     * timeout messages.
     */
    public static final String TIMEOUT = "Timeout";
    /**
     * App-defined codes 100 to 102, separate from the platform's Activity.RESULT_OK (-1) and
     * RESULT_CANCELED (0), so compare results against these constants.
     */
    public static final int RESULT_ERROR = 101;
    public static final int RESULT_CANCEL = 102;
    public static final int RESULT_OK = 100;

    public static final String PDF_TYPE_KS3 = "KS3";
    public static final String PDF_TYPE_IRD = "IRD";

    public static final String VIEW_EMPLOYEE_BENEFITS_LINKS = "VIEW_EMPLOYEE_BENEFITS_LINKS";
    public static final String VIEW_CORPORATE_INDUCTION_LINKS = "VIEW_CORPORATE_INDUCTION_LINKS";
    public static final String VIEW_ANZ_INDUCTION_LINKS = "VIEW_ANZ_INDUCTION_LINKS";
    public static final String PRE_COMPLETED = "pre_completed";
    /**
     * These differ only in case: equals treats them as different, equalsIgnoreCase as the same.
     */
    public static final String COMPLETE_LOWER = "Complete";
    public static final String COMPLETE_UPPER = "COMPLETE";

    public static final String KEY_SIGNATURE_BITMAP = "signature_bitmap";
    public static final String KEY_SIGNATURE_FILE = "signature";
    /**
     * SimpleDateFormat pattern with zero-padded two-digit day and month; MM is month, whereas mm
     * would be minutes.
     */
    public static final String DATE_FORMAT = "dd/MM/yyyy";
    /**
     * Intent extra key naming the originating screen; ActivityUtil sets it to HOME or to a
     * literal.
     */
    public static final String PARENT = "parent";
    public static final String PARENT_ACTION = "Action";
    public static final String IS_CONFIRMED = "isConfirmed";

    public static final String TNC_CHANGE = "Terms and Conditions";
    /**
     * A numeric id held as a String, so compare it with String.equals, not against an int.
     */
    public static final String WEBVIEWACTION_ID_AU = "61";
    /**
     * Both prefixes include the :// separator, so a host can be appended directly.
     */
    public static final String HTTP = "http://";
    public static final String HTTPS = "https://";
    public static final String CLICKABLE_TYPE_LINK = "link";
    public static final String CLICKABLE_TYPE_TEL_NZ = "tel-nz";
    public static final String CLICKABLE_EMAIL_LINK = "email";
    /**
     * The regex form escapes each pipe, because an unescaped || in String.split is an empty
     * alternation that splits between every character.
     */
    public static final String FAQ_DELIMITER = "||";
    public static final String FAQ_DELIMITER_REGEX = "\\|\\|";
    public static final String PID_AUTHORIZED_LIST = "https://www.border.gov.au/Trav/Citi/Appl/What-documents-do-you-need/Designated-list-of-occupations-and-professions";
    /**
     * The value ActivityUtil stores under PARENT when a screen is opened from Home.
     */
    public static final String HOME = "Home";
    public static final String FAQ = "FAQ";
    public static final String PLATFORM = "android";
    public static final String TITLE_OTHER = "Other";

    public static final String PLAYSTORE_URL = "https://play.google.com/store/apps/details?id=com.pelmevan.obm.obm_android";

    /**
     * Distinct request codes 800 to 803, one per signature form, kept unique so their results can
     * be told apart.
     */
    public static final int REQUEST_CODE_SIGNATURE_SC = 800;
    public static final int REQUEST_CODE_SIGNATURE_TFN = 801;
    public static final int REQUEST_CODE_SIGNATURE_TCD = 802;
    public static final int REQUEST_CODE_SIGNATURE_KIWI = 803;

    public static final String FLAVOR_PROD = "prod";
    public static final String FLAVOR_UAT = "uat";
    public static final String FLAVOR_QA = "qa";
    public static final String FLAVOR_DEV = "dev";

    /**
     * Standard HTTP status codes 200, 500 and 403.
     */
    public static final int SUCCESS_RESPONSE = 200;
    public static final int ERROR_RESPONSE = 500;
    public static final int ERROR_403_RESPONSE = 403;

    public static final String KEY_NAME = "name";
    public static final String KEY_QUESTION = "question";
    public static final String KEY_ANSWER = "answer";
    public static final String KEY_ITEMS = "items";
    public static final String RESET_SUCCESS_FORM = "PasswordResetSuccessFragment";

    /**
     * Action ids are not contiguous (1 to 7, then 37 to 40), so they cannot serve as array
     * indexes.
     */
    public static final int CONFIRM_YOUR_DETAILS_ID = 1;
    public static final int PROVIDE_HEAD_SHOT_ID = 2;
    public static final int VIEW_CORPORATE_INDUCTION_ID = 3;
    public static final int VIEW_ANZ_INDUCTION_ID = 4;
    public static final int VIEW_EMPLOYEE_BENEFITS_ID = 5;
    public static final int PROVIDE_TFN_ID = 6;
    public static final int PROVIDE_STANDARD_CHOICE_ID = 7;
    public static final int PROVIDE_DOCUMENTS_ID = 37;
    public static final int PROVIDE_FEEDBACK_ID = 38;
    public static final int PROVIDE_KIWI_SAVER_ID = 39;
    public static final int PROVIDE_TAX_CODE_DECLARATION_ID = 40;
}
