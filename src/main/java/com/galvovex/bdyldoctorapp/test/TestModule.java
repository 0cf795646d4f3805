/*
 * Registered with React Native as "Easemob", this bridge lets JavaScript drive Easemob chat,
 * calls, media playback, BJCA certificate signing and TRTC video rooms. Results reach JavaScript
 * in three ways. Some methods resolve their promise directly. Some hand the promise to ChatHelper,
 * which settles it. The rest park it with MainApplication.setPromise, so the activity they start
 * can resolve it later. Order matters: easeLogin initialises ChatHelper before any chat work, and
 * each CA method calls initCASDK before starting its activity so the SDK points at the chosen
 * server.
 */
package com.galvovex.bdyldoctorapp.test;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.org.bjca.sdk.core.values.EnvType;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.galvovex.bdyldoctorapp.MainApplication;
import com.galvovex.bdyldoctorapp.activity.CAManagerActivity;
import com.galvovex.bdyldoctorapp.activity.CASignActivity;
import com.galvovex.bdyldoctorapp.chat.ChatHelper;
import com.galvovex.bdyldoctorapp.chat.ui.ConferenceActivity;
import com.galvovex.bdyldoctorapp.chat.ui.ImageGridActivity;
import com.galvovex.bdyldoctorapp.chat.uiservice.VideoCallService;
import com.galvovex.bdyldoctorapp.videotx.RTCActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.List;

public class TestModule extends ReactContextBaseJavaModule {
    private EMMessageListener msgListener;
    private int NOTIFICATION_NOTIFY = 1;

