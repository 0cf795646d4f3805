/*
 * Keeps one shared helper that joins the Hyphenate chat SDK to the React Native side of the app.
 * init has to run first: it stores the React context, sets up the SDK, and registers a message
 * listener, a connection listener and an incoming-call receiver. On a later init, each of these
 * replaces the one before instead of being added again. A received message becomes a JS event and,
 * when the stored switch allows, a system notification and a badge count. The send methods first
 * store the target, chat type, ext string and promise in shared fields; text is sent at once,
 * while camera and gallery pictures come back through onActivityResult before sendMessage sends
 * them and settles the promise.
 */
package com.galvovex.bdyldoctorapp.chat;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.galvovex.bdyldoctorapp.HuanXinInfoDBHelper;
import com.galvovex.bdyldoctorapp.MainActivity;
import com.galvovex.bdyldoctorapp.R;
import com.galvovex.bdyldoctorapp.badgenumber.BadgeNumberManagerHuaWei;
import com.galvovex.bdyldoctorapp.badgenumber.BadgeNumberManagerSumsung;
import com.galvovex.bdyldoctorapp.badgenumber.BadgeNumberManagerXiaoMi;
import com.galvovex.bdyldoctorapp.chat.receiver.CallReceiver;
import com.galvovex.bdyldoctorapp.utils.SPUtils;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.hyphenate.easeui.model.EaseNotifier;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.exceptions.EMServiceNotReadyException;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.NetUtils;
import com.hyphenate.util.PathUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单例, UI相关
 */
public class ChatHelper {

    /**
     * Counts how often the other-device event has reached JS. The disconnect handler emits only
     * while this is 0, and this class never sets it back, so within one process the event is told
     * once.
     */
    public static int loginAnotherDeviceCount = 0;
    public boolean isVoiceCalling;
    public boolean isVideoCalling;

    /**
     * Built on the first getInstance call and kept for the life of the process. It has no context
     * until init runs.
     */
    private static ChatHelper instance;

    /**
     * Notification switch. It starts true, init overwrites it from stored preferences (default
     * true), and setNotiFc changes it. When it is false, an incoming message raises only the JS
     * event.
     */
    private static Boolean isNotiFc = true;

    /**
     * Request codes for startActivityForResult. onActivityResult matches only CAMERA and LOCAL.
     */
    public static final int REQUEST_CODE_MAP = 1;
    public static final int REQUEST_CODE_CAMERA = 2;
    public static final int REQUEST_CODE_LOCAL = 3;

    /**
     * Set by each send or picture call and read when the message is built, so a picture that
     * comes back later goes out with the values of the most recent call. sendMessage keeps the
     * promise of its own send for the callbacks.
     */
    public Promise promise;
    /**
     * Shared send state that sendMessage and sendAtMessage read. chatType 1 means group chat; any
     * other value gives a one-to-one chat.
     */
    public ReactApplicationContext appContext;
    public int chatType;
    public String ext;
    public String toChatUsername;
    /**
     * Target file for the camera intent, made in selectPicFromCamera. onActivityResult sends it
     * only if the camera has written it.
     */
    private File cameraFile;
    private EaseUI easeUI;
    private HuanXinInfoDBHelper huanXinInfoDBHelper;

    private static final String EASE_MOB_REMINDER = "EasemobReminder";
    private static final String EASE_MOB_USER_LOGIN_ANOTHER_DEVICE = "USER_LOGIN_ANOTHER_DEVICE";
    private static final String EASE_MOB_USER_REMOVED = "EASE_MOB_USER_REMOVED";
    private static final String EASE_MOB_CONNECT_FAIL = "EASE_MOB_CONNECT_FAIL";
    private static final String EASE_MOB_INTERNET_FAIL = "EASE_MOB_INTERNET_FAIL";

