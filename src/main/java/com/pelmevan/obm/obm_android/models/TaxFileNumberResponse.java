package com.pelmevan.obm.obm_android.models;

/**
 * The answer to saving the TFN declaration.
 */
public class TaxFileNumberResponse extends TaxFileNumber {

}
