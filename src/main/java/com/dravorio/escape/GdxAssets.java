/*
 * Wraps one libGDX AssetManager and groups the game's texture atlases, sounds, music tracks and
 * FreeType fonts into sets that are queued and released together, with each screen, puzzle desk or
 * ending having its own load method and most having a matching unload. The constructor registers
 * FreeType loaders so that BitmapFont keys ending in .ttf are drawn from a font file when they
 * load. Each load method only queues work: the caller must drive the manager, through update or
 * finishLoading on the object from getManager, before any asset can be fetched, including the
 * dialog font returned by getFont. The manager counts references, so a sound queued by several
 * sets stays in memory until every set that queued it has been unloaded. Most unload methods first
 * test one marker atlas with isLoaded and return early when it is absent.
 */
package com.dravorio.escape;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.dravorio.desk.Desk_09;
import com.dravorio.utils.Prefs;

/**
 * Holds no asset state of its own: every query and change goes to the manager passed in. Two
 * instances built around the same manager would therefore see the same loaded assets and the same
 * reference counts.
 */
public class GdxAssets {

    /**
     * Given by the caller and set once in the constructor. All queuing, lookup and disposal go
     * through it, and the two FreeType loaders are registered on it.
     */
    private AssetManager manager;

    public GdxAssets(AssetManager manager) {
        this.manager = manager;

        // The resolver maps asset keys and font file names to internal files, which are the
        // read-only files packaged with the application.
        InternalFileHandleResolver resolver = new InternalFileHandleResolver();
        // FreetypeFontLoader loads a FreeTypeFontGenerator for the font file as a dependency of
        // each font. This loader must be registered so the manager can build that dependency;
        // without it, the font loads below would fail.
        this.manager.setLoader(FreeTypeFontGenerator.class,
                new FreeTypeFontGeneratorLoader(resolver));
        // Registered only for the .ttf suffix. BitmapFont keys ending in .ttf are drawn by
        // FreeType from the parameter's fontFileName, while other BitmapFont keys keep the default
        // loader. The key is only a lookup name, so the font keys below end in .ttf but differ
        // from the real font paths.
        this.manager.setLoader(BitmapFont.class, ".ttf",
                new FreetypeFontLoader(resolver));
    }

    /**
     * Exposed so the caller can drive loading with update or finishLoading and fetch assets. Every
     * load method in this class only adds entries to the manager's queue.
     */
    public AssetManager getManager() {
        return manager;
    }

    /**
     * Precondition: loadDialogFont was called and the manager has finished loading it; otherwise
     * manager.get throws. The manager returns the same font object on every call, so the filter
     * and markup flag set here apply to every user of that font. Repeating them on later calls
     * changes nothing further.
     */
    public BitmapFont getFont() {
        BitmapFont font = manager.get("dialog_font.ttf");
        // Linear filtering blends neighbouring texels, so glyphs drawn scaled up or down look
        // smooth instead of blocky.
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // Markup lets text carry colour tags in square brackets. A literal opening bracket must
        // then be written as two brackets, or it is read as the start of a tag.
        font.getData().markupEnabled = true;
        return font;
    }

    /**
     * Queues the font without waiting for it. getFont can read it once the manager has processed
     * the queue.
     */
    public void loadDialogFont() {
        FreetypeFontLoader.FreeTypeFontLoaderParameter fontParameters = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        fontParameters.fontFileName = "font/noto_serif.ttf";
        // Size is the pixel height used to draw the glyphs into the font's texture. The font is
        // not redrawn at other sizes later; scaling reuses these pixels, which is why the filter
        // in getFont matters.
        fontParameters.fontParameters.size = 20;
        // FreeType draws only the characters listed here into the glyph texture. Any other
        // character in dialog text has no glyph and is skipped when drawn, so text in a new
        // alphabet needs its letters added to this string.
        fontParameters.fontParameters.characters = "!\"'()*+,-./0123456789:;=?ABCDEFGHIJKLMNOPQRSTUVWXYZ" +
                "abcdefghijklmnopqrstuvwxyz¡«»¿ÀÁÃÄÇÈÉÊÍÏÑÓÕÖÚÜßàáâãäçèéêìíîñòóôõöùúûüĄąĆćĘ" +
                "ęĞğİıŁłŃńœŚśŞşŹźŻżАБВГДЕЖЗИЙКЛМНОПРСТУФХЦЧШЩЫЬЭЮЯабвгдежзийклмнопрстуфхцчшщъыьэюяё—_’”„";
        // getFont looks the font up by this key. The glyphs themselves come from the fontFileName
        // set above.
        manager.load("dialog_font.ttf", BitmapFont.class, fontParameters);
    }

    /**
     * Private; it is queued only through loadCommon, and nothing in this class unloads
     * binary_font.ttf, so the font lasts as long as the manager keeps it.
     */
    private void loadBinaryFont() {
        FreetypeFontLoader.FreeTypeFontLoaderParameter fontParameters = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        fontParameters.fontFileName = "font/unispace_bold.ttf";
        fontParameters.fontParameters.size = 34;
        // Only the glyphs 0 and 1 exist in this font, so any other character drawn with it shows
        // nothing.
        fontParameters.fontParameters.characters = "01";
        // The colour is baked into the glyph pixels when they are drawn, using a constant defined
        // in Prefs, so drawing with another colour only tints the result.
        fontParameters.fontParameters.color = Prefs.GREEN_COLOR;
        manager.load("binary_font.ttf", BitmapFont.class, fontParameters);
    }

    /**
     * Queued by loadDesk_04 and released by unloadDesk_04 under the key code_font.ttf.
     */
    private void loadCodeFont() {
        FreetypeFontLoader.FreeTypeFontLoaderParameter fontParameters = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        fontParameters.fontFileName = "font/SUBWT.ttf";
        fontParameters.fontParameters.size = 55;
        // The glyph set holds the digits 1 to 9 and the capitals E, R, O, K, C and D, with no 0.
        // Any other character drawn in this font leaves an empty gap.
        fontParameters.fontParameters.characters = "123456789EROKCD";
        // Each channel is a 0 to 255 value divided by 255 to give the 0 to 1 float that Color
        // expects; for example 245f / 255f is about 0.961. The alpha of 1 makes the glyphs fully
        // opaque.
        fontParameters.fontParameters.color = new Color(54f / 255f, 245f / 255f, 39f / 255f, 1f);
        // The border colour and the 4-pixel border width are drawn into the glyph texture as well,
        // so each glyph becomes about 4 pixels wider on every side than the bare outline.
        fontParameters.fontParameters.borderColor = new Color(22f / 255f, 96f / 255f, 15f / 255f, 1f);
        fontParameters.fontParameters.borderWidth = 4f;
        manager.load("code_font.ttf", BitmapFont.class, fontParameters);
    }

