package com.rensavio.obdario.commonlibrary.bean.json;

/** JSON parsing helper of the common library (its users only import it so far). */
public final class JsonParser {

    private JsonParser() {
    }
}
