package com.obdario.chat.mvp;

public class IntimacyPresenter {
}