    /**
     * loadDesk_09, loadDesk_10 and loadDesk_14 each queue this font under the one key
     * code_font_blue.ttf, and each matching unload releases it once. The reference count therefore
     * keeps the font alive while any of those desks is still loaded.
     */
    private void loadCodeFontBlue() {
        FreetypeFontLoader.FreeTypeFontLoaderParameter fontParameters = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        fontParameters.fontFileName = "font/SUBWT.ttf";
        fontParameters.fontParameters.size = 58;
        // Unlike the other code font, this glyph set includes 0 but leaves out C and D.
        fontParameters.fontParameters.characters = "0123456789EROK";
        // Each int is cast to float before the division. Without the cast, integer division would
        // give 0 for every channel below 255; for example 115 / 255 is 0, while (float) 115 / 255
        // is about 0.451.
        fontParameters.fontParameters.color = new Color((float) 115 / 255, (float) 216 / 255, (float) 253 / 255, 1);
        fontParameters.fontParameters.borderColor = new Color((float) 35 / 255, (float) 77 / 255, (float) 97 / 255, 1);
        fontParameters.fontParameters.borderWidth = 4f;
        manager.load("code_font_blue.ttf", BitmapFont.class, fontParameters);
    }

    /**
     * Queues the logo atlas on its own, separate from every other set.
     */
    public void loadLogo() {
        manager.load("png/logo.txt", TextureAtlas.class);
    }

    /**
     * Has no isLoaded guard. AssetManager.unload throws when the key is neither loaded nor queued,
     * so loadLogo must have been called first.
     */
    public void unloadLogo() {
        manager.unload("png/logo.txt");
    }

    /**
     * One atlas comes from the png folder and two from the na folder. All three are released
     * together by unloadIntro.
     */
    public void loadIntro() {
        manager.load("png/intro_01.txt", TextureAtlas.class);
        manager.load("na/intro_01.atlas", TextureAtlas.class);
        manager.load("na/intro_02.atlas", TextureAtlas.class);

        // GdxSound.getPath turns a sound name into the manager key. Every unload must call it with
        // the same name so that the keys match.
        manager.load(GdxSound.getPath("bubble_stress"), Sound.class);
        manager.load(GdxSound.getPath("hero_equip"), Sound.class);
        // Sound keeps a short clip fully in memory, while Music streams a longer track as it
        // plays. A key must keep the same type in every load call, because the manager rejects a
        // key already registered under another type.
        manager.load(GdxSound.getPath("amb_winter"), Music.class);
        manager.load(GdxSound.getPath("amb_helicopter"), Music.class);
        manager.load(GdxSound.getPath("amb_portal"), Music.class);
        manager.load(GdxSound.getPath("amb_alert"), Music.class);
        manager.load(GdxSound.getPath("amb_hospital"), Music.class);
        manager.load(GdxSound.getPath("amb_hospital_dead"), Music.class);
    }

    public void unloadIntro() {
        // isLoaded is true only after loading has completed. If loadIntro was never called, or its
        // first atlas is still waiting in the queue, the method returns without releasing
        // anything. When the check passes, the rest of the set is released without further checks.
        if (!manager.isLoaded("png/intro_01.txt")) return;
        manager.unload("png/intro_01.txt");
        manager.unload("na/intro_01.atlas");
        manager.unload("na/intro_02.atlas");

        manager.unload(GdxSound.getPath("bubble_stress"));
        manager.unload(GdxSound.getPath("hero_equip"));
        manager.unload(GdxSound.getPath("amb_winter"));
        manager.unload(GdxSound.getPath("amb_helicopter"));
        manager.unload(GdxSound.getPath("amb_portal"));
        manager.unload(GdxSound.getPath("amb_alert"));
        manager.unload(GdxSound.getPath("amb_hospital"));
        manager.unload(GdxSound.getPath("amb_hospital_dead"));
    }

    /**
     * Queues the gallery atlases and the two panel sounds. unloadGallery releases them using
     * png/gallery_01.txt as its marker.
     */
    public void loadGallery() {
        manager.load("png/gallery_01.txt", TextureAtlas.class);
        manager.load("na/gallery_01.atlas", TextureAtlas.class);

        manager.load(GdxSound.getPath("panel_down"), Sound.class);
        manager.load(GdxSound.getPath("panel_up"), Sound.class);
    }

    public void unloadGallery() {
        // Same early return as the other unload methods: nothing is released unless the gallery
        // atlas has finished loading.
        if (!manager.isLoaded("png/gallery_01.txt")) return;
        manager.unload("png/gallery_01.txt");
        manager.unload("na/gallery_01.atlas");

        manager.unload(GdxSound.getPath("panel_down"));
        manager.unload(GdxSound.getPath("panel_up"));
    }

    /**
     * Queues the shared interface assets. Nothing in this class unloads them, so they stay loaded
     * while the manager holds them, across every desk and ending set.
     */
    public void loadCommon() {
        manager.load("png/common_01.txt", TextureAtlas.class);
        manager.load("na/common_01.atlas", TextureAtlas.class);
        // Adds binary_font.ttf to the queue along with the common atlases and sounds.
        loadBinaryFont();
        manager.load(GdxSound.getPath("btn_click"), Sound.class);
        manager.load(GdxSound.getPath("btn_small"), Sound.class);
        manager.load(GdxSound.getPath("panel_open"), Sound.class);
        manager.load(GdxSound.getPath("panel_close"), Sound.class);
        manager.load(GdxSound.getPath("btn_virtual_appear"), Sound.class);
        manager.load(GdxSound.getPath("btn_virtual_press"), Sound.class);
        // The loop runs for i = 1, 2 and 3, queuing menu_spot_1, menu_spot_2 and menu_spot_3. %s
        // prints the int in decimal with no padding.
        for (int i = 1; i < 4; i++) {
            manager.load(GdxSound.getPath(String.format("menu_spot_%s", i)), Sound.class);
        }
        manager.load(GdxSound.getPath("logo_mechcube"), Sound.class);
        // The intro music is queued here as a Music track, so it streams instead of sitting fully
        // in memory like the Sound clips around it.
        manager.load(GdxSound.getPath("mus_intro"), Music.class);
        manager.load(GdxSound.getPath("bender"), Sound.class);
        manager.load(GdxSound.getPath("popup_open"), Sound.class);
        manager.load(GdxSound.getPath("popup_close"), Sound.class);
        manager.load(GdxSound.getPath("spot_press"), Sound.class);
        manager.load(GdxSound.getPath("text_appear"), Sound.class);
        manager.load(GdxSound.getPath("bleep"), Sound.class);
        manager.load(GdxSound.getPath("item_drop"), Sound.class);
        manager.load(GdxSound.getPath("screen_on"), Sound.class);
    }

