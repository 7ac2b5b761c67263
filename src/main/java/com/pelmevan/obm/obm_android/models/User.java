/*
 * The profile fields have getters only, so they come from field-writing code such as Gson, and
 * only the action and notification lists can be replaced. Getters return the stored objects
 * themselves, so changing a returned list changes this User. The nested Named and CompanyCode
 * types are read-only too, and an object missing from the JSON leaves its getter returning null.
 */
package com.pelmevan.obm.obm_android.models;

import com.pelmevan.obm.obm_android.models.user.Contact;
import com.pelmevan.obm.obm_android.models.user.Phone;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The signed-in user as the server sends it and as it is cached under "app_user". The lists
 * start empty because callers iterate them without null checks.
 */
public class User {

    private int id;
    private String userName;
    private String firstName;
    private String lastName;
    private String positionNumber;
    private Named role;
    private Named officeLocation;
    private Named country;
    private Named globalRegion;
    private CompanyCode companyCode;
    /**
     * The empty lists survive only when the JSON has no such key; Gson sets an explicit null over
     * them.
     */
    private List<Phone> phones = new ArrayList<>();
    private List<Contact> contacts = new ArrayList<>();
    /**
     * Parsed through the Gson of RestClientModule, this needs text in the pattern
     * yyyy-MM-dd'T'HH:mm:ss.
     */
    private Date startDate;
    /**
     * A primitive int, so it is 0 when the JSON omits it.
     */
    private int termsAccepted;
    private String headshot;
    /**
     * completion and completionPreDay1 are Double and may be null, so unboxing one into a double
     * throws; daysremain is a primitive and reads 0.0 when absent.
     */
    private Double completion;
    private Double completionPreDay1;
    private double daysremain;
    private List<Action> userActions = new ArrayList<>();
    private List<Notification> notificationList = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPositionNumber() {
        return positionNumber;
    }

    public Named getRole() {
        return role;
    }

    public Named getOfficeLocation() {
        return officeLocation;
    }

    public Named getCountry() {
        return country;
    }

    public Named getGlobalRegion() {
        return globalRegion;
    }

    public CompanyCode getCompanyCode() {
        return companyCode;
    }

    public List<Phone> getPhones() {
        return phones;
    }

    public List<Contact> getContacts() {
        return contacts;
    }

    public Date getStartDate() {
        return startDate;
    }

    public int getTermsAccepted() {
        return termsAccepted;
    }

    public String getHeadshot() {
        return headshot;
    }

    public Double getCompletion() {
        return completion;
    }

    public Double getCompletionPreDay1() {
        return completionPreDay1;
    }

    public double getDaysremain() {
        return daysremain;
    }

    public List<Action> getUserActions() {
        return userActions;
    }

    /**
     * Pass a non-null list to keep the empty-list guarantee that callers rely on; the list is
     * stored as given, not copied.
     */
    public void setUserActions(List<Action> userActions) {
        this.userActions = userActions;
    }

    public List<Notification> getNotificationList() {
        return notificationList;
    }

    public void setNotificationList(List<Notification> notificationList) {
        this.notificationList = notificationList;
    }

    /**
     * A part of the profile that carries only a name: role, officeLocation, country, globalRegion.
     */
    public static class Named {

        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * The user's company code and its description.
     */
    public static class CompanyCode {

        private String code;
        private String description;

        public String getCode() {
            return code;
        }

        public String getDescription() {
            return description;
        }
    }
}
