/*
 * Declares Tables, an empty public class with no fields or methods.
 */
package com.rensavio.android.data.db.table;

public class Tables {
}
