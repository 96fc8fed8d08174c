/*
 * Robolectric tests of the system message screen, driven through the standIn rule. Each test seeds
 * share messages into the rule's server state and opens the screen through ShareFixtures.launch.
 * It then polls with waitFor until the list, a toast or the server state reaches the expected
 * result. The tests cover paging and read marking, a refused list call, the empty view, answering
 * a share invitation, and clearing after a confirm dialog. The helpers that read the server
 * state's message list hold the state's monitor while they do.
 */
package com.velravik.video.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static app.MainPageSupport.click;
import static app.MainPageSupport.pullToRefresh;
import static app.MainPageSupport.shown;
import static app.MainPageSupport.waitFor;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.velravik.video.R;
import com.velravik.video.tip.InfoDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.MessageFixtures;
import app.ShareFixtures;
import app.StandInRule;
import app.VelravikApplication;
import stub.platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class SystemMessageActivityTest {
    /**
     * Gives each test the server state it seeds and inspects, the server whose handlers it can
     * replace, and sign-in.
     */
    @Rule public StandInRule standIn = new StandInRule();
    /**
     * Bound to standIn; its ownerId and friendId name the two users whose messages are seeded.
     */
    private ShareFixtures f;
    /**
     * Read once per test instance, so every seeded timestamp is relative to the same instant.
     */
    private final long now = System.currentTimeMillis();

    @Before
    public void setUp() {
        f = new ShareFixtures(standIn);
    }

    /** Pages of 30, newest first and marked read; scrolling loads the rest, then says there is no more; a pull reloads. */
    @Test
    public void pagesByThirtyMarksReadAndLoadsMore() {
        // Seeds 35 messages one minute apart. The message with i = 34 gets now - 60000 and is the
        // newest, so in newest-first order row 0 shows Cam34.
        for (int i = 0; i < 35; i++) {
            MessageFixtures.shareMessage(standIn.state(), f.ownerId, "Friend", "cam" + i, "Cam" + i, 3, now - (35 - i) * 60000L);
        }
        SystemMessageActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recyclerview_system_message);
        // The first page loads 30 of the 35 messages, and the adapter counts one item more than
        // the loaded rows: 30 + 1 = 31. After the second page it counts 35 + 1 = 36.
        waitFor(() -> list.getAdapter().getItemCount() == 31);
        assertEquals("Friend " + activity.getString(R.string.system_message_agree_share) + " Cam34", content(list, 0));
        // unread() counts is_read == 0 across all 35 server messages, so the five not yet shown
        // must be marked read as well.
        waitFor(() -> unread() == 0);

        // Scrolling to the end fetches the remaining five messages.
        MessageFixtures.scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 36);
        // A second scroll finds nothing left, and only the no-more toast follows.
        MessageFixtures.scrollToEnd(list);
        waitFor(() -> activity.getString(R.string.message_no_more).equals(ShadowToast.getTextOfLatestToast()));

        // Stamped now, so it sorts ahead of Cam34 once the list is reloaded.
        MessageFixtures.shareMessage(standIn.state(), f.ownerId, "Friend", "cam9", "Newest", 3, now);
        MessageFixtures.row(list, 0);
        pullToRefresh(activity.findViewById(R.id.swiperefreshlayout_system_message));
        // The pull starts over at the first page: 30 of the 36 messages plus the extra item is
        // still 31, with the new message on top.
        waitFor(() -> list.getAdapter().getItemCount() == 31 && content(list, 0).endsWith("Newest"));
    }

    /** A list the server refuses is told in a toast. */
    @Test
    public void aRefusedListIsTold() {
        // Every GetSysMsgList call now fails with code 1005, and the failure's text is expected to
        // reach a toast.
        standIn.server.on("GetSysMsgList", call -> {
            throw new PlatformServer.Failure(1005, "Messages busy");
        });
        open();
        // Before any toast the latest text is null; String.valueOf turns it into "null" so
        // contains() does not throw while polling.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Messages busy"));
    }

    /** Empty list: without messages the page says so. */
    @Test
    public void anEmptyListShowsTheEmptyView() {
        SystemMessageActivity activity = open();
        // Nothing is seeded, so after the first load the list is hidden and the empty view shows.
        waitFor(() -> activity.findViewById(R.id.recyclerview_system_message).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
    }

    /** The friend accepts a share request; the device is theirs and the device list is to be refreshed. */
    @Test
    public void acceptingAShareRequestGivesTheDevice() {
        // invitation() leaves the friend signed in, with the pending share of cam1 in row 0.
        RecyclerView list = invitation();
        click(MessageFixtures.row(list, 0).findViewById(R.id.tv_agree));
        // The server's share record for cam1 must flip its accepted flag to true.
        waitFor(() -> f.shareOf("cam1").get("accepted").getAsBoolean());
        // invitation() cleared this flag, so true can only come from the accept.
        assertTrue(VelravikApplication.get().isNeedRefreshDevice());
        // Once the request is answered, the row no longer offers the agree button.
        assertEquals(View.GONE, MessageFixtures.row(list, 0).findViewById(R.id.tv_agree).getVisibility());
    }

    /** Refuse: the share is dropped and the owner is told. */
    @Test
    public void refusingAShareRequestDropsTheShare() {
        RecyclerView list = invitation();
        click(MessageFixtures.row(list, 0).findViewById(R.id.tv_reject));
        // Refusing removes the share record entirely rather than leaving it unaccepted.
        waitFor(() -> f.shareOf("cam1") == null);
        // The refusal appends a message at the end of the server list, and its msg_body action
        // must be 4.
        assertEquals(4, lastSysMessage().getAsJsonObject("msg_body").get("action").getAsInt());
    }

    /** "clear" asks first; OK deletes every system message of the user. */
    @Test
    public void clearingDeletesAllAfterConfirming() {
        // One message for the owner and one for the friend, who is not signed in; only the owner's
        // may go.
        MessageFixtures.shareMessage(standIn.state(), f.ownerId, "Friend", "cam1", "Porch", 3, now);
        MessageFixtures.shareMessage(standIn.state(), f.friendId, "Owner", "cam1", "Porch", 1, now);
        SystemMessageActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recyclerview_system_message);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The title bar's right view only opens the confirm dialog; nothing is deleted before OK.
        click(activity.findViewById(R.id.tv_right));
        shown(InfoDialog.class).findViewById(R.id.velravik_info_dialog_ok_btn).performClick();
        waitFor(() -> activity.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        // Exactly one message remains, and the next line checks that it does not belong to the
        // owner, so clearing is limited to the signed-in user.
        assertEquals(1, standIn.state().sysMessages.size());
        assertFalse(f.ownerId.equals(standIn.state().sysMessages.get(0).get("user_id").getAsString()));
    }

    // ---- helpers

    private SystemMessageActivity open() {
        // Opens the screen through its own startActivity entry and returns the launched instance.
        return ShareFixtures.launch(SystemMessageActivity::startActivity, SystemMessageActivity.class);
    }

    /** The friend, signed in, sees the owner's waiting share of cam1 with its two buttons. */
    private RecyclerView invitation() {
        // Registers cam1 and a share of it whose accepted flag starts false, the flag the accept
        // test waits on.
        f.device("cam1", "IPC");
        f.share("cam1", false, "");
        MessageFixtures.shareMessage(standIn.state(), f.friendId, "Owner", "cam1", "Porch", 1, now);
        // Signs in as the friend, so the opened page is the friend's and lists the owner's
        // invitation.
        standIn.signIn(ShareFixtures.FRIEND, ShareFixtures.PASSWORD);
        // Cleared here so that the accept test can tell its click set the flag.
        VelravikApplication.get().setNeedRefreshDevice(false);
        RecyclerView list = open().findViewById(R.id.recyclerview_system_message);
        // One message plus the extra item gives 2.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Both callers rely on the invitation still offering its buttons.
        assertEquals(View.VISIBLE, MessageFixtures.row(list, 0).findViewById(R.id.tv_agree).getVisibility());
        return list;
    }

    private int unread() {
        int unread = 0;
        // The count runs with the state's monitor held, so it reads the message list as one
        // consistent snapshot.
        synchronized (standIn.state()) {
            for (JsonObject msg : standIn.state().sysMessages) {
                unread += msg.get("is_read").getAsInt() == 0 ? 1 : 0;
            }
        }
        return unread;
    }

    private JsonObject lastSysMessage() {
        synchronized (standIn.state()) {
            // The last element is the most recently appended message; an empty list would throw
            // here.
            return standIn.state().sysMessages.get(standIn.state().sysMessages.size() - 1);
        }
    }

    private static String content(RecyclerView list, int position) {
        View row = MessageFixtures.row(list, position);
        // A row that is not laid out yet comes back null and gives empty text, so a waitFor poll
        // keeps trying instead of failing.
        return row == null ? "" : TotalMessageActivityTest.text(row, R.id.tv_content);
    }
}
