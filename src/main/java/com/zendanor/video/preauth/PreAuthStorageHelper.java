/*
 * Saves a login record in private SharedPreferences and later checks it to restore the account
 * without a fresh sign-in. updatePreAuthInfo encrypts the current time, the caller's sd string and
 * the open id, using a new random nonce and a key read from app metadata. verifyPreAuthInfo
 * decrypts them with the stored nonce and checks the timestamp copy, the open id and the record's
 * age. It then splits sd into seven fields and hands them to AccountService. Any failed check
 * wipes the store through clearPreAuth, and the only state held in memory is the third cloud token
 * taken from sd.
 */
package com.zendanor.video.preauth;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import app.VelravikApplication;

import com.velravik.sdk.platform.service.v5.AccountService;
import com.velravik.sdk.utils.LogUtil;
import com.velravik.sdk.utils.MetaDataUtil;

import java.security.SecureRandom;

/**
 * 获取鉴权
 */

public class PreAuthStorageHelper {

    private static volatile PreAuthStorageHelper mInstance;

    /**
     * Set from the fifth sd field when verifyPreAuthInfo succeeds, or through the setter; the
     * value is held only in memory.
     */
    private String mTrdCloudToken;

    private PreAuthStorageHelper() {
    }

    public static PreAuthStorageHelper getInstance() {
        if (mInstance == null) {
            synchronized (PreAuthStorageHelper.class) {
                if(mInstance == null){
                    mInstance = new PreAuthStorageHelper();
                }
            }
        }
        return mInstance;
    }

    private String TAG = PreAuthStorageHelper.class.getSimpleName();
    private static String SHAREPRE_GARVIZA_PA = "Garviza_Pa_HQ8";
    private static String OD_DEFAULT = "tempauth";

