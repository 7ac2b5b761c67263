package com.pelmevan.obm.obm_android.utils;

/**
 * This class polymorphically filters items in a list based on a given item attribute value(id).
 * This assumes that unique item exists in the list. For an example, this a client and a client id.
 * <p>
 * The interface can be extended to service all forms of filtering (such as filter by date or location).
 */
public interface IFilterList<T, E> {

    /**
     * T is both the searched value and the result type; E is the attribute matched.
     */
    T getListItem(T itemValue, E itemAttribute);

    boolean exists(T itemValue, E itemAttribute);
}
