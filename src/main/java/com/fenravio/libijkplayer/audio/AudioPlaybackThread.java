package com.fenravio.libijkplayer.audio;

import android.media.AudioTrack;
import android.os.Process;

/**
 * A thread that plays PCM frames from the frame queue through an {@link AudioTrack}.
 * <p>
 */
public class AudioPlaybackThread extends Thread {
  private AudioTrack audioTrack;

  private volatile boolean running;
  private volatile boolean muted;
  private BufferPool<short[]> frameQueue;

  /**
   * Construct AudioPlaybackThread with audioTrack data source and receive queue.
   *
   * @param audioTrack The audioTrack
   */
  public AudioPlaybackThread(
      AudioTrack audioTrack,
      BufferPool<short[]> frameQueue) {

    this.audioTrack = audioTrack;
    this.frameQueue = frameQueue;
  }

  public void startPlayback(){
    running = true;
    start();
  }

  public void stopPlayback(){
    running = false;
    try{
      join();
    }catch (Exception ignore){

    }
  }

  /**
   * Each take waits at most 50 ms, so stopPlayback's join returns soon after running is cleared.
   * Every taken buffer is recycled, muted or not, so muting drops frames without draining the
   * pool. The track is released here, on this thread.
   */
  @Override public void run() {
    Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
    while (running  ) {
      short[] data = frameQueue.take(50);
      if (data != null) {
        if(muted){
          frameQueue.recycle(data);
        } else {
          audioTrack.write(data, 0, data.length);
          frameQueue.recycle(data);
        }

      }
    }
    audioTrack.release();
  }

  public void setMuted(boolean muted){
    this.muted=muted;
  }
  /**
   * Writes on the caller's thread and bypasses the frame queue.
   */
  public void writeBytes(byte[] bytes) {
      audioTrack.write(bytes,0,bytes.length);
  }
}
