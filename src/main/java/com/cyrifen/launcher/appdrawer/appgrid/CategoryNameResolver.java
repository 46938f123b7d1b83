/*
 * Turns a raw app category code into display text taken from string resources. The input is
 * compared case-insensitively against a fixed chain of codes: the underscore form, the
 * space-separated form, and for most game genres also the bare genre word. The first match is
 * replaced by its resource string. Anything that matches no branch is returned unchanged, so text
 * that is already readable passes straight through. The method keeps no state of its own and only
 * reads resources through LauncherAppState.
 */
package com.cyrifen.launcher.appdrawer.appgrid;

import android.content.res.Resources;

import com.android.launcher3.LauncherAppState;
import com.cyrifen.launcher.R;

/**
 * Has no fields, and resolve is its only member, so it is called statically without an instance.
 */
public class CategoryNameResolver {
    /**
     * category must be non-null, because the first equalsIgnoreCase call is made on it and a null
     * would throw NullPointerException. An empty string matches nothing and comes back empty.
     * Example: "books and reference" matches the space form and returns the books-and-reference
     * string, while "Unknown" comes back as "Unknown".
     */
    public static String resolve(String category) {
        // Resources are fetched before any comparison, so this lookup runs even when no branch
        // ends up matching.
        Resources r = LauncherAppState.getResources();

        // Branches are tested top to bottom and only the first match is used. equalsIgnoreCase
        // treats "application", "Application" and "APPLICATION" alike, but surrounding whitespace
        // such as " APPLICATION" makes the comparison fail.
        if (category.equalsIgnoreCase("APPLICATION")) {
            category = r.getString(R.string.category_name_application);
        } else if (category.equalsIgnoreCase("GAME")) {
            category = r.getString(R.string.category_name_game);
        } else if (category.equalsIgnoreCase("ART_AND_DESIGN") || category.equalsIgnoreCase("ART AND DESIGN")) {
            category = r.getString(R.string.category_name_art_and_design);
        } else if (category.equalsIgnoreCase("AUTO_AND_VEHICLES") || category.equalsIgnoreCase("AUTO AND VEHICLES")) {
            category = r.getString(R.string.category_name_auto_and_vehicles);
        } else if (category.equalsIgnoreCase("BEAUTY")) {
            category = r.getString(R.string.category_name_beauty);
        } else if (category.equalsIgnoreCase("BOOKS_AND_REFERENCE") || category.equalsIgnoreCase("BOOKS AND REFERENCE")) {
            category = r.getString(R.string.category_name_books_and_reference);
        } else if (category.equalsIgnoreCase("BUSINESS")) {
            category = r.getString(R.string.category_name_business);
        } else if (category.equalsIgnoreCase("COMICS")) {
            category = r.getString(R.string.category_name_comics);
        } else if (category.equalsIgnoreCase("COMMUNICATION")) {
            category = r.getString(R.string.category_name_communication);
        } else if (category.equalsIgnoreCase("DATING")) {
            category = r.getString(R.string.category_name_dating);
        } else if (category.equalsIgnoreCase("EDUCATION")) {
            category = r.getString(R.string.category_name_education);
        } else if (category.equalsIgnoreCase("ENTERTAINMENT")) {
            category = r.getString(R.string.category_name_entertainment);
        } else if (category.equalsIgnoreCase("EVENTS")) {
            category = r.getString(R.string.category_name_events);
        } else if (category.equalsIgnoreCase("FINANCE")) {
            category = r.getString(R.string.category_name_finance);
        } else if (category.equalsIgnoreCase("FOOD_AND_DRINK") || category.equalsIgnoreCase("FOOD AND DRINK")) {
            category = r.getString(R.string.category_name_food_and_drink);
        } else if (category.equalsIgnoreCase("HEALTH_AND_FITNESS") || category.equalsIgnoreCase("HEALTH AND FITNESS")) {
            category = r.getString(R.string.category_name_health_and_fitness);
        } else if (category.equalsIgnoreCase("HOUSE_AND_HOME") || category.equalsIgnoreCase("HOUSE AND HOME")) {
            category = r.getString(R.string.category_name_house_and_home);
        } else if (category.equalsIgnoreCase("LIFESTYLE")) {
            category = r.getString(R.string.category_name_lifestyle);
        } else if (category.equalsIgnoreCase("MAPS_AND_NAVIGATION") || category.equalsIgnoreCase("MAPS AND NAVIGATION")) {
            category = r.getString(R.string.category_name_maps_and_navigation);
        } else if (category.equalsIgnoreCase("MEDICAL")) {
            category = r.getString(R.string.category_name_medical);
        } else if (category.equalsIgnoreCase("MUSIC_AND_AUDIO") || category.equalsIgnoreCase("MUSIC AND AUDIO")) {
            category = r.getString(R.string.category_name_music_and_audio);
        } else if (category.equalsIgnoreCase("NEWS_AND_MAGAZINES") || category.equalsIgnoreCase("NEWS AND MAGAZINES")) {
            category = r.getString(R.string.category_name_news_and_magazines);
        } else if (category.equalsIgnoreCase("PARENTING")) {
            category = r.getString(R.string.category_name_parenting);
        } else if (category.equalsIgnoreCase("PERSONALIZATION")) {
            category = r.getString(R.string.category_name_personalization);
        } else if (category.equalsIgnoreCase("PHOTOGRAPHY")) {
            category = r.getString(R.string.category_name_photography);
        } else if (category.equalsIgnoreCase("PRODUCTIVITY")) {
            category = r.getString(R.string.category_name_productivity);
        } else if (category.equalsIgnoreCase("SHOPPING")) {
            category = r.getString(R.string.category_name_shopping);
        } else if (category.equalsIgnoreCase("SOCIAL")) {
            category = r.getString(R.string.category_name_social);
        } else if (category.equalsIgnoreCase("SPORTS")) {
            category = r.getString(R.string.category_name_sports);
        } else if (category.equalsIgnoreCase("TOOLS")) {
            category = r.getString(R.string.category_name_tools);
        } else if (category.equalsIgnoreCase("TRAVEL_AND_LOCAL") || category.equalsIgnoreCase("TRAVEL AND LOCAL")) {
            category = r.getString(R.string.category_name_travel_and_local);
        } else if (category.equalsIgnoreCase("VIDEO_PLAYERS") || category.equalsIgnoreCase("VIDEO PLAYERS")) {
            category = r.getString(R.string.category_name_video_players);
        } else if (category.equalsIgnoreCase("WEATHER")) {
            category = r.getString(R.string.category_name_weather);
        } else if (category.equalsIgnoreCase("LIBRARIES_AND_DEMO") || category.equalsIgnoreCase("LIBRARIES AND DEMO")) {
            category = r.getString(R.string.category_name_libraries_and_demo);
        } else if (category.equalsIgnoreCase("GAME_ARCADE") || category.equalsIgnoreCase("GAME ARCADE") || category.equalsIgnoreCase("ARCADE")) {
            category = r.getString(R.string.category_name_game_arcade);
        } else if (category.equalsIgnoreCase("GAME_PUZZLE") || category.equalsIgnoreCase("GAME PUZZLE") || category.equalsIgnoreCase("PUZZLE")) {
            category = r.getString(R.string.category_name_game_puzzle);
        } else if (category.equalsIgnoreCase("GAME_CARD") || category.equalsIgnoreCase("GAME CARD") || category.equalsIgnoreCase("CARD")) {
            category = r.getString(R.string.category_name_game_card);
        } else if (category.equalsIgnoreCase("GAME_CASUAL") || category.equalsIgnoreCase("GAME CASUAL") || category.equalsIgnoreCase("CASUAL")) {
            category = r.getString(R.string.category_name_game_casual);
        } else if (category.equalsIgnoreCase("GAME_RACING") || category.equalsIgnoreCase("GAME RACING") || category.equalsIgnoreCase("RACING")) {
            category = r.getString(R.string.category_name_game_racing);
        } else if (category.equalsIgnoreCase("GAME_SPORTS") || category.equalsIgnoreCase("GAME SPORTS") || category.equalsIgnoreCase("SPORTS")) {
            category = r.getString(R.string.category_name_game_sports);
        } else if (category.equalsIgnoreCase("GAME_ACTION") || category.equalsIgnoreCase("GAME ACTION") || category.equalsIgnoreCase("ACTION")) {
            category = r.getString(R.string.category_name_game_action);
        } else if (category.equalsIgnoreCase("GAME_ADVENTURE") || category.equalsIgnoreCase("GAME ADVENTURE") || category.equalsIgnoreCase("ADVENTURE")) {
            category = r.getString(R.string.category_name_game_adventure);
        } else if (category.equalsIgnoreCase("GAME_BOARD") || category.equalsIgnoreCase("GAME BOARD") || category.equalsIgnoreCase("BOARD")) {
            category = r.getString(R.string.category_name_game_board);
        } else if (category.equalsIgnoreCase("GAME_CASINO") || category.equalsIgnoreCase("GAME CASINO") || category.equalsIgnoreCase("CASINO")) {
            category = r.getString(R.string.category_name_game_casino);
        } else if (category.equalsIgnoreCase("GAME_EDUCATIONAL") || category.equalsIgnoreCase("GAME EDUCATIONAL") || category.equalsIgnoreCase("EDUCATIONAL")) {
            category = r.getString(R.string.category_name_game_educational);
        } else if (category.equalsIgnoreCase("GAME_FAMILY") || category.equalsIgnoreCase("GAME FAMILY")) {
            category = r.getString(R.string.category_name_game_family);
        } else if (category.equalsIgnoreCase("GAME_MUSIC") || category.equalsIgnoreCase("GAME MUSIC") || category.equalsIgnoreCase("MUSIC")) {
            category = r.getString(R.string.category_name_game_music);
        } else if (category.equalsIgnoreCase("GAME_ROLE_PLAYING") || category.equalsIgnoreCase("GAME ROLE PLAYING") || category.equalsIgnoreCase("ROLE PLAYING")) {
            category = r.getString(R.string.category_name_game_role_playing);
        } else if (category.equalsIgnoreCase("GAME_SIMULATION") || category.equalsIgnoreCase("GAME SIMULATION") || category.equalsIgnoreCase("SIMULATION")) {
            category = r.getString(R.string.category_name_game_simulation);
        } else if (category.equalsIgnoreCase("GAME_STRATEGY") || category.equalsIgnoreCase("GAME STRATEGY") || category.equalsIgnoreCase("STRATEGY")) {
            category = r.getString(R.string.category_name_game_strategy);
        } else if (category.equalsIgnoreCase("GAME_TRIVIA") || category.equalsIgnoreCase("GAME TRIVIA") || category.equalsIgnoreCase("TRIVIA")) {
            category = r.getString(R.string.category_name_game_trivia);
        } else if (category.equalsIgnoreCase("GAME_WORD") || category.equalsIgnoreCase("GAME WORD") || category.equalsIgnoreCase("WORD")) {
            category = r.getString(R.string.category_name_game_word);
        } else if (category.equalsIgnoreCase("ANDROID_WEAR") || category.equalsIgnoreCase("ANDROID WEAR")) {
            category = r.getString(R.string.category_name_android_wear);
        } else if (category.equalsIgnoreCase("FAMILY")) {
            category = r.getString(R.string.category_name_family);
        } else if (category.equalsIgnoreCase("FAMILY_UNDER_5") || category.equalsIgnoreCase("FAMILY UNDER 5")) {
            category = r.getString(R.string.category_name_family_under_5);
        } else if (category.equalsIgnoreCase("FAMILY_6_TO_8") || category.equalsIgnoreCase("FAMILY 6 TO 8")) {
            category = r.getString(R.string.category_name_family_6_to_8);
        } else if (category.equalsIgnoreCase("FAMILY_9_AND_UP") || category.equalsIgnoreCase("FAMILY 9 AND UP")) {
            category = r.getString(R.string.category_name_family_9_and_up);
        } else if (category.equalsIgnoreCase("FAMILY_ACTION") || category.equalsIgnoreCase("FAMILY ACTION")) {
            category = r.getString(R.string.category_name_family_action);
        } else if (category.equalsIgnoreCase("FAMILY_BRAINGAMES") || category.equalsIgnoreCase("FAMILY BRAINGAMES")) {
            category = r.getString(R.string.category_name_family_braingames);
        } else if (category.equalsIgnoreCase("FAMILY_CREATE") || category.equalsIgnoreCase("FAMILY CREATE")) {
            category = r.getString(R.string.category_name_family_create);
        } else if (category.equalsIgnoreCase("FAMILY_EDUCATION") || category.equalsIgnoreCase("FAMILY EDUCATION")) {
            category = r.getString(R.string.category_name_family_education);
        } else if (category.equalsIgnoreCase("FAMILY_MUSICVIDEO") || category.equalsIgnoreCase("FAMILY MUSICVIDEO")) {
            category = r.getString(R.string.category_name_family_musicvideo);
        } else if (category.equalsIgnoreCase("FAMILY_PRETEND") || category.equalsIgnoreCase("FAMILY PRETEND")) {
            category = r.getString(R.string.category_name_family_pretend);
        }

        // Holds either the looked-up resource text or, when no branch matched, the caller's string
        // with its original casing; for example, "Weird_Cat" comes back as "Weird_Cat".
        return category;
    }
}