    public void updatePreAuthInfo(String sd) {
        // Starting from an empty store means a failed encryption below leaves nothing behind, not
        // a mix of old and new values.
        clearPreAuth();

        SharedPreferences.Editor editor = VelravikApplication.get().getSharedPreferences(SHAREPRE_GARVIZA_PA, Context.MODE_PRIVATE).edit();

        // The timestamp is stored both as plain text and encrypted, and verifyPreAuthInfo compares
        // the two copies.
        final String TIME_STAMP_UP = String.valueOf(System.currentTimeMillis());
        //随机的IV
        String IK = getIk();
        //加密密钥
        String CK = MetaDataUtil.getCoreCode(VelravikApplication.get());

        String OD = VelravikApplication.get().getOpenId();
        if(TextUtils.isEmpty(OD)){
            // With no open id, the record carries the default marker, which verifyPreAuthInfo
            // gives the short timeout.
            OD = OD_DEFAULT;
        }
        String TIME_STAMP_UP_CK = null;
        String SD_CK = null;
        String OD_CK = null;
        try {
            TIME_STAMP_UP_CK = PreAuthSecurityHelper.getInstance().encryptAES(TIME_STAMP_UP, CK, IK);
            SD_CK = PreAuthSecurityHelper.getInstance().encryptAES(sd, CK, IK);
            OD_CK = PreAuthSecurityHelper.getInstance().encryptAES(OD, CK, IK);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If encryption threw, these values are still null and nothing is written.
        if (TextUtils.isEmpty(TIME_STAMP_UP_CK) || TextUtils.isEmpty(SD_CK)) {
            return;
        }

        editor.putString("sd_ck", SD_CK);
        editor.putString("uptime", TIME_STAMP_UP);
        editor.putString("uptime_ck", TIME_STAMP_UP_CK);
        editor.putString("ik", IK);
        editor.putString("od_ck", OD_CK);

        // commit writes synchronously, so the record is on disk before this method returns.
        editor.commit();

    }

    private String getIk() {
        byte[] realKey = new byte[32];
        SecureRandom secureRandom = new SecureRandom();
        secureRandom.nextBytes(realKey);
        // The nonce is 12 random seed bytes in Base64, stored as plain text under ik and shared by
        // all three fields of one record.
        byte[] iVBytes = secureRandom.generateSeed(12);
        return Base64.encodeToString(iVBytes, Base64.DEFAULT);
    }


    /**验证鉴权信息
     * true:成功，并全局已填 token;false:失败，已清除无效信息;
     */
    public boolean verifyPreAuthInfo() {
        SharedPreferences pre = VelravikApplication.get().getSharedPreferences(SHAREPRE_GARVIZA_PA, Context.MODE_PRIVATE);

        // A missing sd_ck decrypts to an empty string, which the emptiness check below rejects.
        final String SD_CK = pre.getString("sd_ck", "");
        final String TIME_STAMP_UP = pre.getString("uptime", "0");
        final String TIME_STAMP_UP_CK = pre.getString("uptime_ck", "0");
        final String IK = pre.getString("ik", "");//random iv
        final String OD_CK = pre.getString("od_ck", "");

        final String CK = MetaDataUtil.getCoreCode(VelravikApplication.get());//加密密钥

        LogUtil.e(TAG, "verifyPreAuthInfo: sd_ck = " + SD_CK + "\nuptime = " + TIME_STAMP_UP + "\nuptime_ck = " + TIME_STAMP_UP_CK +
                "\nik = " + IK + "\nod_ck = " + OD_CK);


        String TIME_STAMP_UP_RT = null;
        String SD_RT = null;
        String OD_RT = OD_DEFAULT;
        try {
            TIME_STAMP_UP_RT = PreAuthSecurityHelper.getInstance().decryptAES(TIME_STAMP_UP_CK, CK, IK);
            SD_RT = PreAuthSecurityHelper.getInstance().decryptAES(SD_CK, CK, IK);
            OD_RT = PreAuthSecurityHelper.getInstance().decryptAES(OD_CK, CK, IK);

            LogUtil.e(TAG, "verifyPreAuthInfo: uptime_rt = " + TIME_STAMP_UP_RT + ";od = " + OD_RT);
        } catch (Exception e) {//解密失败，清除缓存，要求重新鉴权
            LogUtil.e(TAG, "verifyPreAuthInfo: uptime_ck can't decrypt --  uptime_ck = " + TIME_STAMP_UP_CK + "; uptime_rt = " + TIME_STAMP_UP_RT+";od = " + OD_RT);
            clearPreAuth();
            e.printStackTrace();
            return false;
        }


        if (TextUtils.isEmpty(TIME_STAMP_UP_RT) || TextUtils.isEmpty(SD_RT) ||  TextUtils.isEmpty(OD_RT)) {//解密后数据不能为空
            clearPreAuth();
            LogUtil.e(TAG, "verifyPreAuthInfo: uptime_rt = null || sd = null || od = null");
            return false;
        }


        // The plain timestamp must equal its decrypted copy; for example, an edited uptime of 5000
        // against a decrypted 4000 is rejected.
        if (!TextUtils.equals(TIME_STAMP_UP, TIME_STAMP_UP_RT)) {//验证数据的完整性与正确性
            clearPreAuth();
            LogUtil.e(TAG, "verifyPreAuthInfo: not equals --  uptime_ck = " + TIME_STAMP_UP_CK + "; uptime_rt = " + TIME_STAMP_UP_RT);
            return false;
        }

        long timeout;
        // The default marker allows 60 000 ms, and a match with the current open id allows
        // 50*60*1000 = 3 000 000 ms. Any other value means the record was saved for another user,
        // so it is dropped.
        if(OD_DEFAULT.equals(OD_RT)){
            timeout = 60 * 1000;
            LogUtil.e(TAG, "verifyPreAuthInfo:temp auth,timeout set 3min");

        }else if(OD_RT.equals(VelravikApplication.get().getOpenId())){
            timeout = 50 * 60 * 1000;
            LogUtil.e(TAG, "verifyPreAuthInfo:normal auth,timeout set 3day");
        }else{
            LogUtil.e(TAG, "verifyPreAuthInfo:非正常od,需要重新鉴权");
           clearPreAuth();
            return false;
        }

        // Age is measured from the plain timestamp: a record saved at 1 000 000 and checked at 1
        // 070 000 is 70 000 ms old, which passes the 3 000 000 limit but fails the 60 000 one.
        if (System.currentTimeMillis() - Long.valueOf(TIME_STAMP_UP) > timeout) {
            LogUtil.e(TAG, "verifyPreAuthInfo:鉴权超过时效限定,认为失效,需要重新登录");
            clearPreAuth();
            return false;
        }

        // split takes a regex, but every character in this separator matches literally. Trailing
        // empty fields are dropped, so an sd whose last field is empty yields six parts and is
        // rejected.
        String [] accountsInfo = SD_RT.split("@#,#@");
        LogUtil.e(TAG, "verifyPreAuthInfo: SD info count = " + accountsInfo.length);
        if(accountsInfo == null || accountsInfo.length != 7){
            LogUtil.e(TAG, "verifyPreAuthInfo: sd split failed");
            clearPreAuth();
            return false;
        }

        String cloudId = accountsInfo[0];
        String token = accountsInfo[1];
        // The third field must be a decimal int, otherwise Integer.valueOf throws
        // NumberFormatException out of this method.
        int expire = Integer.valueOf(accountsInfo[2]);
        String refresh_token = accountsInfo[3];
        String thirdCloudToken = accountsInfo[4];
        String userId = accountsInfo[5];
        String username = accountsInfo[6];

        //通知SDK已登录
        mTrdCloudToken = thirdCloudToken;
        // The account is restored through AccountService, and the application user fields are set,
        // only after every check above has passed.
        AccountService.saveAccount(token, username, "", userId, true, true, cloudId, refresh_token, expire);
        VelravikApplication.get().setUsername(username);
        VelravikApplication.get().setUserId(userId);

        LogUtil.e(TAG, "verifyPreAuthInfo: success @@@@@@@@@");

        return true;
    }

    public String getTrdCloudToken() {
        return mTrdCloudToken;
    }

    public void setTrdCloudToken(String trdCloudToken) {
        this.mTrdCloudToken = trdCloudToken;
    }

    public void clearPreAuth() {
        SharedPreferences.Editor editor = VelravikApplication.get().getSharedPreferences(SHAREPRE_GARVIZA_PA, Context.MODE_PRIVATE).edit();
        // Every key in this preferences file is removed, so verifyPreAuthInfo keeps failing until
        // updatePreAuthInfo runs again.
        editor.clear();
        editor.commit();
    }
}
