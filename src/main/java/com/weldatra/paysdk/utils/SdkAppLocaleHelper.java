/*
 * Turns language tags into the language_REGION form and picks the app language by fallback.
 */
package com.weldatra.paysdk.utils;

import android.content.Context;

import java.util.Locale;

/**
 * H5 与 SDK 的语言标识：统一成 语言_地区（如 zh_CN、en_US）
 */
public class SdkAppLocaleHelper {

    /** "zh-cn"、"zh_CN" 都规范成 "zh_CN"；只有语言时原样小写 */
    public static String normalizeAppLanguageKey(String language) {
        // For example, " zh-cn " is trimmed, the hyphen becomes an underscore, it splits into [zh,
        // cn] and comes out as "zh_CN"; with a third part, as in zh_Hans_CN, only the first two
        // parts are kept, giving "zh_HANS".
        String[] parts = language.trim().replace('-', '_').split("_");
        if (parts.length < 2) {
            return parts[0].toLowerCase(Locale.ROOT);
        }
        return parts[0].toLowerCase(Locale.ROOT) + "_" + parts[1].toUpperCase(Locale.ROOT);
    }

    /** H5 设置过的语言优先，否则取初始化配置的语言，再否则取系统语言 */
    public static String resolveAppLanguageKey(Context context) {
        String saved = SharedPreferencesUtils.getInstance().getLanguage(context);
        if (!TextUtils.isEmpty(saved)) {
            // The saved value is returned exactly as stored, without normalizing.
            return saved;
        }
        String configured = AssetsUtils.getInstance().getLanguage(context);
        if (!TextUtils.isEmpty(configured)) {
            return normalizeAppLanguageKey(configured);
        }
        Locale locale = Locale.getDefault();
        // If the system locale has no country, "en_" splits into just [en] because split drops the
        // trailing empty part, so the result is "en".
        return normalizeAppLanguageKey(locale.getLanguage() + "_" + locale.getCountry());
    }
}
