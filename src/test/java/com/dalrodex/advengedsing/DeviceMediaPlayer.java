package com.dalrodex.advengedsing;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

/**
 * Robolectric's media player, but refusing a data source outside the Idle state with an
 * IllegalStateException, as a device does; Robolectric's own accepts it and starts over.
 */
@Implements(MediaPlayer.class)
public class DeviceMediaPlayer extends ShadowMediaPlayer {

    @Override
    public void setDataSource(DataSource dataSource) throws IOException {
        if (getState() != State.IDLE) {
            throw new IllegalStateException("setDataSource called in state " + getState());
        }
        super.setDataSource(dataSource);
    }
}
