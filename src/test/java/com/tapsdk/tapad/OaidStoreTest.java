/*
 * Checks how OaidStore keeps identifiers in its shared preferences file. Saved values are stored
 * encrypted with a key derived from the package name, and stored text that cannot be decrypted
 * reads back as an empty string. A plain value under the legacy key is moved into the encrypted
 * slot when the store is built. Error and unsupported reports are counted through the log and are
 * sent once per distinct text, and only when a reporter is supplied.
 */
package com.tapsdk.tapad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OaidStoreTest {
    private Context context;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Opens the same preferences file the store uses, so the tests can read and plant raw
        // values behind its back.
        prefs = context.getSharedPreferences(OaidStore.OAID_TAPAD_SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Counts log lines under the TapAD tag that start with the fixed event prefix; the report
     * tests treat this count as the number of reports sent.
     */
    private static long events() {
        return ShadowLog.getLogsForTag("TapAD").stream().filter(l -> l.msg.startsWith("event 335a2fc6")).count();
    }

    @Test
    public void storesValuesEncryptedPerPackage() {
        OaidStore store = new OaidStore(context);
        store.saveOaid("td_c7a1", "oaid-123");
        // The raw stored text differs from the plain value, so what is saved is not the plaintext.
        assertNotEquals("oaid-123", prefs.getString("td_c7a1", null));
        assertEquals("oaid-123", store.getTapOaid());
        assertEquals("oaid-123", OaidCrypto.decrypt(prefs.getString("td_c7a1", null), OaidCrypto.deriveKey(context.getPackageName())));
        // A key derived from another package name gives null, so stored values only decrypt for
        // the package that wrote them.
        assertEquals(null, OaidCrypto.decrypt(prefs.getString("td_c7a1", null), OaidCrypto.deriveKey("other.package")));
    }

    @Test
    public void undecryptableOrEmptyValueGivesEmpty() {
        OaidStore store = new OaidStore(context);
        // Plants text that is not a cipher in the slot getMsaOaid reads; the store turns the
        // failed decrypt into an empty string rather than null.
        prefs.edit().putString("td_c7a2", "not-a-cipher").commit();
        assertEquals("", store.getMsaOaid());
        store.saveOaid("td_c7a3", "");
        assertEquals("", store.getGaid());
    }

    @Test
    public void legacyPlainValueIsMigrated() {
        // The legacy plain value is written before the store is constructed, because the migration
        // is expected to run in the constructor.
        prefs.edit().putString(OaidStore.OAID_TAPAD_PREF_KEY, "legacy-oaid").commit();
        OaidStore store = new OaidStore(context);
        assertEquals("legacy-oaid", store.getTapOaid());
        assertFalse(prefs.contains(OaidStore.OAID_TAPAD_PREF_KEY));
        // The new slot holds ciphertext, not the plain legacy value; the second read after it
        // shows the value now comes from the encrypted slot.
        assertNotEquals("legacy-oaid", prefs.getString("td_c7a1", ""));
        assertEquals("legacy-oaid", store.getTapOaid());
    }

    @Test
    public void reportsAreSentOncePerText() {
        // Built without a reporter, the store logs no event and leaves the error-pushed flag
        // unset.
        new OaidStore(context).reportOaidError("no reporter");
        assertEquals(0, events());
        assertFalse(prefs.getBoolean(OaidStore.OAID_TAPAD_OAID_ERROR_IS_PUSH, false));

        // The anonymous reporter overrides nothing, so it relies entirely on the interface's
        // default methods.
        OaidStore store = new OaidStore(context, new OaidReporter() {});
        store.reportOaidError("boom");
        store.reportOaidError("boom");
        assertEquals(1, events());
        assertTrue(prefs.getBoolean(OaidStore.OAID_TAPAD_OAID_ERROR_IS_PUSH, false));
        store.reportOaidError("other");
        store.reportOaidUnsupported("device");
        store.reportOaidUnsupported("device");
        // Repeated texts are not resent: "boom", "other" and "device" give one event each, 1 + 1 +
        // 1 = 3.
        assertEquals(3, events());
    }
}
