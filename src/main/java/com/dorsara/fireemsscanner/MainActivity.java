/*
 * Home screen: creating it first lets AppRater count the launch, which may show the rate prompt.
 * It then binds each of the three tiles to one feed menu. The static counters are shared with
 * t_scanner_home, which advances them each time a feed is opened, as PlayerTest's interstitial
 * test shows.
 */
package com.dorsara.fireemsscanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorsara.fireemsscanner.features.AppRater;

public class MainActivity extends Activity
{
    // An interstitial comes on every getcountall-th feed opening: geccount counts the openings
    // since the last one, gecvideo picks the ad unit of the next one.
    public static int getcountall = 3, geccount = 1, gecvideo = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppRater.app_launched(this);

        openOnClick(R.id.menu1, t_menu_1.class);
        openOnClick(R.id.menu2, t_menu_2.class);
        openOnClick(R.id.menu3, t_menu_3.class);
    }

    /**
     * menu is final so that the anonymous listener can capture it. Each tap starts a new instance
     * of that menu, with no extras.
     */
    private void openOnClick(int tileId, final Class<? extends Activity> menu)
    {
        findViewById(tileId).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                startActivity(new Intent(MainActivity.this, menu));
            }
        });
    }
}
