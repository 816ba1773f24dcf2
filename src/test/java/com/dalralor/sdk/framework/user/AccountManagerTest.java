/*
 * Robolectric tests of AccountManager's saved-account lists: replacing and deleting entries by
 * name, the encoded shared-storage file, and entries lacking a password or login name. A last
 * check covers MainAccountManager's static store. account builds a UserInfoBean with the same
 * value as both muname and uname.
 */
package com.dalralor.sdk.framework.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Files;
import java.util.List;

/** The saved-account store behind the login pages' account lists. */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void oneEntryPerNameKeepsTheLastPasswordGivenAndDeleteRemovesIt() {
        AccountManager store = new AccountManager(ctx);
        store.addMainAccounts(ctx, account("flower01", "secret66"));
        store.addMainAccounts(ctx, account("13800000001", "pw123456"));
        // Re-adding a name with an empty password replaces nothing: the count stays 2 and the
        // first password, secret66, remains.
        store.addMainAccounts(ctx, account("flower01", ""));
        List<UserInfoBean> saved = store.getMainAccounts(ctx);
        assertEquals(2, saved.size());
        assertEquals("secret66", saved.get(0).getPwd());
        // A non-empty password does replace it, and the entry keeps its place at index 0.
        store.addMainAccounts(ctx, account("flower01", "secret77"));
        assertEquals("secret77", store.getMainAccounts(ctx).get(0).getPwd());
        // Deletion is by login name, and the other account moves up to index 0.
        store.delAccount(ctx, "flower01");
        assertEquals("13800000001", store.getMainAccounts(ctx).get(0).getMuname());
        assertEquals(1, store.getMainAccounts(ctx).size());
    }

    /** Below Android 10 the list is a file on shared storage, encoded with CodeManager.encodeCommon. */
    @Test
    public void theSharedStorageFileHoldsNoPlainNameOrPassword() throws Exception {
        // Marks external storage as mounted, so the file path is used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AccountManager store = new AccountManager(ctx);
        store.addMainAccountToFile(ctx, account("flower02", "secret88"));
        // The raw bytes must be non-empty yet contain neither the name nor the password in plain
        // text.
        String raw = new String(Files.readAllBytes(store.getAccountFile(ctx, "system.info").toPath()), "UTF-8");
        assertFalse(raw, raw.isEmpty() || raw.contains("flower02") || raw.contains("secret88"));
        UserInfoBean read = store.getMainAccountsFromFile(ctx).get(0);
        assertEquals("flower02", read.getMuname());
        assertEquals("secret88", read.getPwd());
    }

    /** An account saved without password or login name stays listed; the main-account store reads back what it saved. */
    @Test
    public void anAccountWithoutPasswordOrNameKeepsTheListAndMainAccountsAreReadBack() {
        AccountManager store = new AccountManager(ctx);
        // A null password is still stored, so both sub accounts are listed.
        store.addSubAccounts(ctx, account("flower03", null));
        store.addSubAccounts(ctx, account("flower04", "secret44"));
        assertEquals(2, store.getSubAccounts(ctx).size());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UserInfoBean noName = account("flower05", "secret55");
        // Clearing uname leaves muname set, and the entry still counts toward the two read back.
        noName.setUname(null);
        store.addMainAccountToFile(ctx, noName);
        store.addMainAccountToFile(ctx, account("flower06", "secret66"));
        assertEquals(2, store.getMainAccountsFromFile(ctx).size());
        // MainAccountManager is called statically with just the context, so no instance is needed.
        MainAccountManager.addMainAccount(ctx, account("13800000007", "pw777777"));
        assertEquals("pw777777", MainAccountManager.getMainAccounts(ctx).get(0).getPwd());
    }

    private static UserInfoBean account(String name, String password) {
        UserInfoBean bean = new UserInfoBean();
        bean.setMuname(name);
        bean.setUname(name);
        bean.setPwd(password);
        return bean;
    }
}
