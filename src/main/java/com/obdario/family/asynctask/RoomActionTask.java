package com.obdario.family.asynctask;

public class RoomActionTask {
}
