/*
 * Shows a RecyclerView list of notifications, one row per item, with its creation date, subject
 * and message. A status image and a mark-read layout are visible only while the item is unread.
 * Tapping the message of a terms-and-conditions or headshot-rejected notification does three
 * things in order: it reports the position to the history activity interface when the item is
 * unread, stores a cache entry, and starts the matching activity. Tapping the mark-read layout
 * instead passes the row position to the registered OnEntryClickListener. refresh replaces the
 * list and redraws every row.
 */
package com.pelmevan.obm.obm_android.ui.widgets;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.models.Notification;
import com.pelmevan.obm.obm_android.ui.activities.ActionDetailsActivity;
import com.pelmevan.obm.obm_android.ui.activities.TermsAndConditionsActivity;
import com.pelmevan.obm.obm_android.ui.activities.interfaces.INotificationsHistoryActivityView;
import com.pelmevan.obm.obm_android.utils.C;
import com.pelmevan.obm.obm_android.utils.CacheEditor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class NotificationHistoryListAdapter extends RecyclerView.Adapter<NotificationHistoryListAdapter.NotificationsViewHolder> {

    private List<Notification> userNotifs = new ArrayList<>();
    private Context context;
    private OnEntryClickListener mOnEntryClickListener;
    private INotificationsHistoryActivityView mINotificationHistoryActivity;

    /**
     * Scratch values overwritten on each bind; they hold only the last bound row's texts.
     */
    String date, subject, content;

    public NotificationHistoryListAdapter(Context context, List<Notification> userNotifs, INotificationsHistoryActivityView mINotificationHistoryActivity) {
        this.context = context;
        this.userNotifs = userNotifs;
        this.mINotificationHistoryActivity = mINotificationHistoryActivity;
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list rather than failing.
        return userNotifs == null ? 0 : userNotifs.size();
    }

    @Override
    public NotificationsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NotificationsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_notification_list, parent, false));
    }

    @Override
    public void onBindViewHolder(NotificationsViewHolder holder, int position) {
        final Notification notification = userNotifs.get(position);

        // The pattern gives a two-digit day, the full month name in the default locale and a
        // four-digit year.
        date = new SimpleDateFormat("dd MMMM yyyy").format(notification.getCreatedAt());
        subject = notification.getSubject();
        content = notification.getMessage();

        holder.notif_date.setText(date);
        holder.notif_subject.setText(subject);
        holder.notif_message.setText(content);

        // Subject matching is a case-sensitive substring test and the first branch wins, so a
        // subject containing both phrases opens the terms screen. The else clears any listener a
        // recycled holder kept from another row.
        if (notification.getSubject().contains("Terms and Conditions")) {
            holder.notif_message.setOnClickListener(view -> getUpdatedTnc(position, notification.isRead()));
        } else if (notification.getSubject().contains("Headshot rejected")) {
            holder.notif_message.setOnClickListener(view -> goToActions(position, notification.isRead()));
        } else {
            holder.notif_message.setOnClickListener(null);
        }

        // INVISIBLE rather than GONE keeps the space these views take, so read and unread rows
        // keep the same layout.
        if (notification.isRead()) {
            holder.notification_status.setVisibility(View.INVISIBLE);
            holder.constraintLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.notification_status.setVisibility(View.VISIBLE);
            holder.constraintLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public void setOnEntryClickListener(OnEntryClickListener onEntryClickListener) {
        this.mOnEntryClickListener = onEntryClickListener;
    }

    /**
     * The given list is kept as is, not copied, and the whole list is redrawn.
     */
    public void refresh(List<Notification> userNotifs) {
        this.userNotifs = userNotifs;
        this.notifyDataSetChanged();
    }

    /**
     * Reports the view only for unread items. It then marks in the cache that the terms screen was
     * reached from notifications, before starting that screen with Home as parent.
     */
    private void getUpdatedTnc(int position, boolean isRead) {
        if (!isRead) mINotificationHistoryActivity.viewNotification(position);
        CacheEditor.putNewOrModifyEntry(new Pair<>("fromNotifScreen", "true"));

        Intent intent = new Intent(context, TermsAndConditionsActivity.class);
        intent.putExtra("parent", "Home");
        context.startActivity(intent);
    }

    private void goToActions(int position, boolean isRead) {
        if (!isRead) mINotificationHistoryActivity.viewNotification(position);
        CacheEditor.putNewOrModifyEntry(new Pair<>("cache_fragment_id", String.valueOf(C.PROVIDE_HEAD_SHOT_ID)));

        Intent intent = new Intent(context, ActionDetailsActivity.class);
        // NEW_TASK allows starting from a context that is not an activity; CLEAR_TOP reuses an
        // ActionDetailsActivity already in the task and closes the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("parent", "Actions");
        context.startActivity(intent);
    }

    /**
     * An inner, non-static class, so the click handler can reach the adapter's listener.
     */
    public class NotificationsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.text_notification_date)
        TextView notif_date;
        @BindView(R.id.text_notification_title)
        TextView notif_subject;
        @BindView(R.id.image_action_status)
        ImageView notification_status;
        @BindView(R.id.text_notification_message)
        TextView notif_message;
        @BindView(R.id.layout_mark_read)
        ConstraintLayout constraintLayout;

        NotificationsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            constraintLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // With no listener set, the tap is ignored; getLayoutPosition reports where the row
            // sits in the current layout.
            if (mOnEntryClickListener != null) {
                mOnEntryClickListener.onEntryClick(view, getLayoutPosition());
            }
        }
    }

    public interface OnEntryClickListener {
        void onEntryClick(View view, int position);
    }
}
