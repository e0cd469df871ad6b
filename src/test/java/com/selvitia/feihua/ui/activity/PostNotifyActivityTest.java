/*
 * Runs the reply-alert flow from end to end under Robolectric. It saves a post and one unseen
 * alert that points at it, starts ServiceMessageAlert and checks the notification it posts. It
 * then opens PostNotifyActivity with that notification's own intent and checks four things: the
 * list shows the alert, the stored alert is now marked seen, a tap opens PostDetailedActivity for
 * the post, and a tap on an alert with no post shows a toast. Each save, service start and query
 * is followed by idle() before its result is checked.
 */
package com.selvitia.feihua.ui.activity;

import static com.selvitia.feihua.TestSupport.idle;
import static com.selvitia.feihua.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.selvitia.feihua.BmobTable.MessageAlert;
import com.selvitia.feihua.BmobTable.MyUser;
import com.selvitia.feihua.BmobTable.Tiezi;
import com.selvitia.feihua.R;
import com.selvitia.feihua.TestSupport;
import com.selvitia.feihua.service.ServiceMessageAlert;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;

@RunWith(RobolectricTestRunner.class)
public class PostNotifyActivityTest {
    /**
     * The callbacks are ignored because every save in this test is followed by idle(), and the
     * later steps read the data back instead.
     */
    private static final SaveListener<String> SAVED = new SaveListener<String>() {
        @Override
        public void done(String s, BmobException e) {
        }
    };

    @Before
    public void setUp() throws Exception {
        TestSupport.newStart();
    }

    @Test
    public void unseenRepliesAreNotifiedListedMarkedSeenAndOpenThePost() {
        MyUser other = TestSupport.user("other", 0, false);
        MyUser me = TestSupport.user("me", 0, true);
        Tiezi post = new Tiezi();
        post.settitle("求卡组");
        // The post is saved before the alert so that it already has an objectId; the alert's hftie
        // column stores only that id as a pointer.
        post.save(SAVED);
        idle();
        MessageAlert alert = new MessageAlert();
        alert.setHfuser(me);
        alert.setSenduser(other);
        alert.setHftie(post);
        alert.setSendmessage("来看看这个");
        // false is the unseen state. Later the test expects the activity to have set it to true.
        alert.setIsShow(false);
        alert.save(SAVED);
        idle();

        Robolectric.setupService(ServiceMessageAlert.class);
        idle();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(1);
        // The text carries the number of unseen alerts, which is 1 here because only one alert was
        // saved.
        assertEquals("共收到1条新回复", n.extras.getString(Notification.EXTRA_TEXT));
        // The activity is launched with the notification's saved intent, so the test takes the
        // same path as a tap on the notification.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(PostNotifyActivity.class.getName(), open.getComponent().getClassName());

        PostNotifyActivity activity = Robolectric.buildActivity(PostNotifyActivity.class, open).setup().get();
        idle();
        ListView list = activity.findViewById(R.id.sqme_list);
        // Makes the ListView build its row views, so the rows can be read as text.
        shadowOf(list).populateItems();
        assertTrue(texts(list).contains("来看看这个"));
        assertTrue(texts(list).contains("other"));
        new BmobQuery<MessageAlert>().findObjects(new FindListener<MessageAlert>() {
            @Override
            public void done(List<MessageAlert> l, BmobException e) {
                // This assertion runs only when the posted callback runs, during the idle() below.
                // Only one alert exists at this point, so index 0 is that alert.
                assertTrue(l.get(0).getIsShow());
            }
        });
        idle();
        assertTrue(shadowOf(list).performItemClick(0));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostDetailedActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the post through the "id" extra, which must equal the objectId it
        // was saved under.
        assertEquals(post.getObjectId(), detail.getStringExtra("id"));

        // An alert whose post is gone says so.
        MessageAlert lost = new MessageAlert();
        // hftie is not set, so the saved row has no pointer column for the post.
        lost.setHfuser(me);
        lost.setSenduser(other);
        lost.setSendmessage("帖子没了");
        lost.setIsShow(false);
        lost.save(SAVED);
        idle();
        // A new activity instance reloads the alerts, so the list now holds two of them.
        PostNotifyActivity again = Robolectric.buildActivity(PostNotifyActivity.class, open).setup().get();
        idle();
        ListView alerts = again.findViewById(R.id.sqme_list);
        shadowOf(alerts).populateItems();
        // The order of the two alerts is not fixed, so the tapped position comes from their
        // relative order in the texts. For example, if "帖子没了" comes after "来看看这个", the check is
        // false and position 1 is tapped.
        shadowOf(alerts).performItemClick(texts(alerts).indexOf("帖子没了") < texts(alerts).indexOf("来看看这个") ? 0 : 1);
        assertEquals("没有该帖子的信息", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
