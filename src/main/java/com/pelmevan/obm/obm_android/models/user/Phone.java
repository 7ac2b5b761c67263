package com.pelmevan.obm.obm_android.models.user;

/**
 * A phone number of the user.
 */
public class Phone {

    private String phoneNumber;
    private CountryCode countryCode;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public CountryCode getCountryCode() {
        return countryCode;
    }

    /**
     * The dialling code of a phone number, without the "+".
     */
    public static class CountryCode {

        private String code;

        public String getCode() {
            return code;
        }
    }
}
