package com.dorsara.fireemsscanner.cache;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorsara.fireemsscanner.R;

import java.util.List;

public class CategoryAdapter1 extends ArrayAdapter<Category1> {
    private Context mContext;
    List<Category1> mylist;

    public CategoryAdapter1(Context context, List<Category1> categories) {
        super(context,R.layout.layout_grid_item, categories);
        mContext = context;
        mylist = categories;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Category1 currentCategory = getItem(position);

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            LayoutInflater inflater =(LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.layout_grid_item, parent, false);

            // Lookup view for data population
            ProductViewHolder holder = new ProductViewHolder();

            holder.name = convertView.findViewById(R.id.title1);

            holder.cityname = convertView.findViewById(R.id.title2);

            holder.statecode = convertView.findViewById(R.id.title3);

            convertView.setTag(holder);
        }

        ProductViewHolder holder = (ProductViewHolder) convertView.getTag();
        // Populate the data into the template view using the data object
        if (!currentCategory.name.equals("")) {
            holder.name.setText(currentCategory.name);
            // Shows state and city together. For example, Ohio and Dayton give "Ohio / Dayton".
            holder.cityname.setText(currentCategory.statename + " / " + currentCategory.cityname);
            holder.statecode.setText(currentCategory.statecode);
        } else {
            // A recycled cell would still show the category bound before.
            holder.name.setText("");
            holder.cityname.setText("");
            holder.statecode.setText("");
        }

        // Return the completed view to render on screen
        return convertView;
    }


    /**
     * Looked up once per inflated cell, so rebinding a recycled cell skips findViewById.
     */
    static class ProductViewHolder {
        public TextView name;
        public TextView cityname;
        public TextView statename;
        public TextView statecode;
    }
}
