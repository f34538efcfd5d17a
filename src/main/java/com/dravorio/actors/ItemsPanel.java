/*
 * Builds the gallery items screen. It holds a centred background, a header with mirrored corner
 * pieces, menu and endings buttons, a found-count label and a 3 by 5 grid of ItemCards. showCards
 * reveals each found item in turn and makes it tappable. A tap reports the item to the stage.
 * resetCards hides all cards and cancels reveals still pending. The stage must be a Gallery for
 * the buttons and a SimpleStage for card taps.
 */
package com.dravorio.actors;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.dravorio.escape.GdxGame;
import com.dravorio.stages.Gallery;
import com.dravorio.stages.SimpleStage;
import com.dravorio.utils.Loc;
import com.dravorio.utils.Prefs;

public class ItemsPanel extends Group {

    /**
     * One tilt in degrees per card, indexed like cards, so it needs 15 entries.
     */
    private static final float[] ANGLES = {5, 6, -3, 6, -5, 4, -6, 6, 4, -5, 6, 5, -6, 6, -4};

    private ItemCard[] cards = new ItemCard[15];

    public ItemsPanel() {
        TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/gallery_01.txt");
        Actor bottom = new SimpleActor(atlas.findRegion("items_back"));
        Actor header = new SimpleActor(atlas.findRegion("header_center"));
        Actor cornerLeft = new SimpleActor(atlas.findRegion("header_side"));
        TextureRegion reg = new TextureRegion(atlas.findRegion("header_side"));
        reg.flip(true, false);
        Actor cornerRight = new SimpleActor(reg);

        // Width is both corners plus the header; height is the background plus the header strip.
        setSize(cornerLeft.getWidth() + header.getWidth() + cornerRight.getWidth(), bottom.getHeight() + cornerLeft.getHeight());
        bottom.setX(getWidth() / 2f - bottom.getWidth() / 2f);
        header.setPosition(getWidth() / 2f - header.getWidth() / 2f, bottom.getHeight());
        cornerLeft.setPosition(header.getX() - cornerLeft.getWidth(), header.getY());
        cornerRight.setPosition(header.getX() + header.getWidth(), cornerLeft.getY());
        // Applied after the header is placed, so the background rises 55 px under the header.
        bottom.moveBy(0, 55);

        UIButton menu = new UIButton(atlas.findRegion("menu_button"), 1f) {
            @Override
            public void clicked() {
                super.clicked();
                ((Gallery)getStage()).menuFromItems();
            }
        };
        // Right-aligned inside the left corner with a 4 px inset, 3 px above its base.
        menu.setPosition(cornerLeft.getX() + cornerLeft.getWidth() - menu.getWidth() - 4f, cornerLeft.getY() + 3f);

        // Mirrored so the arrow faces the other way.
        TextureRegion go = new TextureRegion(atlas.findRegion("go_button"));
        go.flip(true, false);
        UIButton toEnd = new UIButton(go, 1f) {
            @Override
            public void clicked() {
                super.clicked();
                ((Gallery)getStage()).toEndings();
            }
        };
        toEnd.setPosition(cornerRight.getX() + 4f, menu.getY());

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = GdxGame.getAssets().getFont();
        int[] items = Prefs.getItemsStat();
        // items[0] and items[1] fill the two slots of the localized format string in order.
        Label items_stat = new Label(String.format(Loc.getString("items_stat"), items[0], items[1]), style);
        items_stat.setAlignment(Align.center);
        items_stat.setOrigin(Align.center);
        items_stat.setSize(header.getWidth(), header.getHeight());
        items_stat.setPosition(header.getX(), header.getY() - 10f);
        items_stat.setFontScale(1.2f);

        addActor(bottom);
        addActor(header);
        addActor(items_stat);
        addActor(cornerLeft);
        addActor(cornerRight);
        addActor(menu);
        addActor(toEnd);

        // Rows start at x 97, y 420; each card moves x on by its width plus 50, and each row drops
        // by a card height plus 15, taken from that row's last card; all cards share the same
        // back, so sizes match.
        float x;
        float y = 420f;
        ItemCard card = null;
        int index = 0;
        for(int i = 0; i < 3; i++) {
            x = 97f;
            for(int j = 0; j < 5; j++) {
                card = new ItemCard(index);
                card.setPosition(x, y);
                card.setRotation(ANGLES[index]);
                addActor(card);
                cards[index] = card;
                x += card.getWidth() + 50f;
                index++;
            }
            y -= card.getHeight() + 15f;
        }

    }

    public void showCards() {
        TextureAtlas atlas = GdxGame.getAssets().getManager().get("png/gallery_01.txt");
        // The delay grows only for found items: if items 2, 7 and 9 are found, they spawn at 0,
        // 0.15 and 0.3 s.
        float d = 0f;
        for(int i = 0; i < cards.length; i++) {
            if(Prefs.isItemFound(i)) {
                final int item = i;
                addAction(sequence(delay(d), run(new Runnable() {
                    @Override
                    public void run() {
                        cards[item].spawn();
                    }
                })));
                // Each return to this panel calls showCards again: the card keeps only one
                // listener, or one tap would report the item once per visit.
                cards[i].clearListeners();
                cards[i].addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        ((SimpleStage)getStage()).foundHiddenObject(new SimpleActor(atlas.findRegion("hob_" + item + "_icon")), item);
                    }
                });
                d += 0.15f;
            }
        }
    }

    public void resetCards() {
        // Cancels delayed spawns queued by showCards that have not fired yet; card listeners stay
        // in place.
        clearActions();
        for(int i = 0; i < cards.length; i++) {
            cards[i].reset();
        }

    }

}
