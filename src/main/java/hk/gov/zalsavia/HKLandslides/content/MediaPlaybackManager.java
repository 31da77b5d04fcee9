package hk.gov.zalsavia.HKLandslides.content;

import android.media.MediaPlayer;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Plays one sound at a time: a new one stops the one before, whose owner hears of it as a completion.
 */
@Singleton
public class MediaPlaybackManager {
    private MediaPlayer _player;
    private MediaPlayer.OnCompletionListener _owner;

    @Inject
    public MediaPlaybackManager() {
    }

    public synchronized void play(String path, MediaPlayer.OnCompletionListener owner) throws IOException {
        MediaPlayer.OnCompletionListener previous = _owner;
        stop(previous);
        if (previous != null) {
            previous.onCompletion(null);
        }
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(path);
        player.setOnCompletionListener(owner);
        player.prepare();
        player.start();
        _player = player;
        _owner = owner;
    }

    /**
     * Stops the sound if owner's is the one playing.
     */
    public synchronized void stop(MediaPlayer.OnCompletionListener owner) {
        if (_player != null && owner == _owner) {
            _player.release();
            _player = null;
            _owner = null;
        }
    }

    public synchronized boolean isPlaying(MediaPlayer.OnCompletionListener owner) {
        return _player != null && owner == _owner;
    }
}
