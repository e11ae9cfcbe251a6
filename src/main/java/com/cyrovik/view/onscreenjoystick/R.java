package com.cyrovik.view.onscreenjoystick;

public final class R {
    public static final class attr {
        public static final int knob=0x7f010000;
        public static final int viewType=0x7f010001;
    }
    public static final class drawable {
        public static final int joystick=0x7f0201dd;
        public static final int line_nosound=0x7f0201e8;
        public static final int line_sound=0x7f0201ed;
        public static final int line_voice=0x7f0201ef;
    }
    public static final class string {
        public static final int app_name=0x7f070000;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
    }
    public static final class styleable {
        public static final int[] OnScreenJoystick=new int[]{
            0x7f010000
        };
        public static final int OnScreenJoystick_knob=0;
        public static final int[] VoiceButton=new int[]{
            0x7f010001
        };
        public static final int VoiceButton_viewType=0;
    }
}