    /**
     * Queues the main game atlases plus the two music tracks and the sounds used across rooms.
     * unloadGame releases them using png/game_01.txt as its marker.
     */
    public void loadGame() {
        manager.load("png/game_01.txt", TextureAtlas.class);
        manager.load("na/game_01.atlas", TextureAtlas.class);

        manager.load(GdxSound.getPath("mus_main"), Music.class);
        manager.load(GdxSound.getPath("mus_puzzle"), Music.class);
        manager.load(GdxSound.getPath("portal_close"), Sound.class);
        manager.load(GdxSound.getPath("steps_enter"), Sound.class);
        manager.load(GdxSound.getPath("steps_leave"), Sound.class);
        manager.load(GdxSound.getPath("btn_menu_appear"), Sound.class);
        manager.load(GdxSound.getPath("puzzle_zoom"), Sound.class);
        manager.load(GdxSound.getPath("vent_open"), Sound.class);
        manager.load(GdxSound.getPath("door_later"), Sound.class);
        manager.load(GdxSound.getPath("door_locked"), Sound.class);
        manager.load(GdxSound.getPath("puzzle_open"), Sound.class);
        manager.load(GdxSound.getPath("puzzle_close"), Sound.class);
        manager.load(GdxSound.getPath("item_drag"), Sound.class);
        manager.load(GdxSound.getPath("btn_big"), Sound.class);
        manager.load(GdxSound.getPath("hint_ready"), Sound.class);
        manager.load(GdxSound.getPath("door_secret"), Sound.class);
    }

    public void unloadGame() {
        // Returns early unless the game atlas has finished loading, so a call before loadGame, or
        // while the queue is still running, releases nothing.
        if (!manager.isLoaded("png/game_01.txt")) return;

        manager.unload("png/game_01.txt");
        manager.unload("na/game_01.atlas");

        manager.unload(GdxSound.getPath("mus_main"));
        manager.unload(GdxSound.getPath("mus_puzzle"));
        manager.unload(GdxSound.getPath("portal_close"));
        manager.unload(GdxSound.getPath("steps_enter"));
        manager.unload(GdxSound.getPath("steps_leave"));
        manager.unload(GdxSound.getPath("btn_menu_appear"));
        manager.unload(GdxSound.getPath("puzzle_zoom"));
        manager.unload(GdxSound.getPath("vent_open"));
        manager.unload(GdxSound.getPath("door_later"));
        manager.unload(GdxSound.getPath("door_locked"));
        manager.unload(GdxSound.getPath("puzzle_open"));
        manager.unload(GdxSound.getPath("puzzle_close"));
        manager.unload(GdxSound.getPath("item_drag"));
        manager.unload(GdxSound.getPath("btn_big"));
        manager.unload(GdxSound.getPath("hint_ready"));
        manager.unload(GdxSound.getPath("door_secret"));
    }

    /**
     * Desk 1 has only a png atlas. Its sounds include slider_start, slider_end and battery_insert,
     * which other desks also queue.
     */
    public void loadDesk_01() {
        manager.load("png/desk_01.txt", TextureAtlas.class);
        //desk 01
        manager.load(GdxSound.getPath("lid_try_1"), Sound.class);
        // Each load adds one reference to its key. When another desk has also queued the same
        // sound, unloadDesk_01 only lowers the count, and the sound stays for that desk.
        manager.load(GdxSound.getPath("lid_try_2"), Sound.class);
        manager.load(GdxSound.getPath("lid_try_3"), Sound.class);
        manager.load(GdxSound.getPath("lid_open"), Sound.class);
        manager.load(GdxSound.getPath("slider_start"), Sound.class);
        manager.load(GdxSound.getPath("slider_end"), Sound.class);
        manager.load(GdxSound.getPath("battery_insert"), Sound.class);
        manager.load(GdxSound.getPath("key_locked"), Sound.class);
        manager.load(GdxSound.getPath("key_open"), Sound.class);
    }

    public void unloadDesk_01() {
        // png/desk_01.txt is the marker for this set; the sounds are released only when that atlas
        // has finished loading.
        if (!manager.isLoaded("png/desk_01.txt")) return;

        manager.unload("png/desk_01.txt");
        //desk 01
        manager.unload(GdxSound.getPath("lid_try_1"));
        manager.unload(GdxSound.getPath("lid_try_2"));
        manager.unload(GdxSound.getPath("lid_try_3"));
        manager.unload(GdxSound.getPath("lid_open"));
        manager.unload(GdxSound.getPath("slider_start"));
        manager.unload(GdxSound.getPath("slider_end"));
        manager.unload(GdxSound.getPath("battery_insert"));
        manager.unload(GdxSound.getPath("key_locked"));
        manager.unload(GdxSound.getPath("key_open"));
    }

    /**
     * Desk 2 uses both a png and an na atlas. btn_metal, gates_change and btn_solved_open are
     * queued by several other desks as well.
     */
    public void loadDesk_02() {
        manager.load("png/desk_02.txt", TextureAtlas.class);
        manager.load("na/desk_02.atlas", TextureAtlas.class);

        manager.load(GdxSound.getPath("btn_metal"), Sound.class);
        manager.load(GdxSound.getPath("gates_move"), Sound.class);
        manager.load(GdxSound.getPath("gates_change"), Sound.class);
        manager.load(GdxSound.getPath("gates_blow"), Sound.class);
        manager.load(GdxSound.getPath("btn_solved_open"), Sound.class);
        manager.load(GdxSound.getPath("piston"), Sound.class);
    }

    public void unloadDesk_02() {
        // These sounds and atlases do not depend on each other, so releasing the sounds before the
        // atlases has the same effect as the reverse order.
        if (!manager.isLoaded("png/desk_02.txt")) return;
        manager.unload(GdxSound.getPath("btn_metal"));
        manager.unload(GdxSound.getPath("gates_move"));
        manager.unload(GdxSound.getPath("gates_change"));
        manager.unload(GdxSound.getPath("gates_blow"));
        manager.unload(GdxSound.getPath("btn_solved_open"));
        manager.unload(GdxSound.getPath("piston"));

        manager.unload("png/desk_02.txt");
        manager.unload("na/desk_02.atlas");
    }

    /**
     * Queues wrong, correct and math_solved, which desk 4 and desk 16 also queue. Reference
     * counting keeps them loaded while either of those desks is still loaded.
     */
    public void loadDesk_03() {
        manager.load("png/desk_03.txt", TextureAtlas.class);

        manager.load(GdxSound.getPath("wrong"), Sound.class);
        manager.load(GdxSound.getPath("correct"), Sound.class);
        manager.load(GdxSound.getPath("math_solved"), Sound.class);
    }

