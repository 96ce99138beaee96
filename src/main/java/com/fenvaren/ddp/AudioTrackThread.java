/*
 * Plays pooled sample buffers on an urgent-audio thread: it takes each buffer from the shared
 * pool, writes it to the track and recycles it. When muted it recycles buffers without writing
 * them, so producers still get them back. stopWork clears the flag and joins, and the thread then
 * stops and releases the track.
 */
package com.fenvaren.ddp;

import com.fenravio.libijkplayer.audio.BufferPool;
import android.media.AudioTrack;
import android.os.Process;
import android.util.Log;

public class AudioTrackThread extends Thread {
	private volatile boolean mRunning;

	private AudioTrack mAudioTrack;
	private BufferPool<short[]> mQueue;
	private volatile boolean mIsMute;

	public AudioTrackThread(AudioTrack audioTrack, BufferPool<short[]> queue) {
		mAudioTrack = audioTrack;
		mQueue = queue;
	}

	public void startWork() {
		mRunning = true;
		start();
	}

	public void stopWork() {
		mRunning = false;
		try {
			join();
		} catch (InterruptedException e) {
			// ignore
		}
	}

	public void setMute(boolean isMute) {
		mIsMute = isMute;
	}

	/**
	 * Writes on the caller's thread straight to the track, bypassing both the pool and the mute
	 * flag.
	 */
	public void play(byte[] bytes) {
		mAudioTrack.write(bytes, 0, bytes.length);
	}

	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);

		while (mRunning) {
			short[] buffer = mQueue.take(50L);
			// A null from take carries no audio, and the loop goes back to check mRunning.
			if (buffer != null) {
				if (mIsMute) {
					mQueue.recycle(buffer);
					continue;
				}
				Log.e("AudioTrackThread", "  buffer = " + buffer);
				mAudioTrack.write(buffer, 0, buffer.length);
				mQueue.recycle(buffer);
			}
		}
		mAudioTrack.stop();
		Log.e("AudioTrackThread","  mAudioTrack.release(); before");
		mAudioTrack.release();
		mAudioTrack = null;
		Log.e("AudioTrackThread","  mAudioTrack.release(); after");
	}
}
