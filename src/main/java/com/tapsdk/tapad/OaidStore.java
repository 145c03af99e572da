/*
 * Persists three device identifiers (the Tap OAID, the MSA OAID and the GAID) in a private
 * SharedPreferences file, encrypted with a key derived from the app's package name. Reads prefer
 * the newer key; when only the legacy key holds a value, that unencrypted value is encrypted,
 * moved to the new key and returned as is. The two report methods send an unsupported or error
 * message to the observability tracker, and flags in preferences make a repeat of an already
 * pushed message return early.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;

public final class OaidStore {

    static final String OAID_TAPAD_SP_NAME = "TapAD_OAID_Manufacturer_SP_NAME";
    static final String OAID_TAPAD_PREF_KEY = "TapAD_OAID";
    private static final String OAID_TAPAD_OAID_UNSUPPORTED_KEY = "TapAD_OAID_UNSUPPORTED_MSG";
    static final String OAID_TAPAD_OAID_ERROR_KEY = "TapAD_OAID_ERROR";
    static final String OAID_TAPAD_OAID_ERROR_IS_PUSH = "TapAD_OAID_ERROR_IS_PUSH";
    private static final String OAID_TAPAD_OAID_UNSUPPORTED_IS_PUSH = "TapAD_OAID_UNSUPPORTED_IS_PUSH";

    // 新键名，替代旧键名存储加密后的值
    private static final String OAID_TAPAD_PREF_KEY_TAP = "td_c7a1";
    private static final String OAID_TAPAD_PREF_KEY_MSA = "td_c7a2";
    private static final String OAID_TAPAD_PREF_KEY_GAID = "td_c7a3";

    public final SharedPreferences prefs;
    public final String packageKey;
    public OaidReporter reporter;

    public OaidStore(Context context) {
        this.prefs = context.getSharedPreferences(OAID_TAPAD_SP_NAME, Context.MODE_PRIVATE);
        this.packageKey = OaidCrypto.deriveKey(context.getPackageName());
    }

    public OaidStore(Context context, OaidReporter reporter) {
        this.prefs = context.getSharedPreferences(OAID_TAPAD_SP_NAME, Context.MODE_PRIVATE);
        this.reporter = reporter;
        this.packageKey = OaidCrypto.deriveKey(context.getPackageName());
    }

    public String getGaid() {
        return readOaid(OAID_TAPAD_PREF_KEY_GAID, "GAID");
    }

    /**
     * A present new key wins even when it holds an empty string, returning "" without checking the
     * legacy key; a failed decryption also yields "". If encryption of a legacy value fails, the
     * legacy key is left in place and its value is still returned.
     */
    public String readOaid(String newKey, String legacyKey) {
        if (prefs.contains(newKey)) {
            String encrypted = prefs.getString(newKey, "");
            if (TextUtils.isEmpty(encrypted)) return "";
            String decrypted = OaidCrypto.decrypt(encrypted, packageKey);
            return decrypted != null ? decrypted : "";
        }
        // 从旧键名读取
        String legacyValue = prefs.getString(legacyKey, "");
        if (TextUtils.isEmpty(legacyValue)) return "";
        String encrypted = OaidCrypto.encrypt(legacyValue, packageKey);
        if (encrypted != null) {
            // 加密后存入新键名，并移除旧键名
            prefs.edit()
                    .putString(newKey, encrypted)
                    .remove(legacyKey)
                    .commit();
        }
        return legacyValue;
    }

    public String getMsaOaid() {
        return readOaid(OAID_TAPAD_PREF_KEY_MSA, "MSA_OAID");
    }

    /**
     * An empty value is stored unencrypted as empty, so readOaid then returns "" for that key
     * without falling back to the legacy key; if encryption fails, nothing is written and the old
     * value stays.
     */
    public void saveOaid(String key, String decryptedValue) {
        if (TextUtils.isEmpty(decryptedValue)) {
            // 清除，直接存储空值
            prefs.edit().putString(key, decryptedValue).apply();
        } else {
            String encrypted = OaidCrypto.encrypt(decryptedValue, packageKey);
            if (encrypted != null) {
                prefs.edit().putString(key, encrypted).apply();
            }
        }
    }

    public String getTapOaid() {
        return readOaid(OAID_TAPAD_PREF_KEY_TAP, OAID_TAPAD_PREF_KEY);
    }

    public void reportOaidUnsupported(String message) {
        String report = "oaid unsupported: " + message;
        // Returns early only when this exact text was already pushed; a different text, or the
        // same text stored but not pushed, goes through again.
        if (prefs.getBoolean(OAID_TAPAD_OAID_UNSUPPORTED_IS_PUSH, false) && TextUtils.equals(prefs.getString(OAID_TAPAD_OAID_UNSUPPORTED_KEY, ""), report)) {
            return;
        }
        // The text is stored with the pushed flag false before sending, so when no reporter is set
        // the next call with the same text tries again.
        prefs.edit().putBoolean(OAID_TAPAD_OAID_UNSUPPORTED_IS_PUSH, false).apply();
        prefs.edit().putString(OAID_TAPAD_OAID_UNSUPPORTED_KEY, report).apply();

        if (reporter == null) {
            return;
        }

        HashMap<String, Object> map = new HashMap<>();

        map.put("oaid_unsupported: ", report);

        // A reporter must be set to get here, though the event itself is sent through the
        // ObservabilityManager singleton rather than through the reporter.
        ObservabilityManager.getInstance().trackEvent("335a2fc6", map);

        // Setting the flag after the send makes later calls with identical text return early.
        prefs.edit().putBoolean(OAID_TAPAD_OAID_UNSUPPORTED_IS_PUSH, true).apply();
        prefs.edit().putString(OAID_TAPAD_OAID_UNSUPPORTED_KEY, report).apply();
    }

    public void reportOaidError(String message) {
        String report = "oaid error: " + message;
        if (prefs.getBoolean(OAID_TAPAD_OAID_ERROR_IS_PUSH, false) && TextUtils.equals(prefs.getString(OAID_TAPAD_OAID_ERROR_KEY, ""), report)) {
            return;
        }
        prefs.edit().putBoolean(OAID_TAPAD_OAID_ERROR_IS_PUSH, false).apply();
        // Unlike reportOaidUnsupported, the stored text is reset to empty here and written only
        // after the event is tracked, so the duplicate check passes only once both are set at the
        // end.
        prefs.edit().putString(OAID_TAPAD_OAID_ERROR_KEY, "").apply();

        HashMap<String, Object> map = new HashMap<>();

        map.put("oaid_error", report);

        if (reporter == null) {
            return;
        }

        ObservabilityManager.getInstance().trackEvent("335a2fc6", map);

        prefs.edit().putBoolean(OAID_TAPAD_OAID_ERROR_IS_PUSH, true).apply();
        prefs.edit().putString(OAID_TAPAD_OAID_ERROR_KEY, report).apply();
    }
}
