/*
 * Favourites menu. It reads the favourites string from FavoriSessionManager and passes it, or null
 * when empty, to HelperFunc.JsonToClassContent. It then shows CacheVar3.categoryList in a grid
 * using t_menu_1's layout. The adapter is set at once, since nothing is fetched. A tap opens the
 * player with fav 33 and no url, then closes the menu.
 */
package com.dorsara.fireemsscanner;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dorsara.fireemsscanner.cache.CacheVar3;
import com.dorsara.fireemsscanner.cache.Category3;
import com.dorsara.fireemsscanner.cache.CategoryAdapter3;
import com.dorsara.fireemsscanner.features.FavoriSessionManager;
import com.dorsara.fireemsscanner.features.HelperFunc;

import org.json.JSONException;
import org.json.JSONObject;

public class t_menu_3 extends Activity
{
    GridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_menu_1);
        gridView = findViewById(R.id.gridview);

        // The favourites kept on the phone
        String favs = new FavoriSessionManager(this).getFavoriDetails();
        try
        {
            // An empty string goes in as null instead of being parsed, since new JSONObject throws
            // on it.
            HelperFunc.JsonToClassContent(favs.equals("") ? null : new JSONObject(favs));
        }
        catch (JSONException e)
        {
            // Bad stored JSON is only logged. The grid still gets an adapter over whatever
            // CacheVar3.categoryList holds at that point.
            e.printStackTrace();
        }
        gridView.setAdapter(new CategoryAdapter3(this, CacheVar3.categoryList));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId)
            {
                // No url: the player asks the server for it by id
                Category3 c = CacheVar3.categoryList.get(position);
                startActivity(t_menu_1.feedIntent(t_menu_3.this, 33, c.id, c.name, c.cityname, c.statename, c.statecode));
                finish();
            }
        });
    }
}