    private EMMessageListener msgListener;
    private EMConnectionListener connectionListener;
    private CallReceiver callReceiver;
    private int TYPE_Normal = 0x01; //正常的消息
    private int TYPE_Progress = 0x02; //有进度的消息
    private int TYPE_BigText = 0x03; //扩展TextView
    private int TYPE_Inbox = 0x04; //收信箱
    private int TYPE_BigPicture = 0x05; //大图
    /**
     * Used as the id of every incoming-message notification. Posting under one fixed id replaces
     * the previous notification rather than stacking a new one.
     */
    private int TYPE_Hangup = 0x06; //悬挂式
    private int TYPE_Media = 0x07; //仿微信
    private int TYPE_Customer = 0x08; //客户自定义
    /**
     * Running badge count. setBadgeNumber raises it by one for each new message id, and setmCount
     * sets it directly.
     */
    private int mCount = 0;
    /**
     * Id of the last message given to setBadgeNumber. It is compared ignoring case, so a repeated
     * id does not raise the count again.
     */
    private String mLastMsgId = "";

    private static final String JS_EVENT_REFRESHUI = "js_event_refreshUi";

    public File getCameraFile() {
        return cameraFile;
    }

    /**
     * Lazily creates the singleton. appContext stays null until init is called, so picking or
     * sending pictures must wait for init.
     */
    public static ChatHelper getInstance() {
        if (instance == null) {
            instance = new ChatHelper();
        }
        return instance;
    }

    /**
     * Changes only the in-memory switch. The next init replaces it with the value stored under
     * Constant.INFOSTATUS.
     */
    public static void setNotiFc(Boolean status) {
        isNotiFc = status;
    }

    /**
     * Everything below runs only when EaseUI's first init returns true. On false, no listener,
     * provider or receiver is set, and only appContext has been stored.
     */
    public void init(final ReactApplicationContext appContext) {
        this.appContext = appContext;
        //SDK初始化
        EMOptions options = new EMOptions();
        // With auto login off, the SDK does not restore the previous session by itself at
        // start-up.
        options.setAutoLogin(false);
        if (EaseUI.getInstance().init(appContext, options)) {
            huanXinInfoDBHelper = new HuanXinInfoDBHelper(appContext);
            //初始化通知开关，默认通知是打开的
            isNotiFc = (Boolean) SPUtils.get(appContext, Constant.INFOSTATUS, true);
            easeUI = EaseUI.getInstance();
            easeUI.init(appContext, options);
            // Creates msgListener. This must come before the addMessageListener call below, or
            // that call would register null. The one of an earlier login is removed first, as is
            // its connection listener below, so that each event is told once.
            EMClient.getInstance().chatManager().removeMessageListener(msgListener);
            registerMessageListener(appContext);
            EMClient.getInstance().setDebugMode(true);
            EMClient.getInstance().chatManager().addMessageListener(msgListener);
            //设置contact列表
            setContactProvider();
            //设置通知栏提示内容
            setNotification();

            // Registers the incoming-call receiver. It relies on appContext, which was stored at
            // the top of this method.
            setCalling();

            EMClient.getInstance().removeConnectionListener(connectionListener);
            EMClient.getInstance().addConnectionListener(connectionListener = new EMConnectionListener() {

                @Override
                public void onDisconnected(final int error) {
                    // The handling is moved to the UI thread before any event is emitted to JS.
                    UiThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Each case emits one JS event whose name is also put under "error".
                            // Account removed; logged in elsewhere, told once; for any other
                            // error, server unreachable when a network is present and no network
                            // otherwise.
                            if (error == EMError.USER_REMOVED) {
                                //帐号已经被移除
                                WritableMap params = Arguments.createMap();
                                params.putString("error", EASE_MOB_USER_REMOVED);
                                sendMessageEvent(appContext, EASE_MOB_USER_REMOVED, params);
                            } else if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                                //帐号在其他设备登录，只通知一次
                                if (loginAnotherDeviceCount == 0) {
                                    WritableMap params = Arguments.createMap();
                                    params.putString("error", EASE_MOB_USER_LOGIN_ANOTHER_DEVICE);
                                    sendMessageEvent(appContext, EASE_MOB_USER_LOGIN_ANOTHER_DEVICE, params);
                                    loginAnotherDeviceCount++;
                                }
                            } else {
                                if (NetUtils.hasNetwork(appContext)) {
                                    //连接不到聊天服务器
                                    WritableMap params = Arguments.createMap();
                                    params.putString("error", EASE_MOB_CONNECT_FAIL);
                                    sendMessageEvent(appContext, EASE_MOB_CONNECT_FAIL, params);
                                } else {
                                    //当前网络不可用
                                    WritableMap params = Arguments.createMap();
                                    params.putString("error", EASE_MOB_INTERNET_FAIL);
                                    sendMessageEvent(appContext, EASE_MOB_INTERNET_FAIL, params);
                                }
                            }
                        }
                    });
                }

