// Stand-in for the B4A runtime's Regex keyword, over java.util.regex (options are Pattern flags,
// e.g. 2 = case insensitive).
package anywheresoftware.b4a.keywords;

import anywheresoftware.b4a.AbsObjectWrapper;

import java.util.regex.Pattern;

public class Regex {
    /** True if the whole text matches the pattern. */
    public static boolean IsMatch(String pattern, String text) {
        return Pattern.matches(pattern, text);
    }

    /** Splits text around the matches of pattern (trailing empty parts are dropped). */
    public static String[] Split(String pattern, String text) {
        return Pattern.compile(pattern).split(text);
    }

    public static String[] Split2(String pattern, int options, String text) {
        return Pattern.compile(pattern, options).split(text);
    }

    public static MatcherWrapper Matcher(String pattern, String text) {
        MatcherWrapper m = new MatcherWrapper();
        m.setObject(Pattern.compile(pattern).matcher(text));
        return m;
    }

    /** Walks the matches of a pattern in a text. */
    public static class MatcherWrapper extends AbsObjectWrapper<java.util.regex.Matcher> {
        public boolean Find() {
            return getObject().find();
        }

        /**
         * Only the whole match is available here; B4A's Matcher also offers Group(index),
         * GroupCount, GetStart and GetEnd.
         */
        public String getMatch() {
            return getObject().group();
        }
    }
}
