/*
 * Feeds an ExpandableListView with a vendor's store policy: four fixed sections (about,
 * description, shipping and return), each of which expands to a single text row. The section
 * titles also serve as keys into childContent, so getChild finds a group's text by its title,
 * while getGroupView shows that title in bold.
 */
package com.raltanix.multivendor.vendor_profile;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.raltanix.R;
import com.raltanix.model.data.vendor.StorePolicy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StorePolicyAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<String> groupTitles;
    private HashMap<String, String> childContent;

    /**
     * Titles are added in display order, and the same strings are used as map keys; renaming a
     * title in one place but not the other makes getChild return null for that section.
     */
    public StorePolicyAdapter(Context context, StorePolicy storePolicy) {
        this.context = context;
        this.groupTitles = new ArrayList<>();
        this.groupTitles.add("Store About");
        this.groupTitles.add("Store Description");
        this.groupTitles.add("Shipping Policy");
        this.groupTitles.add("Return Policy");

        this.childContent = new HashMap<>();
        this.childContent.put("Store About", storePolicy.getStoreAbout());
        this.childContent.put("Store Description", storePolicy.getStoreDescription());
        this.childContent.put("Shipping Policy", storePolicy.getShippingPolicy());
        this.childContent.put("Return Policy", storePolicy.getReturnPolicy());
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition is ignored because every group has exactly one child.
        return this.childContent.get(this.groupTitles.get(groupPosition));
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Always 0 in practice, since getChildrenCount returns 1.
        return childPosition;
    }


    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        String childText = (String) getChild(groupPosition, childPosition);

        // Reuses the recycled row when one is given; otherwise it inflates a new one without a
        // parent.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.vendor_store_policy_frag_adptee, null);
        }

        TextView txtListChild =(TextView) convertView
                .findViewById(R.id.descriptionTxtv);

        txtListChild.setText(childText);
        txtListChild.setText(childText );


        return convertView;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group holds a single text entry
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groupTitles.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.groupTitles.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.vendor_store_detail_exp_header, null);
        }

        TextView header = (TextView)convertView.findViewById(R.id.headtxtv);
        header.setTypeface(null, Typeface.BOLD);


        header.setText(headerTitle);


        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions and are not tied to the content, so they are reported as not
        // stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
