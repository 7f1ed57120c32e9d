/*
 * Declares one operation turning an int value and a long counter into a String.
 */
package com.alberio.games.rabbitescape.utils;

public interface Encryptor {
    String encrypt(int value, long counter);
}
