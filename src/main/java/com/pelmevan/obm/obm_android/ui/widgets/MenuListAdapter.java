/*
 * Renders navigation menu rows from a list of items, each shown by its toString text. ButterKnife
 * binds the row's views into the adapter's own fields on every getView call, so those fields point
 * at the row currently being filled. The unread count is fixed at construction. It appears as a
 * badge only on rows whose text contains "Notification", and only when it is above zero.
 */
package com.pelmevan.obm.obm_android.ui.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.models.Notification;
import com.pelmevan.obm.obm_android.models.User;

import java.util.ArrayList;
import java.util.List;

public class MenuListAdapter extends ArrayAdapter<List> {

    @BindView(R.id.nav_item_text)
    TextView textView_menuTitle;
    @BindView(R.id.nav_item_notif)
    TextView textView_menuNotifCounter;

    private List<String> menuList;
    private User appUser = new User();
    private List<Notification> userNotifs = new ArrayList<>();
    private String userJson;
    private int unread = 0;

    public MenuListAdapter(@NonNull Context context, int resource, @NonNull List objects, int unread) {
        super(context, resource, objects);

        this.menuList = objects;
        this.unread = unread;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final String name, notifCount;

        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.nav_menu_item, null);
        }
        // Rebind so the fields point at the views of the row being filled, including recycled rows
        ButterKnife.bind(this, convertView);


        notifCount = String.valueOf(unread);
        name = menuList.get(position).toString();

        if (textView_menuTitle != null) {
            textView_menuTitle.setText(name);
        }

        // The match is a case-sensitive substring test: "Notifications" matches, "notifications"
        // does not. With unread = 3 the badge reads "3"; with 0 it is hidden.
        if (menuList.get(position).toString().contains("Notification")) {
            if (userNotifs != null && unread > 0) {
                textView_menuNotifCounter.setText(notifCount);
                textView_menuNotifCounter.setVisibility(View.VISIBLE);
            } else {
                textView_menuNotifCounter.setVisibility(View.GONE);
            }
        } else {
            // Hiding it here matters for recycled rows that last showed the badge.
            textView_menuNotifCounter.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Returns the list given to the constructor itself, not a copy.
     */
    public List<String> getData() {
        return this.menuList;
    }
}
