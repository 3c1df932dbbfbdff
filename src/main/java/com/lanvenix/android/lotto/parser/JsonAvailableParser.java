/*
 * Declares a parser class that has no fields or methods.
 */
package com.lanvenix.android.lotto.parser;

public class JsonAvailableParser {
}
