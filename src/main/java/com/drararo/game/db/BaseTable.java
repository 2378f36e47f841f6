package com.drararo.game.db;

/**
 * Base of the classes that map a record to the values of a table row.
 */
public class BaseTable {
}