    public void unloadDesk_03() {
        // Guarded by png/desk_03.txt like the other desk unload methods.
        if (!manager.isLoaded("png/desk_03.txt")) return;
        manager.unload(GdxSound.getPath("wrong"));
        manager.unload(GdxSound.getPath("correct"));
        manager.unload(GdxSound.getPath("math_solved"));

        manager.unload("png/desk_03.txt");
    }

    /**
     * Desk 4 is the only set that queues code_font.ttf, through loadCodeFont, in addition to its
     * atlas and sounds.
     */
    public void loadDesk_04() {
        manager.load("png/desk_04.txt", TextureAtlas.class);

        loadCodeFont();
        manager.load(GdxSound.getPath("btn_digit"), Sound.class);
        manager.load(GdxSound.getPath("wrong"), Sound.class);
        manager.load(GdxSound.getPath("correct"), Sound.class);
        manager.load(GdxSound.getPath("screw_open"), Sound.class);
        manager.load(GdxSound.getPath("screw_unscrew"), Sound.class);
        manager.load(GdxSound.getPath("digits_slide"), Sound.class);
        manager.load(GdxSound.getPath("laser_on"), Sound.class);
        manager.load(GdxSound.getPath("laser_off"), Sound.class);
        manager.load(GdxSound.getPath("slider_screw_start"), Sound.class);
        manager.load(GdxSound.getPath("slider_screw_end"), Sound.class);
    }

    public void unloadDesk_04() {
        // When the marker atlas is missing, the font and the sounds are left untouched, even if
        // some of them were queued.
        if (!manager.isLoaded("png/desk_04.txt")) return;
        manager.unload(GdxSound.getPath("btn_digit"));
        manager.unload(GdxSound.getPath("wrong"));
        manager.unload(GdxSound.getPath("correct"));
        manager.unload(GdxSound.getPath("screw_open"));
        manager.unload(GdxSound.getPath("screw_unscrew"));
        manager.unload(GdxSound.getPath("digits_slide"));
        manager.unload(GdxSound.getPath("laser_on"));
        manager.unload(GdxSound.getPath("laser_off"));
        manager.unload(GdxSound.getPath("slider_screw_start"));
        manager.unload(GdxSound.getPath("slider_screw_end"));
        manager.unload("png/desk_04.txt");
        // Releases the font queued by loadCodeFont. The manager also drops its reference to the
        // FreeType generator it loaded as a dependency, and disposes the generator when no other
        // font still needs it.
        manager.unload("code_font.ttf");
    }

    /**
     * Shares mech_rotate, skill_correct, the three digit_change sounds and btn_solved_open with
     * other desks; reference counting keeps them alive for those desks.
     */
    public void loadDesk_06() {
        manager.load("png/desk_06.txt", TextureAtlas.class);
        manager.load(GdxSound.getPath("mech_rotate"), Sound.class);
        manager.load(GdxSound.getPath("skill_correct"), Sound.class);
        manager.load(GdxSound.getPath("digit_change_1"), Sound.class);
        manager.load(GdxSound.getPath("digit_change_2"), Sound.class);
        manager.load(GdxSound.getPath("digit_change_3"), Sound.class);
        manager.load(GdxSound.getPath("btn_metal"), Sound.class);
        manager.load(GdxSound.getPath("stage_indicator"), Sound.class);
        manager.load(GdxSound.getPath("btn_solved_open"), Sound.class);
    }

    public void unloadDesk_06() {
        // Returns early unless png/desk_06.txt has finished loading.
        if (!manager.isLoaded("png/desk_06.txt")) return;

        manager.unload("png/desk_06.txt");
        manager.unload(GdxSound.getPath("mech_rotate"));
        manager.unload(GdxSound.getPath("skill_correct"));
        manager.unload(GdxSound.getPath("digit_change_1"));
        manager.unload(GdxSound.getPath("digit_change_2"));
        manager.unload(GdxSound.getPath("digit_change_3"));
        manager.unload(GdxSound.getPath("btn_metal"));
        manager.unload(GdxSound.getPath("stage_indicator"));
        manager.unload(GdxSound.getPath("btn_solved_open"));
    }

    /**
     * Desk 5 uses both a png and an na atlas; its marker is png/desk_05.txt.
     */
    public void loadDesk_05() {
        manager.load("png/desk_05.txt", TextureAtlas.class);
        manager.load("na/desk_05.atlas", TextureAtlas.class);

        // skill_spin is queued as Music while the other desk 5 sounds are Sound. unloadDesk_05
        // releases it by key alone, so the type does not have to be repeated there.
        manager.load(GdxSound.getPath("skill_spin"), Music.class);
        manager.load(GdxSound.getPath("skill_correct"), Sound.class);
        manager.load(GdxSound.getPath("skill_wrong"), Sound.class);
        manager.load(GdxSound.getPath("puzzle_solved_activate"), Sound.class);
    }

    public void unloadDesk_05() {
        // Returns early unless png/desk_05.txt has finished loading.
        if (!manager.isLoaded("png/desk_05.txt")) return;
        manager.unload(GdxSound.getPath("skill_spin"));
        manager.unload(GdxSound.getPath("skill_correct"));
        manager.unload(GdxSound.getPath("skill_wrong"));
        manager.unload(GdxSound.getPath("puzzle_solved_activate"));

        manager.unload("png/desk_05.txt");
        manager.unload("na/desk_05.atlas");
    }

    /**
     * Desk 8 adds five lever sounds to sounds shared with other desks, such as btn_metal,
     * gates_change and the three digit_change clips.
     */
    public void loadDesk_08() {
        manager.load("png/desk_08.txt", TextureAtlas.class);
        manager.load("na/desk_08.atlas", TextureAtlas.class);

        manager.load(GdxSound.getPath("lever_try"), Sound.class);
        manager.load(GdxSound.getPath("lever_on"), Sound.class);
        manager.load(GdxSound.getPath("lever_off"), Sound.class);
        manager.load(GdxSound.getPath("lever_break"), Sound.class);
        manager.load(GdxSound.getPath("lever_insert"), Sound.class);
        manager.load(GdxSound.getPath("btn_metal"), Sound.class);
        manager.load(GdxSound.getPath("gates_change"), Sound.class);
        manager.load(GdxSound.getPath("btn_solved_open"), Sound.class);
        manager.load(GdxSound.getPath("digit_change_1"), Sound.class);
        manager.load(GdxSound.getPath("digit_change_2"), Sound.class);
        manager.load(GdxSound.getPath("digit_change_3"), Sound.class);
    }

