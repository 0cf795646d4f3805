/*
 * Runs a group video conference. startConferenceCall launches this activity with a group id.
 * onCreate creates and joins a conference, invites every member and the owner except the current
 * user, and lists the conference members. The hang-up button only finishes the activity; onDestroy
 * exits the conference, whether the finish came from the button or from elsewhere.
 */
package com.galvovex.bdyldoctorapp.chat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galvovex.bdyldoctorapp.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConferenceManager;
import com.hyphenate.chat.EMGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 群视频通话：为群组发起会议并邀请群成员，挂断或关闭时退出会议。
 */
public class ConferenceActivity extends Activity {
    private EMConferenceManager conferenceManager;

    public static void startConferenceCall(Context context, String groupId) {
        Intent intent = new Intent(context, ConferenceActivity.class);
        intent.putExtra("groupId", groupId);
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity, such as a service or the
        // application, start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conference);
        // The id must name a group that the local group manager knows, because group is used below
        // without a check.
        EMGroup group = EMClient.getInstance().groupManager().getGroup(getIntent().getStringExtra("groupId"));
        conferenceManager = EMClient.getInstance().conferenceManager();
        String conferenceId = conferenceManager.createAndJoinConference();
        // The members list is copied so that adding and removing does not change the group's own
        // list.
        List<String> others = new ArrayList<>(group.getMembers());
        // The owner is added on top of the members and the current user is then removed. For
        // example, members [a, me] with owner o give the invite list [a, o].
        others.add(group.getOwner());
        others.remove(EMClient.getInstance().getCurrentUser());
        for (String member : others) {
            conferenceManager.inviteUserToJoinConference(conferenceId, member);
        }
        ((TextView) findViewById(R.id.tv_members)).setText(TextUtils.join("\n", conferenceManager.getConferenceMembers()));
        findViewById(R.id.btn_hang_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Exiting here covers the hang-up button and any other path that destroys the activity.
        conferenceManager.exitConference();
        super.onDestroy();
    }
}
