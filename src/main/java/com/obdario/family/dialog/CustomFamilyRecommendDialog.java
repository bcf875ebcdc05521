package com.obdario.family.dialog;

public class CustomFamilyRecommendDialog {
}
