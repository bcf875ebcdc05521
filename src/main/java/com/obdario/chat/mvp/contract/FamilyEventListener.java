package com.obdario.chat.mvp.contract;

/** A chat screen that is told of family events. */
public interface FamilyEventListener {
}
