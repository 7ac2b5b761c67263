/*
 * Mutable form state with a getter and setter per field and no checks; all fields start null, and
 * Gson as built in RestClientModule leaves null fields out when writing, so unset answers come
 * back null.
 */
package com.pelmevan.obm.obm_android.models;

/**
 * The tax code declaration form state, cached under "tcd_cache".
 */
public class TaxCodeDeclaration {

    private String firstName;
    private String lastName;
    /**
     * Its JSON key is IRDNumber exactly, capitals included, since no naming policy is set;
     * renaming the field stops older stored copies from filling it.
     */
    private String IRDNumber;
    private String taxCode;
    /**
     * NZCitizen and validVisa are separate Booleans, each null until answered, and one may be set
     * without the other.
     */
    private Boolean NZCitizen;
    private Boolean validVisa;
    private Boolean readInstructions;
    private Boolean readSignatureInstructions;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getIRDNumber() {
        return IRDNumber;
    }

    public void setIRDNumber(String IRDNumber) {
        this.IRDNumber = IRDNumber;
    }

    public String getTaxCode() {
        return taxCode;
    }

    public void setTaxCode(String taxCode) {
        this.taxCode = taxCode;
    }

    public Boolean getNZCitizen() {
        return NZCitizen;
    }

    public void setNZCitizen(Boolean NZCitizen) {
        this.NZCitizen = NZCitizen;
    }

    public Boolean getValidVisa() {
        return validVisa;
    }

    public void setValidVisa(Boolean validVisa) {
        this.validVisa = validVisa;
    }

    public Boolean getReadInstructions() {
        return readInstructions;
    }

    public void setReadInstructions(Boolean readInstructions) {
        this.readInstructions = readInstructions;
    }

    public Boolean getReadSignatureInstructions() {
        return readSignatureInstructions;
    }

    public void setReadSignatureInstructions(Boolean readSignatureInstructions) {
        this.readSignatureInstructions = readSignatureInstructions;
    }
}
