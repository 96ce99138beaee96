package app.plugin.media.ipc;

/** Result of a start or stop request of the host's remote media control: code 0 is success. */
public interface PluginMediaCallback {
    void onResult(int code, String msg);
}
