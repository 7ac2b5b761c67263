/*
 * Binds a list of Configurables groups, each holding Items, to an expandable list, with the list
 * type string choosing between a "SUPPORT" mode and a "FAQ" mode. The list sizes itself through
 * getGroupCount and getChildrenCount, then calls getGroupView and getChildView for each visible
 * row. Each of those fetches its model through getGroup or getChild and fills either a recycled
 * view or a newly inflated one. In SUPPORT mode each header also previews its first item's link
 * and content, and that preview is hidden while the group is expanded. The TextView and String
 * fields are scratch slots overwritten on every bind, not per-row state.
 */
package com.pelmevan.obm.obm_android.ui.widgets;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.models.Configurables;
import com.pelmevan.obm.obm_android.models.Item;
import com.pelmevan.obm.obm_android.utils.Helpers;

import java.util.List;

public class AccordionListAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private List<Configurables> _config;
    /**
     * Compared with "SUPPORT" and "FAQ" through equals, so it must be non-null; any other value
     * gives headers the plain item-header layout.
     */
    private String _listType;

    // FAQ Entry fields
    private String question;
    private String answer;

    /**
     * These and the view fields below are reassigned on each getChildView or getGroupView call, so
     * they point at whichever row was bound last.
     */
    TextView textViewQuestion;
    TextView textViewAnswer;

    //Systems Support Item fields
    TextView textViewLink;
    TextView textViewContent;
    TextView textViewContent2;

    private String content;
    private String contentLink;

    //Systems Support Header links
    TextView headerText;
    TextView headerLink;
    TextView headerDesc;

    public AccordionListAdapter(Context context, List<Configurables> config, String list_type) {
        this._context = context;
        this._config = config;
        this._listType = list_type;
    }
    @Override
    public int getGroupCount() {
        // With no config the list shows no groups at all.
        return this._config != null ? this._config.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group's child count is the size of its item list.
        return this._config != null ?
                this._config.get(groupPosition).getItems().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._config != null ? this._config.get(groupPosition) : 0;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this._config != null ? this._config.get(groupPosition).getItems().get(childPosititon) : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, and hasStableIds returns false, so ids carry no identity beyond
        // the current order.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Configurables group = (Configurables) getGroup(groupPosition);
        // Inflates only when no recycled view is passed in; a recycled view already has the right
        // layout, because _listType is set once in the constructor.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if(_listType.equals("SUPPORT"))
                convertView = infalInflater.inflate(R.layout.expandable_list_systems_support_header, null);
            else
                convertView = infalInflater.inflate(R.layout.expandable_list_item_header, null);
        }
        headerText = (TextView) convertView.findViewById(R.id.header_text);
        headerText.setText(group.getName());
        if(_listType.equals("SUPPORT")){
            headerLink = (TextView) convertView.findViewById(R.id.header_link);
            headerDesc = (TextView) convertView.findViewById(R.id.header_description);
            // The preview uses only the first item of the group.
            if (group.getItems() != null) {
                headerLink.setText(group.getItems().get(0).getContentLink());
                // A recycled header may still carry the user guide's listener.
                headerLink.setOnClickListener(null);
                // setOnClickListener makes a view clickable even when passed null, so clickability
                // is switched off again here; the user-guide branch below turns it back on by
                // setting a real listener.
                headerLink.setClickable(false);

                headerDesc.setText(group.getItems().get(0).getContent());
                // Example: a 45-character description becomes its first 30 characters plus "...",
                // 33 characters in all; text of 30 or fewer characters is left whole.
                if (headerDesc.getText().length() > 30) {
                    headerDesc.setText(headerDesc.getText().toString().substring(0, 30) + "...");
                }

                // Only the user manual PDF link becomes a clickable "View user guide" anchor;
                // every other link stays as plain text.
                if (headerLink.getText().toString().contains("OnBoard%20Me%20App%20User%20Manual.pdf")) {
                    // Captured before the next lines replace the text, because afterwards the view
                    // shows only "View user guide" and no longer holds the URL.
                    final String link = headerLink.getText().toString();
                    String url2 = "<a href=\"" + headerLink.getText().toString() + "\">View user guide</a>";
                    headerLink.setText(Html.fromHtml(url2));
                    Helpers.stripUnderlines(headerLink);
                    headerLink.setOnClickListener(v -> {
                        // Hands the URL to whichever app handles ACTION_VIEW for it.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                        _context.startActivity(browserIntent);
                    });
                }
            }
        }

        else {

            // Headers outside SUPPORT mode are shown in capitals.
            headerText.setAllCaps(true);
        }

        ImageView bullet = (ImageView) convertView.findViewById(R.id.indicator);
        View divider = convertView.findViewById(R.id.divider);

        // An expanded header hides its divider and shows the collapse icon; in SUPPORT mode the
        // link and description preview are hidden too, since the children show each item's content
        // and link.
        if (isExpanded) {
            divider.setVisibility(View.GONE);
            bullet.setImageResource(R.mipmap.ic_collapse_foreground);
            if(_listType.equals("SUPPORT")){
                headerLink.setVisibility(View.GONE);
                headerDesc.setVisibility(View.GONE);
            }
        } else {
            divider.setVisibility(View.VISIBLE);
            bullet.setImageResource(R.mipmap.ic_expand_foreground);
            if(_listType.equals("SUPPORT")){
                headerLink.setVisibility(View.VISIBLE);
                headerDesc.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Same recycling rule as for headers: inflate only when no view is passed in.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (_listType.equals("FAQ"))
                convertView = layoutInflater.inflate(R.layout.expandable_list_item, null);
            if (_listType.equals("SUPPORT"))
                convertView = layoutInflater.inflate(R.layout.expandable_list_systems_support_item, null);
        }
        Item item = (Item) getChild(groupPosition, childPosition);
        if (_listType.equals("SUPPORT")) {
            content = item.getContent();
            contentLink = item.getContentLink();

            textViewContent = (TextView) convertView.findViewById(R.id.text_item_description);
            textViewLink = (TextView) convertView.findViewById(R.id.text_item_link);
            textViewContent.setText(content);
            textViewLink.setText(contentLink);

            // The description and the link both pass through the same helper with the
            // "systemsupport" tag.
            Helpers.setOnBoardMeTeamLink(textViewContent, "systemsupport");
            Helpers.setOnBoardMeTeamLink(textViewLink, "systemsupport");

            // Only the last child of a group shows its divider, so a single line closes each
            // expanded group; the else branch resets recycled rows that were last children before.
            if(isLastChild)
                convertView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
            else
                convertView.findViewById(R.id.divider).setVisibility(View.GONE);
        }

        if (_listType.equals("FAQ")) {

            question = item.getQuestion();
            answer = item.getAnswer();

            textViewQuestion = (TextView) convertView.findViewById(R.id.question);
            textViewAnswer = (TextView) convertView.findViewById(R.id.answer);


            textViewQuestion.setText(question);
            textViewAnswer.setText(answer);

            Helpers.setOnBoardMeTeamLink(textViewAnswer, "FAQ");
            // Clears any click listener left on the row view.
            convertView.setOnClickListener(null);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child may be selected.
        return true;
    }
}
