package app.media.player;

/**
 * 任何可播的对象
 */
public interface Playable {
    // 开始播放
    void start();

    // 设置画面接收者
    void setFrameListener(MediaSample mediaFrameConsumer) ;

    // 停止播放
    void quit();

    // 名字
    String getName();
}
