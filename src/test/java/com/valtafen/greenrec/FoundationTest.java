/*
 * Checks three app-wide rules against the real utility classes under Robolectric: the request
 * signature from genSign, the login values kept by Cache in the app's shared preferences, and the
 * password and phone validators in GlobalUtils. Each test stands alone; the login test reads the
 * preference file through Robolectric's application context to see what is actually stored.
 */
package com.valtafen.greenrec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.framework.util.GlobalUtils;
import com.framework.util.JsonGUtil;
import com.valtafen.cache.Cache;
import com.valtafen.greenrec.bean.CreateCleanInfoResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;

/** The rules that every job rests on: the request sign, the saved login, the password and phone checks. */
@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    @Test
    public void signIsMd5OfBodyJsonAndReqCode() throws Exception {
        CreateCleanInfoResp.CreateCleanInfoReq req = new CreateCleanInfoResp.CreateCleanInfoReq();
        req.getBody().setCleanCar("沪A12345");
        req.getBody().setGarbageWeight(12.5);
        String bodyJson = JsonGUtil.generate(req.getBody());
        // Pins how JsonGUtil writes the double, so the hash below is taken over the same body text
        // that genSign is expected to use.
        assertTrue(bodyJson.contains("\"garbageWeight\":12.5"));
        // The sign is MD5 over the body JSON followed by the head's reqCode, taken as UTF-8 bytes;
        // BigInteger(1, …) keeps the digest positive and %032x keeps leading zeros, giving 32
        // lowercase hex digits.
        byte[] md5 = MessageDigest.getInstance("MD5").digest((bodyJson + req.getHead().getReqCode()).getBytes("UTF-8"));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), req.genSign());
        String before = req.genSign();
        req.getBody().setCleanBarrel(3);
        // Changing one body field changes the sign, so genSign works from the body's current state
        // rather than an earlier value.
        assertFalse(before.equals(req.genSign()));
    }

    @Test
    public void savedLoginSurvivesEncryptedAndIsNotPlain() {
        Cache.setLoginUserName("13800000001");
        Cache.setLoginPassWord("abi957233604nyz7n");
        assertEquals("13800000001", Cache.getLoginUserName());
        assertEquals("abi957233604nyz7n", Cache.getLoginPassWord());
        String stored = RuntimeEnvironment.getApplication()
                .getSharedPreferences(GlobalUtils.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE).getAll().toString();
        // Neither value may appear in the dump of the preference file, while the getters above
        // still return them unchanged.
        assertFalse(stored, stored.contains("13800000001"));
        assertFalse(stored, stored.contains("abi957233604nyz7n"));
        // A non-ASCII name must come back intact through the same store.
        Cache.setLoginUserName("李丽");
        assertEquals("李丽", Cache.getLoginUserName());
    }

    @Test
    public void passwordAndPhoneRules() {
        // Length bounds: 6 and 20 characters pass, while 5 and 21 fail.
        assertTrue(GlobalUtils.verifyPassword("abc123"));
        assertTrue(GlobalUtils.verifyPassword("a1234567890123456789"));
        assertFalse(GlobalUtils.verifyPassword("abc12"));
        assertFalse(GlobalUtils.verifyPassword("a12345678901234567890"));
        // Eleven digits starting with 13 pass; a second digit of 2 fails, and ten digits fail.
        assertTrue(GlobalUtils.verifyMobNum("13812345678"));
        assertFalse(GlobalUtils.verifyMobNum("12812345678"));
        assertFalse(GlobalUtils.verifyMobNum("1381234567"));
    }
}
