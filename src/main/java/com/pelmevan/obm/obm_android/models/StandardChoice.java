/*
 * Mutable form state with a getter and setter for each field except status, which has only a
 * setter; no method checks its input, and every reference field starts null. Boolean fields are
 * null until answered, so unboxing one unchecked throws NullPointerException. With the Gson of
 * RestClientModule, field names are the JSON keys exactly as written, underscores included, and
 * null fields are left out when writing, so a half-filled form round-trips with its gaps still
 * null.
 */
package com.pelmevan.obm.obm_android.models;

/**
 * The super standard choice form state, cached under "sc_cache"; docPath and
 * docTrusteePath are local file paths.
 */
public class StandardChoice {

    private String fundType;
    /**
     * An Integer, so at most 2147483647: a longer digit string cannot be stored, and leading zeros
     * drop, e.g. 012 becomes 12; null means not entered.
     */
    private Integer tfn;
    /**
     * The remaining identifiers, from fundABN to usi, are Strings, so leading zeros and spaces
     * stay as typed and no format is checked here.
     */
    private String fundABN;
    private String fundName;
    private String fundAddress1;
    private String fundAddress2;
    private String town;
    private String state;
    private String postcode;
    private String fundPhone;
    private String esa;
    private String bsb;
    private String accountNumber;
    private String legalName;
    private String accountName;
    private String memberNumber;
    private String usi;
    /**
     * smsf_trustee and smsf_trustee_1 are separate flags, each null until set; their names,
     * underscores and all, are also their JSON keys.
     */
    private Boolean smsf_trustee;
    private Boolean smsf_trustee_1;
    /**
     * docPath and docTrusteePath hold paths on this device only; the files are not copied in, so a
     * path read back from the cache can name a file that no longer exists.
     */
    private String docPath;
    private String docTrusteePath;
    /**
     * The two read flags are independent, and neither setter touches the other.
     */
    private Boolean readInstructions;
    private Boolean readSignatureInstructions;
    /**
     * Primitive, so 0 until setStatus runs and always written by Gson; with no getter, it is read
     * only by code that reads fields directly.
     */
    private int status;

    public String getFundType() {
        return fundType;
    }

    public void setFundType(String fundType) {
        this.fundType = fundType;
    }

    public Integer getTfn() {
        return tfn;
    }

    public void setTfn(Integer tfn) {
        this.tfn = tfn;
    }

    public String getFundABN() {
        return fundABN;
    }

    public void setFundABN(String fundABN) {
        this.fundABN = fundABN;
    }

    public String getFundName() {
        return fundName;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }

    public String getFundAddress1() {
        return fundAddress1;
    }

    public void setFundAddress1(String fundAddress1) {
        this.fundAddress1 = fundAddress1;
    }

    public String getFundAddress2() {
        return fundAddress2;
    }

    public void setFundAddress2(String fundAddress2) {
        this.fundAddress2 = fundAddress2;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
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

    public String getFundPhone() {
        return fundPhone;
    }

    public void setFundPhone(String fundPhone) {
        this.fundPhone = fundPhone;
    }

    public String getEsa() {
        return esa;
    }

    public void setEsa(String esa) {
        this.esa = esa;
    }

    public String getBsb() {
        return bsb;
    }

    public void setBsb(String bsb) {
        this.bsb = bsb;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getLegalName() {
        return legalName;
    }

    public void setLegalName(String legalName) {
        this.legalName = legalName;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getMemberNumber() {
        return memberNumber;
    }

    public void setMemberNumber(String memberNumber) {
        this.memberNumber = memberNumber;
    }

    public String getUsi() {
        return usi;
    }

    public void setUsi(String usi) {
        this.usi = usi;
    }

    public Boolean getSmsf_trustee() {
        return smsf_trustee;
    }

    public void setSmsf_trustee(Boolean smsf_trustee) {
        this.smsf_trustee = smsf_trustee;
    }

    public Boolean getSmsf_trustee_1() {
        return smsf_trustee_1;
    }

    public void setSmsf_trustee_1(Boolean smsf_trustee_1) {
        this.smsf_trustee_1 = smsf_trustee_1;
    }

    public String getDocPath() {
        return docPath;
    }

    public void setDocPath(String docPath) {
        this.docPath = docPath;
    }

    public String getDocTrusteePath() {
        return docTrusteePath;
    }

    public void setDocTrusteePath(String docTrusteePath) {
        this.docTrusteePath = docTrusteePath;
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

    public void setStatus(int status) {
        this.status = status;
    }
}
