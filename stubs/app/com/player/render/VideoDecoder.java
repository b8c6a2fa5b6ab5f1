/*
 * Stand-in for the player's native video decoder, which cannot run here. It gives no pictures: it
 * reads the source's duration from its MP4 header (moov/mvhd) on a worker thread, then plays on a
 * clock (SystemClock.uptimeMillis) with play, pause, seek and stop, reporting progress on the main
 * thread every PROGRESS_MS while playing.
 */
package com.player.render;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VideoDecoder {

    /**
     * Called on the main thread; times in milliseconds.
     */
    public interface Listener {
        void onPrepared(int duration);

        void onProgress(int position, int duration, int buffered);

        void onSeekComplete();

        void onCompletion();

        void onError(boolean network, String msg);
    }

    private static final String TAG = "VideoDecoder";
    private static final long PROGRESS_MS = 500;
    private static final int MOOV = 0x6d6f6f76;
    private static final int MVHD = 0x6d766864;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Listener listener;
    private String url;
    private int duration = -1;
    private int basePosition;
    private long startedAt;
    private boolean playing;
    private boolean looping;
    private volatile boolean released;
    private int logLevel;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            int position = getCurrentPosition();
            // The buffered value is always the whole duration in this stub, since it loads nothing
            // past the header; a streaming decoder reports only the part it has fetched.
            listener.onProgress(position, duration, duration);
            if (position < duration) {
                handler.postDelayed(tick, Math.min(PROGRESS_MS, duration - position));
            } else if (looping) {
                basePosition = 0;
                startedAt = SystemClock.uptimeMillis();
                handler.postDelayed(tick, PROGRESS_MS);
            } else {
                playing = false;
                basePosition = duration;
                log("completed " + url);
                listener.onCompletion();
            }
        }
    };

    public VideoDecoder(Listener listener) {
        this.listener = listener;
    }

    public void setDataSource(String url) {
        this.url = url;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public void prepareAsync() {
        final String source = url;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error;
                boolean network = false;
                try {
                    final int probed = probe(source);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!released) {
                                duration = probed;
                                log("prepared " + source + ", " + probed + " ms");
                                listener.onPrepared(probed);
                            }
                        }
                    });
                    return;
                } catch (EOFException | IllegalArgumentException e) {
                    error = "not an MP4 movie: " + source;
                } catch (IOException e) {
                    network = true;
                    error = "cannot open " + source + ": " + e;
                }
                final boolean isNetwork = network;
                final String msg = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!released) {
                            log(msg);
                            listener.onError(isNetwork, msg);
                        }
                    }
                });
            }
        }, TAG).start();
    }

    public void start() {
        if (duration < 0 || playing || released) {
            return;
        }
        if (basePosition >= duration) {
            basePosition = 0;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void pause() {
        if (playing) {
            basePosition = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(tick);
        }
    }

    public void seekTo(int position) {
        if (duration < 0 || released) {
            return;
        }
        basePosition = Math.max(0, Math.min(duration, position));
        startedAt = SystemClock.uptimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!released) {
                    listener.onSeekComplete();
                    listener.onProgress(getCurrentPosition(), duration, duration);
                }
            }
        });
    }

    public void stop() {
        playing = false;
        basePosition = 0;
        handler.removeCallbacks(tick);
    }

    public void release() {
        stop();
        released = true;
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getDuration() {
        return duration;
    }

    public int getCurrentPosition() {
        if (!playing) {
            return basePosition;
        }
        return (int) Math.min(duration, basePosition + SystemClock.uptimeMillis() - startedAt);
    }

    private void log(String msg) {
        if (logLevel > 0) {
            Log.d(TAG, msg);
        }
    }

    private static int probe(String url) throws IOException {
        InputStream in;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            in = connection.getInputStream();
        } else {
            in = new FileInputStream(url.startsWith("file:") ? "/" + url.substring(5).replaceFirst("^/+", "") : url);
        }
        try {
            return (int) readDuration(new DataInputStream(new BufferedInputStream(in)), Long.MAX_VALUE);
        } finally {
            in.close();
        }
    }

    /**
     * Walks the boxes up to moov/mvhd; the movie duration in ms.
     */
    private static long readDuration(DataInputStream in, long length) throws IOException {
        long read = 0;
        while (read + 8 <= length) {
            long size = in.readInt() & 0xFFFFFFFFL;
            int type = in.readInt();
            long header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            }
            if (type == MOOV) {
                return readDuration(in, size == 0 ? Long.MAX_VALUE : size - header);
            }
            if (type == MVHD) {
                int version = in.readUnsignedByte();
                in.skipBytes(3 + (version == 1 ? 16 : 8));
                long timescale = in.readInt() & 0xFFFFFFFFL;
                long units = version == 1 ? in.readLong() : in.readInt() & 0xFFFFFFFFL;
                if (timescale == 0) {
                    throw new IllegalArgumentException("mvhd without timescale");
                }
                return units * 1000 / timescale;
            }
            if (size < header) {
                break;
            }
            for (long left = size - header; left > 0; ) {
                long skipped = in.skip(left);
                if (skipped <= 0) {
                    throw new EOFException();
                }
                left -= skipped;
            }
            read += size;
        }
        throw new IllegalArgumentException("no mvhd box");
    }
}
