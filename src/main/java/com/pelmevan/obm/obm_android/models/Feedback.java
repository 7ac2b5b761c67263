/*
 * Write-only from Java: every field has a setter and none has a getter, so its values leave the
 * object only through code that reads fields directly, such as the Gson that turns request bodies
 * into JSON.
 */
package com.pelmevan.obm.obm_android.models;

/**
 * A get-in-touch message or one answer of the feedback survey.
 */
public class Feedback {

    private String category;
    private String description;
    /**
     * An int, so a get-in-touch message that never sets it still carries 0; Gson writes
     * primitives, while the builder in RestClientModule, having no serializeNulls, skips null
     * fields such as an unset rating or answer.
     */
    private int surveyQuestionId;
    /**
     * Boxed, so a survey answer without a rating can leave it null rather than 0.
     */
    private Integer rating;
    private String answer;
    private String region;
    private String country;
    private String companyCode;
    private String companyCodeDescription;
    private String uuId;
    private String os;
    private String device;
    private String deviceResolution;
    private String appVersion;

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSurveyQuestionId(int surveyQuestionId) {
        this.surveyQuestionId = surveyQuestionId;
    }

    public void setRating(Integer rating) {
        this.rating = rating;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public void setCompanyCodeDescription(String companyCodeDescription) {
        this.companyCodeDescription = companyCodeDescription;
    }

    public void setUuId(String uuId) {
        this.uuId = uuId;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setDeviceResolution(String deviceResolution) {
        this.deviceResolution = deviceResolution;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
