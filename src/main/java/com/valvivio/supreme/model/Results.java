package com.valvivio.supreme.model;

/**
 * One photo of a search result: the same JSON shape as a Wallpaper.
 */
public class Results extends Wallpaper {
}
