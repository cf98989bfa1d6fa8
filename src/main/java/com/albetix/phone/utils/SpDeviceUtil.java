/*
 * Keeps device-level settings in a private SharedPreferences file named "SharedPreferencesDevice",
 * opened through the application instance by a lazily created singleton. Strings are stored
 * directly, and maps are stored as Gson JSON text under a given key. Saving the new-user parameter
 * string also splits it into a code entry and two token entries. Those are written before the raw
 * string itself, so readers of those keys need not parse it again.
 */
package com.albetix.phone.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.albetix.phone.MyApplicationAssistant;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

    public class SpDeviceUtil {

           public static final String OP_INSTALL_APP_ID="op_install_app_id";

           public static final String PASTE_INFO="paste_info";
           public static final String UMFINISHIED="umfinishedRegister";
           public static final String NEW_USER_REGISTER="new_user_register";
           public static final String NEW_USER_CHANNEL="new_user_channel";
           public static final String NEW_USER_PARAMDic="new_user_paramDic";
           public static final String NEW_USER_PARAM_Code="new_user_param_Code";
           public static final String NEW_USER_PARAM_WebUmidToken="new_user_param_WebUmidToken";
           public static final String NEW_USER_PARAM_UaToken="new_user_param_UaToken";

           public static final String PASTE_PARAMS_INFO="paste_params_info";
           public static final String PASTE_CHANNEL_INFO="paste_channel_info";
           public static final String API_LIST="API_LIST";//请求域名
           public static final String API_LISTCache="API_LISTCache";//缓存域名
           public static final String API_LISTCacheIp="API_LISTCacheIp";//缓存Ip
           public static final String LanguageCurrent="LanguageCurrent";//多语言当前选择的
           public static final String UserLocalCache="UserLocalCache";//本地缓存的用户登录信息
           public static final String CUR_HOST="cur_host";//当前域名

           /**
            * Created once by getInstance; the constructor needs MyApplicationAssistant.sInstance
            * to be set already.
            */
           private static SpDeviceUtil sDeviceInstance;
           private SharedPreferences mSharedPreferences;
           Map<String, String> paramsCache=new HashMap<String,String>();

           private SpDeviceUtil() {
               mSharedPreferences = MyApplicationAssistant.sInstance.getSharedPreferences("SharedPreferencesDevice", Context.MODE_PRIVATE);

           }

           public static SpDeviceUtil getInstance() {
               if (sDeviceInstance == null) {
                   // The lock is on SpUtil.class; the second null check inside the block stops two
                   // threads that both saw null from each building an instance.
                   synchronized (SpUtil.class) {
                       if (sDeviceInstance == null) {
                           sDeviceInstance = new SpDeviceUtil();
                       }
                   }
               }
               return sDeviceInstance;
           }

           public void setStringValue(String key, String value) {
            // A null key throws here; only a non-empty value for the parameter key is parsed.
            if(key.equals(NEW_USER_PARAMDic) && !TextUtils.isEmpty(value)){
                 Map<String,String> paramDic =  new HashMap<>();
                 // Entries are comma separated and split on colons, e.g. "code:false,uaToken:abc"
                 // gives code→false and uaToken→abc; an item with no colon or with an empty side
                 // is dropped, and "k:v:w" keeps only k→v.
                 List<String> temK = Arrays.asList(value.split(","));
                 if(temK!=null && temK.size()>0){
                     for (String item:temK) {
                         List<String> temItem = Arrays.asList(item.split(":"));
                         if(temItem.size()>1){
                             String temKey = temItem.get(0);
                             String temVaule = temItem.get(1);
                             if(temKey!=null && temVaule!=null && temKey.length()>0 && temVaule.length()>0){
                                 paramDic.put(temKey,temVaule);
                             }
                         }
                     }
                 }

                 if(paramDic.size()>0){
                     String tempCode = paramDic.get("code");
                     // The literal "false" for code is stored as an empty string, which matches
                     // what getStringValue returns for an unset key.
                     if(!TextUtils.isEmpty(tempCode) && tempCode.equals("false")){
                         tempCode = "";
                     }
                     String tempWebUmidToken = paramDic.get("webUmidToken");
                     String tempUaToken = paramDic.get("uaToken");
                     // These calls use other keys, so they only store; a token missing from the
                     // string passes null, which makes putString remove that key.
                     getInstance().setStringValue(NEW_USER_PARAM_Code,tempCode);
                     getInstance().setStringValue(NEW_USER_PARAM_WebUmidToken,tempWebUmidToken);
                     getInstance().setStringValue(NEW_USER_PARAM_UaToken,tempUaToken);
                 }

            }

               // apply updates memory at once and writes to disk in the background, so a following
               // getStringValue sees the new value.
               SharedPreferences.Editor editor = mSharedPreferences.edit();
               editor.putString(key, value);
               editor.apply();
           }

           public String getStringValue(String key) {
               return mSharedPreferences.getString(key, "");
           }

           public void setDicValue(String key, Map<String, Object> value) {
               SharedPreferences.Editor editor = mSharedPreferences.edit();
               // If Gson fails, the error is printed and the empty edit is still applied, which
               // leaves the old value.
               try {
                   Gson gSon = new Gson();
                   String cacheItem = gSon.toJson(value);
                   editor.putString(key, cacheItem);
               } catch (Exception e) {
                   e.printStackTrace();
               }

               editor.apply();
           }
           public Map<String, Object> getDicValue(String key) {
               Map<String, Object> temDic = new HashMap<String,Object>();
               String cacheRes = mSharedPreferences.getString(key, "");
               Gson gSon = new Gson();
               try {
                   // With a raw HashMap target, numbers come back as Double; an unset key gives
                   // empty text, for which Gson returns null, and malformed JSON also yields null.
                   temDic = gSon.fromJson(cacheRes,temDic.getClass());
               } catch (Exception e) {
                   e.printStackTrace();
                   return null;
               }

               return  temDic;
           }



}
