/*
 * System-and-support screen: an expandable accordion of support topics plus a header and a contact
 * footer, all filled from JSON kept in CacheEditor. onCreate inflates the layout into the base
 * content panel and asks the presenter for configuration. setSystemConfigurableList then parses
 * the topics, setList builds the list, header and footer, and setContactSupport fills the footer
 * from a second cached JSON entry. goToLink opens a tapped link text in a browser.
 */
package com.pelmevan.obm.obm_android.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.models.Configurables;
import com.pelmevan.obm.obm_android.ui.activities.interfaces.ISystemSupportActivityView;
import com.pelmevan.obm.obm_android.ui.activities.presenters.SystemSupportActivityPresenter;
import com.pelmevan.obm.obm_android.ui.base.MvpActivity;
import com.pelmevan.obm.obm_android.ui.widgets.AccordionListAdapter;
import com.pelmevan.obm.obm_android.utils.CacheEditor;
import com.pelmevan.obm.obm_android.utils.Helpers;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

public class SystemSupportActivity extends MvpActivity<SystemSupportActivityPresenter>
        implements ISystemSupportActivityView {

    private static final String TAG = SystemSupportActivity.class.getName();
    String jsonConfig;
    /**
     * Topics parsed from system_support_config; stays null until a parse yields an array.
     */
    List<Configurables> config;
    AccordionListAdapter adapter;
    @BindView(R.id.expandable_list)     ExpandableListView list;
    TextView textView_helpdesk_number;
    TextView textView_servicechat_link;
    Context context;
    View headerView;
    /**
     * Inflated in setList. setContactSupport reads its text views, so it must run only after
     * setList has inflated this.
     */
    View footerView;
    String jsonContactConfig;
    List<Configurables> contactConfig;

    @Override
    protected SystemSupportActivityPresenter createPresenter() {
        return new SystemSupportActivityPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so ButterKnife is bound against this view rather than the
        // window; the view is then attached to the content_panel frame.
        View view = inflater.inflate(R.layout.activity_system_and_support, null, false);
        ButterKnife.bind(this, view);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.content_panel);
        frameLayout.addView(view);

        presenter.getSystemConfigurables();
    }

    @Override
    public void setSystemConfigurableList() {
        jsonConfig = CacheEditor.getEntry("system_support_config");
        Gson gson = new Gson();
        // Gson returns null for a null or empty entry. In that case config keeps its earlier
        // value, and the adapter is built with that.
        Configurables[] array = gson.fromJson(jsonConfig, Configurables[].class);
        if (array != null) {
            config = Arrays.asList(array);
        }
        setList();
    }

    private void setList() {
        adapter = new AccordionListAdapter(this, config, "SUPPORT");
        list.setAdapter(adapter);
        // Returning true consumes the click, so the list's own expand/collapse does not also run
        // on top of this toggle. Example with four groups and group 2 open: clicking group 1
        // collapses 0, 2 and 3, then expands 1 with animation. Clicking 1 again collapses it,
        // leaving none open.
        list.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            // The code below ensures that only one group will be expanded at one time.
            int count = adapter.getGroupCount();
            for (int i = 0; i < count; i++) {
                if (i != groupPosition) {
                    list.collapseGroup(i);
                }
            }
            if (list.isGroupExpanded(groupPosition)) {
                list.collapseGroup(groupPosition);
            } else {
                list.expandGroup(groupPosition, true);
            }
            list.setSelection(groupPosition);
            return true;
        });
        headerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.layout_header_systems_support, null, false);
        headerView.setOnClickListener(null);
        footerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.layout_footer_systems_support, null, false);
        list.addHeaderView(headerView);
        list.addFooterView(footerView);

        setContactSupport();
    }

    private void setContactSupport() {
        textView_helpdesk_number = (TextView) footerView.findViewById(R.id.text_helpdesk_number);
        textView_servicechat_link = (TextView) footerView.findViewById(R.id.text_servicechat_link);

        jsonContactConfig =
                CacheEditor.getEntry("system_contact_config");
        Gson gson = new Gson();
        Configurables[] array = gson.fromJson(jsonContactConfig, Configurables[].class);
        if (array != null) {
            contactConfig = Arrays.asList(array);
            for(Configurables item: contactConfig) {
                // Only the first item's phone of each matching entry is used, so those entries
                // must have at least one item. Types other than the two cases are ignored, and a
                // null type would throw in the switch.
                switch (item.getType()) {
                    case "systemsupport":
                        textView_helpdesk_number.setText(item.getItems().get(0).getPhone());
                        Helpers.formatContactNumber(textView_helpdesk_number);
                        Helpers.setOnBoardMeTeamLink(
                                textView_servicechat_link, "SUPPORT");
                        break;
                    case "webhelpdesk":
                        // For webhelpdesk, the phone field holds the link, used both as href and
                        // as visible text.
                        String link = "<a href=\"" + item.getItems().get(0).getPhone() + "\"><span>"
                                + item.getItems().get(0).getPhone() + "</span></a>";
                        textView_servicechat_link.setText(Html.fromHtml(link));
                        Helpers.setOnBoardMeTeamLink(
                                textView_servicechat_link, "SUPPORT");
                        break;
                }
            }
        }

    }

    public void goToLink(View view) {
        String url = ((AppCompatTextView) view).getText().toString();
        if (!url.startsWith("http://") && !url.startsWith("https://"))
            url = "http://" + url;
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }
}
