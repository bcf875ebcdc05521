package com.obdario.view;

public class ImageConstants {
}