    public void unloadDesk_08() {
        // Returns early unless png/desk_08.txt has finished loading; the na atlas is released
        // without a separate check.
        if (!manager.isLoaded("png/desk_08.txt")) return;

        manager.unload(GdxSound.getPath("lever_try"));
        manager.unload(GdxSound.getPath("lever_on"));
        manager.unload(GdxSound.getPath("lever_off"));
        manager.unload(GdxSound.getPath("lever_break"));
        manager.unload(GdxSound.getPath("lever_insert"));
        manager.unload(GdxSound.getPath("btn_metal"));
        manager.unload(GdxSound.getPath("gates_change"));
        manager.unload(GdxSound.getPath("btn_solved_open"));
        manager.unload(GdxSound.getPath("digit_change_1"));
        manager.unload(GdxSound.getPath("digit_change_2"));
        manager.unload(GdxSound.getPath("digit_change_3"));

        manager.unload("png/desk_08.txt");
        manager.unload("na/desk_08.atlas");
    }

    /**
     * Queues a small set made entirely of sounds that other desks also use, next to its own two
     * atlases.
     */
    public void loadDesk_28() {
        manager.load("png/desk_28.txt", TextureAtlas.class);
        manager.load("na/desk_28.atlas", TextureAtlas.class);

        manager.load(GdxSound.getPath("digit_change_1"), Sound.class);
        manager.load(GdxSound.getPath("digit_change_2"), Sound.class);
        manager.load(GdxSound.getPath("digit_change_3"), Sound.class);
        manager.load(GdxSound.getPath("gates_change"), Sound.class);
        manager.load(GdxSound.getPath("laser_off"), Sound.class);
    }

    public void unloadDesk_28() {
        // Returns early unless png/desk_28.txt has finished loading.
        if (!manager.isLoaded("png/desk_28.txt")) return;

        manager.unload(GdxSound.getPath("digit_change_1"));
        manager.unload(GdxSound.getPath("digit_change_2"));
        manager.unload(GdxSound.getPath("digit_change_3"));
        manager.unload(GdxSound.getPath("gates_change"));
        manager.unload(GdxSound.getPath("laser_off"));

        manager.unload("png/desk_28.txt");
        manager.unload("na/desk_28.atlas");
    }

    /**
     * Desk 9 queues shared digit and slider sounds, one colour-button sound per chain entry, and
     * the blue code font.
     */
    public void loadDesk_09() {
        manager.load("png/desk_09.txt", TextureAtlas.class);
        manager.load("na/desk_09.atlas", TextureAtlas.class);

        manager.load(GdxSound.getPath("btn_digit"), Sound.class);
        manager.load(GdxSound.getPath("wrong"), Sound.class);
        manager.load(GdxSound.getPath("correct"), Sound.class);

        manager.load(GdxSound.getPath("btn_digit_silent"), Sound.class);
        manager.load(GdxSound.getPath("screen_on_2"), Sound.class);
        manager.load(GdxSound.getPath("numbers_appear"), Sound.class);
        manager.load(GdxSound.getPath("slider_start"), Sound.class);
        manager.load(GdxSound.getPath("slider_end"), Sound.class);
        manager.load(GdxSound.getPath("screen_move"), Sound.class);
        manager.load(GdxSound.getPath("rainbow_solved"), Sound.class);

        // Queues one sound per entry of Desk_09.CHAIN, keyed btn_col_ followed by the entry's
        // string form. The unload loop walks the same array, so each queued key gets one release;
        // this holds even if an entry appears more than once, since each load adds its own
        // reference.
        for (int i = 0; i < Desk_09.CHAIN.length; i++) {
            manager.load(GdxSound.getPath(String.format("btn_col_%s", Desk_09.CHAIN[i])), Sound.class);
        }

        // The blue code font is queued last, after the sounds, under the key it shares with desk
        // 10 and desk 14.
        loadCodeFontBlue();
    }

    public void unloadDesk_09() {
        // Returns early unless png/desk_09.txt has finished loading; otherwise it releases the
        // atlases, the sounds, the chain sounds and the font.
        if (!manager.isLoaded("png/desk_09.txt")) return;
        manager.unload("png/desk_09.txt");
        manager.unload("na/desk_09.atlas");

        manager.unload(GdxSound.getPath("btn_digit"));
        manager.unload(GdxSound.getPath("wrong"));
        manager.unload(GdxSound.getPath("correct"));

        manager.unload(GdxSound.getPath("btn_digit_silent"));
        manager.unload(GdxSound.getPath("screen_on_2"));
        manager.unload(GdxSound.getPath("numbers_appear"));
        manager.unload(GdxSound.getPath("slider_start"));
        manager.unload(GdxSound.getPath("slider_end"));
        manager.unload(GdxSound.getPath("screen_move"));
        manager.unload(GdxSound.getPath("rainbow_solved"));

        for (int i = 0; i < Desk_09.CHAIN.length; i++) {
            manager.unload(GdxSound.getPath(String.format("btn_col_%s", Desk_09.CHAIN[i])));
        }

        // Lowers the shared font's count by one; the font stays loaded if desk 10 or desk 14 still
        // holds it.
        manager.unload("code_font_blue.ttf");
    }

    /**
     * Desk 10 loads the atlas named desk_10_0, which is a different key from the desk_10 atlases
     * queued by loadDesk_11.
     */
    public void loadDesk_10() {
        manager.load("png/desk_10_0.txt", TextureAtlas.class);

        // Queues the shared blue code font; unloadDesk_10 releases it after checking its own
        // marker.
        loadCodeFontBlue();
        manager.load(GdxSound.getPath("btn_digit"), Sound.class);
        manager.load(GdxSound.getPath("wrong"), Sound.class);
        manager.load(GdxSound.getPath("correct"), Sound.class);
        manager.load(GdxSound.getPath("slider_end"), Sound.class);
        manager.load(GdxSound.getPath("gates_change"), Sound.class);
        manager.load(GdxSound.getPath("btn_col_red"), Sound.class);
        manager.load(GdxSound.getPath("screw_open"), Sound.class);
        manager.load(GdxSound.getPath("open_cap"), Sound.class);
        manager.load(GdxSound.getPath("screw"), Sound.class);
        manager.load(GdxSound.getPath("btn_digit_silent"), Sound.class);
    }

    public void unloadDesk_10() {
        // png/desk_10_0.txt is the marker, which keeps this guard separate from the one in
        // unloadDesk_11.
        if (!manager.isLoaded("png/desk_10_0.txt")) return;
        manager.unload("png/desk_10_0.txt");

        manager.unload("code_font_blue.ttf");
        manager.unload(GdxSound.getPath("btn_digit"));
        manager.unload(GdxSound.getPath("wrong"));
        manager.unload(GdxSound.getPath("correct"));
        manager.unload(GdxSound.getPath("slider_end"));
        manager.unload(GdxSound.getPath("gates_change"));
        manager.unload(GdxSound.getPath("btn_col_red"));
        manager.unload(GdxSound.getPath("screw_open"));
        manager.unload(GdxSound.getPath("open_cap"));
        manager.unload(GdxSound.getPath("screw"));
        manager.unload(GdxSound.getPath("btn_digit_silent"));
    }

