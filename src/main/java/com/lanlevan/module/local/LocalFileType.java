/*
 * Marks a LocalFile as a picture or a video, each paired with a number; value() returns that
 * number, and valueOf(int) maps it back, with unknown numbers becoming PIC.
 */
package com.lanlevan.module.local;

public enum LocalFileType {
	PIC(0), VIDEO(1);

	int type;

	LocalFileType(int type) {
		this.type = type;
	}

	public int value() {
		return type;
	}

	public static LocalFileType valueOf(int value) {
		LocalFileType type = null;
		switch (value) {
		case 0:
			type = PIC;
			break;
		case 1:
			type = VIDEO;
			break;
		default:
			type = PIC;
			break;
		}

		return type;
	}
}
