/*
 * Holds localized UI text in a static map keyed by the name attribute of each child element in a
 * per-language XML file. The file is chosen from Prefs.getLanguage(). loadStrings fills the map,
 * and getString reads from it, so strings must be loaded before any lookup or every lookup returns
 * null. The constants are the keys callers pass in. The ones containing %s are patterns that a
 * caller fills in first. exportLang and generateAlphabet reread the same XML files for tooling and
 * only log or write files; they never touch the map.
 */
package com.dravorio.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.XmlReader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class Loc {
    // Strings ID.
    public static final String OK = "ok";
    public static final String CLOSE = "close";
    public static final String YES = "yes";
    public static final String NO = "no";
    public static final String BACK = "back";
    public static final String GIVE_FEEDBACK = "give_feedback";
    public static final String NEXT = "next";
    public static final String VOTE_ON_EXIT = "vote_on_exit";
    public static final String EXIT_CONFIRM = "exit_confirm";
    public static final String UNLOCK_CONFIRM = "unlock_confirm";
    public static final String HINT_USED = "hint_used";
    public static final String FOUND_ENDINGS = "found_endings";
    public static final String TO_MENU = "to_menu";
    public static final String AGREE = "agree";

    public static final String LANG = "lang";

    /**
     * This is a pattern, not a key by itself: filling %s with 3 gives "step_3", the name that has
     * to appear in the XML.
     */
    public static final String STEP = "step_%s";

    public static final String HINT_TITLE = "hint_title";
    /**
     * Takes two values in order, so filling it with 2 and 5 gives the key "desk_2_5".
     */
    public static final String HINT_NAME = "desk_%s_%s";

    public static final String ITEM_DESC = "item_%s";

    public static final String SKIP = "skip";
    public static final String MORE = "more";
    public static final String FOREVER = "forever";

    public static final String CLOSED = "closed";
    public static final String ADS_NOT_AVAILABLE = "ads_not_available";
    public static final String NO_ADS = "no_ads";
    public static final String SHOW_ADS = "show_ads";
    public static final String ADS_WATCH = "ads_watch";
    public static final String TABLE_HINT = "table_hint";
    public static final String PASS_HINT = "pass_hint";
    public static final String RESTORE = "restore";

    public static final String CONTINUE = "continue";
    public static final String BYE = "bye";

    // Intro.
    public static final String ROOM_TITLE = "room_title";
    public static final String INTRO_1_1 = "intro_1_1";
    public static final String INTRO_1_2 = "intro_1_2";
    public static final String INTRO_1_3 = "intro_1_3";
    public static final String INTRO_2_1 = "intro_2_1";
    public static final String INTRO_3_1 = "intro_3_1";
    public static final String INTRO_3_2 = "intro_3_2";
    public static final String INTRO_3_3 = "intro_3_3";
    public static final String INTRO_3_4 = "intro_3_4";
    public static final String INTRO_4_1 = "intro_4_1";
    public static final String INTRO_4_2 = "intro_4_2";
    public static final String INTRO_5_1 = "intro_5_1";
    public static final String INTRO_5_2 = "intro_5_2";
    public static final String INTRO_6_1 = "intro_6_1";
    public static final String INTRO_6_2 = "intro_6_2";
    public static final String INTRO_7_1 = "intro_7_1";
    public static final String INTRO_7_2 = "intro_7_2";
    // Ending screen.
    public static final String ENDING_1_1 = "ending_1_1";
    public static final String ENDING_1_2 = "ending_1_2";
    public static final String ENDING_2_1 = "ending_2_1";
    public static final String ENDING_3_1 = "ending_3_1";
    public static final String ENDING_3_2 = "ending_3_2";
    public static final String ENDING_3_3 = "ending_3_3";
    public static final String ENDING_3_4 = "ending_3_4";
    public static final String ENDING_4_1 = "ending_4_1";
    public static final String ENDING_4_2 = "ending_4_2";
    public static final String ENDING_4_3 = "ending_4_3";
    public static final String ENDING_4_4 = "ending_4_4";
    public static final String ENDING_5_1 = "ending_5_1";
    public static final String ENDING_5_2 = "ending_5_2";
    public static final String ENDING_5_3 = "ending_5_3";
    public static final String ENDING_5_4 = "ending_5_4";
    public static final String ENDING_6_2 = "ending_6_2";
    public static final String ENDING_6_3 = "ending_6_3";
    public static final String ENDING_6_4 = "ending_6_4";
    public static final String ENDING_6_5 = "ending_6_5";
    public static final String ENDING_6_6 = "ending_6_6";
    public static final String ENDING_6_7 = "ending_6_7";
    public static final String ENDING_7_1 = "ending_7_1";
    public static final String ENDING_7_2 = "ending_7_2";
    public static final String ENDING_7_3 = "ending_7_3";
    public static final String ENDING_8_1 = "ending_8_1";
    public static final String ENDING_8_2 = "ending_8_2";
    public static final String ENDING_8_3 = "ending_8_3";
    public static final String ENDING_8_4 = "ending_8_4";
    public static final String ENDING_8_5 = "ending_8_5";
    public static final String ENDING_8_6 = "ending_8_6";
    public static final String ENDING_8_7 = "ending_8_7";

    // Tips.
    public static final String COLORS_TIP = "colors_tip";
    public static final String BINARY_TIP = "binary_tip";
    // Main menu.
    public static final String START = "start";
    public static final String EXIT = "exit";
    public static final String TO_GALLERY = "to_gallery";
    public static final String OPTIONS = "options";
    public static final String LOADING = "loading";
    public static final String WARNING = "warning";
    public static final String ERROR = "error";
    public static final String DENIED = "denied";
    public static final String GRANTED = "granted";
    public static final String INCORRECT = "incorrect";
    public static final String CORRECT = "correct";
    public static final String LEAVE = "leave";
    public static final String RESTART = "restart";
    // Statistics.
    public static final String STATISTICS = "statistics";
    public static final String FOUND_ITEMS = "found_items";
    public static final String ENDINGS_STAT = "endings_stat";
    public static final String ITEMS_STAT = "items_stat";
    // Credits.
    public static final String CREDITS = "credits";
    public static final String CREDIT_LINE = "line_%s";
    // Achievements.
    public static final String ACHIEVEMENTS = "achievements";
    // Options.
    public static final String MUSIC_DIS = "music_dis";
    public static final String MUSIC_ENB = "music_enb";
    public static final String SOUND_DIS = "sound_dis";
    public static final String SOUND_ENB = "sound_enb";
    public static final String ADS_DIS = "ads_dis";
    public static final String ADS_ENB = "ads_enb";
    public static final String ADS_DIS_HINT = "ads_dis_hint";
    public static final String AGREEMENT_TITLE = "agreement_title";
    public static final String AGREEMENT_TEXT = "agreement_text";
    public static final String TASK_TITLE = "task_title";
    public static final String ADS_FOOTER = "ads_footer";
    public static final String TASK_1 = "task_1";
    public static final String TASK_2 = "task_2";
    public static final String TASK_3 = "task_3";
    public static final String TASK_INVITE = "task_invite";


    // Map with loaded data.
    private static final HashMap<String, String> VALUES = new HashMap<String, String>();

    /**
     * Writes the text of every child element in the chosen language file to a plain-text file on
     * external storage, one element per block of lines. Any failure to read, parse or write is
     * caught and only logged with the input path, so callers get no error signal. If the root has
     * no children, nothing is written.
     */
    public static void exportLang(String lang) {
        // Only the resource path is lower-cased, so "EN" reads "xml/strings_en.xml", but the
        // export name below keeps the caller's case ("strings_EN.txt").
        String file = ("xml/strings_" + lang + ".xml").toLowerCase();

        try {
            FileHandle handle = Gdx.files.external("Downloads/strings_" + lang + ".txt");
            XmlReader.Element root = new XmlReader().parse(Gdx.files.internal(file).reader("UTF-8"));
            for (int i = 0; i < root.getChildCount(); i++) {
                // Strips bracketed segments and turns ';' into line breaks, so one element can
                // produce several output lines. The pattern is lazy, so "a [x] b [y] c" keeps
                // "a  b  c".
                String value = root.getChild(i).getText().replaceAll("\\[.*?\\]", "").replace(";", "\n");
                // The first entry overwrites an earlier export and the rest are appended to it.
                handle.writeString(value + "\n", i > 0);
            }
            Gdx.app.log("MECH-CUBE", "Export done: " + handle.path());
        } catch (Exception e) {
            Gdx.app.log("MECH-CUBE", "Error loading strings file: " + file);
        }
    }

    /**
     * Collects every distinct character used across all supported languages' string files, sorts
     * them and logs them as one string. This lets the set of glyphs the text needs be seen in one
     * place. Bracketed segments are stripped first, so characters that only occur inside [..] are
     * not counted.
     */
    public static void generateAlphabet() {
        List<Character> letters = new ArrayList<Character>();

        for (int j = 0; j < Prefs.SUPPORTED_LANGUAGES.length; j++) {
            String file = ("xml/strings_" + Prefs.SUPPORTED_LANGUAGES[j] + ".xml").toLowerCase();
            // Unlike loadStrings and exportLang, there is no try/catch here, so one missing or
            // malformed language file throws out of the method and nothing is logged.
            XmlReader.Element root = new XmlReader().parse(Gdx.files.internal(file).reader("UTF-8"));

            for (int i = 0; i < root.getChildCount(); i++) {
                String str = root.getChild(i).getText().replaceAll("\\[.*?\\]", "");
                for (int k = 0; k < str.length(); k++) {
                    // Add only unique letters without service symbols.
                    if (str.charAt(k) != '%' && !letters.contains(str.charAt(k))) {
                        letters.add(str.charAt(k));
                    }
                }
            }
        }

        // Sort.
        Collections.sort(letters);

        // The letters are in Character natural order, which is UTF-16 code-unit order, so all
        // Latin letters come before Cyrillic ones, for example.
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < letters.size(); i++) {
            result.append(letters.get(i));
        }

        // The alphabet is only logged, never returned or stored.
        Gdx.app.log("MECH-CUBE", "Alphabet = " + result.toString());
    }

    /**
     * Reloads the map for the current language. Calling it again after a language change replaces
     * the old strings instead of mixing them.
     */
    public static void loadStrings() {
        // Clear values.
        VALUES.clear();

        // The language from Prefs is lower-cased into the path, so "RU" and "ru" load the same
        // file.
        String file = ("xml/strings_" + Prefs.getLanguage() + ".xml").toLowerCase();
        try {
            // If the file is missing or broken, the exception is logged and the map stays cleared
            // or partly filled: every key up to the failing point is present, and later keys
            // return null.
            XmlReader.Element root = new XmlReader().parse(Gdx.files.internal(file).reader("UTF-8"));
            for (int i = 0; i < root.getChildCount(); i++) {
                XmlReader.Element el = root.getChild(i);
                // Element order decides duplicates: if two elements share a name, the later one
                // overwrites the earlier value. An element with no name attribute makes
                // getAttribute throw, which ends loading at that point.
                VALUES.put(el.getAttribute("name"), el.getText());
            }
            Gdx.app.log("MECH-CUBE", "Loaded strings from file: " + file);
        } catch (Exception e) {
            Gdx.app.log("MECH-CUBE", "Error loading strings file: " + file);
        }
    }

    /**
     * Returns null, not an empty string, for a key that was never loaded, or for every key before
     * loadStrings has run. Pattern constants such as STEP must be formatted first, or the lookup
     * misses.
     */
    public static String getString(String name) {
        return VALUES.get(name);
    }
}
