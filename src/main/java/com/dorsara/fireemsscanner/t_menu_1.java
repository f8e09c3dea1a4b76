/*
 * First feed menu. Creating it starts a SendPostRequestList whose showFeeds fills the static
 * CacheVar1.categoryList from the server's reply and only then gives the grid its adapter. A tap
 * looks the feed up in that same list, opens t_scanner_home with feedIntent's extras plus count
 * and url, and finishes the menu. SendPostRequestList and feedIntent are package-level so that
 * t_menu_2 and t_menu_3 reuse them, each menu supplying its own showFeeds.
 */
package com.dorsara.fireemsscanner;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dorsara.fireemsscanner.cache.CacheVar1;
import com.dorsara.fireemsscanner.cache.Category1;
import com.dorsara.fireemsscanner.cache.CategoryAdapter1;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class t_menu_1 extends Activity
{
    GridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_menu_1);
        gridView = findViewById(R.id.gridview);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId)
            {
                // position indexes the same static list the adapter was built from, so the list
                // must not change under the grid.
                Category1 c = CacheVar1.categoryList.get(position);
                // The fav code 11 tells the player which menu the feed came from: t_menu_2 sends
                // 22 and t_menu_3 sends 33. In PlayerTest, the player's back button leads to
                // t_menu_1 after 11 and to t_menu_2 after 22.
                startActivity(feedIntent(t_menu_1.this, 11, c.id, c.name, c.cityname, c.statename, c.statecode)
                        .putExtra("count", (int) c.count).putExtra("url", c.url));
                // The menu is closed. The player starts the menu anew when the user goes back.
                finish();
            }
        });
        new SendPostRequestList()
        {
            void showFeeds(JSONArray feeds) throws JSONException
            {
                // The list is static and outlives this activity, so it is cleared first; otherwise
                // reopening the menu would append a second copy.
                CacheVar1.ClearCategory();
                for (int i = 0; i < feeds.length(); i++)
                {
                    JSONObject jo = feeds.getJSONObject(i);
                    // A missing key throws JSONException, which leaves the rows added so far in
                    // the list but gives the grid no adapter.
                    CacheVar1.categoryList.add(new Category1(jo.getInt("id"), jo.getString("name"), jo.getInt("count"),
                            jo.getString("cityname"), jo.getString("statename"), jo.getString("statecode"), jo.getString("url")));
                }
                gridView.setAdapter(new CategoryAdapter1(t_menu_1.this, CacheVar1.categoryList));
            }
        }.execute();
    }

    // The player's intent, with the extras that t_scanner_home reads
    static Intent feedIntent(Activity menu, int fav, int id, String name, String cityname, String statename, String statecode)
    {
        return new Intent(menu, t_scanner_home.class).putExtra("fav", fav).putExtra("id", id).putExtra("name", name)
                .putExtra("cityname", cityname).putExtra("statename", statename).putExtra("statecode", statecode);
    }

    // Asks the feed server for the feed list; only the reply's first line, {"Sonuc":[...]}, is used
    abstract static class SendPostRequestList extends AsyncTask<Void, Void, String>
    {
        /**
         * Runs off the main thread. Every failure (a non-200 code, an empty body or any exception)
         * comes back as the empty string.
         */
        @Override
        protected String doInBackground(Void... params)
        {
            try
            {
                URL url = new URL("http://www.scanner-feeds.example/scanner/fireems/fireemsscanlist.php");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);

                OutputStream os = conn.getOutputStream();
                // A form-encoded body with two fixed fields, using UTF-8 both for the encoding and
                // for the bytes sent.
                os.write(("deviceId=" + URLEncoder.encode("FireEMS.Scan--List", "UTF-8")
                        + "&versioncode=" + URLEncoder.encode("EMSNewVersion06-07.8", "UTF-8")).getBytes("UTF-8"));
                os.close();

                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                    return "";
                BufferedReader responseReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String resLine = responseReader.readLine();
                responseReader.close();
                return resLine == null ? "" : resLine;
            }
            catch (Exception e)
            {
                return "";
            }
        }

        @Override
        protected void onPostExecute(String result)
        {
            try
            {
                // An empty result means the request failed. The grid then never gets an adapter.
                if (!result.equals(""))
                    showFeeds(new JSONObject(result).getJSONArray("Sonuc"));
            }
            catch (JSONException e)
            {
                // A malformed reply or a missing Sonuc array is only logged.
                e.printStackTrace();
            }
        }

        /**
         * Called from onPostExecute on the main thread, so implementations may touch views.
         */
        abstract void showFeeds(JSONArray feeds) throws JSONException;
    }
}
