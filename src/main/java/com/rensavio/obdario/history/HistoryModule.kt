/*
 * Declares an empty HistoryModule class with no members or behaviour.
 */
package com.rensavio.obdario.history

class HistoryModule
