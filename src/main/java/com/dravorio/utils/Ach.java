/*
 * Maps the program's achievement ID strings to a second set of "ACH_" names. Each achievement is a
 * public constant holding an opaque ID. The getSteamID method compares its argument against those
 * constants one by one and returns the matching name. An unknown ID gives an empty string. Nothing
 * is cached or shared, so the class needs no setup.
 */
package com.dravorio.utils;

/**
 * Class, containing ID achievements.
 */
public class Ach {
    // Achievements ID.
    public static final String TIME = "CggIu-P1sjgQAhAB";
    /**
     * Every constant is compared by value in getSteamID, so a new achievement has to be added
     * there as well or it will translate to an empty string.
     */
    public static final String OLDER_ONES = "CggIu-P1sjgQAhAJ";
    public static final String DINO = "CggIu-P1sjgQAhAC";
    public static final String GALAXY = "CggIu-P1sjgQAhAD";
    public static final String FLY = "CggIu-P1sjgQAhAE";
    public static final String RED_QUEEN = "CggIu-P1sjgQAhAF";
    public static final String EMPTY = "CggIu-P1sjgQAhAG";
    public static final String MEDIC = "CggIu-P1sjgQAhAH";
    public static final String SKELETON = "CggIu-P1sjgQAhAI";
    public static final String GUN = "CggIu-P1sjgQAhAK";
    public static final String CODE = "CggIu-P1sjgQAhAL";
    public static final String BACK_TO_80S = "CggIu-P1sjgQAhAM";
    public static final String BUTTERFLY = "CggIu-P1sjgQAhAN";
    public static final String NOTEBOOK = "CggIu-P1sjgQAhAO";
    public static final String T800 = "CggIu-P1sjgQAhAP";
    public static final String GENIUS = "CggIu-P1sjgQAhAQ";
    public static final String COFFEE = "CggIu-P1sjgQAhAR";
    public static final String ARMA = "CggIu-P1sjgQAhAS";
    public static final String BOX = "CggIu-P1sjgQAhAT";
    public static final String CUBE = "CggIu-P1sjgQAhAU";
    public static final String MEGAMIND = "CggIu-P1sjgQAhAV";
    public static final String TALISMAN = "CggIu-P1sjgQAhAW";
    public static final String MAGIC_BALL = "CggIu-P1sjgQAhAX";
    public static final String IMMORTAL = "CggIu-P1sjgQAhAY";

    /**
     * Walks the else-if chain with String.equals and returns the first match, so the argument must
     * be one of these constants' values. A null argument throws NullPointerException at the first
     * comparison rather than returning an empty string.
     */
    public static String getSteamID(String ach) {
        if (ach.equals(TIME)) {
            return "ACH_TIME";
        } else if (ach.equals(OLDER_ONES)) {
            return "ACH_OLDER_ONES";
        } else if (ach.equals(DINO)) {
            return "ACH_DINO";
        } else if (ach.equals(GALAXY)) {
            return "ACH_GALAXY";
        } else if (ach.equals(FLY)) {
            return "ACH_FLY";
        } else if (ach.equals(RED_QUEEN)) {
            return "ACH_RED_QUEEN";
        } else if (ach.equals(EMPTY)) {
            return "ACH_EMPTY";
        } else if (ach.equals(MEDIC)) {
            return "ACH_MEDIC";
        } else if (ach.equals(SKELETON)) {
            return "ACH_SKELETON";
        } else if (ach.equals(GUN)) {
            return "ACH_GUN";
        } else if (ach.equals(CODE)) {
            return "ACH_CODE";
        } else if (ach.equals(BACK_TO_80S)) {
            // The returned name is not always "ACH_" plus the constant's name: BACK_TO_80S gives
            // "ACH_80", not "ACH_BACK_TO_80S".
            return "ACH_80";
        } else if (ach.equals(BUTTERFLY)) {
            return "ACH_BUTTERFLY";
        } else if (ach.equals(NOTEBOOK)) {
            return "ACH_NOTEBOOK";
        } else if (ach.equals(T800)) {
            return "ACH_T800";
        } else if (ach.equals(GENIUS)) {
            return "ACH_GENIUS";
        } else if (ach.equals(COFFEE)) {
            return "ACH_COFFEE";
        } else if (ach.equals(ARMA)) {
            return "ACH_ARMA";
        } else if (ach.equals(BOX)) {
            return "ACH_BOX";
        } else if (ach.equals(CUBE)) {
            return "ACH_CUBE";
        } else if (ach.equals(MEGAMIND)) {
            return "ACH_MEGAMIND";
        } else if (ach.equals(TALISMAN)) {
            return "ACH_TALISMAN";
        } else if (ach.equals(MAGIC_BALL)) {
            return "ACH_MAGIC_BALL";
        } else if (ach.equals(IMMORTAL)) {
            return "ACH_IMMORTAL";
        } else {
            // The fallback for any ID not listed above. Callers can tell "no mapping" apart from a
            // real name only by checking for this empty result.
            return "";
        }
    }
}
