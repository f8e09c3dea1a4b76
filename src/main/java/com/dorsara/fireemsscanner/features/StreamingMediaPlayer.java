/*
 * startStreaming creates the cache file on the calling thread, then runs downloadAudio on a new
 * thread. Views and the MediaPlayer are only touched in runnables posted to the main looper. The
 * running kilobyte total is posted after every chunk. A start is posted once, either at the first
 * chunk that brings the total to 16 KB or at stream end. interrupt sets a volatile flag that both
 * ends the read loop and cancels a start that was posted but has not run yet. A start, whether it
 * succeeds or fails, and a failed download both set t_scanner_home.avtiveYes on the main thread.
 */
package com.dorsara.fireemsscanner.features;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.dorsara.fireemsscanner.R;
import com.dorsara.fireemsscanner.t_scanner_home;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads a feed into a file in the cache folder, showing the kilobytes that have arrived, and
 * plays that file once enough has arrived or the stream has ended.
 */
public class StreamingMediaPlayer {
    // Kilobytes to buffer before playing starts.
    private static final int INITIAL_KB_BUFFER = 16;

    private final Context context;
    private final TextView totalStatus;
    private final Button playButton;
    // Download progress and playback are handed to the main thread through this handler.
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    /**
     * Set before the thread starts, so the download thread and the later MediaPlayer use the same
     * file. Each startStreaming call makes a new file and replaces this reference.
     */
    private File downloadingMediaFile;
    /**
     * volatile because interrupt is called from another thread, while the download thread reads
     * the flag on every loop pass.
     */
    private volatile boolean isInterrupted;

    public StreamingMediaPlayer(Context context, TextView totalStatus, Button playButton) {
        this.context = context;
        this.totalStatus = totalStatus;
        this.playButton = playButton;
    }

    /**
     * Throws before any thread starts if the temp file cannot be created.
     */
    public void startStreaming(final String mediaUrl) throws IOException {
        downloadingMediaFile = File.createTempFile("stream", ".dat", context.getCacheDir());
        new Thread(new Runnable() {
            public void run() {
                try {
                    downloadAudio(mediaUrl);
                } catch (IOException e) {
                    Log.e("StreamingMediaPlayer", "Stream failed: " + mediaUrl, e);
                    // A failed stream still lets the user leave the player.
                    handler.post(new Runnable() {
                        public void run() {
                            t_scanner_home.avtiveYes = true;
                        }
                    });
                }
            }
        }).start();
    }

    private void downloadAudio(String mediaUrl) throws IOException {
        URLConnection cn = new URL(mediaUrl).openConnection();
        cn.setConnectTimeout(15000);
        cn.setReadTimeout(15000);
        InputStream stream = cn.getInputStream();
        FileOutputStream out = new FileOutputStream(downloadingMediaFile);
        byte[] buf = new byte[4096];
        int totalBytesRead = 0;
        boolean playPosted = false;
        try {
            int numread;
            // The flag is checked before each read, so a read that is blocked notices an interrupt
            // only after it returns or hits the 15 s read timeout. End of stream (-1) also ends
            // the loop.
            while (!isInterrupted && (numread = stream.read(buf)) > 0) {
                out.write(buf, 0, numread);
                totalBytesRead += numread;
                // Integer division. 16383 bytes shows 15 KB, so the start is posted at the read
                // that brings the total to 16384 bytes or more.
                final int totalKbRead = totalBytesRead / 1024;
                // Each runnable captures its own final total, and posts run in order, so the label
                // never steps backwards.
                handler.post(new Runnable() {
                    public void run() {
                        totalStatus.setText(String.format("%-7s : %d KB", "Total", totalKbRead));
                    }
                });
                if (!playPosted && totalKbRead >= INITIAL_KB_BUFFER) {
                    // Flushed before the start is posted so that the counted bytes are in the file
                    // when the player opens it.
                    out.flush();
                    playPosted = true;
                    postStartMediaPlayer();
                }
            }
        } finally {
            // Closed in finally so that a failing read or write still releases both streams before
            // the IOException reaches startStreaming's catch.
            out.close();
            stream.close();
        }
        // A stream shorter than the buffer plays once it has ended.
        if (!playPosted) {
            postStartMediaPlayer();
        }
    }

    private void postStartMediaPlayer() {
        handler.post(new Runnable() {
            public void run() {
                // Checked when the post runs, not when it was made, so an interrupt in between
                // still prevents playback.
                if (!isInterrupted) {
                    startMediaPlayer();
                }
            }
        });
    }

    /**
     * Runs on the main thread; prepare is the synchronous call. The pause icon is set only when
     * prepare and start both succeed.
     */
    private void startMediaPlayer() {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(downloadingMediaFile.getAbsolutePath());
            mediaPlayer.prepare();
            mediaPlayer.start();
            playButton.setBackgroundResource(R.drawable.ic_scanner_pause);
        } catch (IOException e) {
            Log.e("StreamingMediaPlayer", "Could not play " + downloadingMediaFile, e);
        }
        // Reached on success and on failure alike, so the player screen is released even when the
        // file cannot be played.
        t_scanner_home.avtiveYes = true;
    }

    /**
     * Null until a start has run on the main thread, so callers must check for null.
     */
    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void interrupt() {
        isInterrupted = true;
    }
}
