package com.obdario.view.activity;

public class ReportPhotosDescAcivity {
}