                @Override
                public void onConnected() {

                }
            });
        }
    }

    private void registerMessageListener(final ReactApplicationContext appContext) {
        // Each message of a batch gets its JS event, notification and badge update: the first
        // here, the rest by handing them to onMessageReceived again.
        msgListener = new MyEMMessageListener() {

            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                // Collects the bridge data. "message" holds from, to, id and the raw ext string.
                // Text and image messages also get a "body" map.
                WritableMap params = Arguments.createMap();
                WritableMap ext = getExtMap(messages.get(0).ext());
                params.putMap("message", getMessageMap(messages.get(0), ext));
                EMMessage message = messages.get(0);
                String msgid = message.getMsgId();
                String type = null;
                try {
                    // The "ext" attribute is expected to be a JSON string with a "type" key. If it
                    // is missing, not valid JSON or lacks "type", the exception is logged, type
                    // stays null, and the message is handled as ordinary text.
                    JSONObject obj = new JSONObject(messages.get(0).getStringAttribute("ext", "{}"));
                    type = obj.getString("type");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Notification text. It stays empty for message types other than text and image.
                String receiveMsg = "";
                if (messages.get(0).getType().equals(EMMessage.Type.TXT)) {
                    // Type "00" gets a fixed prompt instead of the text, and then no body map is
                    // added, so JS sees only the message map. For example, ext {"type":"00"} gives
                    // the prompt, while {"type":"01"} gives the message text and a text body.
                    if (null != type && !"".equals(type) && "00".equals(type)) {
                        //问诊消息
                        receiveMsg = "您收到了一条问诊消息";
                    } else {
                        params.putMap("body", getTextBodyMap((EMTextMessageBody) messages.get(0).getBody()));
                        EMTextMessageBody emTextMessageBody = (EMTextMessageBody) message.getBody();
                        receiveMsg = emTextMessageBody.getMessage();
                    }
                } else if (messages.get(0).getType().equals(EMMessage.Type.IMAGE)) {
                    params.putMap("body", getImageBodyMap((EMImageMessageBody) messages.get(0).getBody()));
                    receiveMsg = "[图片]";
                }
                // Any notification text that holds this host name, such as a text body with a
                // picture link, is shown with the picture label.
                if (receiveMsg.contains("clouddn.com")) {
                    receiveMsg = "[图片]";
                }
                // The JS event is emitted before the notification is built, whatever the
                // notification switch is set to.
                sendMessageEvent(appContext, EASE_MOB_REMINDER, params);
                Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                // Tapping the notification brings MainActivity forward. SINGLE_TOP with CLEAR_TOP
                // reuses an instance already at the top instead of starting another.
                Intent intent = new Intent(ChatHelper.this.appContext, MainActivity.class);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Request code 1 with no flags, so every notification shares one PendingIntent for
                // this intent.
                PendingIntent pendingIntent = PendingIntent.getActivity(ChatHelper.this.appContext, 1, intent, 0);
                NotificationManager notificationManager = (NotificationManager) ChatHelper.this.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ChatHelper.this.appContext);
                // The notification and badge are built only when the stored switch is on, and on API
                // 16 and above. Otherwise there is the JS event only.
                if (isNotiFc && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // The small icon is looked up by name in the mipmap resources at run time.
                    // Public visibility shows the full content on a secure lock screen.
                    Notification notification = mBuilder.setSmallIcon(ChatHelper.this.appContext.getResources().getIdentifier
                            ("ic_launcher", "mipmap", ChatHelper.this.appContext.getPackageName()))
                            .setContentTitle(ChatHelper.this.appContext.getString(R.string.app_name)).setContentText(receiveMsg)
                            .setContentIntent(pendingIntent).setPriority(Notification.PRIORITY_MAX)
                            .setSound(sound)
                            .setFullScreenIntent(pendingIntent, false)
                            .setVisibility(Notification.VISIBILITY_PUBLIC).build();
                    // The assignment leaves AUTO_CANCEL as the only flag, so the notification is
                    // removed once tapped. DEFAULT_ALL adds the default sound, vibration and
                    // lights.
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    notification.defaults |= Notification.DEFAULT_ALL;
                    notificationManager.notify(TYPE_Hangup, notification);
                    // The badge is updated after the notification is posted. For one manufacturer
                    // value the count travels inside the notification itself, so setBadgeNumber
                    // posts it again.
                    setBadgeNumber(TYPE_Hangup, notificationManager, msgid, notification);
                }
                // Each recursion handles one message. A batch of 3 leads to calls with 3, 2 and
                // then 1 message, so a batch of n goes n levels deep.
                if (messages.size() > 1) {
                    onMessageReceived(messages.subList(1, messages.size()));
                }
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {

            }

            @Override
            public void onMessageRead(List<EMMessage> messages) {

            }

            @Override
            public void onMessageDelivered(List<EMMessage> message) {

            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {

            }
        };
    }

    /**
     * Gives every listener method an empty body, so the anonymous listener above overrides only
     * the ones it needs. onMessageRecalled, for example, stays empty through this class.
     */
    class MyEMMessageListener implements EMMessageListener {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {

        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {

        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {

        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {

        }
    }

    /**
     * Sets the badge base: after setmCount(4), the next new message id shows 5.
     */
    public void setmCount(int mCount) {
        this.mCount = mCount;
    }

    /**
     * Raises the count only when msgid differs, ignoring case, from the previous call's id, and
     * stores msgid either way. For example, ids a, a, b starting from mCount 0 give 1, no change,
     * then 2. Each ++mCount sits inside a case, so on other devices the count does not move.
     */
    public void setBadgeNumber(int notifyId, NotificationManager notificationManager, String msgid, Notification notification) {
        //同一条消息只更新一次角标
        if (!mLastMsgId.equalsIgnoreCase(msgid)) {
            // The switch matches the exact, case-sensitive manufacturer string. A device that
            // reports any other spelling gets no badge.
            switch (Build.MANUFACTURER) {
                //小米
                case "Xiaomi":
                    // The count is placed on the notification, which is then posted again under
                    // the same id so the updated one replaces the one just shown.
                    BadgeNumberManagerXiaoMi.setBadgeNumber(notification, appContext, ++mCount);
                    notificationManager.notify(notifyId, notification);
                    break;
                //华为荣耀
                case "Huawei":
                    BadgeNumberManagerHuaWei.setBadgeNumber(appContext, ++mCount);
                    break;
                //三星
                case "samsung":
                    BadgeNumberManagerSumsung.setBadgeNumber(appContext, ++mCount);
                    break;
            }
        }
        mLastMsgId = msgid;
    }

    /**
     * EaseUI asks this provider for a user's name and avatar. Each request reads the full user
     * list from the database again.
     */
    private void setContactProvider() {
        EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {

            @Override
            public EaseUser getUser(String username) {
                return getUserInfo(username);
            }
        });
    }

    /**
     * Scans the stored list in order. If several entries share the username, the last one wins.
     * The result is a new user with only username, nickname and avatar. It returns null when
     * nothing matches or the list is null.
     */
    private EaseUser getUserInfo(String username) {
        EaseUser user = null;
        List<EaseUser> easeUserList = huanXinInfoDBHelper.getUserList();
        // 查询当前联系人名称
        if (easeUserList != null) {
            for (EaseUser easeUser : easeUserList) {
                if (easeUser.getUsername().equals(username)) {
                    user = new EaseUser(easeUser.getUsername());
                    user.setNickname(easeUser.getNickname());
                    user.setAvatar(easeUser.getAvatar());
                }
            }
        }

        if (user != null) {
            return user;
        }
        return null;
    }

    private void setNotification() {
        easeUI.getNotifier().setNotificationInfoProvider(new EaseNotifier.EaseNotificationInfoProvider() {

            @Override
            public String getTitle(EMMessage message) {
                //修改标题,这里使用默认
                return null;
            }

            @Override
            public int getSmallIcon(EMMessage message) {
                //设置小图标，这里为默认
                return 0;
            }

            @Override
            public String getDisplayedText(EMMessage message) {
                // 设置状态栏的消息提示，可以根据message的类型做相应提示
                String ticker = EaseCommonUtils.getMessageDigest(message, appContext);
                if (message.getType() == EMMessage.Type.TXT) {
                    // Replaces every bracketed token of 2 or 3 characters with the emoji label.
                    // For example, "hi [ab] x" gets the label in place of "[ab]", while "[abcd]"
                    // stays as it is. Bracketed text typed by the user is replaced as well.
                    ticker = ticker.replaceAll("\\[.{2,3}\\]", "[表情]");
                }
                // A nickname from the local database is preferred; without a matching entry, the
                // raw sender id is used. A message that mentions the current user shows the group
                // mention text instead of the content.
                EaseUser user = getUserInfo(message.getFrom());
                if (user != null) {
                    if (EaseAtMessageHelper.get().isAtMeMsg(message)) {
                        return String.format(appContext.getString(R.string.at_your_in_group), user.getNickname());
                    }
                    return user.getNickname() + ": " + ticker;
                } else {
                    if (EaseAtMessageHelper.get().isAtMeMsg(message)) {
                        return String.format(appContext.getString(R.string.at_your_in_group), message.getFrom());
                    }
                    return message.getFrom() + ": " + ticker;
                }
            }

            @Override
            public String getLatestText(EMMessage message, int fromUsersNum, int messageNum) {
                return null;
            }

            @Override
            public Intent getLaunchIntent(EMMessage message) {
                // 点击通知栏跳转事件，这里为默认
                return null;
            }
        });
    }

    /**
     * 拨打视频电话
     *
     * @param username 谁的用户名
     */
    public void makeVideoCall(String username) {

        try {
            // When the call service is not ready, the exception is logged and the method returns
            // normally, so the caller gets no error.
            EMClient.getInstance().callManager().makeVideoCall(username);
        } catch (EMServiceNotReadyException e) {
            e.printStackTrace();
        }
    }

    //设置电话，这里主要注册一个电话的广播
    private void setCalling() {
        // The filter uses the SDK's incoming-call action. The same CallReceiver object is kept and
        // registered again on each init.
        IntentFilter callFilter = new IntentFilter(EMClient.getInstance().callManager().getIncomingCallBroadcastAction());
        if (callReceiver == null) {
            callReceiver = new CallReceiver();
        } else {
            // The registration of an earlier login is dropped, so that each call is told once.
            appContext.unregisterReceiver(callReceiver);
        }

        //注册通话广播接收者
        appContext.registerReceiver(callReceiver, callFilter);
    }

    /**
     * Reports the SDK's record of an earlier login.
     */
    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }


    //设置参数
    private void setValues(int chatType, String toChatUsername, String ext, Promise promise) {
        this.chatType = chatType;
        this.toChatUsername = toChatUsername;
        this.promise = promise;
        this.ext = ext;
    }

    /**
     * 文字信息发送
     *
     * @param content        内容
     * @param chatType       单聊0， 群聊1
     * @param toChatUsername 目标用户信息
     * @param ext            扩展信息
     * @param promise
     */
    public void sendTextMessage(final String content, final int chatType, final String toChatUsername, String ext, final Promise promise) {

        setValues(chatType, toChatUsername, ext, promise);

        // Content with an @username takes the mention path, which sends only in group chat.
        // Everything else becomes a plain text message carrying the ext string.
        if (EaseAtMessageHelper.get().containsAtUsername(content)) {
            sendAtMessage(content);
            Log.d("测试", "sendAtMessage");
        } else {
            final EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
            message.setAttribute("ext", ext);
            WritableMap params = Arguments.createMap();
            // ext must be a non-null JSON object string, because getExtStrToMap reads ExtBean
            // fields from the parse result.
            WritableMap extMap = getExtStrToMap(ext);
            WritableMap messageMap = getMessageMap(message, extMap);
            WritableMap textBodyMap = getTextBodyMap((EMTextMessageBody) message.getBody());
            params.putMap("message", messageMap);
            params.putMap("body", textBodyMap);
            Log.d("测试", "sendMessage");
            // The promise is settled later by the status callback in sendMessage, not here.
            sendMessage(message, params);
        }
    }


    /**
     * 拍照选择图片
     *
     * @param toChatUsername
     * @param ext
     * @param promise
     */
    public void selectPicFromCamera(String toChatUsername, String ext, Promise promise) {
        // Stores target, ext and promise, then starts the camera. The picture is sent from
        // onActivityResult with REQUEST_CODE_CAMERA. Without an SD card the method shows a toast
        // and returns without touching the promise.
        this.toChatUsername = toChatUsername;
        this.promise = promise;
        this.ext = ext;
        if (!EaseCommonUtils.isSdcardExist()) {
            Toast.makeText(appContext, R.string.sd_card_does_not_exist, Toast.LENGTH_SHORT).show();
            return;
        }
        // The file is named after the current user plus the time in milliseconds, which keeps
        // successive shots apart.
        cameraFile = new File(PathUtil.getInstance().getImagePath(), EMClient.getInstance().getCurrentUser()
                + System.currentTimeMillis() + ".jpg");
        // Creates the image folder so the camera has a place to write the file.
        cameraFile.getParentFile().mkdirs();
        // The camera writes to cameraFile through EXTRA_OUTPUT. The result reaches this class only
        // when onActivityResult is called with it.
        appContext.startActivityForResult(
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)),
                REQUEST_CODE_CAMERA, null);
    }

    /**
     * 选择本地图片
     *
     * @param toChatUsername
     * @param ext
     * @param promise
     */
    public void selectPicFromLocal(String toChatUsername, String ext, Promise promise) {
        this.toChatUsername = toChatUsername;
        this.promise = promise;
        this.ext = ext;
        Intent intent;
        // Below API 19 this opens a generic content picker limited to images; from 19 on, the
        // media store image picker. The choice comes back with REQUEST_CODE_LOCAL.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        appContext.startActivityForResult(intent, REQUEST_CODE_LOCAL, null);
    }

    /**
     * imgPath may be a plain path or a file or content URI string. sendImageMessage resolves it
     * through getRealFilePath.
     */
    public void sendImage(String imgPath, String toChatUsername, String ext, Promise promise) {
        this.toChatUsername = toChatUsername;
        this.promise = promise;
        this.ext = ext;
        sendImageMessage(imgPath);
    }

    /**
     * Uses chatType, toChatUsername and ext as sendTextMessage has just stored them.
     */
    private void sendAtMessage(String content) {
        Log.d("测试", "sendAtMessage1");
        // Only group chat (chatType 1) proceeds. Any other value logs and returns without sending.
        if (chatType != 1) {
            EMLog.e("sendAtMessage", "only support group chat message");
            return;
        }
        Log.d("测试", "sendAtMessage2");
        final EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        message.setAttribute("ext", ext);
        // The owner comparison needs this group to be in the SDK's local group data.
        EMGroup group = EMClient.getInstance().groupManager().getGroup(toChatUsername);
        //群聊设置@消息提醒, 群主@所有人时设为ALL
        if (EMClient.getInstance().getCurrentUser().equals(group.getOwner()) &&
                EaseAtMessageHelper.get().containsAtAll(content)) {
            message.setAttribute("em_at_list", "ALL");
        } else {
            message.setAttribute("em_at_list", EaseAtMessageHelper.get()
                    .atListToJsonArray(EaseAtMessageHelper.get().getAtMessageUsernames(content)));
        }
        WritableMap params = Arguments.createMap();
        WritableMap extStrToMap = getExtStrToMap(ext);
        WritableMap messageMap = getMessageMap(message, extStrToMap);
        WritableMap textBodyMap = getTextBodyMap((EMTextMessageBody) message.getBody());
        params.putMap("message", messageMap);
        params.putMap("body", textBodyMap);
        Log.d("测试", "sendMessage");
        sendMessage(message, params);
    }

    /**
     * Ends any call first, then logs out. Both outcomes call reset. The promise resolves with
     * "success", or rejects with the code as a string, for example 300 becomes "300".
     */
    public void logout(boolean unbindDeviceToken, final Promise promise) {
        endCall();
        Log.d("logout", "logout: " + unbindDeviceToken);
        EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {

            @Override
            public void onSuccess() {
                Log.d("logout", "logout: " + "onSuccess");
                reset();
                try {
                    promise.resolve("success");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                Log.d("logout", "logout: " + "onSuccess");
                reset();
                promise.reject(code + "", message);
            }
        });
    }

    //图片选择活动回调函数
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as the user backing out, is ignored and the stored
        // promise is not settled.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAMERA) {
                // The camera returns no data and writes to cameraFile instead, so the file's
                // existence is the success test.
                if (cameraFile != null && cameraFile.exists())
                    sendImageMessage(cameraFile.getAbsolutePath());

            } else if (requestCode == REQUEST_CODE_LOCAL) {
                if (data != null) {
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                        sendPicByUri(selectedImage);
                    }
                }
            }
        }
    }

    /**
     * Looks up the file path in the media store's DATA column. Without a cursor, the URI's own
     * path is tried as a file. A null path, or the text "null", gives a centred toast and nothing
     * is sent.
     */
    public void sendPicByUri(Uri selectedImage) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = appContext.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            if (picturePath == null || picturePath.equals("null")) {
                Toast toast = Toast.makeText(appContext, R.string.cant_find_pictures, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            sendImageMessage(picturePath);
        } else {
            File file = new File(selectedImage.getPath());
            if (!file.exists()) {
                Toast toast = Toast.makeText(appContext, R.string.cant_find_pictures, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;

            }
            sendImageMessage(file.getAbsolutePath());
        }

    }

    public static String getRealFilePath(final Context context, final Uri uri) {
        if (null == uri) {
            return null;
        }
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    //发送图片消息
    public void sendImageMessage(String imagePath) {
        Uri imageUri = Uri.parse(imagePath);
        EMMessage message = EMMessage.createImageSendMessage(getRealFilePath(appContext, imageUri), false, toChatUsername);
        System.out.println("这是Image的Message===" + message);
        WritableMap params = Arguments.createMap();
        WritableMap extMap = getExtStrToMap(ext);
        WritableMap messageMap = getMessageMap(message, extMap);
        params.putMap("message", messageMap);
        sendMessage(message, params);
    }

    /**
     * Sets the chat type (1 for group, otherwise one-to-one) and ext again, sends, then attaches
     * the status callback. Success and error both resolve the promise; on error, "error" is set to
     * true, so JS checks that flag instead of handling a rejection.
     */
    public void sendMessage(final EMMessage message, final WritableMap params) {
        if (message == null) {
            return;
        }
        // The promise of this send, kept apart from one that a later send sets.
        final Promise promise = this.promise;
        Log.d("测试", "sendMessage" + chatType);
        message.setChatType(chatType == 1 ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.Chat);
        message.setAttribute("ext", ext);
        EMClient.getInstance().chatManager().sendMessage(message);
        message.setMessageStatusCallback(new EMCallBack() {

            @Override
            public void onSuccess() {
                // The image body map is built only in the success callback, so remotePath is read
                // after the send has gone through.
                if (message.getType().equals(EMMessage.Type.IMAGE)) {
                    WritableMap bodyMap = getImageBodyMap((EMImageMessageBody) message.getBody());
                    params.putMap("body", bodyMap);
                }
                try {
                    promise.resolve(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String error) {
                params.putBoolean("error", true);
                try {
                    promise.resolve(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * For each declared field, calls its "get"-prefixed getter and stores the value under the
     * field name, recursing into fields of type Object. The first exception, for example a field
     * with no such getter, ends the loop and the map built so far is returned.
     */
    private WritableMap reflectAttribute(Object messageObject) {
        WritableMap params = Arguments.createMap();
        try {
            Field[] fields = messageObject.getClass().getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                String keyName = fields[i].getName(); //获取字段名
                String type = fields[i].getGenericType().toString(); //获取字段类型
                String str = keyName.substring(0, 1);
                String methodName = keyName.substring(1, keyName.length());
                Method m = messageObject.getClass().getMethod("get" + str.toUpperCase() + methodName);
                if (type.equals("class Java.lang.String")) { //如果type是类类型，则前面包含"class "，后面跟类名
                    params.putString(keyName, (String) m.invoke(messageObject)); //调用getter方法获取属性值
                } else if (type.equals("class java.lang.Integer")) {
                    params.putInt(keyName, (Integer) m.invoke(messageObject));
                } else if (type.equals("class java.lang.Short")) {
                    params.putDouble(keyName, (Short) m.invoke(messageObject));
                } else if (type.equals("class java.lang.Double")) {
                    params.putDouble(keyName, (Double) m.invoke(messageObject));
                } else if (type.equals("class java.lang.Boolean")) {
                    params.putBoolean(keyName, (Boolean) m.invoke(messageObject));
                } else if (type.equals("class java.lang.Object")) {
                    Object o = m.invoke(messageObject);
                    params.putMap(keyName, reflectAttribute(o));
                }
            }
            return params;
        } catch (Exception e) {
            System.out.println("这是异常-------" + e);
        }
        return params;
    }

    /**
     * extMap is stored as given. Received messages carry {ext: raw string}; sent ones carry the
     * parsed fields one level deeper under ext.
     */
    private WritableMap getMessageMap(EMMessage message, WritableMap extMap) {
        System.out.println("这是Image的Message===" + message);
        WritableMap params = Arguments.createMap();
        params.putString("from", message.getFrom());
        params.putString("to", message.getTo());
        params.putString("messageId", message.getMsgId());
        params.putMap("ext", extMap);
        return params;
    }

    /**
     * Messages in the form the bridge can carry: each the map of message and body that the
     * EasemobReminder event gives.
     */
    public WritableArray getMessageArray(List<EMMessage> messages) {
        WritableArray array = Arguments.createArray();
        for (EMMessage message : messages) {
            WritableMap params = Arguments.createMap();
            params.putMap("message", getMessageMap(message, getExtMap(message.ext())));
            // Unlike onMessageReceived, text always gets a body map here, type "00" included.
            // Types other than text and image get only the message map.
            if (message.getType().equals(EMMessage.Type.TXT)) {
                params.putMap("body", getTextBodyMap((EMTextMessageBody) message.getBody()));
            } else if (message.getType().equals(EMMessage.Type.IMAGE)) {
                params.putMap("body", getImageBodyMap((EMImageMessageBody) message.getBody()));
            }
            array.pushMap(params);
        }
        return array;
    }

    private WritableMap getTextBodyMap(EMTextMessageBody bodyMessage) {
        WritableMap params = Arguments.createMap();
        System.out.println("这是body--");
        params.putString("txt", bodyMessage.getMessage());
        params.putString("type", "EMMessageBodyTypeText");
        return params;
    }

    private WritableMap getImageBodyMap(EMImageMessageBody bodyMessage) {
        WritableMap params = Arguments.createMap();
        System.out.println("这是body--" + bodyMessage);
        // For a sent image this is read in the success callback of sendMessage.
        params.putString("remotePath", bodyMessage.getRemoteUrl());
        params.putString("type", "EMMessageBodyTypeImage");
        return params;
    }

    //把ext字符串通过ExtBean转换为map
    private WritableMap getExtStrToMap(String ext) {
        WritableMap params = Arguments.createMap();
        Gson gson = new Gson();
        ExtBean extBean = gson.fromJson(ext, ExtBean.class);
        params.putString("uuid", extBean.getUuid());
        params.putString("id", extBean.getId());
        params.putString("chatId", extBean.getChatId());
        params.putString("direction", extBean.getDirection());
        params.putString("consultationId", extBean.getConsultationId());
        params.putString("type", extBean.getType());
        // The fields are nested once more under "ext", so for a sent message JS reads
        // message.ext.ext.uuid.
        WritableMap paramsExt = Arguments.createMap();
        paramsExt.putMap("ext", params);

        return paramsExt;
    }

    /**
     * Keeps the ext attribute as a raw string. A message without that attribute gives null under
     * "ext".
     */
    private WritableMap getExtMap(Map<String, Object> attributes) {
        String ext = (String) attributes.get("ext");
        WritableMap params = Arguments.createMap();
        params.putString("ext", ext);
        return params;
    }

    /**
     * Any exception is logged and dropped, so logout still goes on to the SDK logout.
     */
    public void endCall() {
        try {
            EMClient.getInstance().callManager().endCall();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void reset() {

    }

    /**
     * Emits through React Native's device event emitter, where JS listeners subscribe by
     * eventName.
     */
    public void sendMessageEvent(ReactContext appContext, String eventName, WritableMap params) {
        appContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }
}