    public TestModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "Easemob";
    }

    @ReactMethod
    public void show(String message) {
        Toast.makeText(getReactApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    @ReactMethod
    public void easeLogin(String userName, String password, final Promise promise) {

            // ChatHelper is initialised on every login attempt, before the Easemob login starts.
            ChatHelper.getInstance().init(getReactApplicationContext());
            EMClient.getInstance().login(userName,password, new EMCallBack() {
                @Override
                public void onSuccess() {

                    // After login, groups and conversations are loaded into memory so that later
                    // getConversation calls can find earlier chats.
                    EMClient.getInstance().groupManager().loadAllGroups();
                    EMClient.getInstance().chatManager().loadAllConversations();
                    System.out.println("---------onSuccess");
                    promise.resolve("登录成功");
                    // The counter in ChatHelper is reset only after a successful login.
                    ChatHelper.loginAnotherDeviceCount=0;
                }

                @Override
                public void onProgress(int progress, String status) {
                    System.out.println("---------onProgress");
                }

                @Override
                public void onError(int code, String message) {
                    System.out.println("---------onError");

                    // The numeric Easemob error code becomes the string rejection code, for
                    // example 204 becomes "204", with the SDK message as text.
                    promise.reject("" + code, message);
                }
            });
    }

    @ReactMethod
    public void easeSendVoiceMessage(String filePath, int length, int messageType, String to_username) {
        // A voice message is built from a local recording path, its length and the receiver id.
        EMMessage message = EMMessage.createVoiceSendMessage(filePath, length,to_username);
        // A messageType of 2 turns the message into a group message; any other value leaves the
        // chat type as created.
        if (messageType == 2) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * 播放视频
     */

    @ReactMethod
    public void playVideoAction(String filePath) {
        // The MIME type is inferred from the path's file extension, for example "mp4" gives
        // "video/mp4"; an unknown extension gives null, and the intent then carries no type.
        String extension = MimeTypeMap.getFileExtensionFromUrl(filePath);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri data = Uri.parse(filePath);
        intent.setDataAndType(data, mimeType);
        // NEW_TASK is needed because the activity is started from the application context rather
        // than from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getReactApplicationContext().startActivity(intent);
    }


    /**
     * 发起单人视频通话，此步骤属于 im 音视频 sdk 接口
     * @param callReceiverUserId 被呼叫方用户 id
     */
    @ReactMethod
    public void easeStartVideoCall(String callReceiverUserId,String doctorInfoStr){
        // An outgoing call is started through VideoCallService, with isComingCall set to false and
        // the doctor info string passed along unchanged.
        Intent intent = new Intent();
        intent.putExtra("username", callReceiverUserId)
                .putExtra("isComingCall", false)
                .putExtra("doctorInfoStr", doctorInfoStr);
        intent.setClass(getReactApplicationContext(), VideoCallService.class);
        getReactApplicationContext().startService(intent);
    }

    @ReactMethod
    public void easeStartGroupVideoCall(String groupId) {
        ConferenceActivity.startConferenceCall(getReactApplicationContext(), groupId);
    }

    /**
     * 发送短视频
     */
    @ReactMethod
    public void sendShortVideoMessage(final Promise promise) {

        // The promise is stored in MainApplication before ImageGridActivity opens, so that
        // activity can resolve it once a video is chosen.
        MainApplication.setPromise(promise);
        Intent intent = new Intent(getReactApplicationContext(),ImageGridActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getReactApplicationContext().startActivity(intent);
    }


    /**
     * 发送文本
     */
    @ReactMethod
    public void easeSendTextMessage(String toChatUsername,int chatType,String content,String userInfo,Promise promise) {
        // ChatHelper builds, sends and settles the promise; chatType is passed through as given.
        ChatHelper.getInstance().sendTextMessage(content,chatType,toChatUsername,userInfo,promise);
    }

    /**
     * 照相
     */
    @ReactMethod
    public void easeSelectPicFromCamera(String toChatUsername,String userInfo,Promise promise) {
        ChatHelper.getInstance().selectPicFromCamera(toChatUsername, userInfo, promise);
    }

    /**
     * 选择本地图片
     */

    @ReactMethod
    public void easeSelectPicFromLocal(String toChatUsername,String userInfo,Promise promise) {
        ChatHelper.getInstance().selectPicFromLocal(toChatUsername, userInfo, promise);
    }

    /**
     * 发送图片
     */
    @ReactMethod
    public void easeSendImageMessage(String toChatUserId,int messageType,String picturePath,String userInfo,Promise promise) {
        // Sending is delegated to ChatHelper with the path, receiver and user info.
        ChatHelper.getInstance().sendImage(picturePath, toChatUserId, userInfo,promise);
    }

    /**
     * 取得聊天的所有消息
     */
    @ReactMethod
    public void getAllChatMessages(String username,Promise promise) {
        // Any exception while reading the conversation becomes a promise rejection instead of
        // reaching the bridge.
        try {
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(username);
            List<EMMessage> result = conversation.getAllMessages();
            // ChatHelper converts the SDK message list into the array form that is sent back to
            // JavaScript.
            promise.resolve(ChatHelper.getInstance().getMessageArray(result));
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void loadMoreMsgFromDB(String username,int pageSize,String startMsgId,Promise promise) {
        try {
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(username);
            // Pages backwards from the local database: up to pageSize messages earlier than
            // startMsgId are loaded.
            List<EMMessage> result = conversation.loadMoreMsgFromDB(startMsgId, pageSize);
            promise.resolve(ChatHelper.getInstance().getMessageArray(result));
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void easeLogout(boolean unbindDeviceToken,Promise promise) {
        // The unbindDeviceToken flag and the promise are passed straight to ChatHelper, which
        // performs the logout.
        ChatHelper.getInstance().logout(unbindDeviceToken,promise);
    }

    @ReactMethod
    public  void pushCAManager(String userId, String clientId, String serverType) {
        // The SDK server must be set before CAManagerActivity opens, because that activity works
        // against the chosen environment.
        initCASDK(serverType);

        Intent intent = new Intent(getReactApplicationContext(), CAManagerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("phone",userId);
        intent.putExtra("clientId",clientId);
        getReactApplicationContext().startActivity(intent);
    }

    /**
     * 打开CA签署页面，结果通过promise返回
     */

    @ReactMethod
    public    void checkCAKeyword(String userId, String clientId, String serverType, Promise promise) {
        initCASDK(serverType);
        // The promise waits in MainApplication until CASignActivity reports the signing result.
        MainApplication.setPromise(promise);

        Intent toSign = new Intent(getReactApplicationContext(), CASignActivity.class) ;
        toSign.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        toSign.putExtra("uniqueId",userId);
        toSign.putExtra("clientId",clientId);
        getReactApplicationContext().startActivity(toSign);
    }

    @ReactMethod
    public void getCAPicture(String userId,Promise promise) {

        String picUrl;
        try {
            // Asks the BJCA SDK for the stamp picture of the current app context; the userId
            // argument plays no part.
            picUrl = BJCASDK.getInstance().getStampPic(getReactApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            // A failed lookup resolves with null instead of rejecting, so JavaScript must check
            // for a missing picture.
            picUrl = null;
        }
        promise.resolve(picUrl);
    }
    public void initCASDK(String serverType) {
        // Only the exact string "0" selects the integration server; anything else, including null,
        // selects the public one.
        if ("0".equals(serverType)) {
            BJCASDK.getInstance().setServerUrl(EnvType.INTEGRATE);
        }  else {
            BJCASDK.getInstance().setServerUrl(EnvType.PUBLIC);
        }
    }

    @ReactMethod
    public void startTRTCVideoCall(String userId, String roomId, String appid, String userSig, Promise promise){
        Log.e("测试", roomId);
        Intent intent = new Intent(getReactApplicationContext(), RTCActivity.class);
        // Room and user ids are trimmed, so stray spaces from JavaScript do not change the room
        // joined; the app id and signature are passed as given.
        intent.putExtra("room_id", roomId.trim());
        intent.putExtra("user_id", userId.trim());
        intent.putExtra("sdk_app_id", appid);
        intent.putExtra("user_sig", userSig);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getReactApplicationContext().startActivity(intent);
        // The promise resolves as soon as RTCActivity is launched, not when the call ends.
        promise.resolve("ok");
    }
}
