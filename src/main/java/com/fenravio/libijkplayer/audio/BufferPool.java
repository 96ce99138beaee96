package com.fenravio.libijkplayer.audio;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Buffer pool that passes buffers between a producer and a consumer thread.
 * <p>
 * Idle buffers are taken with {@link #pollIdle(long)}, filled and handed over with
 * {@link #enqueue(Object)}. The consumer pulls filled buffers with {@link #take(long)} and
 * must give them back with {@link #recycle(Object)} after use.
 *
 */
public class BufferPool<T> {
  /**
   * Each buffer sits in one queue at a time. Both queues are bounded by capacity, so putting more
   * than capacity buffers into either one blocks.
   */
  private ArrayBlockingQueue<T> idleQueue;
  private ArrayBlockingQueue<T> busyQueue;
  private int capacity;

  /**
   * Constructor of {@link BufferPool}
   *
   * @param capacity buffer pool capacity
   */
  public BufferPool(int capacity) {
    this.idleQueue = new ArrayBlockingQueue<>(capacity);
    this.busyQueue = new ArrayBlockingQueue<>(capacity);
    this.capacity = capacity;
  }

  /**
   * Recycle the buffer that you just had used.
   *
   * @param buffer used buffer
   */
  public void recycle(T buffer) {
    try {
      // Blocks while idleQueue is full.
      idleQueue.put(buffer);
    } catch (InterruptedException e) {
      idleQueue.offer(buffer);
      Thread.currentThread().interrupt();
    }
  }

  /**
   * Add buffer to queue
   *
   * @param buffer used buffer
   */
  public void enqueue(T buffer) {
    try {
      busyQueue.put(buffer);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }

  /**
   * judge the idleQueue whether is empty or not
   *
   * @return empty or not
   */
  public boolean isIdleEmpty() {
    return idleQueue.isEmpty();
  }

  /**
   * judge the busyQueue whether is empty or not
   *
   * @return empty or not
   */
  public boolean isBusyEmpty() {
    return busyQueue.isEmpty();
  }

  /**
   * Moves all buffers from the busyQueue back to the idleQueue.
   *
   */
  public void reclaimAll() {
    // Drops pending frames by moving them back to idle. Called after playback stops so the next
    // session starts with an empty busy queue.
    T buffer;
    while ((buffer = busyQueue.poll()) != null) {
      idleQueue.offer(buffer);
    }
  }

  /**
   * Pull a filled buffer from the pool, waiting up to the given timeout. Returns null if no
   * buffer became available or the wait was interrupted.
   *
   * @param timeout maximum time to wait in milliseconds.
   */
  public T take(long timeout) {
    // Null means timeout or interrupt, so callers must check before using the result.
    try {
      return busyQueue.poll(timeout, TimeUnit.MILLISECONDS);
    } catch (Throwable e) {
      return null;
    }
  }

  public T pollIdle(long timeout) {
      try {
        return idleQueue.poll(timeout,TimeUnit.MILLISECONDS);
      } catch (Throwable e) {
        return null;
      }
  }

  /**
   * @return buffer pool capacity
   */
  public int getCapacity() {
    return capacity;
  }

  /**
   * @return the number of buffer that be used
   */
  public int getBusyCount() {
    return busyQueue.size();
  }
}