    /**
     * Queues png/desk_10.txt and na/desk_10.atlas under those names, so unloadDesk_11 uses
     * png/desk_10.txt as its marker.
     */
    public void loadDesk_11() {
        manager.load("png/desk_10.txt", TextureAtlas.class);
        manager.load("na/desk_10.atlas", TextureAtlas.class);

        manager.load(GdxSound.getPath("laser_off"), Sound.class);
        manager.load(GdxSound.getPath("btn_metal"), Sound.class);

        // Horse and lid sounds belong to this desk alone. The sounds after them, such as laser_off
        // and the three digit_change clips, are also queued by other desks.
        manager.load(GdxSound.getPath("horse_move_1"), Sound.class);
        manager.load(GdxSound.getPath("horse_move_2"), Sound.class);
        manager.load(GdxSound.getPath("horse_move_3"), Sound.class);
        manager.load(GdxSound.getPath("horse_complete"), Sound.class);
        manager.load(GdxSound.getPath("lid_shut_1"), Sound.class);
        manager.load(GdxSound.getPath("lid_shut_2"), Sound.class);
        manager.load(GdxSound.getPath("lid_shut_3"), Sound.class);
        manager.load(GdxSound.getPath("horse_reset"), Sound.class);
        manager.load(GdxSound.getPath("slider_start"), Sound.class);
        manager.load(GdxSound.getPath("bolt_out"), Sound.class);

        manager.load(GdxSound.getPath("digit_change_1"), Sound.class);
        manager.load(GdxSound.getPath("digit_change_2"), Sound.class);
        manager.load(GdxSound.getPath("digit_change_3"), Sound.class);
        manager.load(GdxSound.getPath("colors_correct"), Sound.class);
        manager.load(GdxSound.getPath("colors_wrong"), Sound.class);
        manager.load(GdxSound.getPath("screen_on_2"), Sound.class);
    }

    public void unloadDesk_11() {
        // Returns early unless png/desk_10.txt has finished loading.
        if (!manager.isLoaded("png/desk_10.txt")) return;
        manager.unload("png/desk_10.txt");
        manager.unload("na/desk_10.atlas");

        manager.unload(GdxSound.getPath("laser_off"));
        manager.unload(GdxSound.getPath("btn_metal"));

        manager.unload(GdxSound.getPath("horse_move_1"));
        manager.unload(GdxSound.getPath("horse_move_2"));
        manager.unload(GdxSound.getPath("horse_move_3"));
        manager.unload(GdxSound.getPath("horse_complete"));
        manager.unload(GdxSound.getPath("lid_shut_1"));
        manager.unload(GdxSound.getPath("lid_shut_2"));
        manager.unload(GdxSound.getPath("lid_shut_3"));
        manager.unload(GdxSound.getPath("horse_reset"));
        manager.unload(GdxSound.getPath("slider_start"));
        manager.unload(GdxSound.getPath("bolt_out"));

        manager.unload(GdxSound.getPath("digit_change_1"));
        manager.unload(GdxSound.getPath("digit_change_2"));
        manager.unload(GdxSound.getPath("digit_change_3"));
        manager.unload(GdxSound.getPath("colors_correct"));
        manager.unload(GdxSound.getPath("colors_wrong"));
        manager.unload(GdxSound.getPath("screen_on_2"));
    }

    /**
     * Desk 14 combines the stone sounds with many shared sounds and the blue code font. Every one
     * of them is released by unloadDesk_14.
     */
    public void loadDesk_14() {
        manager.load("png/desk_14.txt", TextureAtlas.class);

        manager.load(GdxSound.getPath("btn_digit"), Sound.class);
        manager.load(GdxSound.getPath("wrong"), Sound.class);
        manager.load(GdxSound.getPath("correct"), Sound.class);
        manager.load(GdxSound.getPath("btn_digit_silent"), Sound.class);
        manager.load(GdxSound.getPath("stone_1"), Sound.class);
        manager.load(GdxSound.getPath("stone_2"), Sound.class);
        manager.load(GdxSound.getPath("stone_3"), Sound.class);
        manager.load(GdxSound.getPath("stone_4"), Sound.class);
        manager.load(GdxSound.getPath("gates_change"), Sound.class);
        manager.load(GdxSound.getPath("digit_change_1"), Sound.class);
        manager.load(GdxSound.getPath("digit_change_2"), Sound.class);
        manager.load(GdxSound.getPath("digit_change_3"), Sound.class);
        manager.load(GdxSound.getPath("slider_start"), Sound.class);
        manager.load(GdxSound.getPath("slider_end"), Sound.class);
        manager.load(GdxSound.getPath("battery_insert"), Sound.class);

        manager.load(GdxSound.getPath("skill_correct"), Sound.class);
        manager.load(GdxSound.getPath("screen_move"), Sound.class);
        manager.load(GdxSound.getPath("puzzle_solved_activate"), Sound.class);

        // The font is queued after the sounds; unloadDesk_14 releases it right after the atlas.
        loadCodeFontBlue();
    }

    public void unloadDesk_14() {
        // Returns early unless png/desk_14.txt has finished loading.
        if (!manager.isLoaded("png/desk_14.txt")) return;
        manager.unload("png/desk_14.txt");

        manager.unload("code_font_blue.ttf");

        manager.unload(GdxSound.getPath("btn_digit"));
        manager.unload(GdxSound.getPath("wrong"));
        manager.unload(GdxSound.getPath("correct"));
        manager.unload(GdxSound.getPath("btn_digit_silent"));
        manager.unload(GdxSound.getPath("stone_1"));
        manager.unload(GdxSound.getPath("stone_2"));
        manager.unload(GdxSound.getPath("stone_3"));
        manager.unload(GdxSound.getPath("stone_4"));
        manager.unload(GdxSound.getPath("gates_change"));
        manager.unload(GdxSound.getPath("digit_change_1"));
        manager.unload(GdxSound.getPath("digit_change_2"));
        manager.unload(GdxSound.getPath("digit_change_3"));
        manager.unload(GdxSound.getPath("slider_start"));
        manager.unload(GdxSound.getPath("slider_end"));
        manager.unload(GdxSound.getPath("battery_insert"));

        manager.unload(GdxSound.getPath("skill_correct"));
        manager.unload(GdxSound.getPath("screen_move"));
        manager.unload(GdxSound.getPath("puzzle_solved_activate"));
    }

