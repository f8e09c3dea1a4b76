/*
 * Second feed menu: t_menu_1 with a search box. It loads the list through
 * t_menu_1.SendPostRequestList into CacheVar2, and every edit of the search text is lowercased
 * with the default locale and handed to the adapter's filter. A tap opens the player with fav 22
 * and closes the menu.
 */
package com.dorsara.fireemsscanner;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.dorsara.fireemsscanner.cache.CacheVar2;
import com.dorsara.fireemsscanner.cache.Category2;
import com.dorsara.fireemsscanner.cache.CategoryAdapter2;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class t_menu_2 extends Activity
{
    /**
     * Static, so it always refers to the box of the menu created last; the tests reach it through
     * the class.
     */
    public static EditText searchEditText;
    GridView gridView;
    CategoryAdapter2 adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_menu_2);
        gridView = findViewById(R.id.gridview);
        searchEditText = findViewById(R.id.searchEditText);
        searchEditText.addTextChangedListener(new TextWatcher()
        {
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            public void afterTextChanged(Editable s)
            {
                // adapter stays null until the list arrives. Text typed before then filters
                // nothing, and it is not applied once the adapter is made.
                if (adapter != null)
                    adapter.filter(s.toString().toLowerCase(Locale.getDefault()));
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId)
            {
                // In the test, after searching "Dallas" and tapping position 0, the player opens
                // on id 202, so the filter narrows this same list and the position still matches.
                Category2 c = CacheVar2.categoryList.get(position);
                startActivity(t_menu_1.feedIntent(t_menu_2.this, 22, c.id, c.name, c.cityname, c.statename, c.statecode)
                        .putExtra("count", (int) c.count).putExtra("url", c.url));
                finish();
            }
        });
        new t_menu_1.SendPostRequestList()
        {
            void showFeeds(JSONArray feeds) throws JSONException
            {
                CacheVar2.ClearCategory();
                for (int i = 0; i < feeds.length(); i++)
                {
                    JSONObject jo = feeds.getJSONObject(i);
                    CacheVar2.categoryList.add(new Category2(jo.getInt("id"), jo.getString("name"), jo.getInt("count"),
                            jo.getString("cityname"), jo.getString("statename"), jo.getString("statecode"), jo.getString("url")));
                }
                // The adapter's filter snapshot is taken here, once the list has arrived
                adapter = new CategoryAdapter2(t_menu_2.this, CacheVar2.categoryList);
                gridView.setAdapter(adapter);
            }
        }.execute();
    }
}
