/*
 * Plays one scanner feed, showing its place and name, an elapsed-time clock, a volume bar, the
 * downloaded total and buttons for back, home, share, play/pause and favorite. onCreate builds
 * everything once, but only when a network is up; otherwise the error layout is shown and every
 * later handler must cope with unset fields. The stream address either comes in the intent extras
 * or is fetched by SendPostRequestCategory, whose onPostExecute starts playback through
 * startStreamingAudio. The static avtiveYes gates onBackPressed, and the self-reposting
 * ScannerTimer is cancelled in onDestroy.
 */
package com.dorsara.fireemsscanner;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.dorsara.fireemsscanner.features.FavoriSessionManager;
import com.dorsara.fireemsscanner.features.HelperFunc;
import com.dorsara.fireemsscanner.features.StreamingMediaPlayer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class t_scanner_home extends Activity
{
    /**
     * Kept so the inner AsyncTask can hand this activity to ProgressDialog and read its strings.
     */
    t_scanner_home context = this;
    ImageButton btn_home;
    Button share_menu, play_button;
    SeekBar sbVolume;
    /**
     * Divisor for the volume percentage; starts at 1 and is replaced by the stream's maximum in
     * onCreate.
     */
    int maxVolume = 1;
    Integer count;
    /**
     * Mirrors whether this feed's id is in the stored favorites; the click handler flips it only
     * after the store accepts the new list.
     */
    Boolean favorites = false;
    Handler handler;
    FavoriSessionManager fs;

    //Üst Bilgiler;
    String url,name,cityname,statename,statecode;
    TextView time, feed, Total_Status, statecity, textView6;
    ImageView imageView1;

    //Postİle bilgi Al
    Map<String, Object> request;
    Integer id,fav;

    /**
     * Elapsed time since the screen opened, advanced only by ScannerTimer.
     */
    public int Volume = 0, Second = 0, Minute = 0, Hour = 0;
    private ProgressDialog progress;

    //Ses başlama ve Zamanlayıcısı
    private AudioManager audioManager = null;
    private StreamingMediaPlayer audioStreamer;
    private Runnable Timer = new ScannerTimer();
    /**
     * Static gate for back navigation: onBackPressed does nothing while it is false.
     */
    public static Boolean avtiveYes;

    //Geçiş rektamı
    private InterstitialAd interstitialAd,mInterstitialAd;

    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        // Reset on every creation, so back stays blocked until something sets it true again; in
        // this class only the empty-reply path of the fetch does.
        avtiveYes= false;
		// While this activity is in front, the hardware volume keys act on the music stream the
		// feed plays on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
        //İnternet Kontroll Bağlı değil Hata girişi
        if (!internetControl())
        {
            // On this layout none of the views, the handler or the player are set up, which is why
            // onKeyDown and onDestroy test for null.
            setContentView(R.layout.t_error_page);
        }
        else
        {
            setContentView(R.layout.scanner_play_home);

            MobileAds.initialize(this.getApplicationContext(), getString(R.string.admob_app_Id));
            AdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.SMART_BANNER);

            /*
            Listesi sayfayı ziyaret ettiğinde direk biriktirir tıkladiginda sayarak geçiş rektamı açar
            */
            AdView adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);


            // Interstitial pacing through MainActivity's static counters. With getcountall 3 and
            // geccount 1: the first visit raises it to 2, the second to 3, and the third satisfies
            // 3 <= 3 and loads an ad, so one ad per three visits.
            if(MainActivity.getcountall<=MainActivity.geccount)
            {

                interstitialAd = new InterstitialAd(this);
                // gecvideo alternates between 0 and 1, so consecutive interstitials use the two ad
                // unit ids in turn.
                if (MainActivity.gecvideo == 0) {

                    interstitialAd.setAdUnitId(getString(R.string.admob_banner_go1));
                    MainActivity.gecvideo = 1;

                } else {

                    interstitialAd.setAdUnitId(getString(R.string.admob_banner_go2));
                    MainActivity.gecvideo = 0;
                }

                interstitialAd.loadAd(adRequest);
                interstitialAd.setAdListener(new AdListener() {
                    // The ad is shown as soon as it loads, and the counter is reset only here; a
                    // load that never completes leaves geccount unchanged, so the next visit tries
                    // again.
                    public void onAdLoaded() {
                        interstitialAd.show();
                        MainActivity.geccount = 1;
                    }
                });
            }
            else {
                MainActivity.geccount++;
            }

            fs = new FavoriSessionManager(this);

            Total_Status = findViewById(R.id.Total_Status);
            // %-7s pads the label to seven characters, giving "Total   : 0 KB", and keeps it
            // aligned with the clock line below.
            Total_Status.setText(String.format("%-7s : %d KB", "Total", 0));

            Bundle extras = getIntent().getExtras();
            // getInt returns 0 for a missing key, so a launch without "fav" takes the fetch branch
            // below.
            id = extras.getInt("id");
            count = extras.getInt("count");
            name = extras.getString("name");
            cityname = extras.getString("cityname");
            statename = extras.getString("statename");
            statecode = extras.getString("statecode");
            fav = extras.getInt("fav");

            // Codes 11 and 22 carry the stream address in the extras; any other value means the
            // address must be asked from the server by feed id.
            if (fav == 11) {
                url = extras.getString("url");
            }
            else if (fav == 22) {
                url = extras.getString("url");
                // Clears the static search field of t_menu_2 so that list is unfiltered on return.
                t_menu_2.searchEditText.setText("");
            }
            else {
                // These entries become the form body in getPostDataStringCategory; doInBackground
                // reads this field, so it must be filled before execute.
                request = new HashMap<String, Object>();
                request.put("deviceId", "FireEMS.Scan--NewFav");
                request.put("versioncode", "EMSNewVersion06-07.8");
                request.put("id", id);
                SendPostRequestCategory asyncTasks = new SendPostRequestCategory();
                asyncTasks.execute();
            }

        /*city and state on top*/
            statecity = findViewById(R.id.statecity);
            statecity.setText(statename + "(" + statecode + ") / " + cityname);
        /*feed on top*/
            feed = findViewById(R.id.feed);
            feed.setText(name);
        /*time on top*/
            time = findViewById(R.id.time);
            time.setText(String.format("%-7s : %02d:%02d:%02d", "Time", Hour, Minute, Second));
        /*Ses*/
            audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            sbVolume = findViewById(R.id.sbVolume);
            sbVolume.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            // Set before the listener is attached, so this initial value neither touches the
            // volume nor fills the percentage label.
            sbVolume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            sbVolume.setKeyProgressIncrement(1);
            // get max volume
            maxVolume = sbVolume.getMax();
            textView6 = findViewById(R.id.textView6);
            sbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                    // Float division before scaling: with maximum 15 and progress 7, 7 / 15 * 100
                    // = 46.67, shown as "Volume: 46 %".
                    float percent = (float) progress / maxVolume * 100f;
                    textView6.setText("Volume: " + (int) percent + " %");

                }
            });

        /*buttons*/
            play_button = findViewById(R.id.play_button);
            share_menu = findViewById(R.id.share_menu);
            btn_home = findViewById(R.id.btn_home);
            imageView1 = findViewById(R.id.imageView1);
            // Only the direct-address cases start here; in the fetch case playback starts from
            // onPostExecute once the address arrives.
            if (fav == 11) {
                startStreamingAudio(url);
            }
            if (fav == 22) {
                startStreamingAudio(url);
            }
            handler = new Handler();
            // The first tick fires one second after creation, and each tick schedules the next.
            handler.postDelayed(Timer, 1000);
            //Geri Tuşu
            imageView1.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    onBackPressed();
                }
            });
            //Ana Sayfa Butonu
            btn_home.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    try
                    {
                        // There is no player while the address is fetched, or once the fetch or the stream failed.
                        if (audioStreamer != null && audioStreamer.getMediaPlayer() != null && audioStreamer.getMediaPlayer().isPlaying())
                        {
                            audioStreamer.getMediaPlayer().stop();
                            audioStreamer.interrupt();
                        }
                        System.gc();
                        // The home screen opens with the same slide animation the back path uses.
                        Intent myIntent=new Intent(getBaseContext(), MainActivity.class);
                        startActivity(myIntent);
                        overridePendingTransition(R.anim.leftin,R.anim.rightout);
                    }
                    catch(Exception e)
                    {
                        Log.d("btn_home Error : ", String.valueOf(e));
                    }
                }
            });

            //Paylaş Butonu
            share_menu.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    String shareBody = getString(R.string.shareBodyText);
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    startActivity(Intent.createChooser(sendIntent, "Share app"));
                }
            });
            //Oynat / Çalıştır Butonu
            play_button.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    try
                    {
                        // If the player is playing it is paused and its thread interrupted;
                        // otherwise a fresh player is built for the same url. When no player
                        // exists yet, the call throws and the catch shows the not-online toast
                        // instead.
                        if (audioStreamer.getMediaPlayer().isPlaying())
                        {
                            audioStreamer.getMediaPlayer().pause();
                            audioStreamer.interrupt();
                            play_button.setEnabled(true);
                            play_button.setBackgroundResource(R.drawable.ic_scanner_play);
                        }
                        else
                        {
                            startStreamingAudio(url);
                            play_button.setBackgroundResource(R.drawable.ic_scanner_pause);
                        }
                    }
                    catch (Exception e)
                    {
                        // The custom toast inflates its own layout into the custom_toast_container
                        // view and sets the button to the unavailable icon.
                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.onlinenotscan_layout, findViewById(R.id.custom_toast_container));
                        play_button.setBackgroundResource(R.drawable.ic_scanner_play_not);
                        TextView text = layout.findViewById(R.id.text);
                        text.setText(R.string.onlinenotscan);
                        Toast toast = new Toast(getApplicationContext());
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setView(layout);
                        toast.show();
                    }
                }
            });

            //Favori Sitesi Ekleme
            final Button fav_button = findViewById(R.id.fav_button);

            try {
                // An empty stored string means no favorites yet; the button then keeps its layout
                // background and favorites stays false.
                if (!fs.getFavoriDetails().equals(""))
                {

                        // A stored string that is not valid JSON lands in the catch below, also
                        // leaving favorites false.
                        JSONObject json = new JSONObject(fs.getFavoriDetails());
                        boolean isfavbefore = HelperFunc.isFav(json, id);
                        if (isfavbefore)
                        {
                            fav_button.setBackgroundResource(R.drawable.ic_favorite_yes);
                            favorites = true;
                        }
                        else
                        {
                            fav_button.setBackgroundResource(R.drawable.ic_favorite_no);
                            favorites = false;
                        }
                    }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            fav_button.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    if(favorites)
                    {
                        try
                        {
                            // Removal rebuilds the whole favorites string without this id and
                            // writes it back; the icon and flag change only if AddFavori reports
                            // success.
                            JSONObject json = new JSONObject(fs.getFavoriDetails());
                            String favs = HelperFunc.RemoveFav(json, id);

                            if (fs.AddFavori(favs))
                            {
                                fav_button.setBackgroundResource(R.drawable.ic_favorite_no);
                                favorites = false;

                                LayoutInflater inflater = getLayoutInflater();
                                View layout = inflater.inflate(R.layout.fav_del_layout, findViewById(R.id.custom_toast_container));
                                TextView text = layout.findViewById(R.id.text);
                                text.setText(R.string.favotitedel);
                                Toast toast = new Toast(getApplicationContext());
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.setView(layout);
                                toast.show();

                            } else {
                                Toast.makeText(getBaseContext(),R.string.favotiteerror, Toast.LENGTH_SHORT).show();
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        try
                        {
                            JSONObject json = null;
                            // With nothing stored, AddFav receives a null object and builds the
                            // first list from scratch.
                            if (!fs.getFavoriDetails().equals(""))
                                json = new JSONObject(fs.getFavoriDetails());
                            // The stored entry keeps the feed id, name, city, state name and state
                            // code.
                            String favs = HelperFunc.AddFav(json, id, name, cityname, statename, statecode);
                            if (fs.AddFavori(favs))
                            {
                                fav_button.setBackgroundResource(R.drawable.ic_favorite_yes);
                                favorites = true;

                                LayoutInflater inflater = getLayoutInflater();
                                View layout = inflater.inflate(R.layout.fav_add_layout, findViewById(R.id.custom_toast_container));
                                TextView text = layout.findViewById(R.id.text);
                                text.setText(R.string.favotiteadd);
                                Toast toast = new Toast(getApplicationContext());
                                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.setView(layout);
                                toast.show();

                            } else {
                                Toast.makeText(getBaseContext(), R.string.favotiteerror, Toast.LENGTH_SHORT).show();
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Elapsed-time clock driven by handler; each run adds one second, carries into minutes and
     * hours and redraws the time label.
     */
    class ScannerTimer implements Runnable
    {
        public void run()
        {
            Second++;

            // Carry order matters: at 0:59:59 the second becomes 60, rolls to 0 and makes the
            // minute 60, which then rolls to 0 and raises the hour, giving 01:00:00.
            if (Second == 60)
            {
                Minute++;
                Second = 0;
            }
            if (Minute == 60)
            {
                Hour++;
                Minute = 0;
            }

            time.setText(String.format("%-7s : %02d:%02d:%02d", "Time", Hour, Minute, Second));
            // Reposting keeps the clock going until onDestroy removes the callback.
            handler.postDelayed(this, 1000);
        }
    }
    //Ses Başlatı
	private void startStreamingAudio(String url)
	{
		try
		{
			// Any earlier player is interrupted first so only one stream runs at a time.
			if (audioStreamer != null)
			{
				audioStreamer.interrupt();
			}

			// The player is given the total label and the play button, the same views this
			// activity set up.
			audioStreamer = new StreamingMediaPlayer(this, Total_Status,
					play_button);
			audioStreamer.startStreaming(url);
			// Starting leaves the unavailable icon up; an IOException from startStreaming is
			// swallowed, so the icon is the only sign.
			play_button.setBackgroundResource(R.drawable.ic_scanner_play_not);
		}
		catch (IOException e){}
	}

    //Ses Seviyesini Aşak
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The error page has no volume bar.
        if (sbVolume == null) return super.onKeyDown(keyCode, event);
        // The bar follows the adjusted volume; its listener sets that same volume again.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_LOWER, 0);
            sbVolume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            // Returning true consumes the key, so the default volume handling does not run as
            // well.
            return true;

        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_RAISE, 0);
            sbVolume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //Geri Tuşu Special
    public void onBackPressed()
    {
        // While the gate is false, back presses from the key and from imageView1 are both ignored.
        if (avtiveYes)
        {
            try
            {
                // Any failure here, such as no player having been created, is logged and
                // navigation still goes ahead.
                if(audioStreamer.getMediaPlayer().isPlaying())audioStreamer.getMediaPlayer().pause();
                audioStreamer.interrupt();
                System.gc();
            }
            catch(Exception e)
            {
                Log.d("Back Error : ", String.valueOf(e));
            }
            Intent myIntent=null;

            // The fav code picks the screen to return to: 11 to t_menu_1, 22 to t_menu_2, and the
            // fetched case to t_menu_3.
            if (fav == 11)myIntent=new Intent(getBaseContext(), t_menu_1.class);
            else if (fav == 22)myIntent=new Intent(getBaseContext(), t_menu_2.class);
            else myIntent=new Intent(getBaseContext(), t_menu_3.class);
            startActivity(myIntent);

            // super finishes this activity after the target screen is started, then the slide
            // animation is applied.
            super.onBackPressed();
            overridePendingTransition(R.anim.leftin,R.anim.rightout);
        }
    }

    @Override
    protected void onDestroy()
    {
        // The clock reposts itself each second; the error page has none.
        if (handler != null) handler.removeCallbacks(Timer);
        super.onDestroy();
    }

    //Bağlı değil İnternet
	protected boolean internetControl()
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// Counts a network that is still connecting as available, so onCreate builds the player
		// screen in that case too.
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}

    //Yayın adresini sunucudan al
    public class SendPostRequestCategory extends AsyncTask<Void, Void, String>
    {
        /**
         * Runs on the UI thread before the request and shows an indeterminate dialog that
         * onPostExecute dismisses.
         */
        @Override
        protected void onPreExecute()
        {
            progress = ProgressDialog.show(context, context.getString(R.string.progressTitle), context.getString(R.string.progressMessage), true);
        }
        @Override
        protected String doInBackground(Void... params)
        {
            try
            {
                // Fixed endpoint, with connect and read timeouts of 15 seconds each, after which
                // the catch returns an empty reply.
                URL url = new URL("http://www.scanner-feeds.example/scanner/fireems/fireemsscanfavorites.php");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);

                JSONObject jsonParam = new JSONObject();
                // The request map is copied into a JSONObject so getPostDataStringCategory can
                // walk its keys.
                for (Map.Entry<String, Object> entry : request.entrySet())
                {
                    jsonParam.put(entry.getKey(), entry.getValue());
                }

                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                // The body is form-encoded key=value pairs written as UTF-8, not JSON text.
                writer.write(getPostDataStringCategory(jsonParam));
                writer.flush();
                writer.close();
                os.close();

                int responseCode = conn.getResponseCode();

                // Any status other than 200 yields an empty string, which onPostExecute treats as
                // failure.
                if (responseCode == HttpURLConnection.HTTP_OK)
                {
                    BufferedReader responseReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuffer hsbSonuc = new StringBuffer("");
                    // only the first line of the response is used
                    String resLine = responseReader.readLine();
                    if (resLine != null) {
                        hsbSonuc.append(resLine);
                    }
                    responseReader.close();
                    return hsbSonuc.toString();
                } else
                    return "";
            } catch (Exception e) {
                // Every failure, including timeouts, maps to the same empty string.
                return "";
            }
        }

        /**
         * Joins each key and value, URL-encoded as UTF-8, into one form string. For keys id = 42
         * and name = "a b" the result is "id=42&name=a+b", in whatever order the keys come.
         */
        public String getPostDataStringCategory(JSONObject jo) throws Exception {

            StringBuilder result = new StringBuilder();
            boolean first = true;

            Iterator<String> iteratorJSON = jo.keys();
            while (iteratorJSON.hasNext()) {
                String key = iteratorJSON.next();
                Object value = jo.get(key);

                // The flag puts "&" between pairs only, never before the first, so an empty object
                // gives an empty string.
                if (first)
                    first = false;
                else
                    result.append("&");

                result.append(URLEncoder.encode(key, "UTF-8"));
                result.append("=");
                result.append(URLEncoder.encode(value.toString(), "UTF-8"));
            }
            return result.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // A reply is expected as an object whose "Sonuc" array holds at least one object
                // with "cancel" and "url"; a missing key throws JSONException.
                if (!result.equals("")) {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("Sonuc");
                    JSONObject jo = jsonArray.getJSONObject(0);

                    // cancel 1 shows the removed-favorite toast, but the address is still read and
                    // played.
                    if (jo.getInt("cancel") == 1) {

                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.fav_del_layout, findViewById(R.id.custom_toast_container));
                        TextView text = layout.findViewById(R.id.text);
                        text.setText(R.string.deletedfavplease);
                        Toast toast = new Toast(getApplicationContext());
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setView(layout);
                        toast.show();
                    }

                    // The fetched address is kept in url so the play button can restart the same
                    // stream later.
                    url = jo.getString("url");
                    startStreamingAudio(url);
                }
                else {
                    // As with a failed stream, the user is told and may leave the player.
                    avtiveYes = true;
                    Toast.makeText(getBaseContext(), R.string.onlinenotscan, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached after both branches and after a JSON error, so the dialog never stays up
            // once the reply is handled.
            progress.dismiss();
        }
    }

}