    /**
     * Desk 15 adds the olympics and tile sounds to shared colour-button, laser and gate sounds.
     */
    public void loadDesk_15() {
        manager.load("png/desk_15.txt", TextureAtlas.class);

        manager.load(GdxSound.getPath("btn_metal"), Sound.class);
        manager.load(GdxSound.getPath("btn_col_yellow"), Sound.class);
        manager.load(GdxSound.getPath("btn_col_red"), Sound.class);
        manager.load(GdxSound.getPath("tile_fall"), Sound.class);
        manager.load(GdxSound.getPath("laser_off"), Sound.class);
        manager.load(GdxSound.getPath("olympics_move"), Sound.class);
        manager.load(GdxSound.getPath("olympics_press"), Sound.class);
        manager.load(GdxSound.getPath("gates_change"), Sound.class);
        manager.load(GdxSound.getPath("olympics_open"), Sound.class);
        manager.load(GdxSound.getPath("olympics_light"), Sound.class);
        manager.load(GdxSound.getPath("olympics_wrong"), Sound.class);
        manager.load(GdxSound.getPath("olympics_correct"), Sound.class);
    }

    public void unloadDesk_15() {
        // Returns early unless png/desk_15.txt has finished loading.
        if (!manager.isLoaded("png/desk_15.txt")) return;
        manager.unload("png/desk_15.txt");

        manager.unload(GdxSound.getPath("btn_metal"));
        manager.unload(GdxSound.getPath("btn_col_yellow"));
        manager.unload(GdxSound.getPath("btn_col_red"));
        manager.unload(GdxSound.getPath("tile_fall"));
        manager.unload(GdxSound.getPath("laser_off"));
        manager.unload(GdxSound.getPath("olympics_move"));
        manager.unload(GdxSound.getPath("olympics_press"));
        manager.unload(GdxSound.getPath("gates_change"));
        manager.unload(GdxSound.getPath("olympics_open"));
        manager.unload(GdxSound.getPath("olympics_light"));
        manager.unload(GdxSound.getPath("olympics_wrong"));
        manager.unload(GdxSound.getPath("olympics_correct"));
    }

    /**
     * Queues wrong, correct and math_solved, like desk 3, plus the stone sounds and mech_rotate
     * shared with desk 14 and desk 6.
     */
    public void loadDesk_16() {
        manager.load("png/desk_16.txt", TextureAtlas.class);

        manager.load(GdxSound.getPath("wrong"), Sound.class);
        manager.load(GdxSound.getPath("correct"), Sound.class);
        manager.load(GdxSound.getPath("math_solved"), Sound.class);
        manager.load(GdxSound.getPath("btn_digit"), Sound.class);
        manager.load(GdxSound.getPath("btn_digit_silent"), Sound.class);
        manager.load(GdxSound.getPath("skill_correct"), Sound.class);

        manager.load(GdxSound.getPath("stone_1"), Sound.class);
        manager.load(GdxSound.getPath("stone_2"), Sound.class);
        manager.load(GdxSound.getPath("stone_3"), Sound.class);
        manager.load(GdxSound.getPath("stone_4"), Sound.class);
        manager.load(GdxSound.getPath("mech_rotate"), Sound.class);
    }

    public void unloadDesk_16() {
        // Returns early unless png/desk_16.txt has finished loading; the atlas is released last,
        // after the sounds.
        if (!manager.isLoaded("png/desk_16.txt")) return;
        manager.unload(GdxSound.getPath("wrong"));
        manager.unload(GdxSound.getPath("correct"));
        manager.unload(GdxSound.getPath("math_solved"));
        manager.unload(GdxSound.getPath("btn_digit"));
        manager.unload(GdxSound.getPath("btn_digit_silent"));
        manager.unload(GdxSound.getPath("skill_correct"));

        manager.unload(GdxSound.getPath("stone_1"));
        manager.unload(GdxSound.getPath("stone_2"));
        manager.unload(GdxSound.getPath("stone_3"));
        manager.unload(GdxSound.getPath("stone_4"));
        manager.unload(GdxSound.getPath("mech_rotate"));

        manager.unload("png/desk_16.txt");
    }

    /**
     * Each ending queues its own png and na atlases, its own sounds, and the shared mus_ending
     * track. The single unloadEndings method releases all of them.
     */
    public void loadEnding_01() {
        manager.load("png/ending_01.txt", TextureAtlas.class);
        manager.load("na/ending_01.atlas", TextureAtlas.class);

        manager.load(GdxSound.getPath("time_amb"), Music.class);
        manager.load(GdxSound.getPath("time_end"), Sound.class);
        manager.load(GdxSound.getPath("mus_ending"), Music.class);
    }

    /**
     * Queues space_enter as Music together with the shared ending track.
     */
    public void loadEnding_02() {
        manager.load("png/ending_02.txt", TextureAtlas.class);
        manager.load("na/ending_02.atlas", TextureAtlas.class);

        manager.load(GdxSound.getPath("space_enter"), Music.class);
        manager.load(GdxSound.getPath("mus_ending"), Music.class);
    }

    /**
     * dino_amb and dino_steps are queued as Music, while dino_enter and dino_roar are Sound clips.
     */
    public void loadEnding_03() {
        manager.load("png/ending_03.txt", TextureAtlas.class);
        manager.load("na/ending_03.atlas", TextureAtlas.class);

        manager.load(GdxSound.getPath("dino_enter"), Sound.class);
        manager.load(GdxSound.getPath("dino_amb"), Music.class);
        manager.load(GdxSound.getPath("dino_steps"), Music.class);
        manager.load(GdxSound.getPath("dino_roar"), Sound.class);
        manager.load(GdxSound.getPath("mus_ending"), Music.class);
    }

    /**
     * Queues the fly sounds and the shared ending track next to the ending 4 atlases.
     */
    public void loadEnding_04() {
        manager.load("png/ending_04.txt", TextureAtlas.class);
        manager.load("na/ending_04.atlas", TextureAtlas.class);

        manager.load(GdxSound.getPath("fly_amb"), Music.class);
        manager.load(GdxSound.getPath("fly_guest"), Sound.class);
        manager.load(GdxSound.getPath("fly_monster"), Sound.class);
        manager.load(GdxSound.getPath("mus_ending"), Music.class);
    }

    /**
     * laser_enter is queued here and again by loadEnding_06, so each of the two queues adds its
     * own reference.
     */
    public void loadEnding_05() {
        manager.load("png/ending_05.txt", TextureAtlas.class);
        manager.load("na/ending_05.atlas", TextureAtlas.class);

        manager.load(GdxSound.getPath("laser_enter"), Sound.class);
        manager.load(GdxSound.getPath("laser_protocol"), Sound.class);
        manager.load(GdxSound.getPath("laser_alarm"), Music.class);
        manager.load(GdxSound.getPath("laser_turn_on"), Sound.class);
        manager.load(GdxSound.getPath("laser_cut"), Sound.class);
        manager.load(GdxSound.getPath("mus_ending"), Music.class);
    }

