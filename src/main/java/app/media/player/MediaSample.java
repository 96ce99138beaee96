/*
 * Holds one encoded frame, as either a ByteBuffer or a byte array, together with its timestamp,
 * codec flags, size and end-of-stream marker.
 */
package app.media.player;

import android.media.MediaCodec;

import com.velravik.sdk.device.bean.AvData;

import java.nio.ByteBuffer;

public class MediaSample {
    public ByteBuffer buffer;
    public byte[] bytes;
    public final long timestampUs;
    public final int flags;
    final int size;
    final public boolean endOfStream;

    public MediaSample(ByteBuffer buffer,long timestampUs,int flags,int size){
        // endOfStream is set from the BUFFER_FLAG_END_OF_STREAM bit of flags.
        this(buffer,timestampUs,flags,size, (flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == MediaCodec.BUFFER_FLAG_END_OF_STREAM);
    }

    public MediaSample(ByteBuffer buffer,long timestampUs,int flags,int size,boolean isEOF){
        this.buffer=buffer;
        this.timestampUs=timestampUs;
        this.flags=flags;
        this.size=size;
        this.endOfStream= isEOF;
    }

    /**
     * buffer stays null here, so code that reads buffer needs a sample built with a ByteBuffer
     * constructor.
     */
    public MediaSample(byte[] bytes,long timestampUs,int flags,int size,boolean isEOF){
        this.bytes=bytes;
        this.timestampUs=timestampUs;
        this.flags=flags;
        this.size=size;
        this.endOfStream= isEOF;
    }

    public static MediaSample fromAvData(AvData avData) {
        // A key_frame value of 1 maps to BUFFER_FLAG_KEY_FRAME, and any other value maps to flags
        // 8.
        int type=avData.getKey_frame()==1?MediaCodec.BUFFER_FLAG_KEY_FRAME : 8;
        return new MediaSample(avData.getData(), avData.getTime_stamp(), type, avData.getSize(), false);
    }

    public static MediaSample endOfStreamSample(){
        // buffer is null, the timestamp is -1 and the size is 0; the flags carry the end-of-stream
        // bit, so endOfStream is true.
        return new MediaSample(null,-1,MediaCodec.BUFFER_FLAG_END_OF_STREAM,0);
    }

    @Override
    public String toString() {
        return "MediaSample{" +
                "size=" + size +
                ", isEos=" + endOfStream +
                ", time=" + timestampUs +
                ", flags=" + flags +
                '}';
    }
}
