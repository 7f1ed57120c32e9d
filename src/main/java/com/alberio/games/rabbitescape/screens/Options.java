/*
 * Declares an empty Options class in the screens package.
 */
package com.alberio.games.rabbitescape.screens;

public class Options {
}
