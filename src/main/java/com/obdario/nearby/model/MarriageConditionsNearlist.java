package com.obdario.nearby.model;

import java.util.LinkedHashMap;

/**
 * The marriage conditions the nearby list answer carries, kept whole (every field as sent) so it
 * can be saved as JSON and read back.
 */
public class MarriageConditionsNearlist extends LinkedHashMap<String, Object> {
    private static final long serialVersionUID = 1L;
}
