package com.pelmevan.obm.obm_android.models;

/**
 * A feedback survey question; no member is read.
 */
public class Question {

}
