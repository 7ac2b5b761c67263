/*
 * Mutable form state and also the base of TaxFileNumberResponse, which adds nothing, so any field
 * change here alters how that response is read too. Most fields have a getter and setter without
 * checks; seniorOffset and zoneOffset have getters only. Reference fields start null and, with the
 * Gson of RestClientModule, are left out of JSON while null, whereas the primitive fields are
 * always written.
 */
package com.pelmevan.obm.obm_android.models;

/**
 * The TFN declaration form state, cached under "tfn_cache".
 */
public class TaxFileNumber {

    /**
     * tfnNumber keeps the entry as typed, leading zeros included; tfnNumberAlt is an Integer,
     * capped at 2147483647 and dropping leading zeros, e.g. 012 becomes 12.
     */
    private String tfnNumber;
    private Integer tfnNumberAlt;
    private String nameTitle;
    private String firstName;
    private String lastName;
    private String otherName;
    private String previousName;
    /**
     * A plain String: no date format is applied or checked here, unlike the Date fields that Gson
     * parses with the pattern in RestClientModule.
     */
    private String birthDate;
    private String email;
    private String addressLine1;
    private String addressLine2;
    private String suburb;
    private String state;
    private String postcode;
    /**
     * payBasis and residency are Integers where null means nothing chosen; no range is checked
     * here.
     */
    private Integer payBasis;
    private Integer residency;
    private Boolean taxFreeThreshold;
    /**
     * seniorOffset and zoneOffset are primitives with no setter, so they are false unless JSON
     * sets them, and they are always written, as false when unset.
     */
    private boolean seniorOffset;
    private boolean zoneOffset;
    private Boolean studentDebt;
    private Boolean readInstructions;
    /**
     * Kept apart from readInstructions; each is null until its own setter runs.
     */
    private Boolean agreeDeclaration;

    public String getTfnNumber() {
        return tfnNumber;
    }

    public void setTfnNumber(String tfnNumber) {
        this.tfnNumber = tfnNumber;
    }

    public Integer getTfnNumberAlt() {
        return tfnNumberAlt;
    }

    public void setTfnNumberAlt(Integer tfnNumberAlt) {
        this.tfnNumberAlt = tfnNumberAlt;
    }

    public String getNameTitle() {
        return nameTitle;
    }

    public void setNameTitle(String nameTitle) {
        this.nameTitle = nameTitle;
    }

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

    public String getOtherName() {
        return otherName;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public String getPreviousName() {
        return previousName;
    }

    public void setPreviousName(String previousName) {
        this.previousName = previousName;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public String getSuburb() {
        return suburb;
    }

    public void setSuburb(String suburb) {
        this.suburb = suburb;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public Integer getPayBasis() {
        return payBasis;
    }

    public void setPayBasis(Integer payBasis) {
        this.payBasis = payBasis;
    }

    public Integer getResidency() {
        return residency;
    }

    public void setResidency(Integer residency) {
        this.residency = residency;
    }

    /**
     * Returns Boolean despite the is prefix, so if (form.isTaxFreeThreshold()) throws
     * NullPointerException while the answer is null; the same holds for isStudentDebt.
     */
    public Boolean isTaxFreeThreshold() {
        return taxFreeThreshold;
    }

    public void setTaxFreeThreshold(Boolean taxFreeThreshold) {
        this.taxFreeThreshold = taxFreeThreshold;
    }

    public boolean isSeniorOffset() {
        return seniorOffset;
    }

    public boolean isZoneOffset() {
        return zoneOffset;
    }

    public Boolean isStudentDebt() {
        return studentDebt;
    }

    public void setStudentDebt(Boolean studentDebt) {
        this.studentDebt = studentDebt;
    }

    public Boolean getReadInstructions() {
        return readInstructions;
    }

    public void setReadInstructions(Boolean readInstructions) {
        this.readInstructions = readInstructions;
    }

    public Boolean getAgreeDeclaration() {
        return agreeDeclaration;
    }

    public void setAgreeDeclaration(Boolean agreeDeclaration) {
        this.agreeDeclaration = agreeDeclaration;
    }
}
