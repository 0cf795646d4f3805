/*
 * Robolectric tests of the call features reached through the object easemob() returns: viewing a
 * video file, one-to-one and group video calls, picking a short video, and entering a TRTC room.
 * Each test starts logged in and calls one method on that object. It then takes the Intent the app
 * started from the shadow application and builds the matching component with Robolectric. Finally
 * it asserts on the call manager, the conference manager, TRTCCloud and ChatHelper's
 * isVideoCalling flag. The two helpers consume the next started intent, so they must be called in
 * the order the app starts components.
 */
package com.galvovex.bdyldoctorapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.galvovex.bdyldoctorapp.chat.ChatHelper;
import com.galvovex.bdyldoctorapp.chat.ui.ConferenceActivity;
import com.galvovex.bdyldoctorapp.chat.ui.ImageGridActivity;
import com.galvovex.bdyldoctorapp.chat.uiservice.VideoCallService;
import com.galvovex.bdyldoctorapp.videotx.RTCActivity;
import com.hyphenate.chat.ChatServer;
import com.hyphenate.chat.EMCallManager;
import com.hyphenate.chat.EMClient;
import com.tencent.trtc.TRTCCloud;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

public class CallsTest extends AppTest {

    @Before
    public void loginDoctor() {
        // The login result is not checked here; every test simply relies on being logged in.
        login();
    }

    /** Starts the service that the app asked for, as Android would. */
    private VideoCallService startedCallService() {
        // getNextStartedService removes the intent from the shadow's queue, so a second call sees
        // the next started service, or null.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(VideoCallService.class.getName(), intent.getComponent().getClassName());
        // The service is built from the same intent so it gets the app's extras; create() then
        // startCommand(0, 1) runs onCreate and then onStartCommand with flags 0 and start id 1,
        // the order Android uses.
        return Robolectric.buildService(VideoCallService.class, intent).create().startCommand(0, 1).get();
    }

    private <T extends android.app.Activity> ActivityController<T> startedActivity(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The controller is returned unstarted, so each caller decides how far to drive the
        // lifecycle, usually with setup() (create through resume).
        return Robolectric.buildActivity(type, intent);
    }

    @Test
    public void playVideoViewsFileWithItsType() {
        easemob().playVideoAction("file:///sdcard/visit.mp4");
        // For a file Uri ending in .mp4, the app must start an ACTION_VIEW intent typed video/mp4.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("video/mp4", intent.getType());
    }

    /** Outgoing: the call is placed, the overlay shows; hang-up ends it and clears the overlay. */
    @Test
    public void outgoingVideoCallShowsOverlayUntilHangUp() {
        easemob().easeStartVideoCall("patient", "张医生");
        VideoCallService service = startedCallService();
        EMCallManager calls = EMClient.getInstance().callManager();
        assertEquals("patient", calls.getCallPeer());
        assertTrue(ChatHelper.getInstance().isVideoCalling);
        // The overlay from app.getVideoView() must show the name passed as the second argument to
        // easeStartVideoCall.
        TextView info = app.getVideoView().findViewById(R.id.tv_doctor_info);
        assertEquals("张医生", info.getText().toString());
        // One click on hang-up must undo everything at once: the overlay is gone, the peer is
        // cleared, the flag is false and the service called stopSelf.
        app.getVideoView().findViewById(R.id.btn_hang_up).performClick();
        assertNull(app.getVideoView());
        assertNull(calls.getCallPeer());
        assertFalse(ChatHelper.getInstance().isVideoCalling);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /** Incoming: a video call is answered; a voice call starts no video call. */
    @Test
    public void incomingVideoCallIsAnswered() {
        // A voice call (false) comes first and must start no service; only the later video call
        // (true) may start VideoCallService.
        ChatServer.callIn("patient", false);
        idle();
        assertNull(shadowOf(app).getNextStartedService());
        ChatServer.callIn("patient", true);
        idle();
        startedCallService();
        // isConnected being true shows the incoming call was answered, not just rung.
        assertTrue(EMClient.getInstance().callManager().isConnected());
        assertNotNull(app.getVideoView());
    }

    /** The conference starts with the group's members and is left on hang-up. */
    @Test
    public void groupVideoCallInvitesMembers() {
        easemob().easeStartGroupVideoCall("group");
        ActivityController<ConferenceActivity> conference = startedActivity(ConferenceActivity.class).setup();
        // The members must be exactly the logged-in doctor and the group's other member, in this
        // order.
        assertEquals(Arrays.asList("doctor", "patient"),
                EMClient.getInstance().conferenceManager().getConferenceMembers());
        conference.get().findViewById(R.id.btn_hang_up).performClick();
        // The conference id is checked only after both the click and destroy(), so the test does
        // not pin down which of the two leaves the conference.
        conference.destroy();
        assertNull(EMClient.getInstance().conferenceManager().getConferenceId());
    }

    /** The device's videos are listed; a tap resolves the parked promise with the path. */
    @Test
    public void shortVideoResolvesPickedPath() {
        // This registers DeviceProvider as the media store, so the grid's query returns its two
        // rows, a.mp4 then b.mp4.
        Robolectric.setupContentProvider(DeviceProvider.class, MediaStore.AUTHORITY);
        TestPromise promise = new TestPromise();
        easemob().sendShortVideoMessage(promise);
        ImageGridActivity grid = startedActivity(ImageGridActivity.class).setup().get();
        GridView view = grid.findViewById(R.id.grid_view);
        // Position 1 is the second row, so the promise must resolve with /sdcard/b.mp4, and the
        // grid must then finish.
        view.performItemClick(null, 1, 1);
        assertEquals("/sdcard/b.mp4", promise.value);
        assertTrue(grid.isFinishing());
    }

    /** No videos on the device, an empty grid. */
    @Test
    public void shortVideoWithoutVideosListsNothing() {
        easemob().sendShortVideoMessage(new TestPromise());
        // DeviceProvider is not registered here; the grid must still open, and its adapter must
        // hold zero items.
        GridView view = startedActivity(ImageGridActivity.class).setup().get().findViewById(R.id.grid_view);
        assertEquals(0, view.getAdapter().getCount());
    }

    /** The room is entered with the app id and signature; the remote video shows; destroy leaves. */
    @Test
    public void trtcCallEntersRoom() {
        TestPromise promise = new TestPromise();
        // User and room ids are padded with spaces to check that they are trimmed; the app id
        // string must become the int 1400000001, which fits below Integer.MAX_VALUE.
        easemob().startTRTCVideoCall(" doctor ", " 1001 ", "1400000001", "sig", promise);
        // The promise is read without idle(), so startTRTCVideoCall must resolve "ok" before it
        // returns.
        assertEquals("ok", promise.value);
        ActivityController<RTCActivity> rtc = startedActivity(RTCActivity.class).setup();
        TRTCCloud cloud = TRTCCloud.sharedInstance(app);
        assertEquals("1001", cloud.getRoom().strRoomId);
        assertEquals("doctor", cloud.getRoom().userId);
        assertEquals(1400000001, cloud.getRoom().sdkAppId);
        assertEquals("sig", cloud.getRoom().userSig);
        assertEquals(rtc.get().findViewById(R.id.local_video_view), cloud.getLocalView());
        // The remote view is bound only after the room reports that this user's video is
        // available.
        cloud.remoteUserVideo("patient", true);
        assertEquals(rtc.get().findViewById(R.id.remote_video_view), cloud.getRemoteView("patient"));
        rtc.destroy();
        // Destroying the activity must leave the room, leaving getRoom() null.
        assertNull(cloud.getRoom());
    }
}
