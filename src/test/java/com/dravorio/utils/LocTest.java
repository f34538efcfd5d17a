/*
 * Checks the XML string tables against the code and against each other. strings() parses one
 * language file into name and text in file order, and specifiers() lists its %-letter
 * placeholders. keysTheCodeReads() collects keys from Loc's constants, from literal Loc.getString
 * calls found by scanning the main sources, and from numbered families. Every such key must exist
 * in English with the right number of placeholders, and every supported language must have the
 * same keys, the same placeholders and only glyphs the font has.
 */
package com.dravorio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.XmlReader;
import com.dravorio.GdxTest;
import com.dravorio.escape.GdxGame;

public class LocTest extends GdxTest {
	/**
	 * Matches a percent sign followed by one lowercase letter, such as "%s" or "%d"; "%1$s" does
	 * not match.
	 */
	private static final Pattern SPECIFIER = Pattern.compile("%[a-z]");

	private static Map<String, String> strings(String lang) {
		XmlReader.Element root = new XmlReader().parse(Gdx.files.internal("xml/strings_" + lang + ".xml").reader("UTF-8"));
		Map<String, String> strings = new LinkedHashMap<>();
		for (int i = 0; i < root.getChildCount(); i++) {
			// A repeated name keeps its first position but takes the later text.
			strings.put(root.getChild(i).getAttribute("name"), root.getChild(i).getText());
		}
		return strings;
	}

	private static List<String> specifiers(String text) {
		List<String> found = new ArrayList<>();
		Matcher matcher = SPECIFIER.matcher(text);
		while (matcher.find()) {
			found.add(matcher.group());
		}
		return found;
	}

	/**
	 * The keys named in the code: Loc's constants, the literals passed to Loc.getString, and the
	 * numbered keys the callers format.
	 */
	private static Set<String> keysTheCodeReads() throws IOException, IllegalAccessException {
		Set<String> keys = new TreeSet<>();
		for (Field field : Loc.class.getFields()) {
			String key = (String) field.get(null);
			// Constants whose value contains % are skipped, since they are not looked up as
			// written.
			if (Modifier.isStatic(field.getModifiers()) && !key.contains("%")) {
				keys.add(key);
			}
		}
		// Only keys written directly as literals of lowercase letters, digits and underscores are
		// found; keys built at run time are added by the loops below.
		Pattern literal = Pattern.compile("Loc\\.getString\\(\"([a-z_0-9]+)\"\\)");
		try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
			// Casting the method reference lets a for-each loop walk the stream, and the try block
			// closes it afterwards.
			for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
				Matcher matcher = literal.matcher(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
				while (matcher.find()) {
					keys.add(matcher.group(1));
				}
			}
		}
		// Adds item_0 to item_14, line_0 to line_7 and step_0 to step_4.
		for (int i = 0; i < 15; i++) {
			keys.add("item_" + i);
		}
		for (int i = 0; i < 8; i++) {
			keys.add("line_" + i);
		}
		for (int i = 0; i < 5; i++) {
			keys.add("step_" + i);
		}
		return keys;
	}

	@Test
	public void everyKeyTheCodeReadsIsInEnglishWithTheSpecifiersItsCallersPass() throws Exception {
		Map<String, String> english = strings("en");
		Map<String, Integer> formatted = new LinkedHashMap<>();
		// These keys need exactly two placeholders, the next four exactly one, and every other key
		// none.
		for (String key : new String[] {"found_endings", "found_items", "endings_stat", "items_stat"}) {
			formatted.put(key, 2);
		}
		for (String key : new String[] {"hint_used", "task_title", "lang", "room_title"}) {
			formatted.put(key, 1);
		}
		for (String key : keysTheCodeReads()) {
			assertNotNull(key, english.get(key));
			Integer count = formatted.get(key);
			// The key is used as the assertion message, so a failure names the bad entry.
			assertEquals(key, count == null ? 0 : count, specifiers(english.get(key)).size());
		}
	}

	@Test
	public void everyLanguageHasTheEnglishKeysAndSpecifiersInGlyphsOfTheDialogFont() {
		Map<String, String> english = strings("en");
		BitmapFont font = GdxGame.getAssets().getFont();
		for (String lang : Prefs.SUPPORTED_LANGUAGES) {
			Map<String, String> strings = strings(lang);
			// Set equality ignores order, so only missing or extra keys fail.
			assertEquals(lang, english.keySet(), strings.keySet());
			for (Map.Entry<String, String> entry : strings.entrySet()) {
				String text = entry.getValue();
				// Lists are compared in order, so "%d %s" in English against "%s %d" fails.
				assertEquals(lang + " " + entry.getKey(), specifiers(english.get(entry.getKey())), specifiers(text));
				// Removes bracketed markup such as "[RED]" and any placeholders, so only visible
				// characters are checked; spaces are exempt.
				String shown = text.replaceAll("\\[[^\\]]*\\]", "").replaceAll("%[a-z]", "");
				for (char glyph : shown.toCharArray()) {
					assertTrue(lang + " " + entry.getKey() + " '" + glyph + "'", glyph == ' ' || font.getData().getGlyph(glyph) != null);
				}
			}
		}
	}

	@Test
	public void anExportHoldsEachStringOnceWithTheTextBetweenItsMarkup() {
		FileHandle export = Gdx.files.external("Downloads/strings_zz.txt");
		try {
			Loc.exportLang("zz");
			// Exporting twice and still expecting each line once shows that the file is rewritten,
			// not appended to.
			Loc.exportLang("zz");
			assertEquals("Red and blue\nOne\nTwo\n", export.readString("UTF-8"));
		} finally {
			// The exported file is deleted even when the assertion fails.
			export.delete();
		}
	}
}
