/*
 * Shows homepage categories from parallel lists in a StringListStore: each row is an image loaded
 * with Glide, or a bundled drawable when the URL is empty, under a text label. A tap on the image
 * or the label goes through HomepageView, to the sub-category page for type 1 and to the category
 * product page for any other type. All binding for a row sits in one try block, so an exception
 * stops the rest of that row's binding and is printed.
 */
package com.raltanix.shop.homepage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanix.R;
import com.raltanix.b.c.stringlists.StringListStore;
import com.raltanix.library.AppStrings;
import com.raltanix.library.ColorSettings;
import com.raltanix.shop.homepage.HomepageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>
{
    StringListStore data;
    Context context;
    ColorSettings colors;
    LayoutInflater inflater;
    AppStrings strings;
    CategoryViewHolder holder;
    /**
     * Plain RequestOptions, installed as the default options of the application-context request
     * manager on each URL load.
     */
    RequestOptions renderOptions;
    HomepageView listener;

    public CategoryAdapter(Context context, AppStrings strings, ColorSettings colors, StringListStore data, HomepageView listener)
    {
        this.data=data;
        this.context=context;
        this.colors=colors;
        this.strings=strings;
        this.listener=listener;
        renderOptions=new RequestOptions();
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, final int position)
    {

        try
        {
            int[] img = {R.drawable.books_4};
            // An empty URL uses the bundled drawable; a null entry makes equals throw, and the
            // catch below prints it, which skips the label, handlers and colors for that row.
            if(data.getImages().get(position).equals(""))
            {
                Glide.with(context.getApplicationContext()).load(img[0]).into(holder.image);
            }
            else
            {
                // Uses the application context, so the load follows the app's lifetime rather than
                // an activity's.
                RequestManager manager=Glide.with(context.getApplicationContext());
                manager.setDefaultRequestOptions(renderOptions);
                manager.load(data.getImages().get(position)).into(holder.image);
            }
            holder.label.setText(data.getNames().get(position));
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // Type 1 opens the sub-category page with the id, name and image; every other
                    // type opens the category product page with the id and name only.
                    if(data.getTypes().get(position)==1)
                    {
                        listener.startSubCategoryPage(data.getIds().get(position),data.getNames().get(position),data.getImages().get(position));
                    }
                    else
                        listener.startCategoryProductPage(data.getIds().get(position),data.getNames().get(position));
                }
            });
            // Same routing as the image tap, so either view opens the same page.
            holder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    if(data.getTypes().get(position)==1)
                    {
                        listener.startSubCategoryPage(data.getIds().get(position),data.getNames().get(position),data.getImages().get(position));
                    }
                    else
                        listener.startCategoryProductPage(data.getIds().get(position),data.getNames().get(position));

                }
            });
            // textColor goes through Color.parseColor; an unknown format throws into the catch
            // below.
            holder.applyColors(strings,colors);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        inflater =LayoutInflater.from(viewGroup.getContext());
        // Inflates with attachToRoot false because RecyclerView adds the view itself; a new holder
        // on the inflated view is returned.
        View view = inflater.inflate(R.layout.demo_home_cate_adapter,viewGroup,false);

        if (view == null)
        {
            holder = new CategoryViewHolder(view);
            view.setTag(holder);
        }
        else
        {
            holder = (CategoryViewHolder) view.getTag();
        }
        return new CategoryViewHolder(view);
    }

    @Override
    public int getItemCount()
    {
        // Zero rows when the images list is null; otherwise the names list sets the count, so
        // images, types and ids need at least as many entries.
        return data.getImages()!=null?data.getNames().size():0;
    }

    @Override
    public long getItemId(int position)
    {
        // Every position reports id 0.
        return 0;
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder
    {
        ImageView image;
        TextView label;
        public CategoryViewHolder(View itemView)
        {
            super(itemView);
            image=itemView.findViewById(R.id.hp_cat_img);
            label=itemView.findViewById(R.id.hp_cat_txtv);
        }

        /**
         * Only the label is tinted, with textColor.
         */
        public void applyColors(final AppStrings strings, ColorSettings colors)
        {
            int color= Color.parseColor(colors.textColor);
            label.setTextColor(color);
        }
    }
}
