package app.media.player;

/** Posted by MediaDecoder on its callback handler when the codec's output format changes. */
class FormatChangedTask implements Runnable {
    final MediaDecoder decoder;

    FormatChangedTask(MediaDecoder decoder) {
        this.decoder = decoder;
    }

    @Override
    public void run() {
        MediaDecoder.FormatChangeListener listener = decoder.formatListener;
        if (listener != null && decoder.codec != null) {
            listener.onFormatChanged(decoder, decoder.codec.getOutputFormat());
        }
    }
}
