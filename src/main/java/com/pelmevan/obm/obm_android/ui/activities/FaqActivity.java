/*
 * Shows FAQ entries as an accordion list built from the JSON cached under system_faq_config.
 * onCreate inflates the layout into the base content panel and finds the list. Each onResume
 * parses the cache again into config and installs a new AccordionListAdapter. The group click
 * handler collapses every other group, toggles the tapped one and scrolls to it, so after each tap
 * at most one group is open.
 */
package com.pelmevan.obm.obm_android.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.models.Configurables;
import com.pelmevan.obm.obm_android.ui.activities.interfaces.IFaqActivityView;
import com.pelmevan.obm.obm_android.ui.activities.presenters.FaqActivityPresenter;
import com.pelmevan.obm.obm_android.ui.base.MvpActivity;
import com.pelmevan.obm.obm_android.ui.widgets.AccordionListAdapter;
import com.pelmevan.obm.obm_android.utils.CacheEditor;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

public class FaqActivity extends MvpActivity<FaqActivityPresenter> implements IFaqActivityView {

  AccordionListAdapter adapter;
  ExpandableListView list;
  List<Configurables> config;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View contentView = inflater.inflate(R.layout.activity_faq, null, false);
    FrameLayout fl = (FrameLayout) this.findViewById(R.id.content_panel);
    fl.addView(contentView);

    // The list is found through the activity because the inflated content was just attached to
    // content_panel.
    list = (ExpandableListView) findViewById(R.id.list);
  }

  @Override
  public void onResume() {
    super.onResume();
    prepList();
  }

  private void prepList() {
    String entry = CacheEditor.getEntry("system_faq_config");


      Configurables[] configurables = new Gson().fromJson(entry, Configurables[].class);
      // If the entry parses to null, config keeps its earlier value, which is null on the first
      // resume, and the adapter is still built with it.
      if (configurables != null) {
        config = Arrays.asList(configurables);
      }


    setList();
  }

  private void setList() {
    adapter = new AccordionListAdapter(this, config, "FAQ");
    list.setAdapter(adapter);
    // Returning true consumes the click, so the list's built-in toggle does not run on top of the
    // manual one and undo it.
    list.setOnGroupClickListener((parent, v, groupPosition, id) -> {
      int count = adapter.getGroupCount();
      for (int i = 0; i < count; i++) {
        // The tapped group is skipped so that its current state can still be read and toggled
        // below.
        if (i == groupPosition) continue;
        list.collapseGroup(i);
      }
      if (list.isGroupExpanded(groupPosition)) {
        list.collapseGroup(groupPosition);
      } else {
        list.expandGroup(groupPosition, true);
      }
      // Scrolls the list so the tapped group is in view.
      list.setSelection(groupPosition);
      return true;
    });
  }

  @Override
  protected FaqActivityPresenter createPresenter() {
    // Returns no presenter; this screen reads its data straight from the cache.
    return null;
  }
}
