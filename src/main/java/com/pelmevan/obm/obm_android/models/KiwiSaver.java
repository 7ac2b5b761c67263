/*
 * Mutable form state with a getter and setter per field and no checks; every field starts null and
 * any subset may be set. The Boolean fields are tri-state: null means not yet answered, and
 * unboxing a null one in a boolean test throws NullPointerException. With the Gson of
 * RestClientModule, which sets no naming policy and skips nulls when writing, each field name is
 * its JSON key as spelled and unset fields come back null; renaming one, e.g. NZCitizen or
 * iRDNumber, stops an earlier stored copy from filling it.
 */
package com.pelmevan.obm.obm_android.models;

/**
 * The KiwiSaver form state, cached under "kiwi_saver_cache"; docPath is a local file path.
 */
public class KiwiSaver {

    /**
     * Like every Boolean here, null until chosen; Boolean.TRUE.equals(getKiwiSaverMember()) treats
     * null as no without an exception.
     */
    private Boolean kiwiSaverMember;
    private Boolean NZCitizen;
    private Boolean under65;
    private Boolean over18;
    private Boolean contribHoliday;
    /**
     * Kept as a String, so leading zeros and separators survive as typed, unlike the Integer
     * contributionRate.
     */
    private String iRDNumber;
    private String title;
    private String firstName;
    private String surname;
    private String otherName;
    private String streetNumber;
    private String streetAddress;
    private String suburb;
    private String town;
    /**
     * postcode, dayPhone and mobilePhone are Strings too, and nothing here checks their digits or
     * length.
     */
    private String postcode;
    private String dayPhone;
    private String mobilePhone;
    private String email;
    /**
     * Boxed, so null marks that no rate was picked; being an Integer, it cannot hold a fractional
     * value.
     */
    private Integer contributionRate;
    /**
     * Only a path string on this device; the file it names is not part of this object, so a stored
     * copy can point at a file that has since gone.
     */
    private String docPath;
    /**
     * The two instruction flags are separate, so one can be true while the other is still null.
     */
    private Boolean instructionsChecked;
    private Boolean instructionsSignatureChecked;

    public Boolean getKiwiSaverMember() {
        return kiwiSaverMember;
    }

    public void setKiwiSaverMember(Boolean kiwiSaverMember) {
        this.kiwiSaverMember = kiwiSaverMember;
    }

    public Boolean getNZCitizen() {
        return NZCitizen;
    }

    public void setNZCitizen(Boolean NZCitizen) {
        this.NZCitizen = NZCitizen;
    }

    public Boolean getUnder65() {
        return under65;
    }

    public void setUnder65(Boolean under65) {
        this.under65 = under65;
    }

    public Boolean getOver18() {
        return over18;
    }

    public void setOver18(Boolean over18) {
        this.over18 = over18;
    }

    public Boolean getContribHoliday() {
        return contribHoliday;
    }

    public void setContribHoliday(Boolean contribHoliday) {
        this.contribHoliday = contribHoliday;
    }

    /**
     * Getter and setter follow the field's own spelling; Gson ignores both and uses the field
     * name.
     */
    public String getiRDNumber() {
        return iRDNumber;
    }

    public void setiRDNumber(String iRDNumber) {
        this.iRDNumber = iRDNumber;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getOtherName() {
        return otherName;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    public String getStreetAddress() {
        return streetAddress;
    }

    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    public String getSuburb() {
        return suburb;
    }

    public void setSuburb(String suburb) {
        this.suburb = suburb;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getDayPhone() {
        return dayPhone;
    }

    public void setDayPhone(String dayPhone) {
        this.dayPhone = dayPhone;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Integer getContributionRate() {
        return contributionRate;
    }

    public void setContributionRate(Integer contributionRate) {
        this.contributionRate = contributionRate;
    }

    public String getDocPath() {
        return docPath;
    }

    public void setDocPath(String docPath) {
        this.docPath = docPath;
    }

    public Boolean getInstructionsChecked() {
        return instructionsChecked;
    }

    public void setInstructionsChecked(Boolean instructionsChecked) {
        this.instructionsChecked = instructionsChecked;
    }

    public Boolean getInstructionsSignatureChecked() {
        return instructionsSignatureChecked;
    }

    public void setInstructionsSignatureChecked(Boolean instructionsSignatureChecked) {
        this.instructionsSignatureChecked = instructionsSignatureChecked;
    }
}
