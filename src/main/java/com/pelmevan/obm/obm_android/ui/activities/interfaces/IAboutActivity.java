/*
 * Declares the two click actions an about screen handles: what's new and terms.
 */
package com.pelmevan.obm.obm_android.ui.activities.interfaces;

public interface IAboutActivity {

  void clickWhatsNew();

  void clickTnc();

}
