package com.tordanor.smart.enumeration;

/**
 * Component types of a remote's layout. The database stores getValue(), the code reads a stored
 * type back as values()[type] and compares it with literal numbers, so the value is the ordinal:
 * the order of the constants below must not change.
 */
public enum JJBUTTON {
	GYRECT,				// 0
	GYROUNDRECT,		// 1
	GYROUND,			// 2
	GYTVDIR,			// 3
	GYTVVOL,			// 4
	GYTVCH,				// 5
	GYDVDPLAYSTOP,		// 6
	GYDVDFORWARD,		// 7
	GYDVDBACKWARD,		// 8
	GYDVDNEXT,			// 9
	GYDVDPREVIOUS,		// 10
	GYDVDPLUS,			// 11
	GYDVDMINUS,			// 12
	GYDVDVOLPLUS,		// 13
	GYDVDVOLMINUS,		// 14
	GYDVDRANDOM,		// 15
	GYDVDREPEAT,		// 16
	GYTVEXIT,			// 17
	GYTVRETURN,			// 18
	GYROUNDSW,			// 19
	GYTVROUNDNOSOUND,	// 20
	GYDVDMOVEOUT,		// 21
	GYACSW,				// 22
	GYACCOOL,			// 23
	GYACWIND,			// 24
	GYACAUTO,			// 25
	GYACDRY,			// 26
	GYACHEAT,			// 27
	GYFANWIND,			// 28
	GYFANCOOLWIND,		// 29
	GYFANDIR,			// 30
	GYFANO2,			// 31
	GYFANSPEED,			// 32
	GYFANTIME,			// 33
	GYOUTLET,			// 34
	GYSW,				// 35
	GYTRANSPARENT,		// 36
	GYTYIA,				// 37
	GYTYIB,				// 38
	GYTYIC,				// 39
	// 40: a type that no code creates or names; the constant only holds the slot so that the
	// later types keep their stored values.
	UNUSED40,			// 40
	GYABUTTON,			// 41
	GYABBUTTON,			// 42
	GYABCBUTTON,		// 43
	GYCAMERA,			// 44
	GYFJ2BUTTON,		// 45
	GYFJ3BUTTON,		// 46
	GYFJ2BUTTONSINGLE,	// 47
	GYFJ3BUTTONSINGLE,	// 48
	GYFJCURTAINOPEN,	// 49
	GYFJCURTAINSTOP,	// 50
	GYFJCURTAINCLOSE,	// 51
	GYFJTAG,			// 52
	GYABCDBUTTON,		// 53
	GYSW1BUTTON,		// 54
	GYSW2BUTTON,		// 55
	GYSW3BUTTON,		// 56
	GYSW4BUTTON,		// 57
	GYFJLOCKBUTTON;		// 58

	/** The number stored in the database for this type (its ordinal). */
	public int getValue() {
		return ordinal();
	}
}
