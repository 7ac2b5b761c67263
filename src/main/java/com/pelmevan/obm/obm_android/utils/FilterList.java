/*
 * Returns a new list of the items that the IFilterList accepts for the given object, keeping their
 * order and leaving the input unchanged; an empty input gives an empty list.
 */
package com.pelmevan.obm.obm_android.utils;

import java.util.ArrayList;
import java.util.List;

public class FilterList<E> {

    public FilterList() {}

    public <T> List filterList(List<T> list, IFilterList filterrer, E objectToCheck) {
        List<T> tempList = new ArrayList<>();
        for (T item : list) {
            if (filterrer.exists(item, objectToCheck)) {
                tempList.add(item);
            }
        }
        return tempList;
    }

}
