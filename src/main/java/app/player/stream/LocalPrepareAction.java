/*
 * Prepare step for a LocalDataSource. It opens the asset named by the owner's streamId, picks its
 * video track and reads the frame rate, then builds a decoder on the player's current surface,
 * releases the extractor and registers a renderer under the player's device id before completing.
 * Failures opening the asset or building the decoder go to onError, and the extractor, format and
 * frameRate are written back into the owner.
 */
package app.player.stream;

import android.media.MediaFormat;

import app.media.player.MediaCodecVideoRenderer;
import app.media.player.MediaDecoder;

import com.garviza.foundation.logger.Log;

import g.ia;
import g.ka;

import java.io.IOException;

class LocalPrepareAction implements ia.a_2 {
    final LocalDataSource owner;

    LocalPrepareAction(LocalDataSource owner) {
        this.owner = owner;
    }

    @Override
    public void call(ka emitter) {
        try {
            this.owner.extractor = this.owner.createExtractor(this.owner.streamId);
        } catch (IOException e) {
            emitter.onError(e);
            return;
        }

        this.owner.format = this.owner.selectVideoTrack(this.owner.extractor);
        this.owner.frameRate = this.owner.format.getInteger(MediaFormat.KEY_FRAME_RATE);
        Log.d("LocalDataSource", "prepare() called with: surface = [" + this.owner.player.surface + "]");

        MediaDecoder decoder;
        try {
            decoder = this.owner.createEncoder(this.owner.player.surface, this.owner.format);
        } catch (Exception e) {
            emitter.onError(e);
            return;
        }

        // The extractor is released once the format and frame rate are copied out, because no
        // samples are read from it here.
        if (this.owner.extractor != null) {
            this.owner.extractor.release();
            this.owner.extractor = null;
        }

        Log.d("LocalDataSource", "startPlay frameRate=" + this.owner.frameRate);
        MediaCodecVideoRenderer renderer = new MediaCodecVideoRenderer(this.owner.playManager, this.owner.player.getDeviceId(), decoder, this.owner.frameRate);
        this.owner.playManager.getStreamDispatcher().register(this.owner.player.getDeviceId(), renderer);
        emitter.onCompleted();
    }
}
