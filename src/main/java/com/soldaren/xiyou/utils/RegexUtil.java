package com.soldaren.xiyou.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtil {

    /**
     * Returns the text between start and the next end after it, or "" when either is missing.
     */
    public static String subString(String text, String start, String end) {
        Matcher matcher = Pattern.compile(Pattern.quote(start) + "(.*?)" + Pattern.quote(end), Pattern.DOTALL)
                .matcher(text);
        return matcher.find() ? matcher.group(1) : "";
    }
}
