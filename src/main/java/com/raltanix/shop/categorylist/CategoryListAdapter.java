/*
 * Shows categories from a StringListStore as grid cells, each with an image and a name, and opens
 * the next screen when a cell is tapped. Every position indexes four parallel lists of the store:
 * tags hold the image URL, names the label, counts the subcategory flag and paths the category id.
 * The row count comes from the names list alone, so the other three lists must be at least as
 * long. A tap sends the category id, name and image URL on to either the subcategory list or the
 * category product list.
 */
package com.raltanix.shop.categorylist;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanix.R;
import com.raltanix.b.c.stringlists.StringListStore;
import com.raltanix.library.network.ApiKeys;
import com.raltanix.shop.categoryproduct_list.CtgryProductList;
import com.raltanix.subcategoryList.SubCategoryList;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.CategoryViewHolder> {

    Context context;
    CategoryViewHolder holder;
    LayoutInflater inflater;
    StringListStore categoryData;
    ArrayList<String> list = new ArrayList<>();

    /**
     * Keeps a reference to the store, not a copy, so every bind reads its lists as they are at
     * that moment.
     */
    public CategoryListAdapter(Context context, StringListStore detailsArray) {
        this.categoryData = detailsArray;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder viewHolder, final int position) {

        try {
            // The placeholder drawable is used when the tag is null or empty, or the name is empty.
            if(categoryData.getTags().get(position) == null || categoryData.getTags().get(position).equals("") || categoryData.getNames().get(position).equals("")){
                int [] resId = {R.drawable.dummy_product_image};            // no image - load placeholder image
                Glide
                        .with(context)
                        .load(Integer.valueOf(resId[0]))
                        .into(viewHolder.imageView);
            }else {
                Glide
                        .with(context)
                        .load(categoryData.getTags().get(position))
                        .into(viewHolder.imageView);
            }
        } catch(Exception n) {
            // A failed lookup, such as a position past the end of the tags list, is only printed;
            // Glide is then never called and the row keeps whatever image its recycled view
            // already held.
            n.printStackTrace();
        }

        try {
            // Names longer than 33 characters are cut to their first 32 plus three dots. A
            // 40-character name shows as 35 characters, and a 33-character name is shown whole.
            String text = categoryData.getNames().get(position).length() > 33 ?
                    (categoryData.getNames().get(position)).substring(0, 32) + "..." :
                    categoryData.getNames().get(position);
            viewHolder.nameText.setText(text);
        } catch(Exception n) {
            // Like the image step, a failed name lookup is only printed and leaves the row's old
            // text in place.
            n.printStackTrace();
        }

        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ApiKeys apiKeys = new ApiKeys();

                // a subcategory flag of 1 opens the subcategory list page
                if(categoryData.getCounts().get(position)==1) {
                    Intent intent = new Intent(context, SubCategoryList.class);
                    // The same three extras go to both screens: the id from paths, the label from
                    // names and the image URL from tags.
                    intent.putExtra(apiKeys.categoryId, categoryData.getPaths().get(position));
                    intent.putExtra(apiKeys.name, categoryData.getNames().get(position));
                    intent.putExtra(apiKeys.imageUrl, categoryData.getTags().get(position));
                    context.startActivity(intent);
                }
                else {
                    // Any other flag value, including 0, opens the product list for this category
                    // directly.
                    Intent intent = new Intent(context, CtgryProductList.class);
                    intent.putExtra(apiKeys.categoryId, categoryData.getPaths().get(position));
                    intent.putExtra(apiKeys.name, categoryData.getNames().get(position));
                    intent.putExtra(apiKeys.imageUrl, categoryData.getTags().get(position));
                    context.startActivity(intent);
                }

            }
        });
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        inflater = LayoutInflater.from(parent.getContext());
        // Inflated with attachToRoot set to false because RecyclerView attaches each row view to
        // the parent itself.
        View newView = inflater.inflate((R.layout.demo_category_adapter), parent, false);


        if (newView == null) {
            holder = new CategoryViewHolder(newView);
            newView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) newView.getTag();
        }

        return new CategoryViewHolder(newView);
    }

    @Override
    public int getItemCount() {
        // A null names list counts as no rows, so the adapter never indexes into the store in that
        // case.
        return (categoryData.getNames() != null) ? categoryData.getNames().size() : 0;
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        LinearLayout container;
        TextView nameText;

        /**
         * Looks up the three child views once per inflated row, so each bind only sets their
         * content.
         */
        public CategoryViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.category_page_gv_list_ctgry_name);
            imageView = (ImageView) view.findViewById(R.id.category_page_gv_list_image);
            container = (LinearLayout)view.findViewById(R.id.main_container);
        }
    }
}
