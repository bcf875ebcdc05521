/*
 * Carries only BaseBean's fields, because the quit answer adds none.
 */
package com.obdario.match.entity;

public class VideoMatchQuitBean extends com.rensavio.obdario.commonlibrary.bean.BaseBean {
}
