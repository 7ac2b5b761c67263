/*
 * Shows a list of Action rows in a RecyclerView. The first action's type picks the row layout. For
 * pre-day-1 lists the adapter counts completed pre-day-1 actions and keeps the feedback action
 * locked until that count reaches one less than the list size. Binding sets each row's text,
 * appending the buddy or manager name, and applies completed, enabled or disabled styling. A tap
 * stores the action id in the cache and opens action details unless the feedback action is still
 * locked. refresh swaps in a new list, recounts and rebinds.
 */
package com.pelmevan.obm.obm_android.ui.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.models.Action;
import com.pelmevan.obm.obm_android.utils.ActivityUtil;
import com.pelmevan.obm.obm_android.utils.C;
import com.pelmevan.obm.obm_android.utils.CacheEditor;

import java.util.ArrayList;
import java.util.List;

public class ActionsListAdapter extends RecyclerView.Adapter <ActionsListAdapter.ActionsViewHolder>{

    private String buddyName;
    private String hiringManager;
    private Context mContext = null;
    private List<Action> actionList = null;
    private OnEntryClickListener mOnEntryClickListener;
    /**
     * Shared by getLayout, refresh, onBindViewHolder and goToAction; counts PRE_DAY_1 actions
     * whose status contains "Completed".
     */
    private int preDay1CompletedActionsCtr;

    float px;

    public ActionsListAdapter(Context context, @Nullable String buddyName, @Nullable String hiringManager, ArrayList<Action> actions){
        this.buddyName = buddyName;
        this.hiringManager = hiringManager;
        this.mContext = context;
        this.actionList = actions;
    }

    @Override
    public int getItemCount() {
        return actionList.size();
    }

