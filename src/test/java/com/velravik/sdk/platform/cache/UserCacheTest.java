/*
 * Tests UserCache, which holds the signed-in user and the list of saved accounts and outlives each
 * test. setUp installs the builder and calls release, and tearDown releases again, so every test
 * starts signed out whatever ran before it.
 */
package com.velravik.sdk.platform.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.SdkBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserCacheTest {
    /**
     * getCache is called when the test instance is created, before setUp installs the builder.
     */
    private final UserCache cache = UserCache.getCache();

    @Before
    public void setUp() {
        Velravik.get().setBuilder(SdkBuilder.build(RuntimeEnvironment.getApplication()));
        cache.release();
    }

    @After
    public void tearDown() {
        // the cache outlives the test; later tests must not send this test's token
        cache.release();
    }

    @Test
    public void savedAccountsListTheLatestFirstOnceEach() {
        // With no saved account, both lookups return null rather than an empty list.
        assertNull(cache.findAllUser());
        assertNull(cache.getLastestLoginUser());

        cache.saveUser("t1", "ann@example.com", "p1", "1", true, true);
        cache.saveUser("t2", "13800000000", "p2", "2", true, true);
        cache.saveUser("t3", "ann@example.com", "p3", "1", true, true);

        List<User> users = cache.findAllUser();
        assertEquals(2, users.size());
        assertEquals("ann@example.com", users.get(0).getAccountName());
        assertEquals("p3", users.get(0).getPassword());
        assertEquals("13800000000", users.get(1).getAccountName());

        // deleteUserCache removes an entry by account name; after both removals the list is null
        // again.
        cache.deleteUserCache("13800000000");
        assertEquals(1, cache.findAllUser().size());
        cache.deleteUserCache("ann@example.com");
        assertNull(cache.findAllUser());
        // forgetting the saved account does not end the session
        assertTrue(cache.getUser().isLogin());
    }

    @Test
    public void releaseSignsOutButKeepsTheAccountWithoutItsToken() {
        cache.saveUser("t1", "ann@example.com", "p1", "1", true, true);

        // release ends the session and drops the token, but keeps the account.
        cache.release();

        assertFalse(cache.getUser().isLogin());
        assertNull(cache.getUser().getToken());
        // The account is still the latest login, but with isLogin false and no token.
        User saved = cache.getLastestLoginUser();
        assertEquals("ann@example.com", saved.getAccountName());
        assertFalse(saved.isLogin());
        assertNull(saved.getToken());
    }

    @Test
    public void theProfileStaysWithTheAccountAcrossLogins() {
        cache.saveUser("t1", "ann@example.com", "p1", "1", true, true);
        cache.getUser().setAlias("Ann");
        // The alias is written through UserDao before release, so that the next login with this
        // account can read it back.
        UserDao.getInstance().saveOrUpdateUser(cache.getUser());
        cache.release();

        // A new login with the same account and user id brings back the stored alias, while the
        // token becomes the new one, t2.
        cache.saveUser("t2", "ann@example.com", "p1", "1", true, true);

        assertEquals("Ann", cache.getUser().getAlias());
        assertEquals("t2", cache.getUser().getToken());
    }
}
