/*
 * Robolectric tests of messaging through the object easemob() returns: login and logout, sending
 * text, image and voice, taking or picking pictures, paging history, announcing incoming messages,
 * disconnect events, and HuanXinInfoDBHelper's user table. Outgoing tests call a method with a
 * TestPromise, call idle(), then read the promise and the chat manager's conversations. Incoming
 * tests drive ChatServer.deliver, callIn or disconnect, then inspect events() and the Robolectric
 * shadows for notifications, broadcasts and started services. Each entry of events() is an array
 * holding the event name at index 0 and its parameters at index 1.
 */
package com.galvovex.bdyldoctorapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.facebook.react.bridge.WritableMap;
import com.galvovex.bdyldoctorapp.chat.ChatHelper;
import com.galvovex.bdyldoctorapp.chat.Constant;
import com.hyphenate.EMError;
import com.hyphenate.chat.ChatServer;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.model.EaseNotifier;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class ChatTest extends AppTest {
    /**
     * This ext JSON goes with every send, and tests look for its fields again under
     * message.ext.ext in the result.
     */
    private static final String EXT = "{\"uuid\":\"u1\",\"id\":\"i1\",\"chatId\":\"c1\",\"direction\":\"out\","
            + "\"consultationId\":\"k1\",\"type\":\"01\"}";

    @Before
    public void loginDoctor() {
        // Every test begins with a login that must resolve with this exact text.
        assertEquals("登录成功", login().value);
    }

    private TestPromise sendText(String to, int chatType, String content) {
        TestPromise promise = new TestPromise();
        easemob().easeSendTextMessage(to, chatType, content, EXT, promise);
        // idle() runs before returning, so callers read a promise the send has already settled.
        idle();
        return promise;
    }

    /**
     * Casting null to WritableMap yields null, so a missing key comes back as null. A key holding
     * a non-map value, such as a Boolean, throws ClassCastException, which is why
     * failedSendResolvesWithError casts directly.
     */
    private static WritableMap map(Object map, String key) {
        return (WritableMap) ((WritableMap) map).get(key);
    }

    /**
     * This writes three bytes to pic.jpg in the cache, overwriting any earlier copy, so every call
     * returns the same path with fresh content.
     */
    private File picture() throws Exception {
        File file = new File(app.getCacheDir(), "pic.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file;
    }

    /**
     * atMessagesOnlyInGroupChat expects getConversation to return null for an id with no messages,
     * so this helper only suits ids that already hold messages.
     */
    private static List<EMMessage> conversation(String id) {
        return EMClient.getInstance().chatManager().getConversation(id).getAllMessages();
    }

    /** Wrong password and unknown user reject with the error code. */
    @Test
    public void loginChecksAccount() {
        TestPromise wrong = new TestPromise();
        easemob().easeLogin("patient", "bad", wrong);
        TestPromise unknown = new TestPromise();
        easemob().easeLogin("nobody", "pw", unknown);
        // Both logins are issued before a single idle(), so each promise must get its own error
        // code. The code is the EMError int turned into a string.
        idle();
        assertEquals("" + EMError.INVALID_PASSWORD, wrong.code);
        assertEquals("" + EMError.USER_NOT_FOUND, unknown.code);
    }

    /** The call is ended and the logout resolves; logging out again rejects. */
    @Test
    public void logoutEndsCall() {
        // A call is started first so logout has a call to end.
        ChatHelper.getInstance().makeVideoCall("patient");
        TestPromise promise = new TestPromise();
        easemob().easeLogout(true, promise);
        idle();
        assertEquals("success", promise.value);
        assertNull(EMClient.getInstance().callManager().getCallPeer());
        assertFalse(EMClient.getInstance().isLoggedInBefore());
        TestPromise again = new TestPromise();
        easemob().easeLogout(true, again);
        idle();
        // Logging out while not logged in must reject with USER_NOT_LOGIN rather than resolve
        // again.
        assertEquals("" + EMError.USER_NOT_LOGIN, again.code);
    }

    /** Single chat. */
    @Test
    public void sendTextResolvesMessageAndBody() {
        // chatType 0 is a single chat; the resolved map holds message, body and error.
        Object result = sendText("patient", 0, "你好").value;
        WritableMap message = map(result, "message");
        assertEquals("doctor", message.get("from"));
        assertEquals("patient", message.get("to"));
        // The reported messageId must equal the id of the message actually stored in the
        // conversation.
        assertEquals(conversation("patient").get(0).getMsgId(), message.get("messageId"));
        WritableMap ext = map(map(message, "ext"), "ext");
        assertEquals("u1", ext.get("uuid"));
        assertEquals("k1", ext.get("consultationId"));
        assertEquals("你好", map(result, "body").get("txt"));
        assertEquals("EMMessageBodyTypeText", map(result, "body").get("type"));
        assertNull(map(result, "error"));
        // Two sends go out before a single idle(), to check that each promise gets its own message
        // and the results never cross.
        TestPromise first = new TestPromise();
        TestPromise second = new TestPromise();
        easemob().easeSendTextMessage("patient", 0, "1", EXT, first);
        easemob().easeSendTextMessage("patient", 0, "2", EXT, second);
        idle();
        assertEquals("1", map(first.value, "body").get("txt"));
        assertEquals("2", map(second.value, "body").get("txt"));
    }

    /**
     * Group chat: @name is listed, the owner's @all marks ALL; outside group chat nothing is
     * sent, and an @ inside a word is no mention.
     */
    @Test
    public void atMessagesOnlyInGroupChat() throws Exception {
        // chatType 1 is a group chat; the mention text must come back unchanged in the body.
        assertEquals("@patient 请看", map(sendText("group", 1, "@patient 请看").value, "body").get("txt"));
        sendText("group", 1, "@all 开会");
        List<EMMessage> sent = conversation("group");
        assertEquals(EMMessage.ChatType.GroupChat, sent.get(0).getChatType());
        // em_at_list is a JSONArray of user names for @name, but the plain string ALL for @all.
        assertEquals("patient", ((JSONArray) sent.get(0).ext().get("em_at_list")).get(0));
        assertEquals("ALL", sent.get(1).ext().get("em_at_list"));
        // An @name in a single chat must not be sent at all: the promise never settles and no
        // conversation is created.
        TestPromise single = sendText("patient", 0, "@patient hi");
        assertFalse(single.resolved);
        assertNull(EMClient.getInstance().chatManager().getConversation("patient"));
        // An @ inside an address is no mention, so this single-chat text is sent and resolves.
        assertTrue(sendText("patient", 0, "报告已发到 li@hosp-demo.cn").resolved);
    }

    /** A failed send resolves with error=true. */
    @Test
    public void failedSendResolvesWithError() {
        // Sending to "stranger" fails, and the promise resolves, rather than rejects, with error
        // set to true.
        assertEquals(true, ((WritableMap) sendText("stranger", 0, "hi").value).get("error"));
    }

    @Test
    public void sendImageUploadsIt() throws Exception {
        TestPromise promise = new TestPromise();
        easemob().easeSendImageMessage("patient", 0, picture().getPath(), EXT, promise);
        idle();
        WritableMap body = map(promise.value, "body");
        assertEquals("EMMessageBodyTypeImage", body.get("type"));
        // remotePath is a Uri whose path must name an existing file, which shows the image was
        // uploaded.
        assertTrue(new File(Uri.parse((String) body.get("remotePath")).getPath()).exists());
    }

    /**
     * The camera gets the file, scanned into the media store, and writes it; on RESULT_OK it is
     * sent. Without SD card, told.
     */
    @Test
    public void cameraPictureIsSent() throws Exception {
        Robolectric.setupContentProvider(DeviceProvider.class, MediaStore.AUTHORITY);
        TestPromise promise = new TestPromise();
        easemob().easeSelectPicFromCamera("patient", EXT, promise);
        // This first call runs with external storage not mounted and must show the toast.
        assertEquals(app.getString(R.string.sd_card_does_not_exist), ShadowToast.getTextOfLatestToast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        easemob().easeSelectPicFromCamera("patient", EXT, promise);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The output must be a content Uri; with DeviceProvider registered, that is the one its
        // scan_file answer returns.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // DeviceProvider.lastArg is the file path the app passed to the media store, so moving
        // picture() there plays the camera writing its photo.
        assertTrue(picture().renameTo(new File(DeviceProvider.lastArg)));
        // The result carries no data intent, so the app must send the file it chose before
        // starting the camera.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        idle();
        assertNotNull(map(promise.value, "body").get("remotePath"));
    }

    /** A picked picture is sent; one that can't be found is told. */
    @Test
    public void galleryPictureIsSent() throws Exception {
        TestPromise promise = new TestPromise();
        easemob().easeSelectPicFromLocal("patient", EXT, promise);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        idle();
        assertNotNull(map(promise.value, "body").get("remotePath"));

        // The reply reuses the earlier pick intent, now with a file that does not exist; the toast
        // is checked without idle(), so it must be shown synchronously.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///gone.jpg")));
        assertEquals(app.getString(R.string.cant_find_pictures), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void voiceGoesToGroupWhenTypeIsTwo() {
        // The third argument picks the chat type: 2 must give GroupChat and 0 a single Chat.
        easemob().easeSendVoiceMessage("/voice.amr", 3, 2, "group");
        easemob().easeSendVoiceMessage("/voice.amr", 3, 0, "patient");
        idle();
        assertEquals(EMMessage.ChatType.GroupChat, conversation("group").get(0).getChatType());
        assertEquals(EMMessage.Type.VOICE, conversation("group").get(0).getType());
        assertEquals(EMMessage.ChatType.Chat, conversation("patient").get(0).getChatType());
    }

    /** All messages, a page before startMsgId; an unknown conversation or another user's rejects. */
    @Test
    public void historyPagesBeforeStartMessage() {
        sendText("patient", 0, "1");
        sendText("patient", 0, "2");
        sendText("patient", 0, "3");
        TestPromise all = new TestPromise();
        easemob().getAllChatMessages("patient", all);
        // TestPromise only accepts WritableArray for lists, so this value must be a WritableArray
        // that is also a List; it is ordered oldest first, so index 2 is "3".
        List<?> messages = (List<?>) all.value;
        assertEquals(3, messages.size());
        assertEquals("3", map(messages.get(2), "body").get("txt"));
        TestPromise page = new TestPromise();
        // A page of size 1 before the third message's id yields just the second message, which
        // equals messages.subList(1, 2).
        easemob().loadMoreMsgFromDB("patient", 1, (String) map(messages.get(2), "message").get("messageId"), page);
        assertEquals(messages.subList(1, 2), page.value);
        TestPromise unknown = new TestPromise();
        easemob().getAllChatMessages("nobody", unknown);
        assertTrue(unknown.rejected);
        // After logging out and in as another registered user, the doctor's conversation with
        // patient must not be readable.
        easemob().easeLogout(true, new TestPromise());
        ChatServer.register("chen", "pw");
        easemob().easeLogin("chen", "pw", new TestPromise());
        idle();
        TestPromise other = new TestPromise();
        easemob().getAllChatMessages("patient", other);
        assertTrue(other.rejected);
    }

    private EMMessage incoming(String text, String type) {
        EMMessage message = EMMessage.createTxtSendMessage(text, "doctor");
        // The type is stored as a JSON string under the attribute "ext"; "01" is shown as ordinary
        // text and "00" as a consultation.
        message.setAttribute("ext", "{\"type\":\"" + type + "\"}");
        return message;
    }

    private String ticker() {
        // This throws NullPointerException if no notification with NOTIFY_ID was posted.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(EaseNotifier.NOTIFY_ID).tickerText.toString();
    }

    private String lastEvent() {
        return (String) events().get(events().size() - 1)[0];
    }

    /** Event with message and body, a notification, the badge raised once per message id. */
    @Test
    public void incomingMessageIsAnnounced() {
        // The badge broadcast is checked with the manufacturer set to this value.
        ShadowBuild.setManufacturer("samsung");
        EMMessage message = incoming("好的[OK]", "01");
        ChatServer.deliver("patient", message);
        // The same message is delivered twice; the badge must still be broadcast only once, with
        // count 1.
        ChatServer.deliver("patient", message);
        idle();
        WritableMap params = (WritableMap) events().get(0)[1];
        assertEquals("EasemobReminder", events().get(0)[0]);
        assertEquals(message.getMsgId(), map(params, "message").get("messageId"));
        assertEquals("好的[OK]", map(params, "body").get("txt"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(manager).getNotification(6));
        // The ticker shows [OK] replaced by a placeholder, while the event body keeps the original
        // text.
        assertEquals("patient: 好的[表情]", ticker());
        int badges = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(intent.getAction())) {
                badges++;
                assertEquals(1, intent.getIntExtra("badge_count", 0));
            }
        }
        assertEquals(1, badges);
    }

    /** Each message of a batch is told; one without ext is plain text. */
    @Test
    public void wholeBatchIsAnnounced() {
        // Both messages of one delivery must raise events, in delivery order; the first has no ext
        // and must still come through as plain text.
        ChatServer.deliver("patient", EMMessage.createTxtSendMessage("无扩展", "doctor"), incoming("hi", "01"));
        idle();
        assertEquals(2, events().size());
        assertEquals("无扩展", map(events().get(0)[1], "body").get("txt"));
        assertEquals("hi", map(events().get(1)[1], "body").get("txt"));
    }

    /**
     * The stored switch off, read at the next login: the message is told once, not notified;
     * a call and a dropped connection are told once.
     */
    @Test
    public void nextLoginReadsSwitchAndTellsOnce() {
        app.getSharedPreferences("share_data", Context.MODE_PRIVATE).edit()
                .putBoolean(Constant.INFOSTATUS, false).commit();
        easemob().easeLogout(true, new TestPromise());
        idle();
        login();
        ChatServer.deliver("patient", incoming("hi", "01"));
        idle();
        // With the switch off the message still raises its event, but no notification is posted.
        assertEquals(1, events().size());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(manager).getNotification(6));
        ChatServer.callIn("patient", true);
        idle();
        assertNotNull(shadowOf(app).getNextStartedService());
        // The call must start the service exactly once, so a second poll finds nothing.
        assertNull(shadowOf(app).getNextStartedService());
        ChatServer.disconnect(EMError.USER_REMOVED);
        idle();
        // The disconnect adds exactly one event to the message's, making two.
        assertEquals(2, events().size());
    }

    /** A consultation message carries no body and shows fixed wording. */
    @Test
    public void consultationMessageHidesText() {
        ChatServer.deliver("patient", incoming("病情", "00"));
        idle();
        // The event for a "00" message carries no body, and the notification shows fixed wording
        // instead of the text.
        assertNull(((WritableMap) events().get(0)[1]).get("body"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("您收到了一条问诊消息", shadowOf(shadowOf(manager).getNotification(6)).getContentText());
    }

    /** The ticker names the sender by nickname, and an @-mention of me uses the group text. */
    @Test
    public void tickerUsesNicknameAndMention() throws Exception {
        // With a nickname stored for patient, the ticker must name the sender by that nickname.
        new HuanXinInfoDBHelper(app).insertUserInfo("patient", "张三", "key");
        ChatServer.deliver("patient", incoming("hi", "01"));
        idle();
        assertEquals("张三: hi", ticker());
        EMMessage atMe = incoming("@doctor hi", "01");
        // The mention list names the logged-in doctor, so the ticker must switch to the
        // group-mention string, formatted with the sender id "stranger", which has no stored
        // nickname.
        atMe.setAttribute("em_at_list", new JSONArray("[\"doctor\"]"));
        ChatServer.deliver("stranger", atMe);
        idle();
        assertEquals(app.getString(R.string.at_your_in_group, "stranger"), ticker());
    }

    /** Each disconnect code gives its event; login on another device is told once. */
    @Test
    public void disconnectCodesGiveEvents() {
        ChatServer.disconnect(EMError.USER_REMOVED);
        idle();
        assertEquals("EASE_MOB_USER_REMOVED", lastEvent());
        ChatServer.disconnect(EMError.USER_LOGIN_ANOTHER_DEVICE);
        // The same code arrives twice, yet the event count only rises from 1 to 2.
        ChatServer.disconnect(EMError.USER_LOGIN_ANOTHER_DEVICE);
        idle();
        assertEquals(2, events().size());
        assertEquals("USER_LOGIN_ANOTHER_DEVICE", lastEvent());
        ChatServer.disconnect(EMError.SERVER_NOT_REACHABLE);
        idle();
        assertEquals("EASE_MOB_CONNECT_FAIL", lastEvent());
        // With no active network, the same SERVER_NOT_REACHABLE code must give the internet event
        // instead of the connect event.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ChatServer.disconnect(EMError.SERVER_NOT_REACHABLE);
        idle();
        assertEquals("EASE_MOB_INTERNET_FAIL", lastEvent());
    }

    /** The same user_name is updated, not inserted twice. */
    @Test
    public void userInfoInsertsThenUpdates() {
        HuanXinInfoDBHelper helper = new HuanXinInfoDBHelper(app);
        assertTrue(helper.insertUserInfo("patient", "A", "k1"));
        // The second insert for the same user_name must report true and overwrite the row, so the
        // list stays at two with patient first.
        assertTrue(helper.insertUserInfo("patient", "B", "k2"));
        assertTrue(helper.insertUserInfo("other", "C", "k3"));
        assertEquals(2, helper.getUserList().size());
        assertEquals("B", helper.getUserList().get(0).getNickname());
        assertEquals("k2", helper.getUserList().get(0).getAvatar());
    }
}
