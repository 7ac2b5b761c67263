package com.pelmevan.obm.obm_android.models;

/**
 * The server's answer to a form or feedback submission; no member is read.
 */
public class FeedbackStatus {

}
