/*
 * Binds Category2 records to cells inflated from layout_grid_item, showing the name, "state /
 * city" and the state code, and narrows them by name. The adapter works directly on the caller's
 * list. filter() clears that list and refills it from a snapshot copied in the constructor.
 * Because every filter call rebuilds from this snapshot, results reflect the list as it was when
 * the adapter was created.
 */
package com.dorsara.fireemsscanner.cache;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorsara.fireemsscanner.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CategoryAdapter2 extends ArrayAdapter<Category2> {
    private Context mContext;
    private List<Category2> mylist;
    /**
     * Full copy of the categories as they were at construction. filter() reads from it while
     * mylist is rewritten.
     */
    private ArrayList<Category2> filterArrayList;

    public CategoryAdapter2(Context context, List<Category2> categories) {
        super(context,R.layout.layout_grid_item, categories);
        mContext = context;
        mylist = categories;
        filterArrayList = new ArrayList<>();
        // The copy is taken before any filtering, so the full set survives mylist.clear().
        filterArrayList.addAll(mylist);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Category2 currentCategory = getItem(position);

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            LayoutInflater inflater =(LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing false takes layout params from the parent without attaching, because the
            // grid adds the view itself.
            convertView = inflater.inflate(R.layout.layout_grid_item, parent, false);

            // Lookup view for data population
            ProductViewHolder holder = new ProductViewHolder();

            holder.name = convertView.findViewById(R.id.title1);

            holder.cityname = convertView.findViewById(R.id.title2);

            holder.statecode = convertView.findViewById(R.id.title3);

            // The holder is stored as the tag so that recycled cells skip the findViewById
            // lookups.
            convertView.setTag(holder);
        }

        ProductViewHolder holder = (ProductViewHolder) convertView.getTag();
        // Populate the data into the template view using the data object
        if (!currentCategory.name.equals("")) {
            holder.name.setText(currentCategory.name);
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

    public void filter(String charText)
    {
        // This clears the caller's own list, the one ArrayAdapter was built over, so getCount and
        // getItem see the filtered result.
        mylist.clear();

        // An empty query restores every record from the snapshot.
        if (charText.length() == 0)
        {
            mylist.addAll(filterArrayList);
        }
        else
        {
            for (Category2 wp : filterArrayList)
            {
                // Only the name is lowercased and the query is used as given. So "fire" matches
                // "Fire Station", while "Fire" matches nothing, which means callers must pass
                // lowercase text.
                if (wp.name.toLowerCase(Locale.getDefault()).contains(charText))
                {
                    mylist.add(wp);
                }
            }
        }
        // Makes the attached view redraw from the rewritten list.
        notifyDataSetChanged();
    }

    static class ProductViewHolder {
        public TextView name;
        public TextView cityname;
        public TextView statename;
        public TextView statecode;
    }
}
