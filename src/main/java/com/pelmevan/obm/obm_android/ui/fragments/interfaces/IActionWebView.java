/*
 * Action-screen callbacks plus a web-view type and type id, and a hook to load links.
 */
package com.pelmevan.obm.obm_android.ui.fragments.interfaces;

public interface IActionWebView extends IActionDetailsFragmentView {

    String getActionWebViewType();

    String getActionWebViewTypeId();

    void loadWebLinks();

}
