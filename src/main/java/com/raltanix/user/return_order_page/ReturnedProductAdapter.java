/*
 * Binds one row per returned product for a list view, reading every field by position from
 * parallel lists inside a single SearchFilters object. The row count comes from the keywords list,
 * so each other list read in getView needs at least that many entries, or get throws
 * IndexOutOfBoundsException. getView reuses rows through a ViewHolder kept in the view tag, then
 * clears and rebuilds the option rows. It loads the image with Glide and fills the name, price,
 * discount and quantity texts.
 */
package com.raltanix.user.return_order_page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltanix.R;
import com.raltanix.data.filter.SearchFilters;
import com.bumptech.glide.Glide;

public class ReturnedProductAdapter extends BaseAdapter {
    Context context;
    SearchFilters productData;
    LayoutInflater inflater;

    public ReturnedProductAdapter(Context context, SearchFilters data) {
        productData = data;
        this.context = context;
        // Created once from the constructor's context and reused for every row and option inflate.
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // A null keywords list gives zero rows, so getView is not called for this data.
        if (productData.getKeywords() == null)
            return 0;

        return productData.getKeywords().size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReturnedProductAdapter.ViewHolder holder;
        // Option rows are rebuilt each time a row is bound. A recycled view keeps the
        // holder stored in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.returnorderproductitem, parent, false);
            holder = new ReturnedProductAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ReturnedProductAdapter.ViewHolder) convertView.getTag();
        }
        // A recycled row still holds the option rows of the product it showed before, so without
        // this clear the options would pile up across rebinds.
        holder.optionsLayout.removeAllViews();
            if (productData.getProducts() != null) {
                // Each product's values list sets the option count, and its names list is read
                // with the same index, so it needs at least as many entries. Example: a values
                // list of size 2 gives two option rows, pairing names 0 and 1 with values 0 and 1.
                int attributeSize = productData.getProducts().get(position).getValues().size();
                for (int attr = 0; attr < attributeSize; attr++) {
                    // Inflating with a null parent means the option layout's root layout
                    // parameters are not applied when the view is added to optionsLayout.
                    View view = inflater.inflate(R.layout.returning_order_product_option, null);
                    TextView name = (TextView) view.findViewById(R.id.text);
                    TextView value = (TextView) view.findViewById(R.id.value);
                    name.setText(productData.getProducts().get(position).getNames().get(attr));
                    value.setText(productData.getProducts().get(position).getValues().get(attr));
                    holder.optionsLayout.addView(view);
                }
            }


        // A null or empty materials entry falls back to the bundled placeholder drawable.
        // Otherwise that entry itself is given to Glide as the image source.
        if (productData.getMaterials().get(position) == null || productData.getMaterials().get(position).equals("")) {
            int[] imagedata = new int[]{R.drawable.dummy_product_image};
            Glide.with(context)
                    .load(Integer.valueOf(imagedata[0]))
                    .into(holder.imageView);
        } else {
            Glide.with(context)
                    .load(productData.getMaterials().get(position))
                    .into(holder.imageView);
        }

        holder.nameView.setText(productData.getBrands().get(position));
        holder.priceView.setText(productData.getColors().get(position));
        // The categories entry only decides visibility. When it is null or empty, both discount
        // views are hidden; otherwise both are shown and discountView gets the styles entry at the
        // same position.
        if ((productData.getCategories().get(position) == null || productData.getCategories().get(position).equals(""))) {
            holder.discountView.setVisibility(View.GONE);
            holder.discountPriceView.setVisibility(View.GONE);
        } else {
            holder.discountView.setVisibility(View.VISIBLE);
            holder.discountPriceView.setVisibility(View.VISIBLE);
            holder.discountView.setText((productData.getStyles().get(position)));
        }

        holder.quantityValueView.setText(productData.getSizes().get(position));


        return convertView;

    }

    /**
     * Caches the row's child views once per inflated row, so rebinding a recycled row skips
     * findViewById.
     */
    private class ViewHolder {

        TextView nameView, priceView;
        TextView discountView, discountPriceView, quantityValueView;
        ImageView imageView;
        LinearLayout optionsLayout;

        public ViewHolder(View convertView) {
            nameView = (TextView) convertView.findViewById(R.id.return_prdct_tab_product_name);
         priceView = (TextView) convertView.findViewById(R.id.return_prdct_tab_price);
        discountView = (TextView) convertView.findViewById(R.id.return_prdct_tab_discount);
        quantityValueView = (TextView) convertView.findViewById(R.id.return_prdct_tab_product_qty_value);
        imageView = (ImageView) convertView.findViewById(R.id.return_prdct_tab_image);
        discountPriceView = (TextView) convertView.findViewById(R.id.return_prdct_tab_discount_price_txtv);
            optionsLayout = (LinearLayout) convertView.findViewById(R.id.returned_prdct_option_lv);

        }

    }
}