    @Override
    public ActionsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = getLayout(parent);
        return new ActionsViewHolder(layout);
    }

    /**
     * Runs only when a holder is created. get(0) needs a non-empty list, which holds because no
     * holders are created when getItemCount is 0. The completed counter is recomputed here and in
     * refresh(), whose rows may reuse holders.
     */
    public View getLayout(ViewGroup parent){
        // Checks if user is viewing Pre-Day 1 Activities.
        // If the actionList is calculated, add counter as to how many 'Completed' Actions there are.
        // For locking Day-1 Actions, check if preDay1CompletedActionsCtr is equal to actionList-1
        preDay1CompletedActionsCtr = 0;
        // The first action's type decides the layout for every row.
        switch (actionList.get(0).getType()){
            case "DAY_1":
            case "WEEK_1":
                // Current view will be Week-1 or Day-1
                return LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.checkboxlist, parent, false);
            default:
                // Current view would be Pre-Day1
                for(Action a : actionList){
                    switch (a.getType()){
                        case "PRE_DAY_1":
                            // Uses contains, so any status containing "Completed" counts here,
                            // while onBindViewHolder styles a row as completed only on an exact
                            // "Completed" match.
                            if(a.getUserAction().getStatus().contains("Completed"))
                                preDay1CompletedActionsCtr++;
                            break;
                    }
                }
                return LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.actionlist, parent, false);
        }
    }

    void setActionHolderCompleted(ActionsViewHolder holder){
        holder.launcher_indication.setBackgroundResource(R.mipmap.actions_launcher_foreground);
        holder.status_indication.setBackgroundResource(R.mipmap.ic_actions_radio_fg);
        holder.description.setTextColor(mContext.getResources().getColor(R.color.black));
    }

    void setActionHolderEnabled(ActionsViewHolder holder){
        holder.launcher_indication.setBackgroundResource(R.mipmap.actions_launcher_foreground);
        holder.status_indication.setBackgroundResource(R.mipmap.i_actions_oval_launcher_foreground);
        holder.description.setTextColor(mContext.getResources().getColor(R.color.black));
        holder.description.setEnabled(true);
    }

    void setActionHolderDisabled(ActionsViewHolder holder){
        holder.launcher_indication.setBackgroundResource(R.mipmap.actions_launcher_background);
        holder.status_indication.setBackgroundResource(R.mipmap.i_actions_oval_launcher_foreground);
        holder.description.setTextColor(mContext.getResources().getColor(R.color.inactive));
        holder.description.setEnabled(false);
    }

    @Override
    public void onBindViewHolder(ActionsViewHolder holder, int position) {
        Action action = actionList.get(position);
        String description = action.getName();

        // Example: the name "Meet your Buddy" with buddy "<name>" gives "Meet your Buddy: <name>";
        // a null or empty name leaves the plain action name, and if both checks match, the manager
        // version wins because it is assigned second.
        if(action.getName().contains("Meet your Buddy") && buddyName != null && !buddyName.equals("")){
            description = action.getName() + ": " + buddyName;
        }
        if(action.getName().contains("Meet your People Manager") && hiringManager != null && !hiringManager.equals("")){
            description = action.getName() + ": " + hiringManager;
        }

        // Actions Context Handler
        // If the location of viewing adapter is the Pre-Day 1 Screen
        // This is the only viewer that can have locked states, check for action ID
        if(action.getType().equals("PRE_DAY_1")){
            if(action.getUserAction().getStatus().equals("Completed")){
                setActionHolderCompleted(holder);
            } else if(action.getId() != C.PROVIDE_FEEDBACK_ID || preDay1CompletedActionsCtr == (actionList.size()-1)){
                setActionHolderEnabled(holder);
            } else {
                setActionHolderDisabled(holder);
            }

        }


        holder.description.setText(description);
        // goToAction repeats the PROVIDE_FEEDBACK_ID check, so tapping a disabled row opens nothing.
        holder.layout_container.setOnClickListener(v -> goToAction(action));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * ButterKnife fills the three annotated fields; the others come from findViewById and are null
     * if the inflated layout lacks those ids.
     */
    public class ActionsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.layout_container)
        LinearLayout layout_container;
        @BindView(R.id.text_action_description)
        TextView description = null;
        @BindView(R.id.image_action_status)
        ImageView status_indication = null;
        TextView date = null;
        TextView sub_id = null;

        ImageView launcher_indication = null;

        ActionsViewHolder(View customView) {
            super(customView);
            ButterKnife.bind(this, customView);
            // A tap on the whole row goes to OnEntryClickListener with the holder's layout
            // position, separately from the layout_container listener set in onBindViewHolder.
            customView.setOnClickListener(this);

            this.date = customView.findViewById(R.id.text_action_date);
            this.sub_id = customView.findViewById(R.id.text_action_sub);
            this.launcher_indication = customView.findViewById(R.id.image_action_launcher);
        }

        @Override
        public void onClick(View v) {
            if (mOnEntryClickListener != null) {
                // Nothing happens if no listener has been set.
                mOnEntryClickListener.onEntryClick(v, getLayoutPosition());
            }
        }
    }

    public void setOnEntryClickListener(OnEntryClickListener onEntryClickListener) {
        this.mOnEntryClickListener = onEntryClickListener;
    }

    public interface OnEntryClickListener {
        void onEntryClick(View view, int position);
    }

    public void refresh(ArrayList<Action> actions) {
        this.actionList = actions;
        // Reset before recounting so counts don't accumulate across refreshes.
        preDay1CompletedActionsCtr = 0;
        for(Action a : actionList){
            if(a.getType().equals("PRE_DAY_1") && a.getUserAction().getStatus().contains("Completed"))
                preDay1CompletedActionsCtr++;
        }
        // Rebinds every row, so lock states follow the new count.
        this.notifyDataSetChanged();
    }

    void goToAction(Action a){
        // Uses >= where binding uses ==; with 5 actions, 4 or more completed lets the feedback
        // action open.
        if(a.getId() != C.PROVIDE_FEEDBACK_ID || preDay1CompletedActionsCtr>=(actionList.size()-1)) {
            // Stores the action id as a string under "cache_fragment_id" before starting the
            // details activity.
            CacheEditor.putNewOrModifyEntry(new Pair<>("cache_fragment_id", String.valueOf(a.getId())));
            ActivityUtil.startActionDetailsActivity(mContext);
        }
    }
}
