/*
 * Routes each incoming sample to the renderer registered for its player id, and starts or quits
 * renderers on register and unregister. A missing renderer is warned about at most once after each
 * register, tracked in noDecoderWarned. Both maps are plain HashMaps with no locking.
 */
package app.media.player;

import android.util.Log;

import com.garviza.huawei.remote.mediacontrol.PlayManager;

import java.util.HashMap;

public class StreamDispatcher {

    private static final String TAG = "StreamDispatcher";

    private static final boolean DEBUG = true;

    private final PlayManager playManager;

    private HashMap<String,Playable> renderers=new HashMap<>(4);
    private HashMap<String,Boolean> noDecoderWarned=new HashMap<>();

    public StreamDispatcher(PlayManager playManager) {
        this.playManager = playManager;
    }

    public void dispatch(String playerId, MediaSample sample){
        //TODO:可能会产生同步问题：1.delete 之后 add
        Playable videoRenderer = renderers.get(playerId);
        if (videoRenderer!=null){
            videoRenderer.setFrameListener(sample);
        }else {
            // Warns once per register: register stores true, and both the first warning and
            // unregister store false, so dispatches after an unregister are silent.
            Boolean warned = noDecoderWarned.get(playerId);
            if (warned!=null&&warned){
                Log.w(TAG, "dispatch playerId="+playerId+",no decoder");
                noDecoderWarned.put(playerId,false);
            }
        }
    }

    public void register(String playerId, Playable renderer){
        if (DEBUG) Log.i(TAG, "register ffmpeg render playerId="+playerId);
        // The renderer is started before it is stored in the map, so it is already running when
        // the first sample is dispatched to it.
        renderer.start();
        renderers.put(playerId,renderer);
        noDecoderWarned.put(playerId,true);
    }

    public void unregister(String playerId){
        if (DEBUG) Log.i(TAG, "unregister playerId="+playerId);
        Playable videoRender = renderers.remove(playerId);
        noDecoderWarned.put(playerId,false);
        if (videoRender!=null){
            videoRender.quit();
            Log.i(TAG, "stop videoRender="+videoRender.getName());
        }
    }

}