    /**
     * The explosion and gods clips are queued as Music, while the door and press clips are Sound.
     */
    public void loadEnding_06() {
        manager.load("png/ending_06.txt", TextureAtlas.class);
        manager.load("na/ending_06.atlas", TextureAtlas.class);

        manager.load(GdxSound.getPath("laser_enter"), Sound.class);
        manager.load(GdxSound.getPath("ending_button_door"), Sound.class);
        manager.load(GdxSound.getPath("ending_button_press"), Sound.class);
        manager.load(GdxSound.getPath("ending_button_explo"), Music.class);
        manager.load(GdxSound.getPath("ending_button_gods"), Music.class);
        manager.load(GdxSound.getPath("mus_ending"), Music.class);
    }

    /**
     * Queues the three caterpillar clips and the shared ending track.
     */
    public void loadEnding_07() {
        manager.load("png/ending_07.txt", TextureAtlas.class);
        manager.load("na/ending_07.atlas", TextureAtlas.class);

        manager.load(GdxSound.getPath("caterpillar_grab"), Sound.class);
        manager.load(GdxSound.getPath("caterpillar_intro"), Sound.class);
        manager.load(GdxSound.getPath("caterpillar_outro"), Sound.class);
        manager.load(GdxSound.getPath("mus_ending"), Music.class);
    }

    /**
     * Has no png atlas; the loop runs for i = 1 to 4 and queues na/ending_08_01.atlas to
     * na/ending_08_04.atlas. The 0 is part of the string literal, so this naming only holds while
     * i stays a single digit.
     */
    public void loadEnding_08() {
        for (int i = 1; i < 5; i++) {
            manager.load("na/ending_08_0" + i + ".atlas", TextureAtlas.class);
        }

        manager.load(GdxSound.getPath("amb_sphere"), Music.class);
        manager.load(GdxSound.getPath("flashback"), Sound.class);
        manager.load(GdxSound.getPath("back_2_reality"), Sound.class);
        manager.load(GdxSound.getPath("white"), Sound.class);
        manager.load(GdxSound.getPath("mus_ending"), Music.class);
    }

    /**
     * Releases whichever ending sets are present. Each block checks its own marker atlas, so the
     * method can run after any one ending, after several endings, or when none was loaded.
     */
    public void unloadEndings() {
        // mus_ending has its own isLoaded check because every ending queues it, and it is released
        // here once, before the per-ending blocks.
        if (manager.isLoaded(GdxSound.getPath("mus_ending")))
            manager.unload(GdxSound.getPath("mus_ending"));

        // Each block releases only the assets its matching loadEnding method queued, apart from
        // mus_ending, which was already handled above.
        if (manager.isLoaded("png/ending_01.txt")) {
            manager.unload("png/ending_01.txt");
            manager.unload("na/ending_01.atlas");

            manager.unload(GdxSound.getPath("time_amb"));
            manager.unload(GdxSound.getPath("time_end"));
        }
        if (manager.isLoaded("png/ending_02.txt")) {
            manager.unload("png/ending_02.txt");
            manager.unload("na/ending_02.atlas");

            manager.unload(GdxSound.getPath("space_enter"));
        }
        if (manager.isLoaded("png/ending_03.txt")) {
            manager.unload("png/ending_03.txt");
            manager.unload("na/ending_03.atlas");

            manager.unload(GdxSound.getPath("dino_enter"));
            manager.unload(GdxSound.getPath("dino_amb"));
            manager.unload(GdxSound.getPath("dino_steps"));
            manager.unload(GdxSound.getPath("dino_roar"));
        }
        if (manager.isLoaded("png/ending_04.txt")) {
            manager.unload("png/ending_04.txt");
            manager.unload("na/ending_04.atlas");

            manager.unload(GdxSound.getPath("fly_amb"));
            manager.unload(GdxSound.getPath("fly_guest"));
            manager.unload(GdxSound.getPath("fly_monster"));
        }

        // laser_enter is also released in the ending 6 block. Since each queue added one
        // reference, the clip is disposed only once every ending that queued it has been released.
        if (manager.isLoaded("png/ending_05.txt")) {
            manager.unload("png/ending_05.txt");
            manager.unload("na/ending_05.atlas");

            manager.unload(GdxSound.getPath("laser_enter"));
            manager.unload(GdxSound.getPath("laser_protocol"));
            manager.unload(GdxSound.getPath("laser_alarm"));
            manager.unload(GdxSound.getPath("laser_turn_on"));
            manager.unload(GdxSound.getPath("laser_cut"));
        }

        if (manager.isLoaded("png/ending_06.txt")) {
            manager.unload("png/ending_06.txt");
            manager.unload("na/ending_06.atlas");

            manager.unload(GdxSound.getPath("laser_enter"));
            manager.unload(GdxSound.getPath("ending_button_door"));
            manager.unload(GdxSound.getPath("ending_button_press"));
            manager.unload(GdxSound.getPath("ending_button_explo"));
            manager.unload(GdxSound.getPath("ending_button_gods"));
        }

        // The caterpillar clips are released in a different order from the one they were queued
        // in; the order does not matter because they do not depend on each other.
        if (manager.isLoaded("png/ending_07.txt")) {
            manager.unload("png/ending_07.txt");
            manager.unload("na/ending_07.atlas");

            manager.unload(GdxSound.getPath("caterpillar_intro"));
            manager.unload(GdxSound.getPath("caterpillar_grab"));
            manager.unload(GdxSound.getPath("caterpillar_outro"));
        }

        // Ending 8 has no png atlas, so its first numbered na atlas serves as the marker. The loop
        // then releases the same four keys that loadEnding_08 built.
        if (manager.isLoaded("na/ending_08_01.atlas")) {
            for (int i = 1; i < 5; i++) {
                manager.unload("na/ending_08_0" + i + ".atlas");
            }

            manager.unload(GdxSound.getPath("amb_sphere"));
            manager.unload(GdxSound.getPath("flashback"));
            manager.unload(GdxSound.getPath("back_2_reality"));
            manager.unload(GdxSound.getPath("white"));
        }
    }

    /**
     * Here the na atlas is queued before the png atlas, and the na atlas is also the marker tested
     * by unloadSecretHole.
     */
    public void loadSecretHole() {
        manager.load("na/secret_01.atlas", TextureAtlas.class);
        manager.load("png/secret_01.txt", TextureAtlas.class);
        manager.load(GdxSound.getPath("vent_cutscene"), Music.class);
    }

    public void unloadSecretHole() {
        // Returns early unless na/secret_01.atlas has finished loading; the music and both atlases
        // are released together after that check.
        if (!manager.isLoaded("na/secret_01.atlas")) return;

        manager.unload(GdxSound.getPath("vent_cutscene"));
        manager.unload("na/secret_01.atlas");
        manager.unload("png/secret_01.txt");
    }
}
