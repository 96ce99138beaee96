package app.plugin.auth;

import android.content.Context;

import com.garviza.plugin.domain.model.PluginAuthInfo;

import java.util.ArrayList;

/**
 * 定义对插件认证信息的存储方式
 */
public interface PluginAuthStore {
    //插件认证信息的键值
    public final static String authKey1 = "hq9s";
    //插件认证信息的键值
    public final static String authKey2 = "hq5s";
    //插件认证信息的键值
    public final static String authKey3 = "hq5c25k";
    //插件认证信息的键值
    public final static String authKey4 = "c314";
    //插件认证信息的键值
    public final static String authKey5 = "gd";
    //插件认证信息的键值
    public final static String authKey6 = "hq8";
    //插件认证信息的键值
    public final static String authKey7 = "dz";
    //插件认证信息的键值
    public final static String authKey8 = "hq3";
    //插件认证信息的键值
    public final static String authKey9 = "hq3s";
    // 插件认证信息的键值
    public final static String authKey10 = "rq3l";

    /**
     * 初始化插件认证存储模块
     */
    void init(Context context);

    /**
     * 保存插件认证信息的接口
     * @param key   插件认证信息保存的键值
     * @param deviceName 设备名称
     */
    void saveAuthInfo(Context context, String key, String deviceName, PluginAuthInfo pluginAuthInfo);

    /**
     * 读取插件认证信息列表的接口
     * @param context  上下文
     */
    ArrayList<PluginAuthInfo> loadAuthInfos(Context context);
}
